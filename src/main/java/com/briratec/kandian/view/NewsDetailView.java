/*
 * View callback extending BaseView for news detail data. The NewsDetail, the KdNews and ad lists,
 * and the NewsComment list arrive through their own callbacks, each list with an int total. Read
 * logging, favourite add and remove, commenting, like, unlike and comment deletion each report
 * back as a status string.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;
import com.briratec.kandian.model.KdNews;
import com.briratec.kandian.model.NewsComment;
import com.briratec.kandian.model.NewsDetail;

import java.util.List;

public interface NewsDetailView extends BaseView{

    void onGetNewsDetail(NewsDetail newsDetail);
    void onGetKdNews(List<KdNews> list,int total);
    void onGetADs(List<KdNews> list,int total);
    void onGetComments(List<NewsComment> list,int total);

    void onAddReadLog(String status);

    void onAddFavorite(String status);

    void onDelFavorite(String status);

    void onCommentNews(String status);

    void onLikeComment(String status);

    void onUnLikeComment(String status);

    void onDeleteNewsComment(String status);
}
