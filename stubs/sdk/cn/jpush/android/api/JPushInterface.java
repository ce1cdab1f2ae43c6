// Stand-in for the JPush client SDK (cn.jpush.android.api.JPushInterface): no JPush client is
// served. There is no push service here: it records the alias the app registers and answers
// as the service does when the alias is accepted.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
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
}
