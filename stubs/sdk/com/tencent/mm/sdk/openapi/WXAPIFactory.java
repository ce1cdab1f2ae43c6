// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): the served SDK lives under another package.
// There is no WeChat app here: sendReq records the request and answers as WeChat does when the
// user agrees, by starting the app's <package>.wxapi.WXEntryActivity with the result, which
// handleIntent then hands to onResp: an auth code for a login, ERR_OK for a share. The auth code
// carries the stand-in's WeChat user (fixed by the app id and package name), a dot, and a fresh random part.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WXAPIFactory {
    private static final String EXTRA_RESP = "_wxapi_resp";
    private static final String EXTRA_ERR_CODE = "_wxapi_resp_errcode";
    private static final String EXTRA_TRANSACTION = "_wxapi_resp_transaction";
    private static final String EXTRA_CODE = "_wxapi_sendauth_resp_code";
    private static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";

    /** 发给微信的请求，按发送顺序 */
    public static final List<BaseReq> sentRequests = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        final Context appContext = context.getApplicationContext();
        final String user = UUID.nameUUIDFromBytes((appId + appContext.getPackageName()).getBytes()).toString().replace("-", "");
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent();
                if (req instanceof SendAuth.Req) {
                    intent.putExtra(EXTRA_RESP, "auth");
                    intent.putExtra(EXTRA_CODE, user + "." + UUID.randomUUID().toString().replace("-", ""));
                    intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                } else if (req instanceof SendMessageToWX.Req) {
                    intent.putExtra(EXTRA_RESP, "share");
                } else {
                    return false;
                }
                sentRequests.add(req);
                intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                intent.putExtra(EXTRA_TRANSACTION, req.transaction);
                intent.setClassName(appContext, appContext.getPackageName() + ".wxapi.WXEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                String kind = intent == null ? null : intent.getStringExtra(EXTRA_RESP);
                if (kind == null) {
                    return false;
                }
                BaseResp resp;
                if (kind.equals("auth")) {
                    SendAuth.Resp authResp = new SendAuth.Resp();
                    authResp.code = intent.getStringExtra(EXTRA_CODE);
                    authResp.state = intent.getStringExtra(EXTRA_STATE);
                    resp = authResp;
                } else {
                    resp = new BaseResp();
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
