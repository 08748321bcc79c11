/*
 * Writes text to the file at path as UTF-8 bytes, replacing any old content; an I/O failure is
 * only logged at debug level under "tag".
 */
package com.drarafen.push.apputil;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	/**
	 * 把文本写入文件，已有的文件被覆盖
	 */
	public static void writefile(String path, String text) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			Log.d("tag", "write error->" + e.getMessage());
		}
	}
}
