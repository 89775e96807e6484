/*
 * Common base for the app's activities: it binds views, reports each resume and pause to the push
 * and analytics SDKs, and gives subclasses toast, loading-dialog and runtime-permission helpers. A
 * permission request starts in checkAndRequestPermissions. The system's answer returns through
 * onRequestPermissionsResult to EasyPermissions, which calls onPermissionsGranted or
 * onPermissionsDenied here, and a permanent denial opens an app-settings dialog.
 */
package com.elbevik.app.child.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.listener.AppPermissionCallbacks;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.library.base.BaseAbstractActivity;
import com.elbevik.app.library.support.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity基类
 */
public abstract class BaseAppActivity extends BaseAbstractActivity implements AppPermissionCallbacks {

  /**
   * Set when initViews binds the views and released in onDestroy; a subclass that overrides
   * initViews without calling super leaves it null.
   */
  protected Unbinder unbinder;

  /**
   * Created on the first showLoading and cleared by dismissLoading, so a new dialog is built after
   * each dismiss.
   */
  private LoadingDialog loadingDialog;

  @Override
  protected void initViews(Bundle savedInstanceState) {
    unbinder = ButterKnife.bind(this);
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initEvent() {

  }

  @Override
  protected void onResume() {
    super.onResume();
    //极光推送
    JPushInterface.onResume(this);
    // Page tracking uses the inherited TAG, and onPause ends the same page name, so each start is
    // paired with an end.
    MobclickAgent.onPageStart(TAG);
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    //极光推送
    JPushInterface.onPause(this);
    MobclickAgent.onPageEnd(TAG);
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (unbinder != null) {
      unbinder.unbind();
    }
    ChildApplication.watch(this);
  }

  public void showToast(CommonToast.ToastType style, String msg) {
    CommonToast.showToast(this, style, msg);
  }

  public void showLoading(String content, boolean cancelable) {
    if (!isFinishing()) {
      if (this.loadingDialog == null) {
        this.loadingDialog = new LoadingDialog(this);
      }
      // Text and the cancelable flag are set after show, so a second call updates the dialog
      // already on screen.
      this.loadingDialog.show();
      this.loadingDialog.setLoadingText(content);
      loadingDialog.setCancelable(cancelable);
    }
  }

  /**
   * Both helpers below show a cancelable dialog.
   */
  public void showLoadingMessage(String content) {
    showLoading(content, true);
  }

  public void showLoadingDialog(String content) {
    showLoading(content, true);
  }

  /**
   * Tip toast with the given icon (showPrompt is the same call under its other name).
   */
  public void showPromptTip(int iconRes, String msg) {
    CommonToast.showCustom(this, 1, iconRes, msg);
  }

  public void showPrompt(int iconRes, String msg) {
    showPromptTip(iconRes, msg);
  }

  protected void requestPermissions(String rationale, int requestCode, String[] perms) {
    checkAndRequestPermissions(rationale, requestCode, perms);
  }


  public void dismissLoading() {
    // Skipped when no dialog exists or the activity is finishing.
    if (!isFinishing() && this.loadingDialog != null) {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // EasyPermissions splits the answer into granted and denied lists and calls the matching
    // callbacks on this activity.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
  }

  @Override
  public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    if (perms != null && perms.size() > 0) {
      // Only a permanent denial opens the settings dialog, under request code 153; an ordinary
      // denial does nothing here.
      if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
        showSettingsDialog(getString(R.string.permission_not_ask_again), 153);
      }
    }
  }

  /**
   * Gives the platform's answer for every permission.
   */
  @Override
  public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
    return super.shouldShowRequestPermissionRationale(perm);
  }


  protected void checkAndRequestPermissions(@NonNull String rationale, int requestCode, @NonNull String[] perms) {
    // If every permission is already held, the grant callback runs at once with the full list and
    // no prompt. Otherwise EasyPermissions asks, and the answer arrives later through
    // onRequestPermissionsResult.
    if (EasyPermissions.hasPermissions(this, perms)) {
      onPermissionsGranted(requestCode, Arrays.asList(perms));
    } else {
      EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
    }
  }

  protected void showSettingsDialog(String rationale, int requestCode) {
    new AppSettingsDialog.Builder(this)
      .setRationale(rationale)
      .setTitle(getString(R.string.permission_deny_again_title))
      .setPositiveButton(getString(R.string.permission_deny_again_positive))
      .setNegativeButton(getString(R.string.permission_deny_again_nagative))
      .setRequestCode(requestCode)
      .build()
      .show();
  }
}
