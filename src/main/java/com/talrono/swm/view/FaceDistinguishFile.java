/*
 * Upload task that sends one photo as the "file" part with no other fields. It passes the server's
 * reply, or null on failure, to the listener on the main thread.
 */
package com.talrono.swm.view;

import android.content.Context;

import java.io.File;

/**
 * 上传拍到的人脸照片做识别：文件字段 file
 */
public class FaceDistinguishFile extends UploadFileTask {
	private FaceDistCallBackListener listener;

	public interface FaceDistCallBackListener {
		void Back(String result);
	}

	public FaceDistinguishFile(String url, String filePath, Context context,
			FaceDistCallBackListener listener) {
		super(url);
		this.listener = listener;
		files.put("file", new File(filePath));
	}

	@Override
	protected void back(String result) {
		if (listener != null) {
			listener.Back(result);
		}
	}
}
