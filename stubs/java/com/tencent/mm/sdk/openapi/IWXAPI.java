// Stand-in for the WeChat open SDK's API handle (com.tencent.mm.sdk.openapi.IWXAPI). The app only
// declares a field of this type (WeChat sign-in goes through the ShareSDK Wechat platform), so
// it has no members.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
