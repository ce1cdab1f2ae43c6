// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg.SendAuth): the served SDK lives under another package.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** 微信登录授权 */
public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /** 同意授权时带回 code（换 access_token 用）和请求的 state */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
