/*
 * Binds the three clickable views of LoginByScanCodeAct by id. Each is found as a required view,
 * cast to its field type and given a debounced listener that forwards to onClick, whose id switch
 * decides the action. unbind reverses this by clearing the activity's fields and removing each
 * listener. It can run only once per binding.
 */
package com.elbevik.app.child.modules.account.login.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class LoginByScanCodeAct_ViewBinding implements Unbinder {

    private LoginByScanCodeAct target;

    private View btnLoginView;
    private View cancelView;
    private View closeView;

    @UiThread
    public LoginByScanCodeAct_ViewBinding(LoginByScanCodeAct act) {
        // Searches from the decor view, so the whole window content is in scope for the ids.
        this(act, act.getWindow().getDecorView());
    }

    @UiThread
    public LoginByScanCodeAct_ViewBinding(final LoginByScanCodeAct target, View source) {
        this.target = target;
        // The quoted description appears in the error raised when the id is missing or the view
        // has the wrong type.
        View btn = Utils.findRequiredView(source, R.id.btn_login_by_scan_code, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(btn, R.id.btn_login_by_scan_code, "field 'btnLogin'", Button.class);
        // Kept so unbind can remove the listener after the activity's own field has been nulled.
        btnLoginView = btn;
        btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        View btnCancel = Utils.findRequiredView(source, R.id.tv_login_cancle, "field 'tvLoginCancle' and method 'onClick'");
        target.tvLoginCancle = Utils.castView(btnCancel, R.id.tv_login_cancle, "field 'tvLoginCancle'", TextView.class);
        cancelView = btnCancel;
        btnCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        View imgClose = Utils.findRequiredView(source, R.id.img_close, "field 'imageCloseView' and method 'onClick'");
        target.imageCloseView = Utils.castView(imgClose, R.id.img_close, "field 'imageCloseView'", ImageView.class);
        closeView = imgClose;
        imgClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginByScanCodeAct act = target;
        if (act == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before clearing, so a repeated call hits the exception above.
        target = null;

        act.btnLogin = null;
        act.tvLoginCancle = null;
        act.imageCloseView = null;

        // Removing listeners stops the views from calling into the activity after unbinding.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
