/*
 * Base for the upload tasks. Subclasses fill fields and files in their constructors, and then a
 * caller runs execute. doInBackground checks every file, then writes all non-null fields and all
 * files as multipart parts in insertion order. It returns the UTF-8 response body for a 2xx status
 * and null otherwise, and onPostExecute passes that result to back on the main thread.
 */
package com.talrono.swm.view;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传任务：以 multipart/form-data POST 表单字段和文件，
 * 在主线程把服务器返回的原文交给 back，失败时为 null。用 execute("") 启动。
 */
abstract class UploadFileTask extends AsyncTask<String, Integer, String> {
	private static final String LINE_END = "\r\n";
	private final String url;
	/** 表单字段，值为 null 的不发送 */
	protected final Map<String, String> fields = new LinkedHashMap<String, String>();
	/** 文件字段，文件不存在则上传失败 */
	protected final Map<String, File> files = new LinkedHashMap<String, File>();

	/**
	 * Package-private, so only classes in this package can extend it.
	 */
	UploadFileTask(String url) {
		this.url = url;
	}

	/**
	 * 服务器返回的原文，失败时为 null
	 */
	protected abstract void back(String result);

	@Override
	protected String doInBackground(String... params) {
		// A missing or non-regular file fails the whole task before any connection is opened.
		for (File file : files.values()) {
			if (!file.isFile()) {
				return null;
			}
		}
		HttpURLConnection conn = null;
		try {
			// Time-based boundary: each part starts with "--" plus the boundary, and the body ends
			// with "--" plus the boundary plus "--".
			String boundary = "----swm" + System.currentTimeMillis();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<String, String> field : fields.entrySet()) {
				if (field.getValue() == null) {
					continue;
				}
				// Each field part is a boundary line, a disposition header, a blank line, the
				// value, and a CRLF.
				out.write(("--" + boundary + LINE_END
						+ "Content-Disposition: form-data; name=\"" + field.getKey() + "\""
						+ LINE_END + LINE_END + field.getValue() + LINE_END).getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> file : files.entrySet()) {
				out.write(("--" + boundary + LINE_END
						+ "Content-Disposition: form-data; name=\"" + file.getKey()
						+ "\"; filename=\"" + file.getValue().getName() + "\"" + LINE_END
						+ "Content-Type: " + contentType(file.getValue().getName())
						+ LINE_END + LINE_END).getBytes("UTF-8"));
				// File bytes are copied in 4 KB chunks right after the part headers, and the CRLF
				// written after them ends the part.
				InputStream in = new FileInputStream(file.getValue());
				try {
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				out.write(LINE_END.getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();
			// Any status outside 200..299 gives null.
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					body.write(buffer, 0, n);
				}
				return body.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Network and file errors, including a malformed URL, also give null.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		back(result);
	}

	private static String contentType(String name) {
		// Matching by extension ignores case, e.g. "a.JPG" gives image/jpeg, and a name with no
		// known extension gives application/octet-stream.
		String lower = name.toLowerCase();
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (lower.endsWith(".png")) {
			return "image/png";
		} else if (lower.endsWith(".vcf")) {
			return "text/x-vcard";
		}
		return "application/octet-stream";
	}
}
