// Stand-in for the Tencent QQ SDK (com.tencent.tauth.IUiListener): no QQ SDK is served.
package com.tencent.tauth;

/** 登录、分享的结果；onComplete 收到 JSONObject（ret 0 为成功） */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
