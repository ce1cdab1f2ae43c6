// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.AuthInfo): the served SDK has another API.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** 授权所需的应用信息 */
public class AuthInfo {
    final String appKey;
    final String redirectUrl;
    final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
