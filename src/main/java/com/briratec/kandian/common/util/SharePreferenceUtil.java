/*
 * Stores the member number, balance, profile and cached list text in one private preferences file
 * named kandian. Each instance opens the file through BaseApplication.getContext, so it can only
 * be made after the application's onCreate has set that context. Writes use apply, so they return
 * before the data reaches disk.
 */
package com.briratec.kandian.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.briratec.kandian.common.global.BaseApplication;

/**
 * 本地缓存（SharedPreferences），所有值为字符串，默认空串。
 */
public class SharePreferenceUtil {
    private SharedPreferences sp;

    public SharePreferenceUtil() {
        sp = BaseApplication.getContext().getSharedPreferences("kandian", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // Missing keys read as an empty string, so a stored empty value and an absent one look the
        // same.
        return sp.getString(key, "");
    }

    private void save(String key, String value) {
        // apply makes the value visible to later reads at once and writes the file in the
        // background.
        sp.edit().putString(key, value).apply();
    }

    public String getMemberNo() {
        return get("memberNo");
    }

    public void saveMemberNo(String memberNo) {
        save("memberNo", memberNo);
    }

    public void saveIsFirst(String isFirst) {
        save("isFirst", isFirst);
    }

    /**
     * Two separate apply calls, one per key.
     */
    public void saveMyMoney(String money, String coin) {
        save("myMoney", money);
        save("myCoin", coin);
    }

    public String getMyMoney() {
        return get("myMoney");
    }

    public String getMyCoin() {
        return get("myCoin");
    }

    public String getMyNickName() {
        return get("myNickName");
    }

    public void saveMyNickName(String nickName) {
        save("myNickName", nickName);
    }

    public String getMyPic() {
        return get("myPic");
    }

    public void saveMyPic(String pic) {
        save("myPic", pic);
    }

    public String getNewsList() {
        return get("newsList");
    }

    public void saveNewsList(String newsList) {
        save("newsList", newsList);
    }

    public String getVideoList() {
        return get("videoList");
    }

    public void saveVideoList(String videoList) {
        save("videoList", videoList);
    }
}
