/*
 * Reads a whole file into one byte array sized from the file's length.
 */
package com.gardanex.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil2 {

	public static byte[] readFileBytes(String path) throws IOException {
		File file = new File(path);
		byte[] buf = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int read = 0;
			// Loops because one read may fill only part of the buffer; a negative count means the
			// stream has ended.
			while (read < buf.length) {
				int n = in.read(buf, read, buf.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
		} finally {
			in.close();
		}
		return buf;
	}
}
