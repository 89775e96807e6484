/*
 * Binds FaceAttendanceListAct's views with ButterKnife. Only the header back button gets a
 * debouncing click listener routed to onClick; the title, grid, refresh layout and progress layout
 * are just looked up and stored. unbind nulls those fields, clears the listener and throws if
 * called twice.
 */
package com.elbevik.app.child.modules.faceattendance.view.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FaceAttendanceListAct_ViewBinding implements Unbinder {
    public FaceAttendanceListAct target;

    /**
     * Only the back button is kept, because it is the one view with a listener that unbind must
     * remove.
     */
    public View headBackView;

    @UiThread
    public FaceAttendanceListAct_ViewBinding(FaceAttendanceListAct target) {
        // Searches the window's decor view for all bound ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FaceAttendanceListAct_ViewBinding(final FaceAttendanceListAct target, View source) {
        this.target = target;

        headBackView = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(headBackView, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        headBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);

        // Each lookup throws if the id is absent or the view has another type, so the layout must
        // provide all five views.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FaceAttendanceListAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind reaches the exception above.
        this.target = null;

        target.ibHeadBack = null;
        target.tvHeadTitle = null;

        target.recyclerView = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;

        headBackView.setOnClickListener(null);
        headBackView = null;
    }
}
