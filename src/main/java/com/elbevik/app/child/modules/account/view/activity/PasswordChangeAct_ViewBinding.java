/*
 * Looks up the six views of the change-password layout under the given root and assigns them to
 * PasswordChangeAct's fields; unbind nulls them again and throws IllegalStateException if called
 * twice. No click listeners are set here, because the activity sets its own in initListener.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class PasswordChangeAct_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private PasswordChangeAct target;

    @UiThread
    public PasswordChangeAct_ViewBinding(PasswordChangeAct target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PasswordChangeAct_ViewBinding(PasswordChangeAct target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name when the id is missing or the view has
        // another type.
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd_old, "field 'etOldPwd'", EditText.class);
        target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd_new, "field 'etNewPwd'", EditText.class);
        target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd_confirm, "field 'etConfirmPwd'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PasswordChangeAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.headBack = null;
        target.headRight = null;
        target.headTitle = null;
        target.etOldPwd = null;
        target.etNewPwd = null;
        target.etConfirmPwd = null;


    }
}
