/*
 * Implements BaseView for fragments. It keeps at most one loading dialog, building a new one on
 * each show and dropping it on hide, and shows errors as short centred toasts with a default text
 * when the message is empty. logout and onErrorCode do nothing here.
 */
package com.briratec.kandian.common.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.briratec.kandian.common.R;
import com.briratec.kandian.common.mvp.BaseView;
import com.briratec.kandian.common.util.StringUtils;
import com.briratec.kandian.common.widget.LoadingDialog;

/**
 * Base fragment: a single loading dialog and centred error toasts, as CommonBaseActivity.
 */
public class BaseFragment extends Fragment implements BaseView {
    /**
     * The dialog now on screen, or null after it has been hidden; each show builds a fresh one.
     */
    private Dialog dialog;

    @Override
    public void showLoadingDialog(boolean canCanceled) {
        // Skips when a dialog is already showing, so repeated calls never stack dialogs, and when
        // the fragment has no live activity to host one.
        if ((dialog == null || !dialog.isShowing()) && getActivity() != null && !getActivity().isFinishing()) {
            dialog = LoadingDialog.createLoadingDialog(getActivity());
            dialog.setCancelable(canCanceled);
            dialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Cleared so the next showLoadingDialog builds a new dialog.
            dialog = null;
        }
    }

    @Override
    public void logout() {

    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // A detached fragment has no context for a toast, so the error is dropped.
        if (getActivity() == null) {
            return;
        }
        String msg = TextUtils.isEmpty(errorMsg) ? StringUtils.getString(R.string.default_error_textcommon) : errorMsg;
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onErrorCode(String interfaceName, String resultCode, String resultMsg) {

    }
}
