/*
 * Fetches a URL with a blocking GET through Apache DefaultHttpClient and returns the response body
 * as one string. The result depends on the outcome: null on a protocol or I/O exception, and ""
 * for any non-200 status. Callers must check both null and empty.
 */
package com.bridazo.wmweather.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtil {
	public String getFile(String url) {
		String result = null;
		StringBuilder stringBuffer = new StringBuilder();
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			// Only status 200 reads the body. A 404, for example, is logged and leaves the builder
			// empty, so "" is returned.
			if (response.getStatusLine().getStatusCode() == 200) {
				// The reader uses the platform default charset, since none is passed.
				InputStreamReader isr = new InputStreamReader(response
						.getEntity().getContent());
				BufferedReader reader = new BufferedReader(isr);
				String line = reader.readLine();
				while (line != null) {
					// readLine strips line terminators and none are added back, so the lines of
					// the body are joined with nothing between them.
					stringBuffer.append(line);
					line = reader.readLine();
				}

				reader.close();
				isr.close();

			} else {
				Log.e("DownloadFile exception", url);
			}
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
			return result;
		} catch (IOException e1) {
			e1.printStackTrace();
			return result;
		}
		result = stringBuffer.toString();
		return result;
	}
}
