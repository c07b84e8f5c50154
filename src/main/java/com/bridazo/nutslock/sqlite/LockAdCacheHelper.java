/*
 * Maps LockADCache models to rows of the lockad_cache table. insert copies a model into a row, and
 * remove, getModelByImgUrl and exist all match rows by img_url through the DBService singleton's
 * database.
 */
package com.bridazo.nutslock.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridazo.nutslock.model.LockADCache;

public class LockAdCacheHelper {
	public static long insert(LockADCache model)
	{
		long id=-1;
		// A null model returns -1 without touching the database, the same value SQLite's insert
		// gives on failure.
		if(model==null) return id;
		DBService dbService=DBService.getInstance();
        SQLiteDatabase db=dbService.getDB(); 
        ContentValues values = new ContentValues();
        // model.Id goes into adid, not into the table's own autoincrement id, which this class
        // never reads.
        values.put("adid", model.Id);
        values.put("img_url", model.ImgUrl);
        values.put("closed_time", model.ClosedTime);
        values.put("published_time", model.PublishedTime);
        
        id=db.insert(DBService.table_lockADCache, null, values); 
        
        return id; 
	}
	public static int remove(String img_url)
	{
		DBService dbService=DBService.getInstance();
        SQLiteDatabase db=dbService.getDB(); 
        int affected=db.delete(DBService.table_lockADCache, "img_url=?", new String[]{img_url});
        
        return affected;
	}
	public static LockADCache getModelByImgUrl(String img_url) {
		DBService dbService=DBService.getInstance();
		SQLiteDatabase db=dbService.getDB();
        String sql=String.format("select adid,img_url,closed_time,published_time from %s where img_url=?",DBService.table_lockADCache);
        
        Cursor cursor=db.rawQuery(sql, new String[]{String.valueOf(img_url)});   
        
        LockADCache model=null;
        // Only the first row matching the URL is used; no match returns null.
        if(cursor.moveToFirst())  
        {  
        	model=new LockADCache();
        	model.Id=cursor.getInt(0);
        	model.ImgUrl=cursor.getString(1);
        	model.ClosedTime=cursor.getString(2);
        	model.PublishedTime=cursor.getString(3);
        	
        } 
        cursor.close();
        return model;
	}
	
	public static boolean exist(String img_url) {
		return getModelByImgUrl(img_url)!=null;
		}
}
