/*
 * Static helpers that read and write the lock_ad table through the shared DbHelper instance. Each
 * call opens the database, does its work and closes it, so no connection is held between calls.
 * insertPostLog keeps one row per ad_id by deleting before inserting. getAdPostCount reads the
 * stored count for an ad, uid and post_time. getLockAdList turns every row into a LockAdEntity,
 * and deleteLockAd removes an ad's rows.
 */
package com.bridazo.nutslock.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvelor.model.LockAdEntity;
import com.talvelor.util.Common;

import java.util.ArrayList;

public class DbService {
	/**
	 * 插入数据
	 */
	public static boolean insertPostLog(LockAdEntity adEntity, String uid){
		Common.log("insertPost current_post_count =" + adEntity.getCurrentPostCount() + ",  post_time = " + Common.getCurrentTime2() +", id = " + adEntity.getId() +", uid  =" + uid);
		boolean result = false;
		DbHelper dh = DbHelper.getInstance();
		SQLiteDatabase db = dh.getWritableDatabase();
		// Delete and insert share one transaction, so an exception in either rolls both back and
		// the old row stays.
		db.beginTransaction();
		try {			
				//如果找到了相同ID的进行删除。
				db.delete(DbHelper.LOCK_AD_TABLE,"ad_id = ?",new String[]{adEntity.getId() + ""});				
				ContentValues cv = new ContentValues();
				cv.put("ad_id", adEntity.getId());
				cv.put("uid", uid);
				cv.put("limit_count", adEntity.getMaxPostCount());
				cv.put("current_post_count", adEntity.getCurrentPostCount());
				// getAdPostCount matches post_time by exact string equality, so callers must pass
				// a value in the same form that is stored here.
				cv.put("post_time", Common.getCurrentTime2());
				db.insert(DbHelper.LOCK_AD_TABLE, null, cv);				
				db.setTransactionSuccessful();
			Common.log("insertLockAd success = " + adEntity);
		} catch (Exception e) {
			Common.log("insertLockAd fail = " + adEntity);
		} finally {
			db.endTransaction();
		}
		db.close();
		return result;
	}
	
	public static int getAdPostCount(int adId, String postTime, String uid){
		Common.log("adId = " + adId + ", postTime = " + postTime + ", uid = "+ uid);
		int count = 0;
		DbHelper dh = DbHelper.getInstance();
		SQLiteDatabase db = dh.getReadableDatabase();
		try{
			String sql = "select * from " + DbHelper.LOCK_AD_TABLE + " where ad_id = " + adId + " and uid = ? and post_time = ?";
			Cursor hand = db.rawQuery(sql, new String[]{uid, postTime});
			// If several rows match, the last one read wins; with no match, count stays 0.
			while(hand.moveToNext()){
				count = hand.getInt(hand.getColumnIndex("current_post_count"));
			}
		}catch (Exception e) {
			Common.log(e.toString());
		}finally{
			db.close();
		}		
		return count;		
	}
	
	public static ArrayList<LockAdEntity> getLockAdList(){
		ArrayList<LockAdEntity> list = new ArrayList<LockAdEntity>();
		DbHelper dh = DbHelper.getInstance();
		SQLiteDatabase db = dh.getReadableDatabase();
		Cursor hand = null;
		try{
			String sql = "select * from "+DbHelper.LOCK_AD_TABLE;
			hand = db.rawQuery(sql, null);
			while(hand.moveToNext()){
				LockAdEntity adEntity = new LockAdEntity(hand);
				list.add(adEntity);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(hand!=null){
				hand.close();
			}			
		}
		db.close();
		return list;
	}
	public  static boolean deleteLockAd(int adId){
		boolean result = false;
		DbHelper dh = DbHelper.getInstance();
		SQLiteDatabase db = dh.getWritableDatabase();
		try {
			db.delete(DbHelper.LOCK_AD_TABLE,"ad_id = ?",new String[]{adId+ ""});
		} catch (Exception e) {
			System.out.println(" deleteLockAd 删除失败" + e.getMessage());
			e.printStackTrace();
			return result;
		} finally {
			db.close();
		}

		// Reached only when delete did not throw; the number of rows removed is not checked, so a
		// missing ad_id still returns true.
		result = true;
		return result;
	}
	
}
