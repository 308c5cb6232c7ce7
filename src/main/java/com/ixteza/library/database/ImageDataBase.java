/*
 * Stores named images as blobs in one SQLite table and turns them back into Bitmaps. Callers can
 * encode a Bitmap to PNG bytes with the instance getImage(Bitmap), then store bytes through a
 * NavigationDTO passed to addData. The stored bytes come back through getAllImages, or already
 * decoded through the no-argument getImage. Every method that opens a database handle closes it
 * before returning, and onUpgrade drops the table, so images do not survive a version change.
 */
package com.ixteza.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixteza.library.dto.NavigationDTO;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageDataBase extends SQLiteOpenHelper {

    private static final String NAME = "DatabaseImage.db";
    private static final String TABLE_Name = "table_image_data";

    private static final String KEY_NAME = "key_name";
    /**
     * A BLOB column stores the image bytes as they are, with no text conversion.
     */
    private static final String KEY_IMAGE = "key_image";

    private static final int VERSION = 1; //DataBase Version

    private static ImageDataBase instance;

    private int cnt;

    public ImageDataBase(Context context) {
        super(context, NAME, null, VERSION);
    }

    /*
     * Returns a single shared instance of the database helper.
     * */
    public static ImageDataBase getInstance (Context context) {
        // Created lazily on the first call; later calls return the same helper and ignore the
        // Context they pass.
        if (instance == null) {
            instance = new ImageDataBase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String CREATE_TABLE_WISH_LIST = "CREATE TABLE " + TABLE_Name +
                "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_NAME + " TEXT, " +
                KEY_IMAGE + " BLOB " +
                ")";

        db.execSQL(CREATE_TABLE_WISH_LIST);

    }

    /*
     * Method to Insert Data
     * */
    public void addData (NavigationDTO _product) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_NAME, _product.getImageName());
        values.put(KEY_IMAGE, _product.getImage());

        db.insert(TABLE_Name, null, values);
        // Closing here means the next call reopens the file through getWritableDatabase or
        // getReadableDatabase.
        db.close();

    }

    /*
     * Method to Clear Table
     * */
    public void clearTables () {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_Name, null,null);
        db.close();
    }

    public static Bitmap getImage(byte[] image) {
        // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image, and
        // a null array throws NullPointerException when image.length is read.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    public  byte[] getImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value 0 and the image keeps full
        // fidelity.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
        return baos.toByteArray();
    }


    public Bitmap getImage () {

        // Remains null when the table has no rows.
        Bitmap bitmap = null;

        String SELECT_WISH_LIST = "SELECT * FROM " + TABLE_Name;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(SELECT_WISH_LIST, null);

        // Each row is decoded in turn and replaces the previous result, so only the Bitmap from
        // the last row the cursor reaches is returned.
        if (cursor.moveToFirst()) {
            do {
                bitmap = getImage(cursor.getBlob(cursor.getColumnIndex(KEY_IMAGE)));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return bitmap;
    }

    /*
     * Get All Data to NavigationDTO List
     * */
    public List<NavigationDTO> getAllImages () {

        List<NavigationDTO> mImageList = new ArrayList<>();

        String SELECT_WISH_LIST = "SELECT * FROM " + TABLE_Name;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(SELECT_WISH_LIST, null);

        if (cursor.moveToFirst()) {
            do {
                // Each row becomes a NavigationDTO holding the name and the raw blob bytes, not a
                // decoded Bitmap.
                NavigationDTO _product = new NavigationDTO(
                        cursor.getString(cursor.getColumnIndex(KEY_NAME)),
                        cursor.getBlob(cursor.getColumnIndex(KEY_IMAGE))
                );

                // Rows are added in the order the unsorted query returns them.
                mImageList.add(_product);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // An empty table yields an empty list, never null.
        return mImageList;

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored image and rebuilds an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Name);
        onCreate(db);
    }

    /*
     * Method to Get Count of data available in database.
     * */
    public int checkTotalCount() {
        cnt = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_Name, null);
        // An empty table gives getCount 0, so cnt stays 0.
        if (cursor.getCount() > 0) {
            cnt = cursor.getCount();
            cursor.close();
        }
        cursor.close();
        db.close();
        return cnt;
    }
}
