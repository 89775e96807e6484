/*
 * Connects FaceAttendanceDetailAct's view fields to the layout and routes clicks back to the
 * activity. The constructor looks up each required view by id under the given root, casts it to
 * the field's type and assigns it on the activity. The four clickable views also get a debouncing
 * listener that forwards to the activity's onClick, and they are kept in fields here. unbind
 * reverses this by nulling the activity's fields and detaching those listeners, and it may run
 * only once.
 */
package com.elbevik.app.child.modules.faceattendance.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class FaceAttendanceDetailAct_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and that is how a second unbind call is
     * detected.
     */
    public FaceAttendanceDetailAct target;
    /**
     * Clickable views held only so that unbind can remove their listeners.
     */
    public View backView;
    public View rightView;
    public View faceView;
    public View operateView;

    @UiThread
    public FaceAttendanceDetailAct_ViewBinding(FaceAttendanceDetailAct target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FaceAttendanceDetailAct_ViewBinding(final FaceAttendanceDetailAct target, View source) {
        this.target = target;

        // Each lookup names its field in a description string, which the library uses in its
        // failure message when a view with that id is missing or has another type.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        backView = view;
        // The listener calls the activity's onClick with the tapped view.
        // DebouncingOnClickListener filters rapid repeat clicks first, in addition to the
        // ClickUtil check inside onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_face, "field 'ivFace' and method 'onClick'");
        target.ivFace = Utils.castView(view, R.id.iv_face, "field 'ivFace'", CircleImageView.class);
        faceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.layoutFaceBottomTip = Utils.findRequiredViewAsType(source, R.id.tb_face_bottom_tip, "field 'layoutFaceBottomTip'", TableLayout.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_operate, "field 'tvOperate' and method 'onClick'");
        target.tvOperate = Utils.castView(view, R.id.tv_operate, "field 'tvOperate'", TextView.class);
        operateView = view;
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
        // Copies target to a local first so the field can be cleared before the views are; a
        // second call finds null and throws.
        FaceAttendanceDetailAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.layoutInfo = null;
        target.ivFace = null;
        target.tvName = null;
        target.layoutFaceBottomTip = null;
        target.tvTip = null;
        target.recyclerView = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.tvOperate = null;
        // Detaches the forwarding listeners so these views no longer hold a reference back to the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
        rightView.setOnClickListener(null);
        rightView = null;
        faceView.setOnClickListener(null);
        faceView = null;
        operateView.setOnClickListener(null);
        operateView = null;
    }
}
