/*
 * Builds a URL-encoded form from the pairs and sends it in the query string for GET or as the body
 * for POST. It then reads the whole answer and parses it as a JSON object. Every failure, from a
 * bad URL or null params to an error status or a non-object body, ends in the single catch and
 * yields null.
 */
package com.video.vlogcolor.templates.adapter;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/** Sends a GET or POST form request and parses the answer as a JSON object. */
public class JSONParser {

	/** @return the answer, or null when the server can't be reached or doesn't answer JSON */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder query = new StringBuilder();
			for (NameValuePair pair : params) {
				// Pairs are joined with '&' and each name and value is encoded, so name "My Intro"
				// becomes name=My+Intro.
				if (query.length() > 0) query.append('&');
				query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			boolean post = "POST".equals(method);
			// Any method other than "POST" is treated as GET, and with no pairs the URL is used
			// unchanged.
			String target = post || query.length() == 0 ? url : url + "?" + query;
			connection = (HttpURLConnection) new URL(target).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			if (post) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			// An HTTP error status makes getInputStream throw, which the catch turns into null.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				body.write(buffer, 0, count);
			}
			in.close();
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		} finally {
			// This runs after either return and frees the connection.
			if (connection != null) connection.disconnect();
		}
	}
}
