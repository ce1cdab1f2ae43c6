// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.WeiboAuthListener): the served SDK has another API.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/** 授权结果：成功时 Bundle 带 uid、access_token、expires_in */
public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
