/*
 * Blocking HTTP helpers built on Apache HttpClient. Each call creates its own DefaultHttpClient,
 * sends either a form-encoded POST or a plain GET, and reads the body as UTF-8 text into one
 * string. Lines are appended without separators, so a body of "a\nb" comes back as "ab". Errors
 * are printed and passed to the caller as a null return.
 */
package com.lorlania.sibalu.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetWorkRequest {
	private static final String USER_AGENT = "User-Agent";

	/**
	 * 说明：以post方式请求
	 */
	public static String httpPost(String url, List<NameValuePair> nameValuePairs) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		// A fixed browser-like User-Agent is sent.
		httpPost.setHeader(USER_AGENT, "Mozilla/4.5");

		try {
			// Parameters are form-encoded as UTF-8. The status code is not checked, so the body of
			// a non-200 response is returned as well.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity httpEntity = response.getEntity();
			StringBuilder result = new StringBuilder();

			InputStreamReader is = new InputStreamReader(httpEntity.getContent(), "UTF-8");
			BufferedReader bufferedReader = new BufferedReader(is);
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				result.append(line);
			}

			System.out.println(result);
			return result.toString();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the connection, and with it the response stream.
			httpclient.getConnectionManager().shutdown();
		}
		// Reached only after an UnsupportedEncodingException or IOException. Other runtime
		// exceptions propagate to the caller.
		return null;
	}

	/**
	 * 说明：以get方式请求
	 */
	public static String httpGet(String url) {
		HttpClient httpClient = null;
		HttpGet httpGet = null;
		InputStream inputStream = null;
		HttpResponse httpResponse = null;
		httpGet = new HttpGet(url);
		httpClient = new DefaultHttpClient();
		try {
			httpResponse = httpClient.execute(httpGet);
			// Unlike httpPost, only a 200 response is read. Any other status prints a message and
			// falls through to return null.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				StringBuilder result = new StringBuilder();

				InputStreamReader is = new InputStreamReader(httpEntity.getContent(), "UTF-8");
				BufferedReader bufferedReader = new BufferedReader(is);
				String line;
				while ((line = bufferedReader.readLine()) != null) {
					result.append(line);
				}

				System.out.println(result);
				return result.toString();
			} else {
				System.out.println("与服务器请求交互失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;

	}
}
