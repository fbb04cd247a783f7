/*
 * Picture-file helpers: a cache directory path, a timestamp file name, a byte-for-byte copy and a
 * gallery insert. getPicCachePath ends with a separator so that appending getFileName gives a full
 * path, as TakeCardPhoto does.
 */
package com.zq.zqyuanyuan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
	private static final String TAG = "FileUtil";

	/**
	 * 图片缓存目录，以 "/" 结尾，可直接接上 getFileName()
	 */
	public static String getPicCachePath(Context context) throws IOException {
		// Prefers the external cache and falls back to the internal one when getExternalCacheDir
		// returns null because external storage is unavailable.
		File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		File dir = new File(cache, "pic");
		// An existing directory is reused; otherwise the pic folder is created, and a failed
		// mkdirs raises IOException.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * 以当前时间命名的新图片文件名
	 */
	public static String getFileName() {
		// Uses a millisecond timestamp, so two calls within the same millisecond return the same
		// name.
		return System.currentTimeMillis() + ".jpg";
	}

	/**
	 * 把文件 from 复制到 to
	 */
	public static void saveFile(String from, String to) {
		try {
			InputStream in = new FileInputStream(from);
			try {
				OutputStream out = new FileOutputStream(to);
				try {
					byte[] buffer = new byte[8192];
					int n;
					// read returns -1 at end of file, which ends the loop.
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Errors are only logged: the caller gets no signal, and a partial copy may remain at
			// to.
			Log.d(TAG, "saveFile: " + e.getMessage());
		}
	}

	/**
	 * 把图片存入系统相册
	 */
	public static void saveImageToGallery(Context context, Bitmap bitmap) {
		// Adds a new gallery entry titled with a fresh timestamp name; the URI that insertImage
		// returns is discarded.
		MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, getFileName(), null);
	}
}
