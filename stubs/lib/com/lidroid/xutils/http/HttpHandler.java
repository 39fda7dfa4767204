// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members the app calls.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * One asynchronous request on a background thread: the body as a string, or written to a file
 * (resumed with a Range request when asked); callbacks are posted to the main thread.
 */
public class HttpHandler<T> implements Runnable {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final String target;
	private final boolean autoResume;
	private final RequestCallBack<T> callBack;
	private volatile boolean cancelled;

	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, String target,
			boolean autoResume, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.target = target;
		this.autoResume = autoResume;
		this.callBack = callBack;
	}

	/**
	 * Only sets the flag, which stops a download at its next buffer and drops a pending success;
	 * nothing is called back, where xUtils calls onCancelled.
	 */
	public void cancel() {
		cancelled = true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		try {
			File file = target == null ? null : new File(target);
			long start = file != null && autoResume && file.exists() ? file.length() : 0;
			HttpURLConnection conn = HttpUtils.open(method, url, params, start);
			int code = conn.getResponseCode();
			if (code == 416 && start > 0) {
				post(new ResponseInfo<T>((T) file));
				return;
			}
			if (code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			if (file == null) {
				// The string body is read in one go with no onLoading calls, while xUtils reports
				// progress as it reads.
				post(new ResponseInfo<T>((T) new ResponseStream(conn).readString()));
				return;
			}
			boolean append = code == 206;
			long current = append ? start : 0;
			final long total = current + conn.getContentLengthLong();
			file.getParentFile().mkdirs();
			try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file, append)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					if (cancelled) {
						return;
					}
					out.write(buffer, 0, n);
					current += n;
					final long loaded = current;
					MAIN.post(() -> callBack.onLoading(total, loaded, false));
				}
			}
			post(new ResponseInfo<T>((T) file));
		} catch (HttpException e) {
			MAIN.post(() -> callBack.onFailure(e, e.getMessage()));
		} catch (Exception e) {
			HttpException error = new HttpException(e.toString());
			MAIN.post(() -> callBack.onFailure(error, error.getMessage()));
		}
	}

	private void post(ResponseInfo<T> info) {
		MAIN.post(() -> {
			if (!cancelled) {
				callBack.onSuccess(info);
			}
		});
	}
}
