/*
 * Full-screen image viewer: onCreate loads the image whose address arrives in the "url" extra into
 * the bound image view, and a tap on the image or on the background finishes the activity.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.tool.Constant;

/**
 * 查看大图，点击关闭
 */
public class ImageDialog extends Activity {

	@InjectView(R.id.visibility_image)
	ImageView visibility_image;

	@InjectView(R.id.bg)
	LinearLayout bg;

	@OnClick({ R.id.bg, R.id.visibility_image })
	void closeListener() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_dialog);
		// Binding must come after setContentView because the views are looked up in the inflated
		// layout; visibility_image stays null until this runs.
		ButterKnife.inject(this);
		// 图片地址由详情页传入
		String url = getIntent().getStringExtra("url");
		SWMApplication.imageLoader.displayImage(url, visibility_image,
				Constant.code_options);
	}
}
