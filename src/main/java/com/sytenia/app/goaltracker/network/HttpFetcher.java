/*
 * Fetches the body at a URL as a string over HTTP GET. fetchUrl opens the connection, checks the
 * status and hands the stream to readStream, which decodes it as UTF-8 and joins the lines. The
 * finally block in fetchUrl closes the stream whenever one was opened.
 */
package com.sytenia.app.goaltracker.network;

import android.util.Log;

import com.sytenia.app.goaltracker.exception.QueryException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 负责用 Http 协议从 URL 读取相应的数据。
 * 
 */
public class HttpFetcher {
	private static final String TAG = HttpFetcher.class.getName();
	
	/**
	 * Returns the body only for status 200; any other status raises QueryException with the code
	 * in its message.
	 */
	public String fetchUrl(String address) throws IOException {
		InputStream is = null;
		try {
			URL url = new URL(address);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			// Reads stalling over 10 seconds or connects taking over 15 seconds fail with an
			// IOException.
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();
			int responseCode = conn.getResponseCode();
			Log.d(TAG, "The responseCode is:" + responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				return readStream(is);
			} else {
				throw new QueryException("The responseCode is not right, responseCode="+responseCode);
			}
		} finally {
			// Close the inputstream.
			if(is != null) {
				try {
					// A close failure is only logged, so it cannot replace the returned body or an
					// exception already thrown.
					is.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}
		
	}
	
	/**
	 * Read errors are logged and rethrown, so a body cut off midway is not returned as complete.
	 */
	private String readStream(InputStream is) throws IOException {
		StringBuilder sb = new StringBuilder("");
		try {
			InputStreamReader reader = new InputStreamReader(is, "UTF-8");
			BufferedReader bufferedReader = new BufferedReader(reader);
			String line = null;
			// readLine drops line endings, so a multi-line body comes back with its lines run
			// together.
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
			throw e;
		}
		return sb.toString();
	}
}
