/*
 * Reads a text file from the app's assets.
 */
package com.zq.common.res;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 中的文件
 */
public class ZQAssets {

	/** 以 UTF-8 读出 assets 中的文本文件 */
	public static String getFromAssetsFoString(Context context, String fileName) throws IOException {
		InputStream in = context.getAssets().open(fileName);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Copies the file in 4096-byte chunks and decodes once at the end, so a multi-byte
			// UTF-8 character split across two chunks still decodes whole.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
