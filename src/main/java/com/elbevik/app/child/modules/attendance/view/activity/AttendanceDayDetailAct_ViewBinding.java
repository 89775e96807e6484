/*
 * Connects the activity's annotated view fields to views found in a layout, and clears them again
 * later. The one-argument constructor looks the views up in the activity window's decor view. Each
 * lookup requires the id to exist and the view to have the expected type. unbind works only once:
 * it forgets the target and sets every bound field to null, and a second call throws
 * IllegalStateException.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AttendanceDayDetailAct_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; it is null afterwards, which is how a repeated unbind is detected.
     */
    private AttendanceDayDetailAct target;

    @UiThread
    public AttendanceDayDetailAct_ViewBinding(AttendanceDayDetailAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AttendanceDayDetailAct_ViewBinding(AttendanceDayDetailAct target, View source) {
        this.target = target;

        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target into a local before clearing the field, so the nulling below still
        // reaches the activity.
        AttendanceDayDetailAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headTitle = null;
        target.headBack = null;
        target.headRight = null;
        target.recyclerView = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
    }
}
