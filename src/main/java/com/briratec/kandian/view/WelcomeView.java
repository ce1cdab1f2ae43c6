/*
 * View callback extending BaseView that receives ad entries as KdNews items with an int total.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;
import com.briratec.kandian.model.KdNews;

import java.util.List;

public interface WelcomeView extends BaseView {

    void onGetADs(List<KdNews> list,int total);
}
