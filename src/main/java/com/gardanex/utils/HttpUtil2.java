/*
 * Sends one JSON body by HTTPS POST and returns the reply decoded as UTF-8, or null when any
 * exception is thrown.
 */
package com.gardanex.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Posts JSON bodies to the recognition cloud over HTTPS.
 */
public class HttpUtil2 {

	/**
	 * @return the reply text, or null when the request fails
	 */
	public static String postSecure(String url, String json) {
		HttpsURLConnection conn = null;
		try {
			conn = (HttpsURLConnection) new URL(url).openConnection();
			// Ten seconds to connect and thirty to read; passing either limit throws, and the
			// method returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			// Codes of 400 and above read the error stream, so an error body from the service
			// comes back as text and not as null. That stream may be null, and the loop below then
			// returns an empty string.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) != -1;) {
				reply.write(buf, 0, n);
			}
			return reply.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
