/*
 * Connects each bound view field of InviteFamilyEditAct to its view in the layout and clears them
 * again later. The constructor looks up all fifteen ids and assigns the results to the activity's
 * fields; unbind sets the same fields back to null and may run only once.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.library.support.widget.CircleImageView;

public class InviteFamilyEditAct_ViewBinding implements Unbinder {
    private InviteFamilyEditAct target;

    @UiThread
    public InviteFamilyEditAct_ViewBinding(InviteFamilyEditAct target) {
        // When only the activity is given, the window's decor view is the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteFamilyEditAct_ViewBinding(InviteFamilyEditAct target, View source) {
        this.target = target;

        // Each lookup uses Butter Knife's findRequiredViewAsType, which throws with a message
        // naming the field if the id is missing or the view has another type, so a layout that
        // drops one of these ids fails at bind time.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_family_relation, "field 'etName'", EditText.class);
        target.ivFamilyIcon = Utils.findRequiredViewAsType(source, R.id.iv_family_icon, "field 'ivFamilyIcon'", CircleImageView.class);
        target.etPhongNum = Utils.findRequiredViewAsType(source, R.id.et_family_phone, "field 'etPhongNum'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_family_passward, "field 'etPassword'", EditText.class);
        target.btnTXL = Utils.findRequiredViewAsType(source, R.id.btn_family_phone, "field 'btnTXL'", Button.class);
        target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_family_user_edit, "field 'layoutEdit'", LinearLayout.class);
        target.layoutIcon = Utils.findRequiredViewAsType(source, R.id.ll_invite_icon, "field 'layoutIcon'", LinearLayout.class);
        target.layoutName = Utils.findRequiredViewAsType(source, R.id.layout_family_name, "field 'layoutName'", LinearLayout.class);
        target.layoutNotice = Utils.findRequiredViewAsType(source, R.id.layout_psd_notice, "field 'layoutNotice'", LinearLayout.class);
        target.tilRelation = Utils.findRequiredViewAsType(source, R.id.til_family_relation, "field 'tilRelation'", TextInputLayout.class);
        target.tilPhone = Utils.findRequiredViewAsType(source, R.id.til_family_phone, "field 'tilPhone'", TextInputLayout.class);
        target.tilPass = Utils.findRequiredViewAsType(source, R.id.til_family_passward, "field 'tilPass'", TextInputLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteFamilyEditAct target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the fields is what makes that check work; the activity
        // then no longer holds references to its views.
        this.target = null;

        target.headTitle = null;
        target.headBack = null;
        target.headRight = null;
        target.etName = null;
        target.ivFamilyIcon = null;
        target.etPhongNum = null;
        target.etPassword = null;
        target.btnTXL = null;
        target.layoutEdit = null;
        target.layoutIcon = null;
        target.layoutName = null;
        target.layoutNotice = null;
        target.tilRelation = null;
        target.tilPhone = null;
        target.tilPass = null;
    }
}
