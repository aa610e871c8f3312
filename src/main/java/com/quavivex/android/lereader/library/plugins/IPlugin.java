package com.quavivex.android.lereader.library.plugins;

/**
 * One downloadable plugin: where to fetch it and the file name it is saved under.
 */
public interface IPlugin {
	/** The URL the plugin file is downloaded from. */
	String getInstallPath();

	/**
	 * The name together with the suffix gives the saved file's name.
	 */
	String getPluginName();

	/** Appended to the name for the saved file, e.g. ".zip". */
	String getPluginFileSuffix();
}
