/*
 * View callback extending BaseView that receives a login result as a status and a description
 * string.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;

public interface LoginView extends BaseView{
    void onLoginResult(String status,String desc);
}
