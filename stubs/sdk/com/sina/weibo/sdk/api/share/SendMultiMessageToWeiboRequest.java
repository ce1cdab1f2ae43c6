// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest): the served SDK has another API.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
