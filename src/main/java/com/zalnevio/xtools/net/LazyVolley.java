/*
 * Keeps one instance per application context, taken from Lazy_System, which a LazyActivity sets in
 * onCreate. A different context replaces it, and the old queue is stopped. post and displayImg
 * send their URLs through rewrite first. Posts go through PostRequest, which sends a URL-encoded
 * form, or multipart when a file is attached, and decodes the reply using its charset. Images are
 * cached in memory by URL.
 */
package com.zalnevio.xtools.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestParams;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zalnevio.xtools.util.Lazy_System;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * One Volley queue for the app: form POSTs (multipart when a file is sent) and images.
 * The system property {@code waimai.server} (e.g. http://127.0.0.1:18080) replaces the scheme,
 * host and port of every URL sent.
 */
public class LazyVolley {
	private static LazyVolley instance;
	private final Context context;
	private final RequestQueue queue;
	private final ImageLoader imageLoader;

	private LazyVolley(Context context) {
		this.context = context;
		queue = Volley.newRequestQueue(context);
		// The cap is 4 MiB of bitmap bytes, as sizeOf counts each bitmap's byte count: a 512 x 512
		// ARGB_8888 bitmap is 1 MiB, so four fit.
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap b) {
				return b.getByteCount();
			}
		};
		imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	/** The queue of the running application (a new application gets a new queue). */
	public static synchronized LazyVolley getInstance() {
		Context app = Lazy_System.getContext();
		if (app == null)
			throw new IllegalStateException("no LazyActivity has started yet");
		// The check uses identity, so any other context object, even for the same app, builds a
		// new queue.
		if (instance == null || instance.context != app) {
			reset();
			instance = new LazyVolley(app);
		}
		return instance;
	}

	/** Stops the queue and forgets it (tests start each with a fresh one). */
	public static synchronized void reset() {
		if (instance != null)
			instance.queue.stop();
		instance = null;
	}

	/** The URL with scheme, host and port taken from {@code waimai.server} when it is set. */
	public static String rewrite(String url) {
		String server = System.getProperty("waimai.server");
		int s = url == null ? -1 : url.indexOf("://");
		// Without the property, or for a URL with no "://" such as a relative one, the URL is
		// returned unchanged.
		if (server == null || server.length() == 0 || s < 0)
			return url;
		int p = s + 3;
		// p scans the host and port up to the first '/', '?' or '#', so the path, query and
		// fragment are kept; a URL with none of them becomes the server alone.
		while (p < url.length() && "/?#".indexOf(url.charAt(p)) < 0)
			p++;
		// The kept part starts with '/', so a trailing slash on the server would double it.
		if (server.endsWith("/"))
			server = server.substring(0, server.length() - 1);
		return server + url.substring(p);
	}

	/** POSTs the params; the reply text or the error arrives on the main thread. */
	public void post(String url, RequestParams params, Response.Listener<String> ok, Response.ErrorListener err) {
		queue.add(new PostRequest(rewrite(url), params, ok, err));
	}

	public void displayImg(ImageView iv, String url, int defaultRes, int errorRes) {
		// An empty or null URL shows the default image without a request.
		if (url == null || url.length() == 0) {
			iv.setImageResource(defaultRes);
			return;
		}
		imageLoader.get(rewrite(url), ImageLoader.getImageListener(iv, defaultRes, errorRes));
	}

	private static class PostRequest extends StringRequest {
		private final RequestParams params;
		/**
		 * A boundary drawn from nanoTime differs between requests.
		 */
		private final String boundary = "----LazyVolley" + System.nanoTime();

		PostRequest(String url, RequestParams params, Response.Listener<String> ok, Response.ErrorListener err) {
			super(Method.POST, url, ok, err);
			// Null params are treated as an empty form.
			this.params = params == null ? new RequestParams() : params;
			setShouldCache(false);
			// no retry: a POST changes state on the server
			setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
		}

		private boolean multipart() {
			return !params.getFileParams().isEmpty();
		}

		@Override
		protected Map<String, String> getParams() {
			return params.getStringParams();
		}

		@Override
		public String getBodyContentType() {
			return multipart() ? "multipart/form-data; boundary=" + boundary : super.getBodyContentType();
		}

		@Override
		public byte[] getBody() throws AuthFailureError {
			if (!multipart())
				return super.getBody();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// String parts come first, then file parts, each opened by "--" and the boundary
				// and ending in CRLF.
				for (Map.Entry<String, String> e : params.getStringParams().entrySet())
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
				for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"; filename=\"" + e.getValue().getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					// Each file is read fully into memory and closed at the end of the block.
					try (InputStream in = new FileInputStream(e.getValue())) {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0;)
							out.write(buf, 0, n);
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
				out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
				return out.toByteArray();
			} catch (IOException e) {
				// getBody may only throw AuthFailureError, so a read failure is reported through
				// it and reaches the error listener.
				throw new AuthFailureError("cannot read the file to send", e);
			}
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse r) {
			try {
				// The charset comes from the Content-Type header, with UTF-8 as default; an
				// unknown charset name falls back to the platform default.
				return Response.success(new String(r.data, HttpHeaderParser.parseCharset(r.headers, "UTF-8")),
						HttpHeaderParser.parseCacheHeaders(r));
			} catch (UnsupportedEncodingException e) {
				return Response.success(new String(r.data), HttpHeaderParser.parseCacheHeaders(r));
			}
		}
	}
}
