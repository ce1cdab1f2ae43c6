/*
 * View callback extending BaseView that receives a list of KdVideo items with an int total.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;
import com.briratec.kandian.model.KdVideo;

import java.util.List;

public interface VideoFragView extends BaseView{

    void onGetVideos(List<KdVideo> kdVideos,int total);
}
