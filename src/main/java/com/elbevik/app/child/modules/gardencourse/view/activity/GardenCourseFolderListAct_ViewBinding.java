/*
 * Binds the folder list activity's title, refresh layout, state layout and recycler view to its
 * fields and routes the back button to onClick; unbind clears them again. The one-argument
 * constructor searches the window's decor view, and the two-argument form takes any root. Each
 * lookup is required, so a missing id or a view of the wrong type fails immediately.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class GardenCourseFolderListAct_ViewBinding implements Unbinder {
    public GardenCourseFolderListAct target;

    public View viewHeadBack;

    @UiThread
    public GardenCourseFolderListAct_ViewBinding(GardenCourseFolderListAct target) {
        // Uses the window's decor view, so every id must exist in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GardenCourseFolderListAct_ViewBinding(final GardenCourseFolderListAct target, View source) {
        this.target = target;

        View view;
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        // The type passed here must match the view in the layout, or the lookup fails with the
        // field named in the message.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        // Kept so that unbind can remove the click listener.
        viewHeadBack = view;
        // Clicks are debounced here and then forwarded to target.onClick, which also applies its
        // own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GardenCourseFolderListAct target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeadTitle = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;

        // Detaching the listener releases the anonymous class that captured target.
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;

    }
}
