/*
 * Sends multipart form uploads by two routes. post writes a multipart/form-data body by hand over
 * HttpURLConnection: each file part first, then each text field, then a closing boundary. The
 * static postHttpClient builds a comparable request with Apache HttpClient's MultipartEntity from
 * a file path and uses no instance state. Both return a PhotoUploadResult built from the response
 * text, or null when an IOException is caught. post stores its open connection in a field so that
 * cancel can disconnect it.
 */
package com.bridazo.nutslock.manager;

import android.util.Log;

import com.talvelor.util.Common;
import com.bridazo.nutslock.protocol.FormFile;
import com.bridazo.nutslock.protocol.PhotoUploadResult;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Uploader {
	String multipart_form_data = "multipart/form-data";
	/**
	 * Every part starts with "--" + boundary + CRLF, and the body ends with "--" + boundary + "--"
	 * + CRLF. The boundary text must not occur inside any part's data.
	 */
	String twoHyphens = "--";
	// 定义数据分隔线
	String boundary = "****************fD4fH3gL0hK7aI6";
	String lineEnd = "\r\n";
	HttpURLConnection conn = null;

	/**
	 * Each FormFile becomes a boundary line, a Content-Disposition header with form and file
	 * names, a Content-Type header, a blank line, the raw bytes and a CRLF. IOExceptions are
	 * rethrown unchecked, so they pass through post's IOException handler to its caller.
	 */
	private void addImageContent(FormFile[] files, DataOutputStream dos) {
		StringBuilder sb = null;
		for (FormFile file : files) {
			sb = new StringBuilder();
			sb.append(twoHyphens + boundary + lineEnd);
			sb.append("Content-Disposition: form-data; name=\""
					+ file.getFormName() + "\"; filename=\""
					+ file.getFileName() + "\"" + lineEnd);
			sb.append("Content-Type: " + file.getContentType() + lineEnd);
			sb.append(lineEnd);
			try {
				dos.writeBytes(sb.toString());
				dos.write(file.getData(), 0, file.getData().length);
				dos.writeBytes(lineEnd);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * 添加其他参数
	 */
	private void addFormField(Map<String, String> params, DataOutputStream dos) {
		// All fields are collected into one string and written as UTF-8 in one call.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(twoHyphens + boundary + lineEnd);
			sb.append("Content-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"" + lineEnd);
			sb.append(lineEnd);
			sb.append(entry.getValue() + lineEnd);
		}
		try {
			dos.write(sb.toString().getBytes(Charset.forName("UTF-8")));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 上传图片和其他参数
	 */
	public PhotoUploadResult post(String actionUrl, Map<String, String> params,
			FormFile[] files) {
		DataOutputStream dos = null;
		BufferedReader reader = null;
		HttpURLConnection conn = null;

		PhotoUploadResult result = null;
		try {
			URL url = new URL(actionUrl);
			conn = (HttpURLConnection) url.openConnection();
			// Stored in the field so that cancel can disconnect this connection while the request
			// is running.
			this.conn = conn;
			conn.setConnectTimeout(5 * 1000);
			conn.setDoInput(true);// 允许输入流
			conn.setDoOutput(true);// 允许输出流
			conn.setUseCaches(false);// 不允许使用缓存
			conn.setRequestMethod("POST");// 请求方式
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type", multipart_form_data
					+ "; boundary=" + boundary);
			conn.connect();
			dos = new DataOutputStream(conn.getOutputStream());

			addImageContent(files, dos);

			addFormField(params, dos);

			dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			dos.flush();

			// A non-200 code is only logged. For codes of 400 and above, HttpURLConnection's
			// getInputStream throws IOException, so the catch leaves the result null.
			int code = conn.getResponseCode();
			if (code != 200) {
				Log.e("splock", "上传失败：code=" + code);
			}
			reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String oneLine;
			StringBuilder sb = new StringBuilder();
			// readLine strips line endings, so each line is joined back with CRLF before parsing.
			while ((oneLine = reader.readLine()) != null) {
				sb.append(oneLine + lineEnd);
			}
			Log.i("splock", "上传结果=" + sb.toString() + ",code=" + code);
			result = new PhotoUploadResult(sb.toString());
		} catch (IOException e) {
			Log.e("splock", e.getMessage());
		} finally {
			// Closing errors are rethrown unchecked; the connection is still disconnected only if
			// closing succeeds.
			try {
				if (dos != null) {
					dos.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Does nothing if post has not stored a connection. Clearing the field makes a second call a
	 * no-op.
	 */
	public void cancel() {
		if (conn != null) {
			conn.disconnect();
			conn = null;
		}
	}
	
	/**
	 * Opens a fresh DefaultHttpClient per call. It adds the file part under picKey, then each
	 * parameter as a UTF-8 text part, and returns null on IOException or a response without a
	 * body.
	 */
	public static PhotoUploadResult postHttpClient(String actionUrl, Map<String, String> params,String filePath,String picKey){
		PhotoUploadResult result = null;
        HttpClient httpclient = new DefaultHttpClient();  
        try {  
        	HttpPost httppost = new HttpPost(actionUrl);  
            MultipartEntity multiEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);  
            FileBody binaryContent = new FileBody(new File(filePath),"png:image/png");  
            multiEntity.addPart(picKey, binaryContent);  
            
            for(Map.Entry<String,String> entry:params.entrySet()){
            	multiEntity.addPart(entry.getKey(), new StringBody(entry.getValue(),Charset.forName("UTF-8")));
            }
            httppost.setEntity(multiEntity);  
            HttpResponse response = httpclient.execute(httppost);  
  
            HttpEntity resEntity = response.getEntity();  
            if (resEntity != null) {  
                result = new PhotoUploadResult(EntityUtils.toString(resEntity));
                Common.log("upload result = " + result);
            }  
  
        } catch (IOException e) {  
            e.printStackTrace();  
        } finally {  
            // When HttpClient instance is no longer needed,  
            // shut down the connection manager to ensure  
            // immediate deallocation of all system resources  
            httpclient.getConnectionManager().shutdown();  
        }  
        // The connection manager has already been shut down here, so the client is not reused by a
        // later call.
        return result;
	}
}
