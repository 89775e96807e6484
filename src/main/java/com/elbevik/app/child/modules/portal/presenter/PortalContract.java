/*
 * Default methods let every portal page share toast, network-check, permission and
 * fragment-manager behaviour. Several of them cast this to Activity or FragmentActivity, so an
 * implementing view must be such an activity. requestPermission also needs that activity to
 * implement AppPermissionCallbacks.
 */
package com.elbevik.app.child.modules.portal.presenter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.listener.AppPermissionCallbacks;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.library.support.util.DeviceUtils;

import java.util.Arrays;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 校园门户各页与其 Presenter 之间的约定。BaseView 是各门户页共用的提示、网络检查与权限申请;
 * View 是发布页 (PortalPublishAct)。
 */
public interface PortalContract {

    interface BaseView<P extends MvpContract.MvpPresenter> extends MvpContract.View2<P> {

        default void showToast(int icon, String msg) {
            showToast(CommonToast.ToastType.WARNING, msg);
        }

        /**
         * Forwards the icon unchanged to showToast.
         */
        default void showTip(int icon, String msg) {
            showToast(icon, msg);
        }

        /**
         * Maps the flag to a success or error toast.
         */
        default void showMessage(String msg, boolean success) {
            showToast(success ? CommonToast.ToastType.SUCCESS : CommonToast.ToastType.ERROR, msg);
        }

        /** 提交前的检查: 有网络才发。 */
        default boolean isContentValid() {
            // A page without network fails this check, so the caller does not submit.
            return DeviceUtils.isNetworkAvailable((Activity) this);
        }

        /** 已有权限时直接回调 onPermissionsGranted, 否则向系统申请。 */
        default void requestPermission(String rationale, int requestCode, String[] perms) {
            Activity activity = (Activity) this;
            // When all permissions are already held, the grant callback fires right away with
            // every requested permission, so callers use one path for both cases.
            if (EasyPermissions.hasPermissions(activity, perms)) {
                ((AppPermissionCallbacks) activity).onPermissionsGranted(requestCode, Arrays.asList(perms));
            } else {
                EasyPermissions.requestPermissions(activity, rationale, requestCode, perms);
            }
        }

        /**
         * Alias kept for callers using this name; it behaves exactly like requestPermission.
         */
        default void requestAppPermissions(String rationale, int requestCode, String[] perms) {
            requestPermission(rationale, requestCode, perms);
        }

        default FragmentManager getFragmentManagerSafe() {
            // Requires the view to be a FragmentActivity, because dialogs are shown through its
            // support fragment manager.
            return ((FragmentActivity) this).getSupportFragmentManager();
        }
    }

    /**
     * Adds the publish page's hooks: the presenter it provides, an image-list refresh and a
     * success callback with a message.
     */
    interface View extends BaseView {

        MvpContract.MvpPresenter providePresenter();

        void refreshImages();

        void onSubmitSuccess(String message);
    }
}
