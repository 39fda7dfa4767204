// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members the app calls.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** HTTP through java.net.HttpURLConnection, so the JVM's proxy settings apply to every request. */
public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "HttpUtils");
		thread.setDaemon(true);
		return thread;
	});

	public static HttpURLConnection open(HttpRequest.HttpMethod method, String url, RequestParams params, long from)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setRequestMethod(method.name());
		if (from > 0) {
			conn.setRequestProperty("Range", "bytes=" + from + "-");
		}
		if (params != null && method == HttpRequest.HttpMethod.POST) {
			params.writeTo(conn);
		}
		return conn;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		return start(new HttpHandler<T>(method, url, params, null, false, callBack));
	}

	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url) throws HttpException {
		return sendSync(method, url, null);
	}

	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws HttpException {
		try {
			// A reply of any status, 4xx and 5xx included, comes back as a ResponseStream, and
			// only a failed connection throws; xUtils 2 instead throws HttpException for most
			// statuses of 300 and up.
			return new ResponseStream(open(method, url, params, 0));
		} catch (IOException e) {
			throw new HttpException(e.toString());
		}
	}

	public HttpHandler<File> download(HttpRequest.HttpMethod method, String url, String target,
			RequestParams params, RequestCallBack<File> callBack) {
		return download(method, url, target, params, false, false, callBack);
	}

	public HttpHandler<File> download(HttpRequest.HttpMethod method, String url, String target,
			RequestParams params, boolean autoResume, RequestCallBack<File> callBack) {
		return download(method, url, target, params, autoResume, false, callBack);
	}

	/** autoRename (naming the file after the server's answer) is not needed: the file keeps its target name. */
	public HttpHandler<File> download(HttpRequest.HttpMethod method, String url, String target,
			RequestParams params, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
		return start(new HttpHandler<File>(method, url, params, target, autoResume, callBack));
	}

	private <T> HttpHandler<T> start(HttpHandler<T> handler) {
		EXECUTOR.execute(handler);
		return handler;
	}
}
