/*
 * Contract for a store of channel entries: add one item, update, delete, fetch one or list rows
 * chosen by a where string with its argument array, and clear a feed table.
 */
package com.bridazo.nutslock.topnewgrid;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
	public boolean addCache(ChannelItem channelItem);
	 
	public boolean updateCache(ContentValues values,String where,String args[]);
	 
	public boolean deleteCache(String where,String args[]);
	 
	public Map<String, String> viewCache(String where,String args[]);
	 
	public List<Map<String, String>> listCache(String where,String args[]); 

	public void clearFeedTable();
}
