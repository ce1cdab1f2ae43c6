// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api.share.WeiboShareSDK): the served SDK has another API.
// There is no Weibo client here: the API records each share request and answers as the client
// does after a successful share, by starting the sending activity again with the result.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.constant.WBConstants;

import java.util.ArrayList;
import java.util.List;

public class WeiboShareSDK {
    /** 微博客户端带着结果启动发送方时用的 action */
    public static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    private static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    private static final String EXTRA_TRANSACTION = "_weibo_transaction";

    /** 发出的分享请求，按发送顺序 */
    public static final List<BaseRequest> sentRequests = new ArrayList<>();

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return true;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return true;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                return 10351;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                sentRequests.add(request);
                // 分享成功：微博客户端以 SINGLE_TOP 重新启动发送方，带回结果
                Intent intent = new Intent(activity, activity.getClass());
                intent.setAction(ACTION_SDK_REQ_ACTIVITY);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_OK);
                intent.putExtra(EXTRA_TRANSACTION, request.transaction);
                activity.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse resp = new BaseResponse();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                response.onResponse(resp);
                return true;
            }
        };
    }
}
