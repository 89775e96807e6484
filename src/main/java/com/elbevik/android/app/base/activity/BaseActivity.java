package com.elbevik.android.app.base.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 通用界面基类：布局、控件、监听、数据依次初始化；可选的进入检查；加载框、提示与运行时权限。
 */
public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    protected Context appContext;

    protected String className;

    private ProgressDialog loadingDialog;

    /**
     * 创建顺序：上下文 → 进入检查（需要检查且未通过时调用 onCheckFailed 并停止）→ 布局 →
     * initViews → initListeners → initData；initViews 中已 finish 的界面不再继续。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        className = getClass().getSimpleName();
        if (requiresCheck() && !isCheckPassed()) {
            onCheckFailed();
            return;
        }
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        initViews(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        initListeners();
        initData();
    }

    protected abstract int getLayoutId();

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    /**
     * 是否需要进入检查（如登录状态）
     */
    protected abstract boolean requiresCheck();

    protected abstract boolean isCheckPassed();

    protected abstract void onCheckFailed();

    public void showToast(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog(String message) {
        showLoadingDialog(message, true);
    }

    public void showLoadingDialog(String message, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 已有全部权限时直接回调 onPermissionsGranted，否则带说明申请
     */
    public void requestPermissionsSafely(String rationale, int requestCode, String[] permissions) {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            onPermissionsGranted(requestCode, Arrays.asList(permissions));
        } else {
            EasyPermissions.requestPermissions(this, rationale, requestCode, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * 被永久拒绝时引导去系统设置
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        loadingDialog = null;
        super.onDestroy();
    }
}
