/*
 * View callback extending BaseView that receives separate status strings for the mobile-number
 * check, the verification-code send and the password recovery.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;

public interface FindPwdView extends BaseView{

    void onCheckMobileNo(String status);

    void onSendVerifyCode(String status);

    void onFindPwd(String status);
}
