/*
 * Implements PlatformActionListener by logging cancel, completion and error under fixed tags and
 * doing nothing else, so an instance can be passed to Common.share as its callback.
 */
package com.bridazo.nutslock.sharesdk;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OneKeyShareCallback implements PlatformActionListener {

	Context mContext; 
	public OneKeyShareCallback(Context context)
	{
		 mContext = context;
	}
	@Override
	public void onCancel(Platform platform, int arg1) {
    	     Log.e("====onCancel", "onCancel");
	}
 
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> arg2) {
		Log.e("====onComplete", "onComplete");
	}

	@Override
	public void onError(Platform platform, int arg1, Throwable arg2) {
		Log.e("====onError", "onError");
	}
}
