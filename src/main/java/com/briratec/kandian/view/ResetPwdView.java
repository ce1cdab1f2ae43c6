/*
 * View callback extending BaseView that reports the password reset result as a status string.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;

public interface ResetPwdView extends BaseView{

    void onResetPwd(String status);
}
