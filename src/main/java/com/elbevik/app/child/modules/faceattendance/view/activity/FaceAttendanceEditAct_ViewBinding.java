/*
 * Binds FaceAttendanceEditAct's views and clicks with ButterKnife. The constructor looks up each
 * view under the source view and stores it in the activity's field. It routes the four clickable
 * views to the activity's onClick through debouncing listeners. unbind reverses this by nulling
 * the activity's fields and clearing the listeners, and it may run only once.
 */
package com.elbevik.app.child.modules.faceattendance.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.elbevik.app.child.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FaceAttendanceEditAct_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, and that is how a second unbind is detected.
     */
    public FaceAttendanceEditAct target;

    /**
     * Clickable views are kept here so unbind can remove their listeners after the activity's
     * fields are cleared.
     */
    public View headBackView;
    public View btnRightView;
    public View layoutRelativeView;
    public View deleteView;

    @UiThread
    public FaceAttendanceEditAct_ViewBinding(FaceAttendanceEditAct target) {
        // Uses the window's decor view as the search root, so every bound id must be inside the
        // activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FaceAttendanceEditAct_ViewBinding(final FaceAttendanceEditAct target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another type, so the layout and field types must match.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        headBackView = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(headBackView, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        // DebouncingOnClickListener drops further clicks until the main thread resets it; the
        // activity's onClick adds its own fast-click check on top.
        headBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        btnRightView = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(btnRightView, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        btnRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);

        layoutRelativeView = Utils.findRequiredView(source, R.id.layout_relative, "field 'layoutRelative' and method 'onClick'");
        target.layoutRelative = Utils.castView(layoutRelativeView, R.id.layout_relative, "field 'layoutRelative'", LinearLayout.class);
        layoutRelativeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvRelative = Utils.findRequiredViewAsType(source, R.id.tv_relative, "field 'tvRelative'", TextView.class);
        deleteView = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
        target.tvDelete = Utils.castView(deleteView, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local because the field is cleared before the views are released.
        FaceAttendanceEditAct target = this.target;
        if (target == null) {
            // A second unbind throws because target is already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;

        target.tvName = null;
        target.layoutRelative = null;
        target.tvRelative = null;
        target.tvDelete = null;

        // Listeners are removed so these views no longer refer to the activity.
        headBackView.setOnClickListener(null);
        headBackView = null;
        btnRightView.setOnClickListener(null);
        btnRightView = null;
        layoutRelativeView.setOnClickListener(null);
        layoutRelativeView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
