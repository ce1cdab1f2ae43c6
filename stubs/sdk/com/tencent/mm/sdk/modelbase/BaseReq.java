// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase.BaseReq): the served SDK lives under another package.
package com.tencent.mm.sdk.modelbase;

/** 发给微信的请求，transaction 唯一标识它，随结果带回 */
public abstract class BaseReq {
    public String transaction;
}
