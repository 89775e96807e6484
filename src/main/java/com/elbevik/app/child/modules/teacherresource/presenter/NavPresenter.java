/*
 * Relays a navigation request from web content to the view. The constructor registers a local
 * receiver for ACTION_HTML5. When a broadcast carries the RECV_MUDULE_NAV module, the receiver
 * calls dispatchNav, which calls the view's navigate(). destroyView unregisters the receiver.
 */
package com.elbevik.app.child.modules.teacherresource.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.elbevik.app.child.base.BaseBroadcastReceiver;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;

import java.lang.ref.WeakReference;

public class NavPresenter extends BasePresenter<NavContract.View2> implements NavContract.Presenter {

    private NavReceiver receiver;
    private Context context;

    public NavPresenter(NavContract.View2 view, Context context) {
        super(view);
        this.context = context;
        // Registration happens here rather than in createView, so broadcasts are received as soon
        // as the presenter exists, until destroyView runs.
        register();
    }

    @Override
    public void createView() {
    }

    private void register(){
        // Reuses an existing receiver instead of creating a second one.
        if(receiver==null){
            receiver = new NavReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    static class NavReceiver extends BaseBroadcastReceiver {

        /**
         * A weak reference, so the registered receiver does not keep the presenter alive by
         * itself.
         */
        private WeakReference<NavPresenter> presenterRef;

        public NavReceiver(NavPresenter presenterRef) {
            this.presenterRef = new WeakReference<NavPresenter>(presenterRef);
        }

        @Override
        public void onBroadcastReceived(String action, String module, Bundle bundle) {
            NavPresenter presenter = presenterRef.get();
            if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())) {
                // Other modules on the same action are ignored, as are broadcasts that arrive
                // after the presenter has been collected.
                if(module.equals(ReceiverModuleEnum.RECV_MUDULE_NAV.getModule())&& presenter!=null){
                    presenter.dispatchNav();
                }
            }
        }
    }

    private void dispatchNav(){
        getView().navigate();
    }

    @Override
    public void destroyView() {
        // A second destroyView finds the receiver already null and skips unregistering.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
        super.destroyView();

    }
}
