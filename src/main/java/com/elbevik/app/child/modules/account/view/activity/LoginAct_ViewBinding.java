/*
 * Connects LoginAct's annotated fields to views found under the given root and routes taps on the
 * login button and the forgotten-password text to LoginAct.onClick through
 * DebouncingOnClickListener. unbind reverses this by removing both click listeners and nulling
 * every field it set, and a second call throws IllegalStateException.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.library.video.widget.SurfaceVideoView;
import com.elbevik.app.child.R;

public class LoginAct_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value marks the bindings as already cleared.
     */
    private LoginAct target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View viewLoginButton;

    private View viewForgetPwd;

    @UiThread
    public LoginAct_ViewBinding(LoginAct target) {
        // Searches the window's decor view, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginAct_ViewBinding(final LoginAct target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another type makes the lookup fail with a message naming the
        // quoted field.
        target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'etUsername'", ClearEditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etPassword'", ClearEditText.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_default_bg, "field 'ivBg'", ImageView.class);
        // The login button is looked up once and used both for the field and for the click
        // listener.
        view = Utils.findRequiredView(source, R.id.btn_login_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login_login, "field 'btnLogin'", TextView.class);
        viewLoginButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.videoView = Utils.findRequiredViewAsType(source, R.id.surface_videoview, "field 'videoView'", SurfaceVideoView.class);
        view = Utils.findRequiredView(source, R.id.tv_login_forget_pwd, "method 'onClick'");
        viewForgetPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        (viewLoginButton).setOnClickListener(null);
        viewLoginButton = null;
        (viewForgetPwd).setOnClickListener(null);
        viewForgetPwd = null;

        target.etUsername = null;
        target.etPassword = null;
        target.ivBg = null;
        target.btnLogin = null;
        target.videoView = null;


    }
}
