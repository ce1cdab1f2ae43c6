/*
 * View callback extending BaseView that receives BalanceOut records from the draw-money list
 * query, with an int total.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;
import com.briratec.kandian.model.BalanceOut;

import java.util.List;

public interface BalanceOutView extends BaseView{

    void onGetDrawMoneyList(List<BalanceOut> list,int total);
}
