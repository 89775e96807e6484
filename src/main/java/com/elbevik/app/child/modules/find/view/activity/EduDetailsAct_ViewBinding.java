/*
 * Connects EduDetailsAct's annotated fields to the views found under a root view and wires its
 * three clickable views to the activity's onClick. Each of the back button, the share button and
 * the comment entry forwards clicks through DebouncingOnClickListener. unbind clears every field
 * and listener, and may run only once per binding.
 */
package com.elbevik.app.child.modules.find.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EduDetailsAct_ViewBinding implements Unbinder {
    private EduDetailsAct target;

    /**
     * The clickable views are kept separately only so that unbind can detach their listeners after
     * the activity's fields are cleared.
     */
    private View ibHeadBackView;
    private View btnHeadRightView;
    private View tvCommentView;

    @UiThread
    public EduDetailsAct_ViewBinding(EduDetailsAct target) {
        // With no root given, the window's decor view is used, so lookups search the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EduDetailsAct_ViewBinding(final EduDetailsAct target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or has the wrong type. The quoted
        // description names the field in that error.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        View viewib_head_back = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(viewib_head_back, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        ibHeadBackView = viewib_head_back;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled. The activity adds its own ClickUtil.isFastClick check on top of this.
        viewib_head_back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View viewbtn_head_right = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(viewbtn_head_right, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        btnHeadRightView = viewbtn_head_right;
        viewbtn_head_right.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        View viewtv_comment = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onClick'");
        target.tvComment = Utils.castView(viewtv_comment, R.id.tv_comment, "field 'tvComment'", TextView.class);
        tvCommentView = viewtv_comment;
        viewtv_comment.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EduDetailsAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before anything else, so a second unbind finds it null and throws.
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;
        target.tvComment = null;

        // Listeners are removed so the views no longer keep a reference to the activity after
        // unbinding.
        ibHeadBackView.setOnClickListener(null);
        ibHeadBackView = null;
        btnHeadRightView.setOnClickListener(null);
        btnHeadRightView = null;
        tvCommentView.setOnClickListener(null);
        tvCommentView = null;
    }
}
