/*
 * Keeps guest user profiles in one SQLite table of text columns, reached through a shared helper
 * that is created on first use. addData writes rows. updateData and updateBillingAddress change
 * rows in place, matched on the user_id column. getData reads back one user, and checkTotalCount
 * and clearTables count or wipe the table. onCreate builds the schema, and onUpgrade rebuilds it
 * empty, so stored users do not survive a version change.
 */
package com.ixteza.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixteza.library.dto.GuestUserDTO;

public class GuestUserDataBase extends SQLiteOpenHelper {

    /**
     * Each helper in this package opens its own database file, so this table shares no file with
     * the others.
     */
    private static final String NAME = "DatabaseUser.db";
    private static final String TABLE_Name = "table_user_data";

    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_EMAIL_ID = "user_email_id";
    private static final String USER_PASSWORD = "user_password";
    private static final String USER_BILLING_ADDRESS = "user_billing_address";
    private static final String USER_SHIPPING_ADDRESS = "user_shipping_address";
    private static final String USER_CART_ID = "user_cart_id";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops the table and every
     * stored row.
     */
    private static final int VERSION = 1; //DataBase Version

    /**
     * Set by the first getInstance call and reused after that; the public constructor can still
     * create separate helpers for the same file.
     */
    private static GuestUserDataBase instance;

    boolean isDataAvailable;
    private int cnt;

    public GuestUserDataBase(Context context) {
        super(context, NAME, null, VERSION);
    }

    /*
     * Returns a single shared GuestUserDataBase instance.
     * */
    public static GuestUserDataBase getInstance (Context context) {
        // The Context from the first call is kept for the life of the instance; later calls ignore
        // their argument.
        if (instance == null) {
            instance = new GuestUserDataBase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // ID is the internal autoincrement key, while user_id is a separate text column with no
        // unique constraint, so two addData calls with the same user_id store two rows.
        String CREATE_TABLE_WISH_LIST = "CREATE TABLE " + TABLE_Name +
                "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                USER_ID + " TEXT, " +
                USER_NAME + " TEXT, " +
                USER_EMAIL_ID + " TEXT, " +
                USER_PASSWORD + " TEXT, " +
                USER_BILLING_ADDRESS + " TEXT, " +
                USER_SHIPPING_ADDRESS + " TEXT, " +
                USER_CART_ID + " TEXT " +
                ")";

        db.execSQL(CREATE_TABLE_WISH_LIST);

    }

    /*
     * Method to Insert Data
     * */
    public void addData (GuestUserDTO _user) {

        // The first getWritableDatabase call creates the file and runs onCreate to build the
        // table.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(USER_ID, _user.getmUserID());
        values.put(USER_NAME, _user.getUserName());
        values.put(USER_EMAIL_ID, _user.getmUserEmailId());
        values.put(USER_PASSWORD, _user.getmUserPassword());
        values.put(USER_BILLING_ADDRESS, _user.getmUserBillingAddress());
        values.put(USER_SHIPPING_ADDRESS, _user.getmUserBillingAddress());
        values.put(USER_CART_ID, _user.getmUserCartId());

        db.insert(TABLE_Name, null, values);

    }


    /*
     * Method to Update Data
     * */
    public void updateData (GuestUserDTO _user) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // user_id is left out of the values because it is the match key below; every other column
        // is overwritten, and a null getter result stores SQL NULL.
        values.put(USER_NAME, _user.getUserName());
        values.put(USER_EMAIL_ID, _user.getmUserEmailId());
        values.put(USER_PASSWORD, _user.getmUserPassword());
        values.put(USER_BILLING_ADDRESS, _user.getmUserBillingAddress());
        values.put(USER_SHIPPING_ADDRESS, _user.getmUserBillingAddress());
        values.put(USER_CART_ID, _user.getmUserCartId());

        // Changes every row whose user_id equals the DTO id; if no row matches, nothing is written
        // and no row is added.
        db.update(TABLE_Name, values, USER_ID + " = ?", new String[]{String.valueOf(_user.getmUserID())});

    }

    /*
     * Method to Update Address Data
     * */
    public void updateBillingAddress (String _user_id, String _user_billing_address) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Only the billing column is set, so the shipping column keeps whatever it held.
        values.put(USER_BILLING_ADDRESS, _user_billing_address);

        // String.valueOf turns a null id into the text "null", so such a call only matches a row
        // whose user_id holds that literal text.
        db.update(TABLE_Name, values, USER_ID + " = ?", new String[]{String.valueOf(_user_id)});

    }

    /*
     * Method to Clear Table
     * */
    public void clearTables () {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes all rows; the table itself stays in place.
        db.delete(TABLE_Name, null,null);
    }

    /*
     * Get User Data by User Id (null when not found)
     * */
    public GuestUserDTO getData (String _user_id) {

        // Stays null when no row matches, which is how callers can tell the user is unknown.
        GuestUserDTO _user = null;

        String SELECT_WISH_LIST = "SELECT * FROM " + TABLE_Name + " WHERE " + USER_ID + " = ?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(SELECT_WISH_LIST, new String[]{String.valueOf(_user_id)});

        // A new DTO is built for each matching row and replaces the one before, so if two rows
        // share a user_id the last row read is returned.
        if (cursor.moveToFirst()) {
            do {
                _user = new GuestUserDTO(
                        cursor.getString(cursor.getColumnIndex(USER_ID)),
                        cursor.getString(cursor.getColumnIndex(USER_NAME)),
                        cursor.getString(cursor.getColumnIndex(USER_EMAIL_ID)),
                        cursor.getString(cursor.getColumnIndex(USER_PASSWORD)),
                        cursor.getString(cursor.getColumnIndex(USER_BILLING_ADDRESS)),
                        cursor.getString(cursor.getColumnIndex(USER_SHIPPING_ADDRESS)),
                        cursor.getString(cursor.getColumnIndex(USER_CART_ID))
                );

            } while (cursor.moveToNext());
        }

        cursor.close();

        return _user;

    }



    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table and recreates it empty through onCreate, discarding all stored users.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Name);
        onCreate(db);
    }

    /*
     * Method to Get Count of data available in database.
     * */
    public int checkTotalCount() {
        // cnt is an instance field that is reset on each call; the count covers every row that
        // SELECT * returns.
        cnt = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_Name, null);
        // An empty table gives getCount 0, so cnt stays 0 and 0 is returned.
        if (cursor.getCount() > 0) {
            cnt = cursor.getCount();
            cursor.close();
        }
        cursor.close();
        return cnt;
    }
}
