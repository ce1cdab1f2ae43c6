/*
 * Turns each received push broadcast into a NotificationBean and hands it to Global.WriteDb. The
 * intent action decides whether title and text come from the custom-message keys or the
 * notification keys. The time is stamped on receipt, and type and id are read from the JSON
 * extras.
 */
package com.briratec.kandian.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.briratec.kandian.global.Global;
import com.briratec.kandian.model.NotificationBean;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 接收极光推送：每条自定义消息或通知存为一条 NotificationBean，供消息列表（MsgAct）显示。
 * The push's extras (JSON) carry "type" (TXT, POP, INFO, VIDEO) and "id", the page MsgAct opens.
 */
public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // Any action other than a received custom message is read with the notification keys.
        boolean message = JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction());
        NotificationBean bean = new NotificationBean();
        bean.stitle = bundle.getString(message ? JPushInterface.EXTRA_TITLE : JPushInterface.EXTRA_NOTIFICATION_TITLE);
        bean.scontent = bundle.getString(message ? JPushInterface.EXTRA_MESSAGE : JPushInterface.EXTRA_ALERT);
        // Stamped with the device's current time, to the minute, at the moment the broadcast is
        // handled.
        bean.stime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        // MsgAct compares type, so a push without one is plain text.
        bean.type = "TXT";
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject json = new JSONObject(extra);
                // A missing type key still yields TXT, and a missing id yields an empty string. If
                // the extras are not valid JSON, the constructor throws, type stays TXT and msgId
                // is left unset.
                bean.type = json.optString("type", "TXT");
                bean.msgId = json.optString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Global.WriteDb(bean, 0, "");
    }
}
