/*
 * View callback extending BaseView that receives one HelpModel as the help detail result.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;
import com.briratec.kandian.model.HelpModel;

public interface HelpDetailView extends BaseView{
    void onGetHelpDetail(HelpModel helpModel);
}
