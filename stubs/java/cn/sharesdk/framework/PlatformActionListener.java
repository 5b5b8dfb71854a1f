// Stand-in for the ShareSDK social SDK: how a platform answers authorize/showUser/share. The
// answers come on a background thread, as the SDK's do.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
