// Stand-in for the Tencent QQ SDK (com.tencent.tauth.Tencent): no QQ SDK is served.
// There is no QQ app here: login and the shares record what they were asked and answer as QQ
// does when the user agrees. The answer is a result Intent handed to handleResultData on the
// main thread, so the listener gets a JSONObject with "ret" 0 (login adds the stand-in's user:
// an openid fixed by the app id and package name, and a fresh access token).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Tencent {
    private static final String EXTRA_RESPONSE = "key_response";

    /** 分享请求的参数，按发送顺序 */
    public static final List<Bundle> sharedParams = new ArrayList<>();

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        String openId = UUID.nameUUIDFromBytes((appId + activity.getPackageName()).getBytes())
                .toString().replace("-", "").toUpperCase();
        String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        answer(String.format("{\"ret\":0,\"openid\":\"%s\",\"access_token\":\"%s\",\"expires_in\":7776000}",
                openId, accessToken), listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    /** 本替身的结果不经 Activity 的 onActivityResult 回来（已直接交给 listener），这里没有要处理的。 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** 把 QQ 返回的结果交给 listener；不带结果的 Intent 返回 false。 */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra(EXTRA_RESPONSE);
        if (response == null) {
            return false;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), response));
        }
        return true;
    }

    private void share(Bundle params, IUiListener listener) {
        sharedParams.add(params);
        answer("{\"ret\":0}", listener);
    }

    private static void answer(String response, final IUiListener listener) {
        final Intent data = new Intent().putExtra(EXTRA_RESPONSE, response);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handleResultData(data, listener);
            }
        });
    }
}
