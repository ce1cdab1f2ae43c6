/*
 * View callback extending BaseView that receives the help entries as a list of HelpModel.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;
import com.briratec.kandian.model.HelpModel;

import java.util.List;

public interface HelpView extends BaseView{

        void onGetHelpList(List<HelpModel> list);
}
