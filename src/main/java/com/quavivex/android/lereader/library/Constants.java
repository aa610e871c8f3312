package com.quavivex.android.lereader.library;

import android.os.Environment;

import java.io.File;

/**
 * The path is built when the class loads, and it ends with a file separator.
 */
public class Constants {
	/** The library's folder on external storage; BaseApplication writes crash reports there. */
	public static String bookStoredDiretory = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "lereader" + File.separator;
}
