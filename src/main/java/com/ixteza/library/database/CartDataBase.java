/*
 * Keeps the shopping cart in one local SQLite table. It stores product id, item id, name, variant,
 * image URL, both prices, discount, quantity and a response string. Rows are inserted by addData
 * and changed in place by the update methods, which key on product_id or product_item_id depending
 * on the method. Single-value reads return the last matching row the cursor reaches. Every method
 * opens the database through the helper and closes it before returning, so no connection is held
 * between calls.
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

public class CartDataBase extends SQLiteOpenHelper {
  boolean isDataAvailable;
  private static CartDataBase instance;
  private static final String NAME = "DatabaseCart.db";
  private static final String TABLE_Name = "table_cart";
  private static final String PRODUCT_ID = "product_id";
  private static final String PRODUCT_ITEM_ID = "product_item_id";
  private static final String PRODUCT_NAME = "product_name";
  private static final String PRODUCT_VARIANT = "product_variant";
  private static final String PRODUCT_IMAGE_URL = "product_image_url";
  private static final String PRODUCT_SELL_PRICE = "product_sell_price";
  private static final String PRODUCT_LIST_PRICE = "product_list_price";
  private static final String PRODUCT_DISCOUNT = "product_discount";
  private static final String PRODUCT_QTY = "product_qty";
  private static final String PRODUCT_RESPONSE_STRING = "product_response_string";
  /**
   * Raising this makes the helper call onUpgrade, which drops the table, so every stored cart row
   * is lost.
   */
  private static final int VERSION = 1;
  /**
   * Caches the most recent row count computed by checkTotalCount.
   */
  private int cnt;

  public CartDataBase(Context context) {
    super(context, NAME, null, VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // ID is an internal auto-increment key. Lookups go by product_id or product_item_id, and
    // neither column has a UNIQUE constraint, so several rows may share a value.
    db.execSQL("CREATE TABLE " + TABLE_Name + "(" +
        "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
        PRODUCT_ID + " TEXT, " +
        PRODUCT_ITEM_ID + " TEXT, " +
        PRODUCT_NAME + " TEXT, " +
        PRODUCT_VARIANT + " TEXT, " +
        PRODUCT_IMAGE_URL + " TEXT, " +
        PRODUCT_SELL_PRICE + " FLOAT, " +
        PRODUCT_LIST_PRICE + " FLOAT, " +
        PRODUCT_DISCOUNT + " TEXT, " +
        PRODUCT_QTY + " INTEGER, " +
        PRODUCT_RESPONSE_STRING + " TEXT " +
        ")");
  }

  /**
   * Always inserts a new row, even when a row with the same product id already exists. To change
   * an existing row, use updateData or updateQty.
   */
  public void addData(ProductDTO productDTO) {
    SQLiteDatabase sqLiteDatabase = getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.put(PRODUCT_ID, productDTO.get_id());
    contentValues.put(PRODUCT_ITEM_ID, productDTO.getmProductItemId());
    contentValues.put(PRODUCT_NAME, productDTO.getmProductName());
    contentValues.put(PRODUCT_VARIANT, productDTO.getmProductVariant());
    contentValues.put(PRODUCT_IMAGE_URL, productDTO.getmProductImageUrl());
    contentValues.put(PRODUCT_SELL_PRICE, productDTO.getmProductSalePrice());
    contentValues.put(PRODUCT_LIST_PRICE, productDTO.getmProductListPrice());
    contentValues.put(PRODUCT_DISCOUNT, productDTO.getmProductDiscount());
    contentValues.put(PRODUCT_QTY, productDTO.getmProductCartQTY());
    contentValues.put(PRODUCT_RESPONSE_STRING, productDTO.getmProductResponseString());

    sqLiteDatabase.insert(TABLE_Name, null, contentValues);
    // Closing here means the next call reopens the database through the helper.
    sqLiteDatabase.close();
  }

  /**
   * Rewrites every row whose product_id equals the DTO's id and leaves the product and item id
   * columns as they are. When no row matches, nothing changes and no row is added.
   */
  public void updateData(ProductDTO productDTO) {
    SQLiteDatabase sqLiteDatabase = getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.put(PRODUCT_NAME, productDTO.getmProductName());
    contentValues.put(PRODUCT_VARIANT, productDTO.getmProductVariant());
    contentValues.put(PRODUCT_IMAGE_URL, productDTO.getmProductImageUrl());
    contentValues.put(PRODUCT_SELL_PRICE, productDTO.getmProductSalePrice());
    contentValues.put(PRODUCT_LIST_PRICE, productDTO.getmProductListPrice());
    contentValues.put(PRODUCT_DISCOUNT, productDTO.getmProductDiscount());
    contentValues.put(PRODUCT_QTY, productDTO.getmProductCartQTY());
    contentValues.put(PRODUCT_RESPONSE_STRING, productDTO.getmProductResponseString());
    sqLiteDatabase.update(TABLE_Name, contentValues, PRODUCT_ID + " = ?", new String[]{String.valueOf(productDTO.get_id())});
    sqLiteDatabase.close();
  }

  /**
   * Deletes all rows but keeps the table. Any failure is printed and swallowed, so the caller gets
   * no signal that it failed.
   */
  public void clearTables() {
    try {
      SQLiteDatabase sqLiteDatabase = getWritableDatabase();
      sqLiteDatabase.delete(TABLE_Name, null, null);
      sqLiteDatabase.close();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Builds one DTO per row, reading prices as floats and quantity as an int, and returns an empty
   * list when the table has no rows.
   */
  public List<ProductDTO> getData() {
    List<ProductDTO> arrayList = new ArrayList<>();
    SQLiteDatabase sqLiteDatabase = getReadableDatabase();
    Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_Name, null);
    // moveToFirst returns false on an empty result, so the do-while body runs only when at least
    // one row exists.
    if (cursor.moveToFirst()) {
      do {
        ProductDTO GetterSetter = new ProductDTO(
            cursor.getString(cursor.getColumnIndex(PRODUCT_ID)),
            cursor.getString(cursor.getColumnIndex(PRODUCT_ITEM_ID)),
            cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)),
            cursor.getString(cursor.getColumnIndex(PRODUCT_VARIANT)),
            cursor.getString(cursor.getColumnIndex(PRODUCT_IMAGE_URL)),
            cursor.getFloat(cursor.getColumnIndex(PRODUCT_SELL_PRICE)),
            cursor.getFloat(cursor.getColumnIndex(PRODUCT_LIST_PRICE)),
            cursor.getInt(cursor.getColumnIndex(PRODUCT_QTY)),
            cursor.getString(cursor.getColumnIndex(PRODUCT_RESPONSE_STRING)));
        arrayList.add(GetterSetter);
      } while (cursor.moveToNext());
    }
    cursor.close();
    sqLiteDatabase.close();
    return arrayList;
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int i, int i1) {
    String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_Name;
    db.execSQL(DROP_TABLE);
    onCreate(db);
  }

  /**
   * Returns the quantity of the last matching row read, or 0 when no row has this product id. For
   * example, two rows with qty 2 and 5 yield whichever the cursor reaches second.
   */
  public int getAvailableQty(String Product_Id) {
    SQLiteDatabase sqLiteDatabase = getReadableDatabase();
    String query = "SELECT " + PRODUCT_QTY + " FROM table_cart WHERE " + PRODUCT_ID + " = ?";
    int value = 0;
    Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(Product_Id)});
    if (cursor.moveToFirst()) {
      do {
        value = cursor.getInt(cursor.getColumnIndex(PRODUCT_QTY));
      } while (cursor.moveToNext());
    }
    cursor.close();
    sqLiteDatabase.close();
    return value;
  }

  /**
   * Follows the same pattern as getAvailableQty but returns the item id, or an empty string when
   * nothing matches.
   */
  public String getItemId(String product_id) {
    SQLiteDatabase sqLiteDatabase = getReadableDatabase();
    String query = "SELECT " + PRODUCT_ITEM_ID + " FROM table_cart WHERE " + PRODUCT_ID + " = ?";
    String value = "";
    Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(product_id)});
    if (cursor.moveToFirst()) {
      do {
        value = cursor.getString(cursor.getColumnIndex(PRODUCT_ITEM_ID));
      } while (cursor.moveToNext());
    }
    cursor.close();
    sqLiteDatabase.close();
    return value;
  }

  /**
   * Loads every row, takes the cursor size as the count, stores it in cnt and returns it; an empty
   * table gives 0.
   */
  public int checkTotalCount() {
    SQLiteDatabase myDatabase = this.getReadableDatabase();
    String mSQLQuesry = "SELECT  * FROM " + TABLE_Name;
    Cursor cursor = myDatabase.rawQuery(mSQLQuesry, null);
    cnt = cursor.getCount();
    cursor.close();
    myDatabase.close();
    return cnt;
  }

  /**
   * Sets the item id on every row with this product id, binding both values as ? parameters
   * instead of joining them into the SQL text.
   */
  public void updateItemId(String product_id, String item_id) {
    SQLiteDatabase sqLiteDatabase = getWritableDatabase();
    sqLiteDatabase.execSQL("UPDATE " + TABLE_Name + " SET " + PRODUCT_ITEM_ID + " = ? WHERE " + PRODUCT_ID + " = ?",
        new Object[]{String.valueOf(item_id), String.valueOf(product_id)});
    sqLiteDatabase.close();
  }

  /**
   * Looks up rows by item id rather than product id and returns the response string of the last
   * match, or an empty string.
   */
  public String getStringByItemId(String item_id) {
    SQLiteDatabase sqLiteDatabase = getReadableDatabase();
    String query = "SELECT " + PRODUCT_RESPONSE_STRING + " FROM table_cart WHERE " + PRODUCT_ITEM_ID + " = ?";
    String value = "";
    Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(item_id)});
    if (cursor.moveToFirst()) {
      do {
        value = cursor.getString(cursor.getColumnIndex(PRODUCT_RESPONSE_STRING));
      } while (cursor.moveToNext());
    }
    cursor.close();
    sqLiteDatabase.close();
    return value;
  }

  /**
   * Replaces the response string on rows with this item id. It is the write counterpart of
   * getStringByItemId, which reads the same column by the same key.
   */
  public void updatePreOrder(String item_id, String product_string) {
    SQLiteDatabase sqLiteDatabase = getWritableDatabase();
    sqLiteDatabase.execSQL("UPDATE " + TABLE_Name + " SET " + PRODUCT_RESPONSE_STRING + " = ? WHERE " + PRODUCT_ITEM_ID + " = ?",
        new Object[]{String.valueOf(product_string), String.valueOf(item_id)});
    sqLiteDatabase.close();
  }

  /**
   * The quantity is bound as text, so 3 becomes "3". The column's INTEGER affinity stores it as
   * the number 3, so getAvailableQty reads back an int.
   */
  public void updateQty(String product_id, int qty) {
    SQLiteDatabase sqLiteDatabase = getWritableDatabase();
    sqLiteDatabase.execSQL("UPDATE " + TABLE_Name + " SET " + PRODUCT_QTY + " = ? WHERE " + PRODUCT_ID + " = ?",
        new Object[]{String.valueOf(qty), String.valueOf(product_id)});
    sqLiteDatabase.close();
  }

  /**
   * Removes every row with this item id. Unlike updateQty and updateData, which key on product id,
   * this method keys on item id.
   */
  public void deleteData(String itemId) {
    SQLiteDatabase sqLiteDatabase = getWritableDatabase();
    sqLiteDatabase.execSQL("DELETE FROM " + TABLE_Name + " WHERE " + PRODUCT_ITEM_ID + " = ?",
        new Object[]{String.valueOf(itemId)});
    sqLiteDatabase.close();
  }
}
