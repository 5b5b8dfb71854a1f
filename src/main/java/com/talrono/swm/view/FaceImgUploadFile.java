/*
 * Upload task that sends username and the face index f as form fields, then the photo as the
 * "file" part. It hands the reply, or null on failure, to the listener on the main thread.
 */
package com.talrono.swm.view;

import android.content.Context;

import java.io.File;

/**
 * 上传人脸照片：字段 username、f（第几张脸 "0"/"1"/"2"），文件字段 file
 */
public class FaceImgUploadFile extends UploadFileTask {
	private FaceImgCallBackListener listener;

	public interface FaceImgCallBackListener {
		void Back(String result);
	}

	public FaceImgUploadFile(String url, String filePath, Context context,
			String username, String selectFace, FaceImgCallBackListener listener) {
		super(url);
		this.listener = listener;
		fields.put("username", username);
		// A null username or selectFace is left out of the request, because UploadFileTask skips
		// null field values.
		fields.put("f", selectFace);
		files.put("file", new File(filePath));
	}

	@Override
	protected void back(String result) {
		if (listener != null) {
			listener.Back(result);
		}
	}
}
