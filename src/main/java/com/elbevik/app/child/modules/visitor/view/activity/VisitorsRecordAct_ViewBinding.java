/*
 * Binds the record screen's views from a root view into the activity's fields, and wires the back
 * button to backOut through a debouncing listener. The back button view is also kept in
 * headBackView so unbind can detach its listener after clearing the fields. Unbind throws
 * IllegalStateException if it is called a second time.
 */
package com.elbevik.app.child.modules.visitor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

/**
 * 来访记录页的视图绑定
 */
public class VisitorsRecordAct_ViewBinding implements Unbinder {
    private VisitorsRecordAct target;

    /**
     * The back button view whose click listener unbind has to remove.
     */
    private View headBackView;

    @UiThread
    public VisitorsRecordAct_ViewBinding(VisitorsRecordAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VisitorsRecordAct_ViewBinding(final VisitorsRecordAct target, View source) {
        this.target = target;

        target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
        View view;
        // The back button is looked up once and used for both the field and the click binding;
        // castView checks that it is an ImageButton.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'backOut'");
        target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        headBackView = view;
        // DebouncingOnClickListener drops clicks that arrive right after one it has just handled,
        // then forwards the click to backOut.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.backOut(clicked);
            }
        });
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VisitorsRecordAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that a repeat call fails at the check above.
        this.target = null;

        target.layoutHead = null;
        target.headBack = null;
        target.headTitle = null;
        target.headRight = null;
        target.tabLayout = null;
        target.vpContainer = null;

        // Removing the listener drops the view's reference to the anonymous listener, which holds
        // the activity.
        headBackView.setOnClickListener(null);
        headBackView = null;
    }
}
