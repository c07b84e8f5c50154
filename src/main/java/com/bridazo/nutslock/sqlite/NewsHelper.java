/*
 * Keeps news entries for two lists, history and collect, in the single news_history table, telling
 * them apart by a type column. getNewsTypeValue fills that column with 1 or 2. Because each
 * type-based method maps its NewsType through that function, insert, getList and clear only touch
 * rows of the requested list. removeById and removeByIds match ids across both lists.
 */
package com.bridazo.nutslock.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvelor.util.Common;
import com.bridazo.nutslock.model.News;

import java.util.ArrayList;
import java.util.List;

public class NewsHelper {
	public static enum NewsType{
		History,
		Collect,
	}
	/**
	 * History maps to 1 and Collect to 2. These numbers are what gets stored, so changing them
	 * would hide rows already written.
	 */
	public static int getNewsTypeValue(NewsType type){
		int result = 0;
		switch (type) {
		case History:
			result = 1;
			break;
		case Collect:
			result = 2;
			break;
		default:
			break;
		}
		return result;
	}
	
	public static long insert(News model,NewsType type)
	{
		String tableName = DBService.table_newsHistory;
		
		DBService dbService=DBService.getInstance();
        SQLiteDatabase db=dbService.getDB(); 
        ContentValues values = new ContentValues();
        // url and title are NOT NULL in the schema, so a null model.url or model.title makes the
        // insert return -1.
        values.put("url", model.url);
        values.put("title", model.title);
        values.put("thumbnail_pic", model.thumbnail_pic);
        // This timestamp is the column getList sorts on, newest first.
        values.put("createtime", Common.getCurrentTime());
        values.put("author_name", model.author_name);
        values.put("type", getNewsTypeValue(type));
        
        long id=db.insert(tableName, null, values); 
        
        return id; 
	}
	
	public static List<News> getList(int offset,int limit,NewsType type) {
		String tableName = DBService.table_newsHistory;
		DBService dbService=DBService.getInstance();
		SQLiteDatabase db=dbService.getDB();
        // SQLite "limit offset,count": offset 20 and limit 10 return the 21st to 30th newest rows.
        // Only id, url, title, thumbnail_pic and createtime are read, so the other fields stay at
        // their defaults.
        String sql=String.format("select id,url,title,thumbnail_pic,createtime from %s where type=%d order by createtime desc limit %d,%d",
        		tableName,getNewsTypeValue(type),offset,limit);

        Cursor cursor=db.rawQuery(sql, null);   
        
        List<News> list=new ArrayList<News>();
        while(cursor.moveToNext())  
        {  
        	News model=new News();
        	model.title=cursor.getString(cursor.getColumnIndex("title"));
			model.url=cursor.getString(cursor.getColumnIndex("url"));
			model.thumbnail_pic=cursor.getString(cursor.getColumnIndex("thumbnail_pic"));
			model.date=cursor.getString(cursor.getColumnIndex("createtime"));
			model.id=cursor.getInt(cursor.getColumnIndex("id"));
			list.add(model);
        } 
        cursor.close();
        
        return list;
	}
	
	public static int clear(NewsType type){
		String tableName = DBService.table_newsHistory;
		
		DBService dbService=DBService.getInstance();
        SQLiteDatabase db=dbService.getDB(); 
        // Deletes only rows of the given type. The number is passed as text, and SQLite compares
        // it with the integer column.
        int affected=db.delete(tableName, "type=?", new String[]{getNewsTypeValue(type)+""});
        
        return affected;
	}
	
	public static int removeById(int id)
	{
		String tableName = DBService.table_newsHistory;
		
		DBService dbService=DBService.getInstance();
        SQLiteDatabase db=dbService.getDB(); 
        int affected=db.delete(tableName, "id=?", new String[]{id+""});
        
        return affected;
	}
	
	public static int removeByIds(int[] ids)
	{
		// Checked first because substring(1) on an empty builder would throw.
		if (ids.length == 0) {
			return 0;
		}
		
		StringBuilder sb = new StringBuilder(ids.length);
        for (int idx = 0; idx < ids.length; idx++) {
            sb.append("," + ids[idx]);
        }
        // Drops the leading comma: ids {3, 7} build ",3,7" and give "3,7".
        String idsText = sb.substring(1);
        
		String tableName = DBService.table_newsHistory;
		
		DBService dbService=DBService.getInstance();
        SQLiteDatabase db=dbService.getDB(); 
        // ids are ints, so the list can go into the clause directly
        int affected=db.delete(tableName, "id in (" + idsText + ")", null);
        
        return affected;
	}
}
