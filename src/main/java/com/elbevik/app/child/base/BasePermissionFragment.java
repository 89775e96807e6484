/*
 * Base fragment that binds views with ButterKnife, reports page start and end to the analytics
 * agent, shows one reusable loading dialog, and routes runtime permission answers through
 * EasyPermissions back to this fragment. initViews binds and onDestroyView unbinds, so subclasses
 * that override either must call super. A subclass asks for permissions with
 * requestPermissions(rationale, id, perms). Sets that are already granted go straight to
 * onPermissionsGranted. The rest go to the framework, whose answer arrives in
 * onRequestPermissionsResult, is dispatched by EasyPermissions to onPermissionsGranted or
 * onPermissionsDenied, and opens the app-settings dialog when a denial is permanent.
 */
package com.elbevik.app.child.base;

import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.listener.AppPermissionCallbacks;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.library.support.base.BaseFragment;
import com.elbevik.app.library.support.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BasePermissionFragment extends BaseFragment implements AppPermissionCallbacks {
    private LoadingDialog progressDialog;
    protected Unbinder unbinder;

    @Override
    protected void initViews(View view) {
        // The binder is kept in a field so onDestroyView can release the view bindings when the
        // view goes away.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end are both reported under the inherited pageName, so the analytics agent
        // pairs them as one page visit.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChildApplication.watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any failure while unbinding is swallowed, so teardown of the view always runs to the
        // end.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {

        }
    }

    public void showToast(CommonToast.ToastType tooType, String content) {
        CommonToast.showToast(getActivity(), tooType, content);
    }

    /**
     * Nothing is shown while the activity is null or finishing. The dialog is created on first use
     * and reused afterwards, and message and cancelability are applied on every call, so a second
     * call with a new message updates the open dialog.
     */
    public void showLoading(String message, boolean canCancel) {
        if (mActivity != null && !mActivity.isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(mActivity);
            }
            progressDialog.show();
            progressDialog.setMessage(message);
            progressDialog.setCancelable(canCancel);
        }
    }

    public void showLoadingMessage(String msg) {
        // Loading started this way can always be cancelled by the user.
        this.showLoading(msg, true);
    }

    public void dismissLoading() {
        if (progressDialog != null && !mActivity.isFinishing()) {
            progressDialog.dismiss();
            // The reference is dropped, so the next showLoading builds a fresh dialog on whatever
            // mActivity is then.
            progressDialog = null;
        }
    }

    /**
     * Left empty here; a subclass overrides it to act once its permissions are granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions splits the results into granted and denied lists and calls
        // onPermissionsGranted or onPermissionsDenied on this fragment with the same requestCode.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog opens only if the list is non-empty and at least one denied
        // permission was marked as never ask again; an ordinary denial does nothing here.
        if (perms != null && perms.size() > 0) {
            boolean neverAsk = EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms);
            if (neverAsk) {
                showSettingsDialog(getString(R.string.permission_not_ask_again), 153);
            }
        }
    }

    /**
     * The requestCode is the code the settings dialog hands back with its activity result, so a
     * caller can tell which request the user returned from.
     */
    protected void showSettingsDialog(String message, int requestCode) {
        // Points the user to the app settings to grant the denied permissions
        new AppSettingsDialog.Builder(getActivity())
                .setRationale(message)
                .setTitle(getString(R.string.permission_deny_again_title))
                .setPositiveButton(getString(R.string.permission_deny_again_positive))
                .setNegativeButton(getString(R.string.permission_deny_again_nagative))
                .setRequestCode(requestCode)
                .build()
                .show();
    }

    protected void requestPermissions(@NonNull String rationale, int Id, @NonNull String[] perm) {
        // If every permission is already held, the grant callback fires at once without a prompt.
        // For example, asking for the camera while it is granted calls onPermissionsGranted(Id,
        // [camera]).
        if (EasyPermissions.hasPermissions(getActivity(), perm)) {
            onPermissionsGranted(Id, Arrays.asList(perm));
        } else {
            // A support fragment asks through the framework, so the answer comes back here.
            requestPermissions(perm, Id);
        }
    }

    /**
     * Answers false for every permission.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return false;
    }

}
