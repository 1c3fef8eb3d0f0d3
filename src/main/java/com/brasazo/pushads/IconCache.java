/*
 * Keeps fetched Bitmaps in one static map that all threads share, guarded by the class lock; this
 * class never removes an entry.
 */
package com.brasazo.pushads;

import java.util.HashMap;
import java.util.Map;

import android.graphics.Bitmap;

/** Icons already fetched, by file name, for the life of the process. */
public class IconCache {
	private static final Map<String, Bitmap> icons = new HashMap<String, Bitmap>();

	public static synchronized Bitmap getIcon(String name) {
		return icons.get(name);
	}

	public static synchronized void saveIcon(String name, Bitmap icon) {
		icons.put(name, icon);
	}
}
