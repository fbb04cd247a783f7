package com.gardanex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapUtil {

	/** @return the Base64 text of the bytes, or null when there are none */
	public static String encodeBase64(byte[] buf) {
		if (buf == null) {
			return null;
		}
		// NO_WRAP keeps the whole text on one line, without line breaks.
		return Base64.encodeToString(buf, Base64.NO_WRAP);
	}

	/** @return the Base64 text of the bitmap as JPEG, or null when there is no bitmap */
	public static String encodeBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return encodeBase64(BitmapConverter.toCompressedBytes(bitmap));
	}

	/**
	 * The largest power of two that, as a sample size, keeps both sides of the decoded picture at
	 * least as large as the requested ones.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Expects outWidth and outHeight to be filled already, for example by a decode that reads
		// only the bounds.
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// Example: 4000x3000 with a request of 1000x750. Size 2 gives 2000x1500 and size 4 gives
		// 1000x750, while 8 would fall short, so the result is 4.
		while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
