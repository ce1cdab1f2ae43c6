package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;
import com.briratec.kandian.model.MemberModel;

public interface MineView extends BaseView{

    void onSignIn(String jifen);
    void onGetMemberModel(MemberModel memberModel,String jifen);
}
