/*
 * Stores string settings as key/value rows in the configs table through the DBService singleton's
 * database. The key column is not unique, so save tries update first and inserts only when no row
 * changed, which keeps one row per key. The readers take the first matching row and fall back to a
 * default when the value is missing.
 */
package com.bridazo.nutslock.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ConfigsHelper {

	public static int update(String key,String value)
	{
		DBService dbService=DBService.getInstance();
        SQLiteDatabase db=dbService.getDB(); 
        ContentValues values = new ContentValues();
        values.put("value", value);
        // Returns the number of rows changed. Every row with this key is updated, and 0 means the
        // key has no row.
        int affected=db.update(DBService.table_configs, values, "key=?", new String[]{key});
        return affected;
	}
	public static long insert(String key,String value)
	{
		DBService dbService=DBService.getInstance();
        SQLiteDatabase db=dbService.getDB(); 
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);    
        long id=db.insert(DBService.table_configs, null, values); 
        
        return id; 
	}
	public static int remove(String key)
	{
		DBService dbService=DBService.getInstance();
        SQLiteDatabase db=dbService.getDB(); 
        int affected=db.delete(DBService.table_configs, "key=?", new String[]{key});
        
        return affected;
	}
	 
	/**
	 * Updates when the key has a row, otherwise inserts.
	 */
	public static void save(String key, String value) {
		if(update(key,value)==0)
			insert(key,value);
	}
	public static String getValueByKey(String key) {
		return getValueByKey(key,null);
	}
	public static String getValueByKey(String key,String defaultValue) {
		DBService dbService=DBService.getInstance();
		SQLiteDatabase db=dbService.getDB();
        String sql=String.format("select value from %s where key=?",DBService.table_configs);
        
        Cursor cursor=db.rawQuery(sql, new String[]{String.valueOf(key)});   
        
        String value=null;
        if(cursor.moveToFirst())  
        {  
        	value=cursor.getString(0); 
        } 
        cursor.close();
        // A row whose value is null is treated the same as no row.
        return value!=null?value:defaultValue;
	}
	
	public static int getIntValueByKey(String key,int defaultVal)
	{
		DBService dbService=DBService.getInstance();
		SQLiteDatabase db=dbService.getDB();
        String sql=String.format("select value from %s where key=?",DBService.table_configs);
        
        Cursor cursor=db.rawQuery(sql, new String[]{String.valueOf(key)});   
        
        String value=null;
        if(cursor.moveToFirst())  
        {  
        	value=cursor.getString(0); 
        } 
        cursor.close();
        
        // A missing or empty value gives defaultVal; any other non-numeric text makes parseInt
        // throw NumberFormatException.
        return (value==null||value.length()==0)?defaultVal:Integer.parseInt(value);
	}
	
	public static boolean exist(String key) {
		// A key whose stored value is null counts as absent.
		return getValueByKey(key)!=null;
		}
}
