/*
 * Binds UploadQueueListAct's views from its layout into the activity's fields and routes clicks on
 * the back button to the activity's onClick; unbind undoes both and clears the references.
 */
package com.elbevik.app.child.modules.queue.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.EmptyLayout;

public class UploadQueueListAct_ViewBinding implements Unbinder {
    private UploadQueueListAct target;
    private View backView;

    /**
     * Uses the window's decor view as the root for every lookup.
     */
    @UiThread
    public UploadQueueListAct_ViewBinding(UploadQueueListAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadQueueListAct_ViewBinding(final UploadQueueListAct target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // contain every bound id.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);

        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
        target.layoutList = Utils.findRequiredViewAsType(source, R.id.layout_list, "field 'layoutList'", LinearLayout.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_quque_tip, "field 'tvTip'", TextView.class);

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_queue_list, "field 'mRecyclerView'", RecyclerView.class);

        backView = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        // The debouncing listener drops a click that comes right after another one.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared on the first call before the fields
        // are reset.
        UploadQueueListAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.headTitle = null;
        target.headRight = null;

        target.emptyLayout = null;
        target.layoutList = null;
        target.tvTip = null;

        target.mRecyclerView = null;

        // Removing the listener drops its hold on the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
