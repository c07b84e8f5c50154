/*
 * Owns one SQLite file at nutslock/nutslock.db on external storage and hands its open connection
 * to the helper classes through a lazily created singleton. A missing file gets every table and
 * ends at version 2. An existing file goes through upgrade, which adds the news table to a
 * version-1 database. CloseDb closes the connection and drops the singleton.
 */
package com.bridazo.nutslock.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

public class DBService {
	private static DBService dbService;  
    private final int VERSION=2;  

    public static final String table_lockADCache="lockad_cache";
    public static final String table_wallpaperDownloads="wallpaper_downloads";
    public static final String table_configs="configs";
    public static final String table_newsHistory="news_history";
    public static final String table_newsCollect="news_collect";
    
    private SQLiteDatabase db;  
    
	public DBService()
	{
		String fileName = Environment.getExternalStorageDirectory()  
        + String.format("/%s/%s","nutslock", "nutslock.db");  
   
		File file = new File(fileName);

		File dirs = file.getParentFile();
		// The parent folder is created first, because SQLite does not create missing directories
		// when it opens a file.
		if (!dirs.exists())                
		{                
			dirs.mkdirs();            
		}  
		
	    if (file.exists()) {  
	        db = SQLiteDatabase.openDatabase(fileName, null, SQLiteDatabase.OPEN_READWRITE);  
	        upgrade();
	    } else {   
	        db = SQLiteDatabase.openOrCreateDatabase(fileName, null);  
	        crate();
	    } 
	}

	/**
	 * Synchronized, so concurrent first calls build one instance and open the file once.
	 */
	public static synchronized DBService getInstance()
	{
		if (dbService == null)
		{
			dbService = new DBService();
		}
		
		return dbService;
	}
	
	public SQLiteDatabase getDB()
	{
		return this.db;
	}
	
    private void crate() { 
    	String sql="CREATE TABLE ["+table_lockADCache+"] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [adid] INTEGER NOT NULL, [img_url] VARCHAR(50) NOT NULL, [closed_time] DATETIME, [published_time] DATETIME)";
    	db.execSQL(sql); 
    	
    	sql="CREATE TABLE ["+table_wallpaperDownloads+"] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [key] VARCHAR(32) NOT NULL, [value] VARCHAR(100))";
    	db.execSQL(sql);
    	
    	sql="CREATE TABLE ["+table_configs+"] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [key] VARCHAR(32) NOT NULL, [value] VARCHAR(100))";
    	db.execSQL(sql);
    	 
    	// The version-1 tables are stamped 1; createOnVersion2 then adds its table and stamps 2,
    	// which is the same end state upgrade reaches.
    	db.setVersion(1); 
    	
    	createOnVersion2();
    }
    
    private void createOnVersion2(){
    	String sql="CREATE TABLE ["+table_newsHistory+"] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [title] VARCHAR(100) NOT NULL, [url] VARCHAR NOT NULL, [author_name] VARCHAR(20),[thumbnail_pic] VARCHAR(100),[createtime] DATETIME,[type] INT)";
    	db.execSQL(sql);//新闻历史

    	db.setVersion(2);
    }
    
    public void upgrade() {
    	int lastVersion=db.getVersion();
    	// Only a database at version 1 is upgraded. Version 2, 0 or any other value is left
    	// unchanged.
    	if(VERSION>lastVersion)//如果新版本存在
    	{
    		if(lastVersion==1)
    		{
    			switch(lastVersion)
    			{
    			case 1:
    				this.createOnVersion2();
    				break;
    			}
    		}
    		
    	}
    }
    
    public static void CloseDb(){
    	if(dbService!=null){
    		dbService.finalize();
    	}
    	// With the field cleared, the next getInstance builds a new instance and reopens the file.
    	dbService = null;
    }
    
    @Override
    protected void finalize()
    {
    	try {
    		this.db.close();
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
    }
}
