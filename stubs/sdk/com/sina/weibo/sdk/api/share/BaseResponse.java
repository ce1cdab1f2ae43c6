// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api.share.BaseResponse): the served SDK has another API.
package com.sina.weibo.sdk.api.share;

/** 微博客户端返回的分享结果，errCode 见 WBConstants.ErrorCode */
public class BaseResponse {
    public int errCode;
    public String transaction;
}
