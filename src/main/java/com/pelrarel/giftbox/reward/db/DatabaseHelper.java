/*
 * Opens the country database and, when the file does not exist yet, creates the table and inserts
 * one row per country. The query helper runs on a database the caller has opened, so the caller
 * owns that database and the returned Cursor.
 */
package com.pelrarel.giftbox.reward.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

/**
 * The country database: table ds_country(name, zh_name, code), made and filled on first open
 * from the platform's ISO 3166 country list (code is the two-letter code).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ds_country (name TEXT, zh_name TEXT, code TEXT)");
        // One row per code the running platform lists, so the row count follows the platform, not
        // this code.
        for (String code : Locale.getISOCountries()) {
            // An empty language gives a locale that stands only for the country, so
            // getDisplayCountry returns just the country's name.
            Locale country = new Locale("", code);
            ContentValues values = new ContentValues();
            // The names are always stored in English and Simplified Chinese, whatever language the
            // device uses.
            values.put("name", country.getDisplayCountry(Locale.ENGLISH));
            values.put("zh_name", country.getDisplayCountry(Locale.SIMPLIFIED_CHINESE));
            values.put("code", code);
            db.insert("ds_country", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Queries the database passed in, not one this helper opens. Opening and closing it, and
     * closing the returned Cursor, are up to the caller.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, SQLiteDatabase db) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
}
