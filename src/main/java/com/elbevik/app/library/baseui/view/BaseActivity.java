/*
 * Base activity that adds one reusable loading dialog, toasts and runtime-permission handling
 * through EasyPermissions. checkAndRequestPermissions either reports an immediate grant to
 * onPermissionsGranted or asks the system. The system's answer comes back through
 * onRequestPermissionsResult, which EasyPermissions turns into onPermissionsGranted or
 * onPermissionsDenied calls. A permanent denial opens the app-settings dialog.
 */
package com.elbevik.app.library.baseui.view;

import androidx.annotation.NonNull;

import com.elbevik.app.library.base.BaseAbstractActivity;
import com.elbevik.app.library.support.R;

import com.elbevik.app.library.support.widget.LoadingDialog;
import com.elbevik.app.library.support.widget.ToastUtil;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends BaseAbstractActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Created lazily by showLoadingDialog and cleared by dismissLoadingDialog, so at most one
     * instance is held at a time.
     */
    public LoadingDialog loadingDialog;

    /**
     * 显示数据加载Diloag
     */
    public void showLoadingDialog(String message, boolean cancelable) {
        // Does nothing once the activity is finishing.
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            // An existing dialog is reused, so a second call only updates its message and
            // cancelable flag.
            loadingDialog.show();
            loadingDialog.setMessage(message);
            loadingDialog.setCancelable(cancelable);
        }
    }

    /**
     * 显示可取消数据加载Diloag
     */
    public void showCancelableLoadingDialog(String message) {
        showLoadingDialog(message, true);
    }


    public void showPermissionSettingsDialog(String content, int requestCode) {
        if (!isFinishing()) new AppSettingsDialog.Builder(this)
                .setRationale(content)
                .setRequestCode(requestCode).build().show();
    }

    public void checkAndRequestPermissions(@NonNull String rationale, int requestCode, @NonNull String[] permissions) {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            // When every permission is already held, the grant callback runs synchronously with
            // the full list. For example, two requested permissions give a list of size 2, which
            // subclasses compare against their requested count.
            onPermissionsGranted(requestCode, Arrays.asList(permissions));
        } else {
            EasyPermissions.requestPermissions(this, rationale, requestCode, permissions);
        }
    }

    /**
     * 取消数据加载提示 Dialog
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference makes the next showLoadingDialog build a fresh dialog.
            loadingDialog = null;
        }
    }

    public void showToast(String message, boolean isLongDuration) {
        ToastUtil.show(context, message, isLongDuration);
    }

    public void showSimpleToast(String message) {
        ToastUtil.show(context, message, false);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive its activity.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // The settings dialog always gets request code 1, whatever request was denied.
            showPermissionSettingsDialog(getString(R.string.permission_not_ask_again), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions dispatch to this activity's
        // PermissionCallbacks methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
