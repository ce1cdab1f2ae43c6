/*
 * Callbacks a presenter uses on its view: loading dialog, logout, and error reports.
 */
package com.briratec.kandian.common.mvp;

/**
 * MVP 中 View 的基础接口
 */
public interface BaseView {
    void showLoadingDialog(boolean canCanceled);

    void hideLoadingDialog();

    void logout();

    void onError(String code, String msg);

    void onErrorCode(String interfaceName, String resultCode, String resultMsg);
}
