// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api.share.IWeiboHandler): the served SDK has another API.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    /** 接收微博客户端返回的分享结果 */
    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
