// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members the app calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The answer of a synchronous request; its body can be read once. */
public class ResponseStream {
	private final HttpURLConnection conn;
	private final int statusCode;

	public ResponseStream(HttpURLConnection conn) throws IOException {
		this.conn = conn;
		this.statusCode = conn.getResponseCode();
	}

	public int getStatusCode() {
		return statusCode;
	}

	private InputStream body() throws IOException {
		return statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
	}

	public String readString() throws IOException {
		try (InputStream in = body()) {
			return in == null ? null : new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Releases the connection when the body is not read. */
	public void close() {
		conn.disconnect();
	}

	public void readFile(String path) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (InputStream in = body()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
