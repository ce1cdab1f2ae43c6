/*
 * Application subclass whose onCreate stores the application context and creates this module's
 * event bus, QQ instance and WeChat API. Every static accessor and share helper here relies on
 * that having run first. The other public static fields hold share state that any code can set or
 * read; doShareToMM itself writes mFlag and shareType.
 */
package com.briratec.kandian.common.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 公共模块的 Application：保存应用 Context，持有事件总线、QQ 与微信的实例，以及分享用的状态。
 */
public class BaseApplication extends Application {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * Returned by getContext; SharePreferenceUtil and StringUtils read it, so it must be set
     * before they are used.
     */
    private static Context context;

    /** 全局事件总线 */
    public static EventBus commonEventBus;
    public static Tencent mTencent;
    public static IWXAPI mmapi;
    /** 收徒页面是否打开 */
    public static boolean bShoutuOpen;
    /** 分享弹窗的类型、内容 id、图片、标题（微博回调后恢复用） */
    public static String type;
    public static String iID;
    public static String pic;
    public static String title;
    /** 本次分享的随机码 */
    public static String shareRondom;
    /** 微信分享的内容：“0”邀请 “1”应用 “2”文章 “3”视频 */
    public static String shareType = "";
    /** 微信分享的场景：0 好友，1 朋友圈 */
    public static int mFlag;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // A separate EventBus instance, not the library default, so posts reach only subscribers
        // registered on commonEventBus.
        commonEventBus = new EventBus();
        mTencent = Tencent.createInstance(QQ_APP_ID, context);
        mmapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
        // Registers the app id with WeChat on the same mmapi that doShareToMM later sends through.
        mmapi.registerApp(WX_APP_ID);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 分享到微信
     * @param scene 0 好友，1 朋友圈
     * @param kind 2 网页
     * @param params 链接、标题、描述、内容标记（见 shareType），可再带一个缩略图 Bitmap
     */
    public static void doShareToMM(int scene, int kind, List<Object> params) {
        // Scene and content mark go into static fields before the request is sent; kind is not
        // read.
        mFlag = scene;
        shareType = (String) params.get(3);
        WXWebpageObject webpage = new WXWebpageObject();
        // params is positional: 0 link, 1 title, 2 description, 3 content mark; fewer than four
        // entries throw IndexOutOfBoundsException and a wrong type throws ClassCastException.
        webpage.webpageUrl = (String) params.get(0);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = (String) params.get(1);
        msg.description = (String) params.get(2);
        // A fifth entry, when present, becomes the thumbnail.
        if (params.size() > 4) {
            msg.setThumbImage((Bitmap) params.get(4));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tag made distinct per call by appending the current millisecond count.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only scene 1 goes to the timeline; 0 and any other value go to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mmapi.sendReq(req);
    }

    /**
     * 分享到 QQ
     * @param kind 0 QQ 好友，1 QQ 空间
     */
    public static void doShareToQQ(int kind, Bundle params, Activity activity, IUiListener listener) {
        // Any kind other than 0 or 1 sends nothing, and the listener is not called from here.
        if (kind == 0) {
            mTencent.shareToQQ(activity, params, listener);
        } else if (kind == 1) {
            mTencent.shareToQzone(activity, params, listener);
        }
    }
}
