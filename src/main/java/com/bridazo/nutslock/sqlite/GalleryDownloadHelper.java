/*
 * Reads and writes key/value rows in the wallpaper_downloads table using the DBService singleton's
 * database. A lookup by key returns the first matching row's value or null, and exist is built on
 * that lookup. getAll wraps every row in a Dic.
 */
package com.bridazo.nutslock.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class GalleryDownloadHelper {
	public static long insert(String key,String value)
	{
		DBService dbService=DBService.getInstance();
        SQLiteDatabase db=dbService.getDB(); 
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);    
        // Returns the new row id, or -1 if SQLite rejects the insert, as with a null key. Key is
        // not unique, so repeated inserts add duplicate rows.
        long id=db.insert(DBService.table_wallpaperDownloads, null, values); 
        
        return id; 
	}
	public static int remove(String key)
	{
		DBService dbService=DBService.getInstance();
        SQLiteDatabase db=dbService.getDB(); 
        // Deletes every row with this key and returns how many were removed.
        int affected=db.delete(DBService.table_wallpaperDownloads, "key=?", new String[]{key});
        
        return affected;
	}
	public static String getValueByKey(String key) {
		DBService dbService=DBService.getInstance();
		SQLiteDatabase db=dbService.getDB();
        String sql=String.format("select value from %s where key=?",DBService.table_wallpaperDownloads);
        
        Cursor cursor=db.rawQuery(sql, new String[]{String.valueOf(key)});   
        
        String value=null;
        if(cursor.moveToFirst())  
        {  
        	value=cursor.getString(0); 
        } 
        cursor.close();
        
        return value;
	}
	
	public static List<Dic> getAll()
	{
		DBService dbService=DBService.getInstance();
		SQLiteDatabase db=dbService.getDB();
        String sql=String.format("select key,value from %s",DBService.table_wallpaperDownloads);
        
        Cursor cursor=db.rawQuery(sql, null);   
        
        Dic dic=null;
        List<Dic> list=new ArrayList<Dic>();
        while(cursor.moveToNext())  
        {  
        	// Columns 0 and 1 are key and value, in the order of the select above.
        	dic=new Dic(cursor.getString(0),cursor.getString(1),false);
        	list.add(dic);
        } 
        
        cursor.close();
        
        return list;
	}
	
	public static boolean exist(String key) {
		// A row whose value is null counts as absent.
		return getValueByKey(key)!=null;
		}
}
