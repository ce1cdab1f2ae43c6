/*
 * View callback extending BaseView that reports name changes and head changes through separate
 * status strings.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;

public interface ModifyNameView extends BaseView{

    void onModifyName(String status);

    void onModifyHead(String status);
}
