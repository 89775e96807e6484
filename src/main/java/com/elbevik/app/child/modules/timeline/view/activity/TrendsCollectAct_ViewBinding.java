/*
 * Binds the activity's views for ButterKnife. The constructor looks up each required view, stores
 * it in the activity's field and wires click listeners that forward to the activity's onClick.
 * unbind reverses this by clearing the fields and detaching the listeners. Clickable views are
 * also kept here because two of them have no field on the activity, and every listener has to be
 * removed.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class TrendsCollectAct_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as already cleared.
     */
    private TrendsCollectAct target;

    /**
     * Views holding click listeners, kept so unbind can detach them. The head back button and the
     * checkmark layout are reachable only through these.
     */
    private View viewCollect;
    private View viewHeadBack;
    private View viewSelectAll;
    private View viewCheckmark;
    private View viewLyCheckmark;

    @UiThread
    public TrendsCollectAct_ViewBinding(TrendsCollectAct target) {
        // Uses the window's decor view as the lookup root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrendsCollectAct_ViewBinding(final TrendsCollectAct target, View source) {
        this.target = target;

        View view;
        // The required lookups fail with the quoted description if the view is absent or of the
        // wrong type.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.gridview = Utils.findRequiredViewAsType(source, R.id.gv_album, "field 'gridview'", GridView.class);
        target.footer = Utils.findRequiredView(source, R.id.footer, "field 'footer'");
        view = Utils.findRequiredView(source, R.id.collect, "field 'collect' and method 'onClick'");
        target.collect = Utils.castView(view, R.id.collect, "field 'collect'", Button.class);
        viewCollect = view;
        // ButterKnife's debouncing listener drops clicks that follow one another too closely
        // before it calls onClick, which also does its own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvCcount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCcount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onClick'");
        target.tvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
        viewSelectAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkmark, "field 'checkmark' and method 'onClick'");
        target.checkmark = Utils.castView(view, R.id.checkmark, "field 'checkmark'", ImageView.class);
        viewCheckmark = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These two views are bound only for clicks, with no field on the activity.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        viewHeadBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_checkmark, "method 'onClick'");
        viewLyCheckmark = view;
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
        // A second unbind throws, because the first one nulls the target.
        TrendsCollectAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The activity's view fields are cleared so nothing bound outlives the binding.
        target.headTitle = null;
        target.gridview = null;
        target.footer = null;
        target.collect = null;
        target.tvCcount = null;
        target.tvSelectAll = null;
        target.checkmark = null;

        // Detaching each listener stops the views from keeping a reference to the activity through
        // onClick.
        viewCollect.setOnClickListener(null);
        viewCollect = null;
        viewSelectAll.setOnClickListener(null);
        viewSelectAll = null;
        viewCheckmark.setOnClickListener(null);
        viewCheckmark = null;
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
        viewLyCheckmark.setOnClickListener(null);
        viewLyCheckmark = null;
    }
}
