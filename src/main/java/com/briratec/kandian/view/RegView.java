/*
 * View callback extending BaseView that covers login, mobile-number check, verification-code send,
 * registration with its member number, and open-id binding.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;

public interface RegView extends BaseView{

    void onLoginResult(String status,String desc);
    void onCheckMobileNo(String status);
    void onSendVerifyCode(String status);
    void onRegist(String status,String memberNo);

    void onBindOpenId(String status);
}
