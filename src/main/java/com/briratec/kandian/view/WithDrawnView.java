/*
 * View callback extending BaseView that reports the draw-money request result as a status string.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;

public interface WithDrawnView extends BaseView{

    void onDrawMoney(String status);
}
