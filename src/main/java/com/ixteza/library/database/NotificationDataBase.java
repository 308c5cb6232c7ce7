/*
 * Keeps received notifications as rows of text in one SQLite table. addData writes each
 * notification, and getData reads back the whole table as a list of NotificationDTO objects. Each
 * row holds a title, a subtitle, an image value, a type and a payload string. Every method that
 * opens a database handle closes it before returning. The class has no getInstance, so callers
 * build it with the public constructor.
 */
package com.ixteza.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixteza.library.dto.NotificationDTO;

import java.util.ArrayList;
import java.util.List;

/*
* Class to Manage Notification List in local database
* */
public class NotificationDataBase extends SQLiteOpenHelper {

    /**
     * The database file name is separate from the other helpers' files, so this table lives in its
     * own file.
     */
    private static final String NAME = "DatabaseNotification.db";
    private static final String TABLE_Name = "table_notification";

    private static final String NOTIFICATION_TITLE = "notification_title";
    private static final String NOTIFICATION_SUBTITLE = "notification_subtitle";
    private static final String NOTIFICATION_IMAGE = "notification_image";
    private static final String NOTIFICATION_TYPE = "notification_type";
    private static final String NOTIFICATION_PAYLOAD_STRING = "notification_payload_string";

    /**
     * Raising this value triggers onUpgrade, which empties the notification table.
     */
    private static final int VERSION = 1; //DataBase Version

    private static NotificationDataBase instance;

    private int cnt;

    public NotificationDataBase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // No column is unique, so adding the same notification twice stores two rows.
        String CREATE_TABLE_NOTIFICATION_LIST = "CREATE TABLE " + TABLE_Name +
                "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                NOTIFICATION_TITLE + " TEXT, " +
                NOTIFICATION_SUBTITLE + " TEXT, " +
                NOTIFICATION_IMAGE + " TEXT, " +
                NOTIFICATION_TYPE + " TEXT, " +
                NOTIFICATION_PAYLOAD_STRING + " TEXT " +
        ")";

        db.execSQL(CREATE_TABLE_NOTIFICATION_LIST);

    }

    /*
     * Method to Insert Data
     * */
    public void addData (NotificationDTO _notification) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(NOTIFICATION_TITLE, _notification.getTitle());
        values.put(NOTIFICATION_SUBTITLE, _notification.getSubTitle());
        values.put(NOTIFICATION_IMAGE, _notification.getImageUrl());
        values.put(NOTIFICATION_TYPE, _notification.getType() );
        values.put(NOTIFICATION_PAYLOAD_STRING, _notification.getPayload() );

        db.insert(TABLE_Name, null, values);
        // Closing after each insert means every addData call reopens the database file.
        db.close();

    }

    /*
     * Method to Clear Table
     * */
    public void clearTables () {

        // Any exception from opening or deleting is caught and printed, so a failed clear never
        // reaches the caller and the rows may still be there.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_Name, null, null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * Get Data & Store Data to NotificationDTO
     * */
    public List<NotificationDTO> getData () {

        List<NotificationDTO> mNotificationList = new ArrayList<>();

        // The query has no ORDER BY, so it does not fix the order of the returned notifications.
        String SELECT_NOTIFICATION_LIST = "SELECT * FROM " + TABLE_Name;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(SELECT_NOTIFICATION_LIST, null);

        if (cursor.moveToFirst()) {
            do {
                // Arguments follow the NotificationDTO constructor order: title, subtitle, image,
                // type, then payload.
                NotificationDTO _notification = new NotificationDTO(

                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_TITLE)),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_SUBTITLE)),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_IMAGE)),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_TYPE)),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_PAYLOAD_STRING))

                );

                mNotificationList.add(_notification);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // An empty table gives an empty list, never null.
        return mNotificationList;

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table and recreates it empty, so stored notifications are lost on a version
        // change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Name);
        onCreate(db);
    }

    /*
     * Method to Get Count of data available in database.
     * */
    public int checkTotalCount() {
        // Resets the cnt field, then counts every row returned by SELECT *.
        cnt = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_Name, null);
        // An empty result has getCount 0, so 0 is returned.
        if (cursor.getCount() > 0) {
            cnt = cursor.getCount();
            cursor.close();
        }
        cursor.close();
        db.close();
        return cnt;
    }
}
