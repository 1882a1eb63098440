package com.alrarix.Shell.ShellUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes the values of a query string "k=v&k2=v2", keeping its = and &.
 */
final class ParamEncoder {
	static String encode(String query) throws UnsupportedEncodingException {
		StringBuilder out = new StringBuilder();
		for (String pair : query.split("&")) {
			if (out.length() > 0)
				out.append('&');
			int eq = pair.indexOf('=');
			// A pair without "=" is kept as is. Only the part after the first "=" is encoded: "q=a
			// b" gives "q=a+b".
			out.append(eq < 0 ? pair : pair.substring(0, eq + 1) + URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
		}
		return out.toString();
	}
}
