package com.android.volley;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** Form fields of a POST; a File among them makes it multipart (see LazyVolley). */
public class RequestParams {
	/**
	 * Insertion order is kept. Adding a name again replaces its value but keeps the name's first
	 * place.
	 */
	private final Map<String, String> strings = new LinkedHashMap<String, String>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public void addBodyParameter(String name, String value) {
		// A null value is stored as an empty string, so the field is kept rather than dropped.
		strings.put(name, value == null ? "" : value);
	}

	public void addBodyParameter(String name, File file) {
		files.put(name, file);
	}

	public Map<String, String> getStringParams() {
		return strings;
	}

	public Map<String, File> getFileParams() {
		return files;
	}
}
