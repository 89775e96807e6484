/*
 * Looks up the header, list and empty-state views of a NewsHomeAct by resource ID and stores them
 * in the activity's fields, then clears those fields again on unbind. The one-argument constructor
 * searches the activity's window decor view, and the two-argument form searches any given root.
 * Binding must run after the layout is set, because every lookup here is required.
 */
package com.elbevik.app.child.modules.news.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.EmptyLayout;

public class NewsHomeAct_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private NewsHomeAct target;

    @UiThread
    public NewsHomeAct_ViewBinding(NewsHomeAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsHomeAct_ViewBinding(NewsHomeAct target, View source) {
        this.target = target;

        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        // The RecyclerView field is filled from the swipe_target ID, not from an ID named after
        // the field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsHomeAct target = this.target;
        // A second unbind call fails here instead of nulling fields of an activity that was
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headTitle = null;
        target.headBack = null;
        target.headRight = null;
        target.layoutHead = null;
        target.swipeToLoadLayout = null;
        target.recyclerView = null;
        target.emptyLayout = null;
    }
}
