/*
 * Shared constants: the server's success code, the external storage root, and image display
 * options. Each option set is built by one helper that pairs a loading placeholder with a failure
 * image. All fields are computed once, when the class is loaded.
 */
package com.talrono.swm.tool;

import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talrono.swm.R;

/**
 * 常量
 */
public class Constant {
	/** 接口返回成功 */
	public static final String Result_OK = "1";

	/** SD卡根目录 */
	public static final String SDCARD_ROOT_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	/** 二维码图片 */
	public static DisplayImageOptions code_options = options(R.drawable.def_logo, R.drawable.def_logo);
	/** 头像 */
	public static DisplayImageOptions head_options = options(R.drawable.mrtoux, R.drawable.mrtoux);
	/** 广告、logo图片 */
	public static DisplayImageOptions img_options = options(R.drawable.mrtup_r, R.drawable.mrtup_r_fail);
	/** 首页积分商品 */
	public static DisplayImageOptions jf_options = options(R.drawable.mrtup_r, R.drawable.mrtup_r_fail);
	/** 商品缩略图 */
	public static DisplayImageOptions jf_v_options = options(R.drawable.no_photo, R.drawable.no_photo);
	/** 摇一摇二维码 */
	public static DisplayImageOptions shake_options = options(R.drawable.def_logo, R.drawable.def_logo);

	/**
	 * The fail image serves both an empty URI and a failed load, and memory and disk caching are
	 * both on. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha.
	 */
	private static DisplayImageOptions options(int loading, int fail) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loading)
				.showImageForEmptyUri(fail)
				.showImageOnFail(fail)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
