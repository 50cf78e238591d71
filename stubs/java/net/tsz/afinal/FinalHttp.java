/*
 * Replacement for afinal's FinalHttp: post() sends a real form POST (UTF-8,
 * application/x-www-form-urlencoded) with HttpURLConnection on a worker thread, then calls the
 * callback on the main thread: onSuccess(body text) for a 2xx answer, otherwise
 * onFailure(error, HTTP status or 0, message).
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class FinalHttp {

	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private int timeout = 10 * 1000;

	/** Connect and read timeout, in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** A header sent with every later request (a second call with the same name replaces it). */
	public void addHeader(String name, String value) {
		synchronized (headers) {
			headers.put(name, value);
		}
	}

	public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
		final Map<String, String> requestHeaders;
		synchronized (headers) {
			requestHeaders = new LinkedHashMap<String, String>(headers);
		}
		final int requestTimeout = timeout;
		// Each post starts its own daemon thread, so the number of requests running at once has no
		// limit, unlike afinal's FinalHttp, which runs them on a fixed-size thread pool.
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					byte[] body = (params == null ? "" : params.getParamString()).getBytes("UTF-8");
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(requestTimeout);
					conn.setReadTimeout(requestTimeout);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					for (Map.Entry<String, String> h : requestHeaders.entrySet()) {
						conn.setRequestProperty(h.getKey(), h.getValue());
					}
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					int code = conn.getResponseCode();
					if (code < 200 || code >= 300) {
						String msg = conn.getResponseMessage();
						failure(callBack, new IOException("HTTP " + code + " " + msg), code, msg);
						return;
					}
					InputStream in = conn.getInputStream();
					String text = new String(readAll(in), charsetOf(conn.getContentType()));
					in.close();
					success(callBack, text);
				} catch (Exception e) {
					failure(callBack, e, 0, e.getMessage() != null ? e.getMessage() : e.toString());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
		worker.setDaemon(true);
		worker.start();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring("charset=".length()).replace("\"", "").trim();
				}
			}
		}
		return "UTF-8";
	}

	private static <T> void success(final AjaxCallBack<T> callBack, final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onSuccess((T) text);
				}
			}
		});
	}

	private static void failure(final AjaxCallBack<?> callBack, final Throwable t, final int code,
			final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onFailure(t, code, msg);
				}
			}
		});
	}
}
