/*
 * Loads country names and codes from the "ds_country" table of country.db into a name-to-code map,
 * using Chinese or English names according to the app language. openDatabase and closeDatabase
 * share a counter: the database is opened when the count rises to 1 and closed when it falls to 0,
 * so every open must be paired with a close.
 */
package com.pelrarel.giftbox.reward.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelrarel.giftbox.util.AppInstallChecker;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 国家测底管理
 * 
 *
 */
public class CountryManage {

	private Context context;
	private DatabaseHelper helper;
	private SQLiteDatabase database;
	/**
	 * Number of outstanding opens. The constructor's open leaves it at 1, and the first
	 * getCountries brings it back to 0 and closes the database.
	 */
	private AtomicInteger openCount = new AtomicInteger();
	
	public CountryManage(Context context) {
		this.context = context;
		helper = new DatabaseHelper(context, "country.db", 1);
		database = openDatabase();
	}
	
	public HashMap<String, String> getCountries(){
		synchronized (helper) {
			if(!database.isOpen()){
				openDatabase();
			}
			Cursor cursor = helper.query("ds_country",
					new String[] { "name", "zh_name", "code" },
					null, null, null, null, null, database);
			try {
				if (AppInstallChecker.getLanguage(context).equalsIgnoreCase("zh")) {
					return readZhNames(cursor);
				} else {
					return readEnNames(cursor);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				if (cursor != null) {
					cursor.close();
				}
				closeDatabase();
			}
		}
		// Reached only when reading the cursor threw, so callers get null instead of a map.
		return null;
	}
	
	private HashMap<String, String> readZhNames(Cursor cursor) {
		HashMap<String, String> zhMap = new HashMap<String, String>();
		while (cursor != null && cursor.moveToNext()) {
			// Keys are zh_name (column 1) and values are code (column 2); if a name repeats, the
			// code read last is kept.
			zhMap.put(cursor.getString(1), cursor.getString(2));
		}
		return zhMap;
	}

	private HashMap<String, String> readEnNames(Cursor cursor) {
		HashMap<String, String> enMap = new HashMap<String, String>();
		while (cursor != null && cursor.moveToNext()) {
			enMap.put(cursor.getString(0), cursor.getString(2));
		}
		return enMap;
	}
	
	/**
     * 打开数据库,不能在主线程执行,否则可能导致主线程阻塞
     */
    public synchronized SQLiteDatabase openDatabase() {
    	if(openCount.incrementAndGet() == 1) {
    		database = helper.getWritableDatabase();
    	}
        
        return database;
    }
    public synchronized void closeDatabase() {
    	if(openCount.decrementAndGet() == 0){
    		database.close();
    	}
    }
}
