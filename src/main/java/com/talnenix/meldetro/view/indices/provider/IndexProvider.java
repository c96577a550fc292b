/*
 * Supplies a list of Index objects from a JSON cache file, and when the cache is missing, fetches
 * fresh data with IndexParser and writes it back as JSON. Both read paths deserialize with Gson
 * using the same list type token. getCachedIndexData decides by the cache file's modification
 * date, while getIndexData decides by whether reading the file returned null.
 */
package com.talnenix.meldetro.view.indices.provider;

import android.content.Context;
import android.util.Log;

import com.talnenix.meldetro.model.Index;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import meldetro.index.IndexParser;

import app.util2.FileUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * Retrieve index market data from cache or by fetching it. Update the cache
 * with newly fetched data.
 */
public final class IndexProvider {

	private final String cacheFileName = "market_data.json";

	/**
	 * Returns null only when FileUtils gives no File; a File that does not exist still yields a
	 * Date of epoch 0, since File.lastModified returns 0 for it.
	 */
	private Date getCacheLastModified(final Context context,
			final String cacheFileName) {
		Date date = null;

		final File file = FileUtils.getCacheFile(context, cacheFileName);
		if (file != null) {
			date = new Date(file.lastModified());
		}

		return date;
	}

	/**
	 * Does not call IndexParser; returns null when no cache date is available.
	 */
	public List getCachedIndexData(Context context) {
		List<Index> indices = null;
		final Gson gson = new Gson();
		
		Date mostRecentlyCached = getCacheLastModified(context, cacheFileName);
		if (mostRecentlyCached != null) {
			final String contents = FileUtils.readCacheFile(context,
					cacheFileName);
			final Type sType = new TypeToken<List<? extends Index>>() {
			}.getType();

			log("reading from cache");
			indices = gson.fromJson(contents, sType);
		} else {
			log("cache is null");
		}
		return indices;
	}

	public List getIndexData(Context context) {
		log("getIndexData");

		List<Index> indices = null;
		final Gson gson = new Gson();

		String contents = FileUtils.readCacheFile(context, cacheFileName);

		if (contents != null) {
			final Type sType = new TypeToken<List<? extends Index>>() {
			}.getType();

			log("reading from cache");
			indices = gson.fromJson(contents, sType);

		} else {

			IndexParser p = new IndexParser();
			indices = p.fetchIndexes();

			for (Index i : indices) {
				log(i);
			}
			log("list size: " + indices.size());
			contents = gson.toJson(indices);
			// An empty fetch is not written, so the next call fetches again instead of reading a
			// cached empty list.
			if (!indices.isEmpty()) {
				FileUtils.writeFile(FileUtils.getCacheFile(context, cacheFileName), contents);
			}

		}
		return indices;
	}

	public final void log(Object s) {
		Log.i("IndexProvider", s.toString());
	}

}
