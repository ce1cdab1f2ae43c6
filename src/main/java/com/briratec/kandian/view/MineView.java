/*
 * View callback extending BaseView with two results: a sign-in status, and a MemberModel paired
 * with its own status.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;
import com.briratec.kandian.model.MemberModel;

public interface MineView extends BaseView{

    void onSignIn(String status);
    void onGetMemberModel(MemberModel memberModel,String status);
}
