/*
 * View callback extending BaseView that reports the open-id binding result as a status string.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;

public interface BindOpenIdView extends BaseView{

    void onBindOpenId(String status);
}
