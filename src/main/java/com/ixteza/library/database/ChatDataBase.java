/*
 * Stores chat messages in a local SQLite table, tagging each row with a user id. addData inserts
 * one row per message. getData returns only rows for the id currently saved in
 * StoreSharedPreference under "id", while checkTotalCount and clearTables act on every user's
 * rows. Each method opens and closes the database itself.
 */
package com.ixteza.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixteza.library.dto.ChatDTO;
import com.ixteza.library.utils.StoreSharedPreference;

import java.util.ArrayList;
import java.util.List;

public class ChatDataBase extends SQLiteOpenHelper {
  private static ChatDataBase instance;
  private static final String NAME = "DatabaseChat.db";
  private static final String TABLE_Name = "table_chat_data";
  private static final String USER_ID = "user_id";
  private static final String MESSAGE = "message";
  private static final String MESSAGE_FROM = "message_from";

  private static final int VERSION = 1;
  private int cnt;


  public ChatDataBase(Context context) {
    super(context, NAME, null, VERSION);
  }

  /**
   * Creates the helper on the first call and returns that same object afterwards; context
   * arguments on later calls are ignored.
   */
  public static ChatDataBase getInstance(Context context) {
    if (instance == null) {
      instance = new ChatDataBase(context);
    }
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " + TABLE_Name + "(" +
        "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
        USER_ID + " TEXT, " +
        MESSAGE + " TEXT, " +
        MESSAGE_FROM + " TEXT " +
        ")");
  }

  /**
   * Stores the DTO's user id, message text and sender value. Each call adds a new row, even when
   * an identical message already exists.
   */
  public void addData(ChatDTO mChatDTO) {

    SQLiteDatabase sqLiteDatabase = getWritableDatabase();
    ContentValues contentValues = new ContentValues();

    contentValues.put(USER_ID, mChatDTO.getUserId());
    contentValues.put(MESSAGE, mChatDTO.getmChatMessage());
    contentValues.put(MESSAGE_FROM, mChatDTO.getMessageFrom());
    sqLiteDatabase.insert(TABLE_Name, null, contentValues);
    sqLiteDatabase.close();
  }


  public void clearTables() {
    SQLiteDatabase sqLiteDatabase = getWritableDatabase();
    sqLiteDatabase.delete(TABLE_Name, null, null);
    sqLiteDatabase.close();
  }

  /**
   * Reads the stored id on every call, so a change of user changes which messages come back. With
   * no id stored, the empty default matches only rows saved with an empty user id. The DTOs carry
   * only message and sender, not the user id.
   */
  public List<ChatDTO> getData() {
    List<ChatDTO> arrayList = new ArrayList<>();
    String userId = StoreSharedPreference.getString("id", "");
    SQLiteDatabase sqLiteDatabase = getReadableDatabase();
    Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_Name + " WHERE " + USER_ID + " = ?",
        new String[]{String.valueOf(userId)});

    if (cursor.moveToFirst()) {
      do {

        ChatDTO GetterSetter = new ChatDTO(
            cursor.getString(cursor.getColumnIndex(MESSAGE)),
            cursor.getString(cursor.getColumnIndex(MESSAGE_FROM)));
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
   * Counts the rows of all users, unlike getData, and returns 0 when the table is empty.
   */
  public int checkTotalCount() {

    SQLiteDatabase myDatabase = this.getReadableDatabase();
    String mSQLQuesry = "SELECT  * FROM " + TABLE_Name;
    Cursor cursor = myDatabase.rawQuery(mSQLQuesry, null);
    cnt = 0;
    if (cursor.getCount() > 0) {
      cnt = cursor.getCount();
      cursor.close();
    }
    cursor.close();
    myDatabase.close();
    return cnt;
  }

}
