/*
 * The report text is built fully in memory before any file is touched. Only then is the directory
 * created, if needed, and the text written as UTF-8. I/O failures are logged through LogUtil
 * rather than thrown, so a failed save leaves no trace except that log line.
 */
package com.quavivex.android.lereader.library;

import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.quavivex.android.lereader.library.utils.LogUtil;

/**
 * Writes an uncaught exception, with the device and time, to a new file in the given directory.
 */
public class CrashCatchHandler {
	private String mDir;

	public CrashCatchHandler(String dir) {
		mDir = dir;
	}

	public void saveCrashInfoToFile(Throwable e) {
		Date now = new Date();
		StringWriter text = new StringWriter();
		PrintWriter pw = new PrintWriter(text);
		// The header time and the file name both come from the same `now`, so a report's name
		// matches its first line.
		pw.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
		pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
		e.printStackTrace(pw);
		pw.flush();
		File dir = new File(mDir);
		// The name goes down to milliseconds, so two crashes within the same second still get
		// separate files rather than overwriting each other.
		File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".log");
		Writer out = null;
		try {
			// mkdirs returns false when the directory already exists, so isDirectory is checked
			// first. The IOException is thrown only when the directory is both absent and cannot
			// be made.
			if (!dir.isDirectory() && !dir.mkdirs()) {
				throw new IOException("cannot create " + dir);
			}
			out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			out.write(text.toString());
		} catch (IOException ex) {
			LogUtil.e("CrashCatchHandler", ex.toString());
		} finally {
			// out stays null when the directory or the stream could not be created. Close failures
			// are ignored because the report is already written or lost.
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
				}
			}
		}
	}
}
