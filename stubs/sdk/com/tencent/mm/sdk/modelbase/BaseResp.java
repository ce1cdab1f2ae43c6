// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase.BaseResp): the served SDK lives under another package.
package com.tencent.mm.sdk.modelbase;

/** 微信返回的结果 */
public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
