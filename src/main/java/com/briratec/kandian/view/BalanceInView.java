/*
 * View callback extending BaseView that receives a list of BalanceIn records plus an int total.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;
import com.briratec.kandian.model.BalanceIn;

import java.util.List;

public interface BalanceInView extends BaseView{

    void onGetChargeList(List<BalanceIn> list,int total);
}
