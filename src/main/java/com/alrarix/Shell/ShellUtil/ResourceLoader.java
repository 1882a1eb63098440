package com.alrarix.Shell.ShellUtil;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks up the app's resources by name.
 */
public class ResourceLoader {
	/** The string resource called name, or defaultValue when there is none. */
	public static String getString(Context context, String name, String defaultValue) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		// getIdentifier returns 0 when no string has that name.
		return id == 0 ? defaultValue : context.getString(id);
	}

	/** The drawable resource called name, or null when there is none. */
	public static Drawable getDrawable(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		// getIdentifier returns 0 when no drawable has that name.
		return id == 0 ? null : context.getResources().getDrawable(id);
	}
}
