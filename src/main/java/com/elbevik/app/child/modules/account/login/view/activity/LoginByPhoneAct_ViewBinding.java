/*
 * Connects LoginByPhoneAct's fields and click handler to views in its layout. Each required view
 * is looked up by id, cast to its field type and assigned to the activity. The login button and
 * the username-login text both forward debounced clicks to onCLick. Both clickable views are kept
 * so unbind can detach their listeners after clearing the activity's fields.
 */
package com.elbevik.app.child.modules.account.login.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.library.support.widget.FormattedEditText;

public class LoginByPhoneAct_ViewBinding implements Unbinder {

    private LoginByPhoneAct target;

    private View btnLoginView;
    private View usernameLoginView;

    @UiThread
    public LoginByPhoneAct_ViewBinding(LoginByPhoneAct act) {
        // Uses the window's decor view as the root searched for the ids.
        this(act, act.getWindow().getDecorView());
    }

    @UiThread
    public LoginByPhoneAct_ViewBinding(final LoginByPhoneAct target, View source) {
        this.target = target;
        // findRequiredView raises an error naming the quoted field when the id is absent, so the
        // layout ids must match these.
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", FormattedEditText.class);
        View btnLogin = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onCLick'");
        target.btnLogin = Utils.castView(btnLogin, R.id.btn_login, "field 'btnLogin'", Button.class);
        btnLoginView = btnLogin;
        // DebouncingOnClickListener drops a click that follows another before the next frame, then
        // passes the view to onCLick, whose id switch picks the branch.
        btnLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onCLick(clickView);
            }
        });
        View btnLogin2 = Utils.findRequiredView(source, R.id.tv_login_by_username, "field 'tvLoginByUsername' and method 'onCLick'");
        target.tvLoginByUsername = Utils.castView(btnLogin2, R.id.tv_login_by_username, "field 'tvLoginByUsername'", TextView.class);
        usernameLoginView = btnLogin2;
        btnLogin2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onCLick(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginByPhoneAct act = target;
        if (act == null) {
            // A second unbind throws; target is set to null right after, so this check catches
            // every repeat call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        act.edtPhone = null;
        act.btnLogin = null;
        act.tvLoginByUsername = null;

        // The local view reference is still held here even though the activity's field was already
        // cleared above.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;

        usernameLoginView.setOnClickListener(null);
        usernameLoginView = null;
    }
}
