/*
 * Base for the app's fragments that handles view binding, one reusable loading dialog, toasts,
 * analytics page tracking and runtime permissions. initViews binds views and keeps the Unbinder,
 * which onDestroyView releases. Permission requests either report a grant at once or go to the
 * system, whose answer returns through onRequestPermissionsResult and EasyPermissions to the grant
 * and deny hooks.
 */
package com.elbevik.app.child.base;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.listener.AppPermissionCallbacks;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.library.base.BaseAbstractFragment;
import com.umeng.analytics.MobclickAgent;

import com.elbevik.app.library.support.widget.LoadingDialog;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseAppFragment extends BaseAbstractFragment implements AppPermissionCallbacks {

    /**
     * Created on the first show and set back to null on dismiss, so a show after a dismiss builds
     * a fresh dialog.
     */
    public LoadingDialog loadingDialog;

    public Unbinder unbinder;

    @Override
    public void initParams() {
    }

    @Override
    public void initViews(View contentView) {
        unbinder = ButterKnife.bind(this, contentView);
    }

    @Override
    public void initData() {
    }

    public void showLoadingDialog(String loadingMessage, boolean isCancel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Reuses the live dialog, so repeated calls update its message and cancelability instead
        // of stacking dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }

        loadingDialog.show();
        loadingDialog.setMessage(loadingMessage);
        loadingDialog.setCancelable(isCancel);
    }

    public void showCancelableLoadingDialog(String loadingMessage) {
        showLoadingDialog(loadingMessage, true);
    }

    public void dismissLoadingDialog() {
        // Uses the same live-activity guard as showing; when it fails the dialog stays referenced
        // and a later show reuses it.
        if (loadingDialog != null && activity != null && !activity.isFinishing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showToast(CommonToast.ToastType toastType, String message) {
        CommonToast.showToast(getActivity(), toastType, message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so analytics measures how
        // long this fragment is visible.
        MobclickAgent.onPageStart(simpleName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(simpleName);
    }

    public void requestPermissionsWithRationale(@NonNull String rationale,
                                                final int permissionRequestCode,
                                                @NonNull String[] permissions) {
        // When every requested permission is already held, the granted hook runs at once with the
        // full list and no system dialog appears.
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            onPermissionsGranted(permissionRequestCode, Arrays.asList(permissions));
        } else {
           // Otherwise the fragment's own request is used, so the user's answer arrives in
           // onRequestPermissionsResult below.
           requestPermissions(permissions, permissionRequestCode);
        }
    }

    public void showPermissionSettingsDialog(String rationale, int requestCode) {
        new AppSettingsDialog.Builder(getActivity())
                .setRationale(rationale)
                .setTitle(getString(R.string.permission_deny_again_title))
                .setPositiveButton(getString(R.string.permission_deny_again_positive))
                .setNegativeButton(getString(R.string.permission_deny_again_nagative))
                .setRequestCode(requestCode)
                .build()
                .show();
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions splits the result into granted and denied lists and calls back into this
        // fragment with the request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
