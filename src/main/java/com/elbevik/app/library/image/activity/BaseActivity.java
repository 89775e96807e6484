package com.elbevik.app.library.image.activity;

import androidx.annotation.NonNull;

import com.elbevik.app.library.base.BaseAbstractActivity;
import com.elbevik.app.library.support.R;

import com.elbevik.app.library.support.widget.LoadingDialog;
import com.elbevik.app.library.support.widget.ToastUtil;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base activity with a shared loading dialog, toast helpers and EasyPermissions callbacks for the
 * image screens.
 */
public abstract class BaseActivity extends BaseAbstractActivity implements EasyPermissions.PermissionCallbacks {

    public LoadingDialog loadingDialog;

    /**
     * 显示数据加载Diloag
     */
    public void showLoadingDialog(String message, boolean cancelable) {
        // Nothing is shown while the activity is finishing, so no dialog is attached to a closing
        // window.
        if (!isFinishing()) {
            // The dialog is created once and reused; message and cancelability are set again each
            // time.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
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
        // When everything is already granted, onPermissionsGranted runs at once with the full
        // list, just as it would after a prompt.
        if (EasyPermissions.hasPermissions(this, permissions)) {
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
            // Dropping the reference makes the next show create a new dialog.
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
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // The settings dialog always uses request code 1, independent of the denied request's
            // code.
            showPermissionSettingsDialog(getString(R.string.permission_not_ask_again), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions turn the raw result into the granted and denied callbacks on this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
