package com.quavivex.android.lereader.library.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class FileUtil {
	/** Creates the directory and its parents; true if it exists afterwards. */
	public static boolean createFileDir(String dir) {
		File file = new File(dir);
		// mkdirs returns false when the directory already exists, which is why isDirectory is
		// checked first.
		return file.isDirectory() || file.mkdirs();
	}

	/** Serializes the object to path, replacing the file; false on any failure. */
	public static boolean writeObject(String path, Serializable object) {
		ObjectOutputStream out = null;
		try {
			// A failure to create the parent is not reported here. The stream constructor then
			// throws, and the method returns false.
			createParent(path);
			// FileOutputStream truncates an existing file before the object is written.
			out = new ObjectOutputStream(new FileOutputStream(path));
			out.writeObject(object);
			return true;
		} catch (IOException e) {
			LogUtil.e("FileUtil", e.toString());
			return false;
		} finally {
			close(out);
		}
	}

	/** The object serialized at path, or null if there is none or it cannot be read. */
	public static Serializable readObject(String path) {
		// A missing file returns null without logging anything.
		if (!new File(path).isFile()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(path));
			// Catching Exception also covers ClassNotFoundException and a failed cast; both return
			// null.
			return (Serializable) in.readObject();
		} catch (Exception e) {
			LogUtil.e("FileUtil", e.toString());
			return null;
		} finally {
			close(in);
		}
	}

	/** Writes the bitmap as JPEG when the path ends in .jpg or .jpeg, otherwise as PNG. */
	public static boolean saveBitmap(String path, Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		// Lower-casing lets ".JPG" also choose JPEG.
		String lower = path.toLowerCase();
		Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
				? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
		OutputStream out = null;
		try {
			createParent(path);
			out = new FileOutputStream(path);
			// The quality of 100 matters only for JPEG; PNG ignores it.
			return bitmap.compress(format, 100, out);
		} catch (IOException e) {
			LogUtil.e("FileUtil", e.toString());
			return false;
		} finally {
			close(out);
		}
	}

	private static void createParent(String path) {
		// getAbsoluteFile gives a bare file name a parent directory to create.
		File parent = new File(path).getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory()) {
			parent.mkdirs();
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
