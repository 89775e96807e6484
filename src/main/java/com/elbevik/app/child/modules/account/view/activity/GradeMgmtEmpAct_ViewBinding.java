/*
 * Connects the member screen's views to its activity. Each required view is found by id under a
 * root view and cast to its field type. Both member grids send item taps to onClickedUser, and the
 * invite and back views send clicks to onekeyInvite and goBack. Views that carry listeners are
 * also kept here so unbind can detach them. unbind clears the activity's fields, then those
 * listeners, and throws if called a second time.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressLinearLayout;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GradeMgmtEmpAct_ViewBinding implements Unbinder {
    private GradeMgmtEmpAct target;

    private View viewGridYes;
    private View viewGridNone;
    private View viewInvite;
    private View viewHeadBack;

    @UiThread
    public GradeMgmtEmpAct_ViewBinding(GradeMgmtEmpAct target) {
        // The decor view serves as the search root, so each id must be present in the activity's
        // window; a missing or wrongly typed view makes the lookup throw during binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GradeMgmtEmpAct_ViewBinding(final GradeMgmtEmpAct target, View source) {
        this.target = target;

        View view;
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLinearLayout.class);
        // This view both fills a field and takes a listener, so it is looked up once and then
        // cast; the error text names both uses.
        view = Utils.findRequiredView(source, R.id.gv_emp_yes, "field 'gvEmpYes' and method 'onClickedUser'");
        target.gvEmpYes = Utils.castView(view, R.id.gv_emp_yes, "field 'gvEmpYes'", CustomGridView.class);
        viewGridYes = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onClickedUser(parent, itemView, position, id);
            }
        });
        target.tvEmpYesNodata = Utils.findRequiredViewAsType(source, R.id.tv_emp_yes_nodata, "field 'tvEmpYesNodata'", TextView.class);
        view = Utils.findRequiredView(source, R.id.gv_emp_none, "field 'gvEmpNo' and method 'onClickedUser'");
        target.gvEmpNo = Utils.castView(view, R.id.gv_emp_none, "field 'gvEmpNo'", CustomGridView.class);
        viewGridNone = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onClickedUser(parent, itemView, position, id);
            }
        });
        target.tvEmpNodata = Utils.findRequiredViewAsType(source, R.id.tv_emp_no_nodata, "field 'tvEmpNodata'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_grade_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_grade_invite, "field 'tvInvite' and method 'onekeyInvite'");
        target.tvInvite = Utils.castView(view, R.id.tv_grade_invite, "field 'tvInvite'", TextView.class);
        viewInvite = view;
        // The invite and back views get debouncing click listeners that drop rapid repeat clicks;
        // the activity's handlers also check ClickUtil.isFastClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onekeyInvite(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
        viewHeadBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBack(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GradeMgmtEmpAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeat call fail the check above.
        this.target = null;

        target.headTitle = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.gvEmpYes = null;
        target.tvEmpYesNodata = null;
        target.gvEmpNo = null;
        target.tvEmpNodata = null;
        target.tvTitle = null;
        // Listeners are removed after the fields are cleared; the views are still reachable here
        // because this binding holds its own references to them.
        target.tvInvite = null;

        ((AdapterView<?>) viewGridYes).setOnItemClickListener(null);
        viewGridYes = null;
        ((AdapterView<?>) viewGridNone).setOnItemClickListener(null);
        viewGridNone = null;
        viewInvite.setOnClickListener(null);
        viewInvite = null;
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
    }
}
