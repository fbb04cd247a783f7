/*
 * Deletes everything inside the app's cache and files folders, keeping the folders themselves.
 */
package com.zq.common.tool;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除应用的缓存与文件
 */
public class DataCleanManager {

	/** /data/data/包名/cache */
	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	/** 外部存储上的应用缓存 */
	public static void cleanExternalCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	/** /data/data/包名/files */
	public static void cleanFiles(Context context) {
		deleteContents(context.getFilesDir());
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Empties a subfolder before deleting it, since a folder that still has entries cannot
			// be deleted; a plain file lists as null and is deleted directly.
			deleteContents(file);
			file.delete();
		}
	}
}
