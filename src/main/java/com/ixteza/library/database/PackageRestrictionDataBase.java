/*
 * Keeps restricted addon names and module names in one SQLite table with two nullable text
 * columns. addData and addModuleData each insert a row that fills only their own column and leaves
 * the other NULL. getAddonData and getModuleData both read every row and take their own column, so
 * each list also holds a null for every row written by the other method. deleteData removes addon
 * names, and clearTables empties the whole table.
 */
package com.ixteza.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/*
 * Class to Manage Restricted Addons Name in local database
 * */
public class PackageRestrictionDataBase extends SQLiteOpenHelper {

    /**
     * Changing this name makes the helper open a new, empty file and leave the old one in place.
     */
    private static final String NAME = "database_addons";
    private static final String TABLE_Name = "table_addons";

    private static final String ADDON_NAME = "addon_name";
    private static final String Module_NAME = "module_name";

    private static final int VERSION = 1; //DataBase Version

    private static PackageRestrictionDataBase instance;

    public PackageRestrictionDataBase(Context context) {
        super(context, NAME, null, VERSION);
    }

    /*
     * Returns a single shared instance of the database helper.
     * */
    public static PackageRestrictionDataBase getInstance (Context context) {
        // Created lazily on first use; later calls ignore their Context and return the same
        // helper.
        if (instance == null) {
            instance = new PackageRestrictionDataBase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Both name columns are nullable, which lets one table hold the two kinds of entry side by
        // side.
        String CREATE_TABLE_ADDON_LIST = "CREATE TABLE " + TABLE_Name +
                "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ADDON_NAME + " TEXT , " +
                Module_NAME + " TEXT " +
                ")";

        db.execSQL(CREATE_TABLE_ADDON_LIST);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops both addon and module entries together.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Name);
        onCreate(db);
    }

    /**
     *  Method to Insert Data
     * @param _addon_name Addon Name
     */
    public void addData (String _addon_name) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Only addon_name is set, so module_name is NULL in this row.
        values.put(ADDON_NAME, _addon_name);

        db.insert(TABLE_Name, null, values);
        db.close();

    }

    /**
     * Method to Insert Module Name Data
     * @param _module_name Module Name
     */
    public void addModuleData (String _module_name) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Only module_name is set, so addon_name is NULL in this row.
        values.put(Module_NAME, _module_name);

        db.insert(TABLE_Name, null, values);
        db.close();

    }

    /*
     * Method to Clear Table
     * */
    public void clearTables () {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes addon and module rows alike.
        db.delete(TABLE_Name, null,null);
        db.close();
    }

    /*
     * Get Addon Data & Store Data to List
     * */
    public List<String> getAddonData () {

        List<String> mList = new ArrayList<>();

        String SELECT_LIST = "SELECT * FROM " + TABLE_Name;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(SELECT_LIST, null);

        if (cursor.moveToFirst()) {
            do {
                // For rows inserted by addModuleData this column is NULL, so each of those rows
                // adds a null entry here.
                mList.add(cursor.getString(cursor.getColumnIndex(ADDON_NAME)));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return mList;

    }

    /*
     * Get Module Name Data & Store Data to List
     * */
    public List<String> getModuleData () {

        List<String> mList = new ArrayList<>();

        String SELECT_LIST = "SELECT * FROM " + TABLE_Name;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(SELECT_LIST, null);

        if (cursor.moveToFirst()) {
            do {
                // For rows inserted by addData this column is NULL, so each of those rows adds a
                // null entry here.
                mList.add(cursor.getString(cursor.getColumnIndex(Module_NAME)));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return mList;

    }

    /*
     * Method to Get Count of data available in database.
     * */
    public int checkTotalCount() {
        // The count covers addon and module rows together; for example, two addons and one module
        // give 3.
        int cnt = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_Name, null);
        if (cursor.getCount() > 0) {
            cnt = cursor.getCount();
            cursor.close();
        }
        cursor.close();
        db.close();
        return cnt;
    }

    /**
     * Method to Delete Data in Table
     */
    public void deleteData (String _addon_name) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Matches only addon_name, so rows inserted by addModuleData are never removed here, and
        // every row sharing the name is deleted at once.
        String DELETE_FEED = "DELETE FROM " + TABLE_Name + " WHERE " + ADDON_NAME + " = ?";

        db.execSQL(DELETE_FEED, new Object[]{String.valueOf(_addon_name)});

        db.close();

    }

}
