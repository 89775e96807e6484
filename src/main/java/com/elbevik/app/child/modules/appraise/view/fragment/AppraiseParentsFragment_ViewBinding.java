/*
 * Fills AppraiseParentsFragment's view fields from the inflated layout and routes the invite
 * label's clicks to the fragment's onClick. unbind clears every field and removes that click
 * listener, and it may run only once per binding.
 */
package com.elbevik.app.child.modules.appraise.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppraiseParentsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks this binding as cleared.
     */
    private AppraiseParentsFragment target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View inviteView;

    @UiThread
    public AppraiseParentsFragment_ViewBinding(final AppraiseParentsFragment target, View source) {
        this.target = target;

        View view;
        // A missing view, or one of the wrong type, throws at bind time. The quoted text names the
        // field in the error message.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.tvNoFinsih = Utils.findRequiredViewAsType(source, R.id.tv_no_finish, "field 'tvNoFinsih'", TextView.class);
        target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
        // Looked up once for both the field and the click handler, then cast to TextView.
        view = Utils.findRequiredView(source, R.id.tv_invite, "field 'tvInvite' and method 'onClick'");
        target.tvInvite = Utils.castView(view, R.id.tv_invite, "field 'tvInvite'", TextView.class);
        inviteView = view;
        // The debouncing listener filters rapid repeat clicks before they reach the fragment. The
        // fragment's ClickUtil check applies on top of this.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvAppraise = Utils.findRequiredViewAsType(source, R.id.tv_appraise, "field 'tvAppraise'", TextView.class);
        target.tvNoFinishEmpty = Utils.findRequiredViewAsType(source, R.id.tv_no_finish_empty, "field 'tvNoFinishEmpty'", TextView.class);
        target.tvFinishEmpty = Utils.findRequiredViewAsType(source, R.id.tv_finish_empty, "field 'tvFinishEmpty'", TextView.class);
        target.gvNoFinish = Utils.findRequiredViewAsType(source, R.id.gv_no_finsih, "field 'gvNoFinish'", CustomGridView.class);
        target.gvFinish = Utils.findRequiredViewAsType(source, R.id.gv_finsih, "field 'gvFinish'", CustomGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppraiseParentsFragment target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a later call hits the check above.
        this.target = null;

        target.mRefreshLayout = null;
        target.tvNoFinsih = null;
        target.tvSelectAll = null;
        target.tvInvite = null;
        target.tvAppraise = null;
        target.tvNoFinishEmpty = null;
        target.tvFinishEmpty = null;
        target.gvNoFinish = null;
        target.gvFinish = null;

        // Removing the listener stops the label from holding a reference back to the fragment.
        inviteView.setOnClickListener(null);
        inviteView = null;

    }
}
