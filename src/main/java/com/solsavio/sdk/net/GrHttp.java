/*
 * Fetches a URL into a byte array with 5-second connect and read timeouts, and getJson decodes
 * that body as UTF-8 into a JSONObject. An error status makes getInputStream throw, so callers see
 * failures as an IOException.
 */
package com.solsavio.sdk.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET requests to the SDK server. They block, so callers run them off the main thread.
 */
public class GrHttp {

	public static byte[] get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// disconnect runs on success and on every exception, releasing the connection.
			conn.disconnect();
		}
	}

	public static JSONObject getJson(String url) throws IOException, JSONException {
		return new JSONObject(new String(get(url), "UTF-8"));
	}
}
