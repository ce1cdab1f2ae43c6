/*
 * View callback extending BaseView for video detail data, matching the news detail contract
 * callback for callback. Here the KdVideo detail and the onGetKdNews list carry KdVideo items,
 * while ads stay KdNews. The comment, like and unlike callbacks name their string parameter devID,
 * likeFlag and flag.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;
import com.briratec.kandian.model.KdNews;
import com.briratec.kandian.model.KdVideo;
import com.briratec.kandian.model.NewsComment;

import java.util.List;

public interface VideoDetailView extends BaseView{

    void onGetVideoDetaill(KdVideo kdVideo);
    void onGetKdNews(List<KdVideo> list,int total);
    void onGetADs(List<KdNews> list,int total);
    void onGetComments(List<NewsComment> list,int total);

    void onAddReadLog(String status);

    void onAddFavorite(String status);

    void onDelFavorite(String status);

    void onCommentNews(String devID);

    void onLikeComment(String likeFlag);

    void onUnLikeComment(String flag);

    void onDeleteNewsComment(String status);
}
