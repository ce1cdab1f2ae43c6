/*
 * View callback extending BaseView that receives a list of KdNews items with an int total.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;
import com.briratec.kandian.model.KdNews;

import java.util.List;

public interface NewsFragView extends BaseView{

    void onGetKdNews(List<KdNews> kdNewses,int total);
}
