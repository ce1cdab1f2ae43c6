/*
 * View callback extending BaseView for favourites, with separate results for KdNews and KdVideo
 * lists, each carrying a status string and an int total.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;
import com.briratec.kandian.model.KdNews;
import com.briratec.kandian.model.KdVideo;

import java.util.List;

public interface MyFavorView extends BaseView{

    void onGetNewsList(List<KdNews> list,String status,int total);

    void onGetVideoList(List<KdVideo> list,String status,int total);
}
