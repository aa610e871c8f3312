package com.quavivex.android.lereader.library.plugins;

import com.quavivex.android.lereader.library.reusable.IObjectCacher;

import java.io.Serializable;
import java.util.List;

/**
 * The app's side of Plugin: fetches the plugin list from its server and reads it back from the
 * cached form.
 */
public interface IPluginHandler {
	/** Fetches the list and hands it to the cacher, which stores it. */
	void fetchPluginsList(IObjectCacher cacher);

	/**
	 * Reads back the object that fetchPluginsList handed to the cacher.
	 */
	List<IPlugin> parsePluginList(Serializable serializable);
}
