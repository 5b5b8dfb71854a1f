/*
 * Downloads one URL to a file on a background AsyncTask while a progress dialog is shown.
 * showDownloadDialog opens the dialog and starts DownloadTask. doInBackground streams the body
 * into a ".tmp" file next to the target and renames it over the target. onPostExecute runs on the
 * main thread, closes the dialog, and either broadcasts FINISH_ACTION or shows an error toast.
 */
package com.talrono.swm.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到应用目录（fileName 为绝对路径时按原路径），
 * 完成后发出广播 com.talrono.swm.download.finish.action
 */
public class DownLoadFile {
	public static final String FINISH_ACTION = "com.talrono.swm.download.finish.action";
	private Context mContext;
	private String url;
	private File file;
	private Dialog dialog;

	public DownLoadFile(Context context, String url, String fileName) {
		this.mContext = context;
		this.url = url;
		// e.g. "a.apk" becomes filesDir/a.apk, while a name starting with "/" is used as given.
		this.file = fileName.startsWith("/") ? new File(fileName) : new File(
				context.getFilesDir(), fileName);
	}

	/**
	 * 显示下载提示并开始下载
	 */
	public void showDownloadDialog() {
		dialog = LoadDialog.createProgressDialog(mContext, "正在下载...");
		new DownloadTask().execute(url);
	}

	private class DownloadTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			File temp = new File(file.getPath() + ".tmp");
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(params[0]).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				// Any status other than 200, including redirects, counts as failure.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(temp);
				try {
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
					in.close();
				}
				// The old file is deleted only after the whole body has arrived, so a failed
				// download leaves it in place.
				file.delete();
				return temp.renameTo(file);
			} catch (IOException e) {
				return false;
			} finally {
				// This runs on every path: after a successful rename the temp name no longer
				// exists, and otherwise it removes the partial file.
				temp.delete();
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			LoadDialog.dissmis(dialog);
			if (ok) {
				mContext.sendBroadcast(new Intent(FINISH_ACTION));
			} else {
				ToastStandard.toast(mContext, "下载失败", ToastStandard.Error);
			}
		}
	}
}
