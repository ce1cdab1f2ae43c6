/*
 * View callback extending BaseView that receives the KdTag list and the status of a member tag
 * change.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;
import com.briratec.kandian.model.KdTag;

import java.util.List;

public interface TagListView extends BaseView{

    void onGetTagList(List<KdTag> list);

    void onModifyMemberTag(String status);
}
