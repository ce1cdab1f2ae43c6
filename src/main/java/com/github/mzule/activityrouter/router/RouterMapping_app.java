/*
 * Builds the route table for one module: a single static method registers 27 activity classes with
 * Routers, each under a key equal to its simple class name, such as "LoginAct" for LoginAct. Every
 * registration repeats the same steps. It resets a shared transfer variable to null, creates a
 * fresh ExtraTypes holding it, then passes the key, the class, a null third argument and that
 * ExtraTypes to Routers.map. The class keeps no fields, so Routers holds whatever these calls
 * register.
 */
package com.github.mzule.activityrouter.router;

import com.briratec.kandian.ui.AboutAct;
import com.briratec.kandian.ui.BalanceInAct;
import com.briratec.kandian.ui.BalanceOutAct;
import com.briratec.kandian.ui.BindPhoneAct;
import com.briratec.kandian.ui.BusinessAct;
import com.briratec.kandian.ui.DetailPopUpActivity;
import com.briratec.kandian.ui.FindPwdAct;
import com.briratec.kandian.ui.HelpAct;
import com.briratec.kandian.ui.HelpDetailAct;
import com.briratec.kandian.ui.LoginAct;
import com.briratec.kandian.ui.MainTabActivity;
import com.briratec.kandian.ui.MsgAct;
import com.briratec.kandian.ui.MyFavorAct;
import com.briratec.kandian.ui.MyInfoAct;
import com.briratec.kandian.ui.MyStudentAct;
import com.briratec.kandian.ui.NewsDetailAct;
import com.briratec.kandian.ui.RegAct;
import com.briratec.kandian.ui.ResetPwdAct;
import com.briratec.kandian.ui.SettingAct;
import com.briratec.kandian.ui.ShouTuAct;
import com.briratec.kandian.ui.TagAct;
import com.briratec.kandian.ui.TagActForVideo;
import com.briratec.kandian.ui.TagListAct;
import com.briratec.kandian.ui.VideoPlayAct;
import com.briratec.kandian.ui.WalletAct;
import com.briratec.kandian.ui.WebViewCommonActivity;
import com.briratec.kandian.ui.WithDrawnAct;

import java.util.Map;

/**
 * Final and field-less; its one static method is the only entry point.
 */
public final class RouterMapping_app {

    /**
     * Registers the routes in alphabetical order of key, from AboutAct to WithDrawnAct, and
     * allocates a new ExtraTypes for each key on every call.
     */
    public static final void map() {
        // Shared by every block and set to null before each one, so no route is given a transfer
        // map.
        Map<String, String> transfer;
        // Reassigned to a new object per route, so no two registrations share one ExtraTypes
        // instance.
        ExtraTypes extraTypes;
        transfer = null;
        extraTypes = new ExtraTypes();
        // Each route's ExtraTypes therefore carries a null transfer.
        extraTypes.setTransfer(transfer);
        // The key is the bare class name, so "AboutAct" stands for AboutAct.class; the third
        // argument is null here, as in all 27 calls.
        Routers.map("AboutAct", AboutAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("BalanceInAct", BalanceInAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("BalanceOutAct", BalanceOutAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("BindPhoneAct", BindPhoneAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("BusinessAct", BusinessAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        // Classes whose names end in Activity keep that suffix in their key, for example
        // "DetailPopUpActivity", while most keys end in Act.
        Routers.map("DetailPopUpActivity", DetailPopUpActivity.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("FindPwdAct", FindPwdAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("HelpAct", HelpAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("HelpDetailAct", HelpDetailAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        // LoginAct is registered like every other route, with a null third argument and a null
        // transfer.
        Routers.map("LoginAct", LoginAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        // "MainTabActivity" is another key that keeps the full Activity suffix rather than Act.
        Routers.map("MainTabActivity", MainTabActivity.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("MsgAct", MsgAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("MyFavorAct", MyFavorAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("MyInfoAct", MyInfoAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("MyStudentAct", MyStudentAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("NewsDetailAct", NewsDetailAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("RegAct", RegAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("ResetPwdAct", ResetPwdAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("SettingAct", SettingAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("ShouTuAct", ShouTuAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("TagAct", TagAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        // TagActForVideo and TagAct are two separate keys bound to two separate classes.
        Routers.map("TagActForVideo", TagActForVideo.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("TagListAct", TagListAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("VideoPlayAct", VideoPlayAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("WalletAct", WalletAct.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        // The last key with the Activity suffix; its value is WebViewCommonActivity.class.
        Routers.map("WebViewCommonActivity", WebViewCommonActivity.class, null, extraTypes);

        transfer = null;
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        // Final registration; once it returns, all 27 keys have been passed to Routers.map, each
        // with its own null-transfer ExtraTypes.
        Routers.map("WithDrawnAct", WithDrawnAct.class, null, extraTypes);

    }
}
