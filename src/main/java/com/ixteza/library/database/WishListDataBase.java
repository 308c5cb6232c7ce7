/*
 * Keeps the user's wish list as one SQLite row per product, with a flag that records whether the
 * item has been sent to the server. addData inserts a product with the flag at 0, and getData and
 * getDataByNotUploadOnServer read rows back as ProductDTO lists. updateData, updateQty,
 * getAvailability and getProductIds work with product_id, while deleteData matches
 * product_variant_id. Prices are stored as text and read back with getFloat, which depends on
 * SQLite converting the text to a number. Every method that opens a database handle closes it
 * before returning.
 */
package com.ixteza.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixteza.library.dto.ProductDTO;

import java.util.ArrayList;
import java.util.List;

/*
* Class to Manage Wish List in local database
* */
public class WishListDataBase extends SQLiteOpenHelper {

    private static final String NAME = "DatabaseWishList.db";
    private static final String TABLE_Name = "table_wish_list";

    /**
     * product_id is the key that updateData, updateQty and getAvailability match on; deleteData
     * uses product_variant_id instead.
     */
    private static final String PRODUCT_ID = "product_id";
    private static final String PRODUCT_VARIANT_ID = "product_variant_id";
    private static final String PRODUCT_PID = "product_pid";
    private static final String PRODUCT_NAME = "product_name";
    private static final String PRODUCT_VARIANT = "product_variant";
    private static final String PRODUCT_IMAGE_URL = "product_image_url";
    private static final String PRODUCT_SELL_PRICE = "product_sell_price";
    private static final String PRODUCT_LIST_PRICE = "product_list_price";
    private static final String PRODUCT_DISCOUNT = "product_discount";
    private static final String PRODUCT_QTY = "product_qty";
    private static final String PRODUCT_RESPONSE_STRING = "product_response_string";
    /**
     * 0 means the row has not been uploaded; addData always writes 0, and
     * getDataByNotUploadOnServer selects on it.
     */
    private static final String WISH_LIST_ON_SERVER = "wish_list_on_server";

    private static final int VERSION = 1; //DataBase Version

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static WishListDataBase instance;

    private int cnt;

    public WishListDataBase(Context context) {
        super(context, NAME, null, VERSION);
    }

    /*
    * Returns a single shared instance of the database helper.
    * */
    public static WishListDataBase getInstance (Context context) {
        // The Context from the first call is the one kept; later arguments are ignored.
        if (instance == null) {
            instance = new WishListDataBase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Prices and discount use TEXT columns, while quantity and the upload flag use INTEGER. No
        // constraint stops the same product_id from being inserted twice.
        String CREATE_TABLE_CART_LIST = "CREATE TABLE " + TABLE_Name +
                "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PRODUCT_ID + " TEXT, " +
                PRODUCT_VARIANT_ID + " TEXT, " +
                PRODUCT_PID + " TEXT, " +
                PRODUCT_NAME + " TEXT, " +
                PRODUCT_VARIANT + " TEXT, " +
                PRODUCT_IMAGE_URL + " TEXT, " +
                PRODUCT_SELL_PRICE + " TEXT, " +
                PRODUCT_LIST_PRICE + " TEXT, " +
                PRODUCT_DISCOUNT + " TEXT, " +
                PRODUCT_QTY + " INTEGER, " +
                PRODUCT_RESPONSE_STRING + " TEXT, " +
                WISH_LIST_ON_SERVER + " INTEGER" +
                ")";

        db.execSQL(CREATE_TABLE_CART_LIST);

    }

    /*
     * Method to Insert Data
     * */
    public void addData (ProductDTO _product) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(PRODUCT_ID, _product.get_id());
        values.put(PRODUCT_VARIANT_ID, _product.getmProductVariantId());
        values.put(PRODUCT_PID, _product.getmProductId());
        values.put(PRODUCT_NAME, _product.getmProductName());
        values.put(PRODUCT_VARIANT, _product.getmProductVariant());
        values.put(PRODUCT_IMAGE_URL, _product.getmProductImageUrl());
        // Appending "" stores the price as its decimal text, so a sale price of 12.5 is saved as
        // "12.5" in the TEXT column.
        values.put(PRODUCT_SELL_PRICE, _product.getmProductSalePrice() + "");
        values.put(PRODUCT_LIST_PRICE, _product.getmProductListPrice() + "" );
        values.put(PRODUCT_DISCOUNT, _product.getmProductDiscount());
        values.put(PRODUCT_QTY, _product.getmProductCartQTY());
        values.put(PRODUCT_RESPONSE_STRING, _product.getmProductResponseString());
        // Every new row starts as not uploaded.
        values.put(WISH_LIST_ON_SERVER, 0);

        db.insert(TABLE_Name, null, values);
        db.close();

    }

    /*
     * Method to Update Data
     * */
    public void updateData (ProductDTO _product) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // The id columns and the upload flag are not in these values, so an updated row keeps its
        // ids and its upload state.
        values.put(PRODUCT_NAME, _product.getmProductName());
        values.put(PRODUCT_VARIANT, _product.getmProductVariant());
        values.put(PRODUCT_IMAGE_URL, _product.getmProductImageUrl());
        // The price is passed as a number here; TEXT affinity makes SQLite store it as text, so
        // getData reads rows from either path the same way.
        values.put(PRODUCT_SELL_PRICE, _product.getmProductSalePrice());
        values.put(PRODUCT_LIST_PRICE, _product.getmProductListPrice());
        values.put(PRODUCT_DISCOUNT, _product.getmProductDiscount() );
        values.put(PRODUCT_QTY, _product.getmProductCartQTY());
        values.put(PRODUCT_RESPONSE_STRING, _product.getmProductResponseString());

        // Updates every row with a matching product_id; with no match nothing changes and no row
        // is inserted.
        db.update(TABLE_Name, values, PRODUCT_ID + " = ?", new String[]{String.valueOf(_product.get_id())});
        db.close();

    }

    /*
     * Method to Clear Table
     * */
    public void clearTables () {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row, including those not yet uploaded.
        db.delete(TABLE_Name, null,null);
        db.close();
    }

    /*
     * Get Data & Store Data to ProductDTO
     * */
    public List<ProductDTO> getData () {

        List<ProductDTO> mProductList = new ArrayList<>();

        String SELECT_WISH_LIST = "SELECT * FROM " + TABLE_Name;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(SELECT_WISH_LIST, null);

        if (cursor.moveToFirst()) {
            do {
                // Arguments follow the ProductDTO constructor order. Discount and the upload flag
                // are stored in the row but are not passed here, so the returned DTOs do not carry
                // them.
                ProductDTO _product = new ProductDTO(

                        cursor.getString(cursor.getColumnIndex(PRODUCT_ID)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_VARIANT_ID)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_PID)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_VARIANT)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_IMAGE_URL)),
                        cursor.getFloat(cursor.getColumnIndex(PRODUCT_SELL_PRICE)),
                        cursor.getFloat(cursor.getColumnIndex(PRODUCT_LIST_PRICE)),
                        cursor.getInt(cursor.getColumnIndex(PRODUCT_QTY)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_RESPONSE_STRING))

                );

                mProductList.add(_product);

            } while (cursor.moveToNext());
        }

        // The cursor is closed before the handle so its resources are released first.
        cursor.close();
        db.close();

        return mProductList;

    }

    /*
     * Get Data not yet uploaded to server & Store Data to ProductDTO
     * */
    public List<ProductDTO> getDataByNotUploadOnServer () {

        List<ProductDTO> mProductList = new ArrayList<>();

        // The 0 is written into the SQL as a literal, so no bound argument is needed.
        String SELECT_WISH_LIST = "SELECT * FROM " + TABLE_Name + " WHERE "+ WISH_LIST_ON_SERVER +" = 0";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(SELECT_WISH_LIST, null);

        if (cursor.moveToFirst()) {
            do {
                // Uses the same row mapping as getData, so a change to one mapping has to be
                // copied to the other.
                ProductDTO _product = new ProductDTO(

                        cursor.getString(cursor.getColumnIndex(PRODUCT_ID)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_VARIANT_ID)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_PID)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_VARIANT)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_IMAGE_URL)),
                        cursor.getFloat(cursor.getColumnIndex(PRODUCT_SELL_PRICE)),
                        cursor.getFloat(cursor.getColumnIndex(PRODUCT_LIST_PRICE)),
                        cursor.getInt(cursor.getColumnIndex(PRODUCT_QTY)),
                        cursor.getString(cursor.getColumnIndex(PRODUCT_RESPONSE_STRING))

                );

                mProductList.add(_product);

            } while (cursor.moveToNext());
        }

        // An empty result still returns an empty list, never null.
        cursor.close();
        db.close();

        return mProductList;

    }


    public List<String> getProductIds () {

        List<String> mProductIds = new ArrayList<>();

        String SELECT_WISH_LIST = "SELECT * FROM " + TABLE_Name;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(SELECT_WISH_LIST, null);

        if (cursor.moveToFirst()) {
            do {
                // Only product_id is read, and a product stored in two rows appears twice in the
                // list.
                mProductIds.add(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return mProductIds;

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table and recreates it empty, so wish list items, uploaded or not, are lost on
        // a version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Name);
        onCreate(db);
    }

    /*
    * Method to Check Product Available in Db or Not
    * */
    public boolean getAvailability (String _id) {
        boolean _is_available_data;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_Name + " WHERE " + PRODUCT_ID + " = ?", new String[]{String.valueOf(_id)});

        // The loop only walks the matches. One matching row is enough to return true, and two rows
        // with the same id give true just the same; no match gives false.
        if (cursor.moveToFirst()) {
            do {
                _is_available_data = true;
            } while (cursor.moveToNext());
        } else {
            _is_available_data = false;
        }
        cursor.close();
        db.close();
        return _is_available_data;
    }

    /*
     * Method to Get Count of data available in database.
     * */
    public int checkTotalCount() {
        // Resets the cnt field and counts every row, whatever its upload flag.
        cnt = 0;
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

    /*
    * Method to Update Product Quantity
    * */
    public void updateQty (String _id, int _quantity) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The int is written as a quoted literal such as '3'; the INTEGER affinity of the column
        // makes SQLite store it as the number 3.
        String UPDATE_POST_COUNT = "UPDATE " + TABLE_Name + " SET " + PRODUCT_QTY + " = '" + _quantity + "' WHERE " + PRODUCT_ID + " = ?";

        // product_id is bound as a parameter; every row with that id gets the new quantity.
        db.execSQL(UPDATE_POST_COUNT, new Object[]{String.valueOf(_id)});

        db.close();
    }

    /*
    * Method to Delete Data from table
    * */
    public void deleteData (String _id) {

        SQLiteDatabase db = this.getWritableDatabase();

        // The argument must be a variant id, not a product_id; every row sharing that variant id
        // is removed.
        String DELETE_FEED = "DELETE FROM " + TABLE_Name + " WHERE " + PRODUCT_VARIANT_ID + " = ?";

        db.execSQL(DELETE_FEED, new Object[]{String.valueOf(_id)});

        db.close();
    }

}
