// Stand-in for the Alibaba/Taobao sign-in SDK: activity results are where the SDK's own sign-in
// page would answer; the stand-in answers directly (AlibabaSDK), so there is nothing to take here.
package com.alibaba.sdk.android.callback;

import android.content.Intent;

public class CallbackContext {

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
