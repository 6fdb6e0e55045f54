package com.evvarix.jldd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩: scaled-down copies of picked photos, and JPEG Base64 text for uploads.
 */
public class ImageThumbnail {

	/** The longest side of a scaled image is at most this many pixels. */
	private static final int MAX_SIDE = 1024;
	/** A saved copy is at most this many bytes, unless even quality 10 is larger. */
	private static final int MAX_BYTES = 100 * 1024;

	/**
	 * Decodes srcPath scaled down by a power of two until its longest side is at most 1024 px,
	 * saves it as a JPEG of at most 100 KB under savePath (creating dirPath first), and returns
	 * the scaled bitmap. Returns null when srcPath cannot be decoded; a failed save is only
	 * logged.
	 */
	public static Bitmap getimage(String srcPath, String savePath, String dirPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int sampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return null;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while (baos.size() > MAX_BYTES && quality > 10) {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		new File(dirPath).mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(savePath);
			baos.writeTo(out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * The bitmap as JPEG (quality 90) in Base64 without line breaks, without the
	 * "data:image/jpeg;base64," prefix, which the callers add. A null bitmap gives "".
	 */
	public static String convertIconToString(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}
}
