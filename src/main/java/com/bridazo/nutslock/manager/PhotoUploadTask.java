/*
 * Runs one photo upload off the main thread and hands the resulting code to the callback on the
 * main thread. doInBackground takes the file name and file path as its two string arguments. It
 * posts the file, together with the current session id, to the picture upload handler under the
 * host URL. The code is -1 whenever the upload throws.
 */
package com.bridazo.nutslock.manager;

import android.os.AsyncTask;

import com.talvelor.util.DataCallback;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.Enviroment;
import com.bridazo.nutslock.protocol.PhotoUploadResult;

import java.util.HashMap;
import java.util.Map;

public class PhotoUploadTask extends AsyncTask<String, Void, Integer>{
	private Uploader upload;
	private DataCallback dataCallback;
	public static final int UPLOAD_HEAD = 0;
	public static final int UPLOAD_WORKER = 1;
	
	public PhotoUploadTask(DataCallback dataCallback,int uploadType){
		this.dataCallback = dataCallback;
		upload = new Uploader();
	}
	
	public PhotoUploadTask(DataCallback dataCallback,int uploadType,byte[] bytes){
		this.dataCallback = dataCallback;
		upload = new Uploader();
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		// params[0] goes in as the file name and params[1] as the path, so execute must receive at
		// least two strings or this throws ArrayIndexOutOfBoundsException.
		return uploadPhoto(getUploadUrl(),params[0],params[1]);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// Only the integer code reaches the callback; the list and content arguments are always
		// null here.
		dataCallback.dataCallbackListener(null, null, result);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if(upload != null)
			upload.cancel();
	}
	
	public int uploadPhoto(String actionUrl,String fileName,String filePath){
		// Stays -1 on any exception. That includes the NullPointerException from getResultCode
		// when postHttpClient returns null, which happens after a caught IOException or an empty
		// response body.
		int result = -1;
		try {
			Map<String,String> paramsMap = new HashMap<String, String>();
			paramsMap.put("sessionid", ShoujihApp.getSid());
			PhotoUploadResult uploadResult = Uploader.postHttpClient(actionUrl, paramsMap, filePath, "pic");
			result = uploadResult.getResultCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private String getUploadUrl(){
		return new StringBuilder(String.valueOf(Enviroment.HOST_URL)).append("/Plugins/MiscNopRAppServices/UploadPictureHandler").toString();
	}
	

}
