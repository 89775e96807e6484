/*
 * Connects RecipeDetailAct to its layout: each annotated field is looked up by id in the given
 * root view and cast to its type, and the back button, the delete button and the picture all send
 * clicks to the activity's onClick. The three clickable views are also held here so that unbind
 * can remove their listeners; unbind then empties every field on the activity and may be called
 * only once.
 */
package com.elbevik.app.child.modules.recipe.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class RecipeDetailAct_ViewBinding implements Unbinder {
    private RecipeDetailAct target;

    private View headBackView;
    private View headRightView;
    private View picsView;

    @UiThread
    public RecipeDetailAct_ViewBinding(RecipeDetailAct target) {
        // The window's decor view is used as the root to search for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecipeDetailAct_ViewBinding(final RecipeDetailAct target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so a layout change fails at bind time and not later.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        headBackView = view;
        // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
        // thread, then forwards the click to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        headRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivPics, "field 'ivPics' and method 'onClick'");
        target.ivPics = Utils.castView(view, R.id.ivPics, "field 'ivPics'", ImageView.class);
        // Kept so unbind can detach this view's listener.
        picsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.picsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.picsRelativeLayout, "field 'picsRelativeLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecipeDetailAct target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.tvTitle = null;
        target.tvDate = null;
        target.tvNum = null;
        target.tvContent = null;
        target.ivPics = null;
        target.picsRelativeLayout = null;

        // Removing the listeners ends the views' references to the activity held by the click
        // handlers.
        headBackView.setOnClickListener(null);
        headBackView = null;
        headRightView.setOnClickListener(null);
        headRightView = null;
        picsView.setOnClickListener(null);
        picsView = null;
    }
}
