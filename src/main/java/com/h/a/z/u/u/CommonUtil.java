package com.h.a.z.u.u;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Toasts from any thread, and the configuration reader.
 */
public final class CommonUtil {
	/** The application context Facade.onCreate hands over; toasts need it. */
	public static Context context;

	public static void Toast(String text) {
		Toast(text, false);
	}

	/** Posts the toast to the main looper, so any thread may call it. */
	public static void Toast(final String text, final boolean longDuration) {
		// The toast is made when the main looper runs the post, so context must be set by then.
		new Handler(Looper.getMainLooper()).post(() -> android.widget.Toast.makeText(context, text,
				longDuration ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show());
	}

	/**
	 * No decoder ships with this build, nor any encrypted configuration: this always fails, so
	 * PluginConfig keeps its built-in defaults.
	 */
	public static String decrypt(InputStream in) throws IOException {
		// The stream is closed before the throw, so callers need not close it themselves.
		in.close();
		throw new IOException("no configuration");
	}
}
