// Stand-in for the JPush client SDK (cn.jpush.android.api.JPushInterface): no JPush client is
// served. There is no push service here: it records the alias the app registers and answers
// as the service does when the alias is accepted.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    /** 推送服务发给应用的广播：自定义消息、通知到达 */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** 最近一次设置的别名（推送的目标） */
    public static String alias;

    public static void setDebugMode(boolean debug) {
        // 没有推送服务，无日志可开
    }

    public static void init(Context context) {
        // 没有推送服务要连接
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        // 通知由推送服务展示，这里没有
    }

    /** 记下别名，在主线程回调 gotResult(0, alias, tags)。 */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /** 以推送服务的身份把一条推送（action 与附加字段）广播给应用，分类为应用的包名。 */
    public static void deliver(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}
