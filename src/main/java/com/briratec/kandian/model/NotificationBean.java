/*
 * Notification record for xUtils database storage; @Id marks the int id as primary key.
 */
package com.briratec.kandian.model;

import com.lidroid.xutils.db.annotation.Id;

public class NotificationBean {
    @Id
    public int id;
    public String msgId;
    public String stitle;
    public String scontent;
    public String stime;
    public String type;
}
