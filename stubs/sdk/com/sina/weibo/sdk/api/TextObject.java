// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api.TextObject): the served SDK has another API.
package com.sina.weibo.sdk.api;

/** 分享的文字 */
public class TextObject {
    public String text;
}
