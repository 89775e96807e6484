/*
 * Defines what the two publish screens must offer NewsPublishPresenter and gives defaults for the
 * rest. These are a publish gate that only checks the network, loading and prompt shortcuts that
 * route into the base view's loading and toast calls, and a permission request that either calls
 * back at once or asks the system.
 */
package com.elbevik.app.child.modules.news.presenter;

import android.app.Activity;

import com.elbevik.app.child.common.util.CommonToast;

import com.elbevik.app.child.common.listener.AppPermissionCallbacks;

import java.util.Arrays;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 发布新闻 (View, NewsPublishAct) / 发布活动 (NewsPublishView, ActivitiesPublishAct) 与 NewsPublishPresenter
 * 之间的约定, 以及两个发布页发请求前所用的提示、网络检查和权限申请。
 */
public interface NewsPublishContract {

    interface BaseView extends ActivityContract.ActivityViewBase {

        void onPublishSuccess();

        default void refreshImages() {
        }

        default void updateImageGrid() {
        }

        /** 发布前的检查: 有网络才发。 */
        default boolean isValid() {
            return isNetworkAvailable();
        }

        default void showLoading(String msg) {
            showLoading(msg, false);
        }

        default void showPrompt(int icon, String msg) {
            // The icon argument does not change the toast; every prompt appears as a WARNING
            // toast.
            showToast(CommonToast.ToastType.WARNING, msg);
        }

        default void showPromptTip(int icon, String msg) {
            showPrompt(icon, msg);
        }

        /** 已有权限时直接回调 onPermissionsGranted, 否则向系统申请。 */
        default void requestPermission(String rationale, int requestCode, String[] perms) {
            // Precondition: the implementing object must be an Activity that also implements
            // AppPermissionCallbacks, or these casts throw ClassCastException. When every
            // permission is already held, the grant callback runs immediately with the same
            // requestCode, so callers handle both paths in onPermissionsGranted.
            Activity activity = (Activity) this;
            if (EasyPermissions.hasPermissions(activity, perms)) {
                ((AppPermissionCallbacks) activity).onPermissionsGranted(requestCode, Arrays.asList(perms));
            } else {
                EasyPermissions.requestPermissions(activity, rationale, requestCode, perms);
            }
        }

        default void requestAppPermissions(String rationale, int requestCode, String[] perms) {
            requestPermission(rationale, requestCode, perms);
        }
    }

    interface View extends BaseView {
    }

    interface NewsPublishView extends BaseView {
    }
}
