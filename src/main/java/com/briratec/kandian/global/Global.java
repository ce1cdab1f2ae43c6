/*
 * Application entry point that, in onCreate, installs the crash handler, starts push notifications
 * with at most three shown, sets up the HTTP helper and registers a Weibo share API kept in a
 * static field. Static helpers then use that shared state: sendMessage picks between a multi-part
 * and a single-part Weibo request from the share type and the client's support level, and both
 * builders take share objects out of a caller-supplied list. getDbUtils lazily builds the
 * notification database under external storage, and WriteDb saves or updates beans through it one
 * caller at a time. onCreate must have run before the static helpers, since they read context and
 * mWeiboShareAPI.
 */
package com.briratec.kandian.global;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.github.mzule.activityrouter.annotation.Modules;
import com.github.mzule.activityrouter.router.RouterCallback;
import com.github.mzule.activityrouter.router.RouterCallbackProvider;
import com.github.mzule.activityrouter.router.SimpleRouterCallback;
import com.lidroid.xutils.DbUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.briratec.kandian.R;
import com.briratec.kandian.common.global.BaseApplication;
import com.briratec.kandian.common.util.OKHttpUtil;
import com.briratec.kandian.model.NotificationBean;
import com.briratec.kandian.util.CrashHandler;

import java.io.File;
import java.util.List;

/**
 * Declares this app's router module under the name app; provideRouterCallback supplies the
 * callback the router reports to.
 */
@Modules("app")
public class Global extends BaseApplication implements RouterCallbackProvider{
    /**
     * Built once at class load with a trailing slash, whether or not storage is mounted;
     * getDbUtils uses it for the database folder.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory().toString()+"/";
	/**
	 * Set in onCreate, so getInstance returns null before that.
	 */
	private static Global mInstance;
	private static volatile Context context;
	/**
	 * Cached database handle; it stays null if DbUtils.create fails, and getDbUtils then returns
	 * null.
	 */
	private static DbUtils dbUtil;

    // IWeiboAPI 的实例
    public static IWeiboShareAPI mWeiboShareAPI = null;

	public static Global getInstance() {
		return mInstance; 
	}

	
	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first so getInstance and the static helpers can reach the application and its
		// context.
		mInstance = this;
		context = getApplicationContext();
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(this);

		/** 开启log */
        JPushInterface.setDebugMode(true);
        /** 初始化极光推送 */
        JPushInterface.init(this);
        /** 最多展示3条消息 */
        JPushInterface.setLatestNotificationNumber(this, 3);

		OKHttpUtil.init(getApplicationContext());

        /**
         * 在新建项目中获取的appkey
         */
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
        // mWeiboShareAPI, created and registered here, is the handle every send method below
        // calls.
        mWeiboShareAPI.registerApp();
	}

    /**
     * 发送信息到新浪微博
     * @param activity
     * @param mShareType
     * @param hasText
     * @param hasImage
     * @param hasWebpage
     * @param hasMusic
     * @param hasVideo
     * @param hasVoice
     * @param mListItem  每次去除第0个对象，最终得到的是一个空对象
     */
    public static void sendMessage(Activity activity, int mShareType,
                                   boolean hasText, boolean hasImage, boolean hasWebpage,
                                   boolean hasMusic, boolean hasVideo, boolean hasVoice,
                                   List<Object> mListItem){
        // Share type 0 checks the client first; type 1 goes straight to the multi-message path,
        // and any other type sends nothing.
        if (mShareType == 0) {
            // The toast does not end the method; the support check below still decides what
            // happens.
            if (!mWeiboShareAPI.isWeiboAppInstalled()) {
                Toast.makeText(context, R.string.not_install_weibo, Toast.LENGTH_SHORT).show();
            }
            if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
                int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
                // A support level of 10351 or more takes the multi-message request; lower levels
                // get the single-message request, which carries only a webpage.
                if (supportApi >= 10351) {

                    sendMultiMessage(activity, mShareType, hasText, hasImage, hasWebpage, hasMusic, hasVideo, hasVoice, mListItem);
                } else {
                    sendSingleMessage(activity, mShareType, hasText, hasImage, hasWebpage, hasMusic, hasVideo, mListItem);
                }
            } else {
                Toast.makeText(context, R.string.weibosdk_demo_not_support_api_hint, Toast.LENGTH_SHORT).show();
                //微博客户端不支持 OpenAPI
            }
        } else if (mShareType == 1) {
            sendMultiMessage(activity, mShareType, hasText, hasImage, hasWebpage, hasMusic, hasVideo, hasVoice, mListItem);
        }
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     */
    public static void sendMultiMessage(Activity activity,int mShareType, boolean hasText, boolean hasImage,
                                 boolean hasWebpage, boolean hasMusic, boolean hasVideo, boolean hasVoice,
                                        List<Object> mListItem) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Items are read from index 0 in the order text, image, webpage, each removed after use,
        // so the list must be mutable and ordered to match the flags. For example, hasText and
        // hasWebpage with [t, w]: text takes t, the list becomes [w], webpage takes w and the list
        // is left empty. A wrong order fails at the cast. hasMusic, hasVideo and hasVoice are not
        // read.
        if (hasText) {
            weiboMessage.textObject = (TextObject)mListItem.get(0);
            mListItem.remove(0);
        }
        if (hasImage) {
            weiboMessage.imageObject = (ImageObject)mListItem.get(0);
            mListItem.remove(0);
        }
        if (hasWebpage) {
            weiboMessage.mediaObject = (WebpageObject)mListItem.get(0);
            mListItem.remove(0);
        }
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        if (mShareType == 0) {
            // Both share types send the same request; other types build it but send nothing.
            mWeiboShareAPI.sendRequest(activity, request);
        } else if (mShareType == 1) {
            mWeiboShareAPI.sendRequest(activity, request);
        }
    }

    public static void sendSingleMessage(Activity activity,int mShareType,boolean hasText, boolean hasImage,
                                  boolean hasWebpage, boolean hasMusic, boolean hasVideo,
                                         List<Object> mListItem) {
        // 1. 初始化微博的分享消息
        // 用户可以分享文本、图片、图文、音乐、视频中的一种
        WeiboMessage weiboMessage = new WeiboMessage();
        if (hasWebpage) {
            // Only the webpage item is taken here. The list holds text, image, webpage, as for
            // sendMultiMessage, so it follows the text and image items the flags name.
            int index = (hasText ? 1 : 0) + (hasImage ? 1 : 0);
            // For example, hasText and hasImage set with [t, i, w]: index is 2, w becomes the
            // media object and the list is left as [t, i]. Without hasWebpage the message has no
            // media object but is still sent.
            weiboMessage.mediaObject = (WebpageObject)mListItem.get(index);
            mListItem.remove(index);
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(activity, request);
    }

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs after super.attachBaseContext and before onCreate, so classes in secondary dex
		// files can load when onCreate sets up the SDKs.
		MultiDex.install(this);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public RouterCallback provideRouterCallback() {
		// beforeOpen returns false for every URI and afterOpen does nothing; only a missing route
		// or a routing error shows a short toast with the URI.
		return new SimpleRouterCallback() {
			@Override
			public boolean beforeOpen(Context context, Uri uri) {
				return false;
			}

			@Override
			public void afterOpen(Context context, Uri uri) {
			}

			@Override
			public void notFound(Context context, Uri uri) {
				Toast.makeText(context, uri.toString() + "  没有找到", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void error(Context context, Uri uri, Throwable e) {
				Toast.makeText(context, uri.toString() + " 出错了", Toast.LENGTH_SHORT).show();
			}
		};
	}

	/**
	 * 获取sd卡目录
	 * 
	 * @return
	 */
	public static String getSDPath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		// The path comes back without a trailing slash, or empty when storage is not mounted;
		// getDbUtils appends the slash, so an unmounted card gives the root path.
		if (sdCardExist) {
			return Environment.getExternalStorageDirectory().toString();// 获取sd卡目录
		} else {
			return "";
		}
	}

	/**
	 * 初始化数据库
	 * 
	 * @return
	 */
	public static DbUtils getDbUtils() {
		// The first call builds the handle for database kandian in SDPATH + kandian/database/;
		// mkdir creates only that last folder, so its parents must already exist.
		if (dbUtil == null) {
			DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
			// SDPATH is set at class load, so this fallback only runs if it was set to null.
			if (SDPATH == null) {
				SDPATH = getSDPath() + "/";
			}
			File dirFile = new File(SDPATH + "kandian/database/");
			if (!dirFile.exists()) {
				dirFile.mkdir();
			}
			config.setDbDir(SDPATH + "kandian/database/");
			config.setDbName("kandian");
			try {
				// If creation throws, the exception is dropped and dbUtil stays null.
				dbUtil = DbUtils.create(config);
			} catch (Exception e) {
			}
		} else {
			// Later calls return the cached handle while a file named test exists in the database
			// folder; otherwise they build and store a new handle on every call.
			String path = SDPATH + "kandian/database/test";
			File dbFile = new File(path);
			if (!dbFile.exists()) {
				DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
				if (SDPATH == null) {
					SDPATH = getSDPath() + "/";
				}
				File dirFile = new File(SDPATH + "kandian/database/");
				if (!dirFile.exists()) {
					dirFile.mkdir();
				}
				config.setDbDir(SDPATH + "kandian/database/");
				config.setDbName("kandian");
				try {
					dbUtil = DbUtils.create(config);
				} catch (Exception e) {
				}
			}
		}
		return dbUtil;

	}

	/**
	 * 更改本地数据库数据
	 * @param notificationBean
	 * @param flag 0保存  1更改
	 * @param columnName
	 */
	public static synchronized void WriteDb(NotificationBean notificationBean, int flag, String columnName){
		try {
			// flag 0 saves a new row; flag 1 updates the whole bean when columnName is empty, or
			// only that column otherwise; other flags write nothing. columnName must be empty
			// rather than null for flag 1, or equals throws and the exception is swallowed.
			if (flag == 0) {
				Global.getDbUtils().save(notificationBean);
			} else if (flag == 1) {
				/** 根据列名更改条目 */
				if (columnName.equals("")) {
					Global.getDbUtils().update(notificationBean);
				} else {
					Global.getDbUtils().update(notificationBean, columnName);
				}
			}

			// The static lock is held during this 100 ms pause, so successive WriteDb calls from
			// any thread are spaced at least that far apart.
			Thread.sleep(100);
		} catch (Exception e) {
		}
	}

}
