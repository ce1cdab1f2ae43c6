package com.briratec.kandian.common.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.briratec.kandian.common.R;
import com.briratec.kandian.common.mvp.BaseView;
import com.briratec.kandian.common.util.StringUtils;
import com.briratec.kandian.common.widget.LoadingDialog;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base activity that every screen extending it inherits. It requests storage permission on
 * creation, manages a single loading dialog, and shows error toasts.
 */
public class CommonBaseActivity extends Activity implements BaseView,EasyPermissions.PermissionCallbacks {
    private Dialog dialog;

    /**
     * Request code for all permissions
     */
    private static final int RC_ALL_PERM = 120;
    /**
     * Request code for write external storage permission
     */
    public static final int RC_WRITE_EXTERNAL_STORAGE_PERM = 121;
    /**
     * Request code for location permission
     */
    public static final int RC_LOCATION_PERM = 122;
    /**
     * Request code for READ_PHONESTATE permission
     */
    public static final int RC_READ_PHONE_STATE_PERM = 123;
    /**
     * Request code for READ_CONTACTS permission
     */
    public static final int RC_READ_CONTACTS_PERM = 124;
    /**
     * Request code for READ_CALL_LOG permission
     */
    public static final int RC_READ_CALL_LOG_PERM = 125;

    /**
     * Request code for READ_SMS permission
     */
    public static final int RC_READ_SMS_PERM = 126;
    /**
     * Request code for CALL_PHONE permission
     */
    public static final int RC_CALL_PHONE_PERM = 127;
    /**
     * Request code for CAMERA permission
     */
    public static final int RC_CAMERA_PERM = 128;


    /**
     * Request code for storage and phone state permissions
     */
    public static final int RC_STORAGE_PHONESTATE_PERM = 129;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every creation, so each subclass asks for storage permission when it opens until
        // the permission is granted.
        loadPermTask();
    }


    /***
     * 显示加载框.
     *
     * @param canCanceled 是否可取消
     */
    @Override
    public void showLoadingDialog(boolean canCanceled) {
        // At most one loading dialog shows at a time; while it shows, later calls do nothing. One
        // the user cancelled is replaced.
        if (dialog == null || !dialog.isShowing()) {
            try {
                // No dialog is created for a finishing activity. Exceptions are swallowed; on
                // failure nothing shows and the next call tries again.
                if (!isFinishing()) {
                    dialog = LoadingDialog.createLoadingDialog(CommonBaseActivity.this);
                    dialog.setCancelable(canCanceled);
                    dialog.show();
                }
            } catch (Exception e) {
            }
        }
    }

    /***
     * 隐藏加载框
     */
    @Override
    public void hideLoadingDialog() {
        try {
            // The reference is cleared only after a showing dialog is dismissed. A dialog that
            // exists but is not showing stays referenced until the next showLoadingDialog call
            // replaces it.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void logout() {

    }

    /**
     * 错误处理
     */
    @Override
    public void onError(String errorCode, String errorMsg) {
        try {
            // A null or empty message falls back to the default error string, so the user always
            // gets a centered toast.
            if (!TextUtils.isEmpty(errorMsg)){
                final Toast toast = Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }else{
                final Toast toast = Toast.makeText(this,StringUtils.getString(R.string.default_error_textcommon), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onErrorCode(String interfaceName,String resultCode, String resultMsg) {

    }


    /**
     * 动态权限
     */
    @AfterPermissionGranted(RC_WRITE_EXTERNAL_STORAGE_PERM)
    public void loadPermTask() {
        // EasyPermissions calls this method again once the permission is granted under
        // RC_WRITE_EXTERNAL_STORAGE_PERM. That code must match the annotation, and on the second
        // call hasPermissions is true, so the method returns.
        String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        if (EasyPermissions.hasPermissions(this, perms)) {
            return;
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this,getString(R.string.need_all_permissionc), RC_WRITE_EXTERNAL_STORAGE_PERM, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted, onPermissionsDenied
        // and the annotated retry.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // The settings dialog appears only for permanent denials. A plain denial does nothing
        // here, and the request repeats on the next onCreate.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("重要提醒")
                    .setRationale(getDeniedPermsName(perms).substring(0,getDeniedPermsName(perms).length()))
                    .setPositiveButton("去打开")
                    .build()
                    .show();
        }
    }

    /**
     * 获取被拒绝的权限名称
     *
     * @return 提示文字
     */
    private String getDeniedPermsName(List<String> perms) {
        // An empty list, or one with no matching permission, returns just this header line.
        String reStr = "请确认打开下面权限：";

        for (int i = 0; i < perms.size(); i++) {
            String perm = perms.get(i);

            // Matching is by substring, and each permission adds at most one line. Only coarse
            // location is matched, and READ_PHONE_STATE and CALL_PHONE add the same label, so both
            // denied gives it twice.
            if (perm.contains("WRITE_EXTERNAL_STORAGE")) {
                reStr += "\n\t存储权限";
            } else if (perm.contains("ACCESS_COARSE_LOCATION")) {
                reStr += "\n\t定位权限";
            } else if (perm.contains("READ_PHONE_STATE")) {
                reStr += "\n\t电话权限";
            } else if (perm.contains("READ_CONTACTS")) {
                reStr += "\n\t通讯录权限";
            } else if (perm.contains("READ_SMS")) {
                reStr += "\n\t短信权限";
            } else if (perm.contains("CALL_PHONE")) {
                reStr += "\n\t电话权限";
            } else if (perm.contains("CAMERA")) {
                reStr += "\n\t相机权限";
            }
        }
        return reStr;
    }

}
