// Stand-in for the ShareSDK social SDK: the WechatMoments platform (behaviour in cn.sharesdk.framework.Platform).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	@Override
	public String getName() {
		return NAME;
	}
}
