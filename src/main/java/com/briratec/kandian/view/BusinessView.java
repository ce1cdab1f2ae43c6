/*
 * View callback extending BaseView that receives business information packaged in a HelpModel.
 */
package com.briratec.kandian.view;

import com.briratec.kandian.common.mvp.BaseView;
import com.briratec.kandian.model.HelpModel;

public interface BusinessView extends BaseView{

    void onGetBusinessInfo(HelpModel helpModel);
}
