package com.gardanex.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapConverter {

	/** Lossless PNG bytes of the bitmap. */
	public static byte[] toBytes(Bitmap bitmap) {
		return compress(bitmap, Bitmap.CompressFormat.PNG, 100);
	}

	/** JPEG bytes of the bitmap, for the services that take smaller pictures. */
	public static byte[] toCompressedBytes(Bitmap bitmap) {
		// Quality 80 trades some detail for a smaller request body.
		return compress(bitmap, Bitmap.CompressFormat.JPEG, 80);
	}

	/**
	 * Compresses into memory only. Quality has no effect for PNG, which is lossless.
	 */
	private static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format, quality, out);
		return out.toByteArray();
	}
}
