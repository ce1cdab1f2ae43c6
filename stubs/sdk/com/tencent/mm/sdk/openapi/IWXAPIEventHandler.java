// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.IWXAPIEventHandler): the served SDK lives under another package.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** 接收微信发来的请求（onReq）和返回的结果（onResp） */
public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
