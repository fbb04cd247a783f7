/*
 * Copies a bitmap's pixels once in the constructor and answers every row and matrix request from
 * the wrapped zxing source.
 */
package com.zq.zqyuanyuan.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 由图片的像素构造的亮度源，供 zxing 解析相册中的二维码（亮度由 zxing 的 RGBLuminanceSource 算出）
 */
public class RGBLuminanceSource extends LuminanceSource {

	private final LuminanceSource source;

	public RGBLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight());
		// One ARGB int per pixel, copied row by row with the stride equal to the width; for
		// example, a 640x480 bitmap fills 307200 ints.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		source = new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		return source.getRow(y, row);
	}

	@Override
	public byte[] getMatrix() {
		return source.getMatrix();
	}
}
