/*
 * Keeps favorite channels in one SQLite table keyed by channel id. onCreate builds the table, and
 * onUpgrade drops and rebuilds it, so any version change erases saved favorites. Each data method
 * opens the writable database itself. Adding and removing close it afterwards, while the two
 * queries only close their cursors. DatabaseManager is an enum singleton whose init creates a new
 * handler on every call but opens the writable database only on the first.
 */
package com.cynetia.pw.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cynetia.pw.api.models.channel.Channel;

import java.util.ArrayList;

/**
 * our local database
 */
public class DatabaseHandler extends SQLiteOpenHelper {


    private static final String TABLE_FAVORITES = "Favorites";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_CHANNEL_NAME = "channel_name";
    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_CHANNEL_URL = "channel_url";
    private static final String KEY_CHANNEL_IMG = "channel_img";
    private static final String DATABASE_NAME = "favorites.db";
    /**
     * Raising this number makes onUpgrade run and wipe all stored favorites.
     */
    private static final int DATABASE_VERSION = 2;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite does not enforce the VARCHAR(32) length, but the primary key allows at most one
        // row per channel id.
        String CREATE_FAVORITES_TABLE = "CREATE TABLE " + TABLE_FAVORITES + "("
                + KEY_CHANNEL_ID + " VARCHAR(32) PRIMARY KEY," + KEY_CHANNEL_NAME + " TEXT,"
                + KEY_CATEGORY_ID + " TEXT," + KEY_CHANNEL_URL + " TEXT," +
                KEY_CHANNEL_IMG+ " TEXT)";

        db.execSQL(CREATE_FAVORITES_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);
        onCreate(db);
    }

    /**
     * add clicked Channel to database
     */
    public void addFavorite(Channel channel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CHANNEL_ID, channel.id);
        values.put(KEY_CATEGORY_ID, channel.category);
        values.put(KEY_CHANNEL_URL, channel.url);
        values.put(KEY_CHANNEL_IMG,channel.thumb);
        values.put(KEY_CHANNEL_NAME,channel.name);
        // insert returns -1 instead of throwing on a key conflict, so favoriting an already stored
        // id leaves the existing row unchanged.
        db.insert(TABLE_FAVORITES, null, values);
        db.close();

    }

    /**
     * return saved favorites
     */
    public ArrayList<Channel> getFavorites() {

        ArrayList<Channel> favoriteList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // There is no ORDER BY, so callers get rows in whatever order SQLite returns them.
        String selectQuery = "SELECT  * FROM " + TABLE_FAVORITES;

        Cursor cursor = db.rawQuery(selectQuery, null);

        // On an empty table moveToFirst is false and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                Channel channel = new Channel();
                channel.id=cursor.getString(cursor.getColumnIndex(KEY_CHANNEL_ID));
                channel.category = cursor.getString(cursor.getColumnIndex(KEY_CATEGORY_ID));
                channel.url = cursor.getString(cursor.getColumnIndex(KEY_CHANNEL_URL));
                channel.thumb = cursor.getString(cursor.getColumnIndex(KEY_CHANNEL_IMG));
                channel.name=cursor.getString(cursor.getColumnIndex(KEY_CHANNEL_NAME));
                favoriteList.add(channel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return favoriteList;
    }

    /**
     * checks if clicked Channel is favorite
     */
    public Boolean isFavorite(String id) {
        String selectQuery = String.format("SELECT * FROM %s WHERE %s = ?",
                TABLE_FAVORITES,KEY_CHANNEL_ID);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });
        // The primary key means the count is at most 1.
        Boolean isFavorite = cursor.getCount() >= 1;
        cursor.close();
        return isFavorite;
    }

    /**
     * removes a favorite channel from the database table favorites
     */
    public void removeFavorite(Channel channel) {
        // Deleting an id that is not stored affects no rows and raises no error.
        SQLiteDatabase db = this.getWritableDatabase();
        // remove the channel
        db.delete(TABLE_FAVORITES, KEY_CHANNEL_ID + " = ?",
                new String[] { String.valueOf(channel.id) });
        db.close();
    }

    /**
     * Database Manager
     */
    public enum DatabaseManager {
        INSTANCE;

        DatabaseHandler handler;
        private SQLiteDatabase database;
        /**
         * Stays true until the first init has opened the database, then stays false.
         */
        private boolean initialized = true;


        public void init(Context context) {
            // Each call replaces the handler, even after the database was already opened by an
            // earlier handler.
            handler = new DatabaseHandler(context);

            if (initialized) {
                initialized = false;
                database = handler.getWritableDatabase();
            }
        }
    }
}
