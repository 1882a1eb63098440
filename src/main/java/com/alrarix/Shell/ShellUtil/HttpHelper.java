package com.alrarix.Shell.ShellUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET to the Shell server. The code names the server "http://stats.example"; the system
 * property shell.server (e.g. "http://127.0.0.1:8765"), when set, replaces that base.
 */
final class HttpHelper {
	static final String BASE = "http://stats.example";

	/** url with the base replaced by shell.server when that is set. */
	static String resolve(String url) {
		String server = System.getProperty("shell.server");
		return server != null && url.startsWith(BASE) ? server + url.substring(BASE.length()) : url;
	}

	/** GETs url + params and returns the body. */
	static String send(String url, String params) throws IOException {
		// params is appended as given, so url must already end with "?" when params is not empty.
		HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url) + params).openConnection();
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ShellManager.copyStream(null, in, out, "");
			// The body is decoded as UTF-8 whatever the response declares.
			return out.toString("UTF-8");
		} finally {
			// Runs after a failed read too.
			connection.disconnect();
		}
	}
}
