/*
 * Callback through which a loader hands back a typed list, a flag string and a count.
 */
package com.talvelor.util;

import java.util.List;

/**
 * 
 * desc:数据回调拼接
 * 
 */
public interface DataCallback {
	public <T> void dataCallbackListener(List<T> list, String flag,int count);
}
