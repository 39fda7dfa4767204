// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members the app calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Body parameters, sent url-encoded, or as multipart/form-data when a file is among them. */
public class RequestParams {
	private final List<Object[]> params = new ArrayList<Object[]>();
	private boolean multipart;

	public void addBodyParameter(String name, String value) {
		params.add(new Object[] { name, value, null });
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		params.add(new Object[] { name, file, mimeType });
		multipart = true;
	}

	public void writeTo(HttpURLConnection conn) throws IOException {
		conn.setDoOutput(true);
		String boundary = "----xutils" + System.nanoTime();
		conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
				: "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		StringBuilder form = new StringBuilder();
		for (Object[] p : params) {
			String name = (String) p[0];
			if (!multipart) {
				form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(name, "UTF-8")).append('=')
						.append(URLEncoder.encode(p[1] == null ? "" : (String) p[1], "UTF-8"));
			} else if (p[1] instanceof File) {
				File file = (File) p[1];
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: " + p[2] + "\r\n\r\n").getBytes("UTF-8"));
				// The file goes out in one write with no progress calls, whereas xUtils reports
				// upload progress through onLoading with isUploading true.
				out.write(Files.readAllBytes(file.toPath()));
				out.write("\r\n".getBytes());
			} else {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
						+ (p[1] == null ? "" : p[1]) + "\r\n").getBytes("UTF-8"));
			}
		}
		out.write(multipart ? ("--" + boundary + "--\r\n").getBytes() : form.toString().getBytes("UTF-8"));
		out.close();
	}
}
