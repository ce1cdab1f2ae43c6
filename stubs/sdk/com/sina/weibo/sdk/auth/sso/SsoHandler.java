// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.sso.SsoHandler): the served SDK has another API.
// There is no Weibo client here: authorizeClientSso answers as the client does when the user
// agrees, with the stand-in's user (a uid fixed by the package name) and a fresh token.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
    private static final int REQUEST_CODE_SSO = 0x5742;

    /** 替身微博里本应用的用户 uid：由包名得出的固定 10 位数字 */
    private final String uid;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        uid = String.valueOf(1000000000L + (activity.getPackageName().hashCode() & 0x7fffffffL) % 9000000000L);
    }

    /** 客户端授权：同意的结果在主线程经 authorizeCallBack 交给 listener */
    public void authorizeClientSso(WeiboAuthListener listener) {
        this.listener = listener;
        final Intent data = new Intent();
        data.putExtra("uid", uid);
        data.putExtra("access_token", UUID.randomUUID().toString().replace("-", ""));
        data.putExtra("expires_in", "157679999");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                authorizeCallBack(REQUEST_CODE_SSO, Activity.RESULT_OK, data);
            }
        });
    }

    /** 把微博客户端的授权结果交给等待中的 listener；别的结果不理会 */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO || listener == null) {
            return;
        }
        WeiboAuthListener l = listener;
        listener = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            l.onComplete(data.getExtras());
        } else {
            l.onCancel();
        }
    }
}
