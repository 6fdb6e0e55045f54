package com.evvarix.jldd.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Text files (UTF-8): the app's private files, where the screens cache the raw server replies,
 * and the bundled assets.
 */
public class FileUtil {

	/**
	 * Reads the app file name. Returns null when it does not exist or cannot be read.
	 */
	public static String readFile(Context context, String name) {
		InputStream in = null;
		try {
			in = context.openFileInput(name);
			return readText(in);
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * Replaces the app file name with text.
	 */
	public static void writeFile(Context context, String name, String text) {
		FileOutputStream out = null;
		try {
			out = context.openFileOutput(name, Context.MODE_PRIVATE);
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * Reads the asset name. Returns null when it is missing or cannot be read.
	 */
	public static String readAssets(Context context, String name) {
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			return readText(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * Same as readAssets.
	 */
	public static String getFromAssets(Context context, String name) {
		return readAssets(context, name);
	}

	private static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toString("UTF-8");
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
