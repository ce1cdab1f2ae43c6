// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg.WXWebpageObject): the served SDK lives under another package.
package com.tencent.mm.sdk.modelmsg;

/** 分享的网页 */
public class WXWebpageObject {
    public String webpageUrl;
}
