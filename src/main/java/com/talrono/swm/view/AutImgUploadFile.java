/*
 * Sends an identity-verification request. The constructor copies the AuthDataBean text fields into
 * the inherited fields map, and each non-empty image path into the files map under its field name.
 * back passes the result string to the listener.
 */
package com.talrono.swm.view;

import android.content.Context;

import com.talrono.swm.bean.AuthDataBean;

import java.io.File;

/**
 * 提交实名认证：AuthDataBean 的文字字段按字段名发送，
 * 各 *_img 字段是本地图片路径，按字段名作为文件上传（未选的不发送）
 */
public class AutImgUploadFile extends UploadFileTask {
	private AutImgCallBackListener listener;

	public interface AutImgCallBackListener {
		void Back(String result);
	}

	public AutImgUploadFile(String url, AuthDataBean bean, Context context,
			AutImgCallBackListener listener) {
		super(url);
		this.listener = listener;
		fields.put("userid", bean.userid);
		fields.put("isperson", bean.isperson);
		fields.put("real_name", bean.real_name);
		fields.put("id_card", bean.id_card);
		fields.put("org_sn", bean.org_sn);
		fields.put("business_license_sn", bean.business_license_sn);
		fields.put("shop_name", bean.shop_name);
		fields.put("shop_tel", bean.shop_tel);
		putImage("id_card_img_zheng", bean.id_card_img_zheng);
		putImage("id_card_img_fan", bean.id_card_img_fan);
		putImage("id_card_img", bean.id_card_img);
		putImage("business_license_img", bean.business_license_img);
		putImage("org_img", bean.org_img);
	}

	private void putImage(String name, String path) {
		// A null or empty path means no image was chosen, so that field is left out of the
		// request.
		if (path != null && !path.equals("")) {
			files.put(name, new File(path));
		}
	}

	@Override
	protected void back(String result) {
		// With no listener the result is dropped.
		if (listener != null) {
			listener.Back(result);
		}
	}
}
