/*
 * Binds the fragment's layout views to its public fields and routes clicks on the avatar, publish,
 * search and filter views into GardenCourseFragment.onClick through debouncing listeners. The
 * constructor finds each view with required lookups, which throw if an id is missing from the
 * layout. It keeps the four clickable views so that unbind can detach their listeners. unbind may
 * run only once: it clears the target and every field the constructor set.
 */
package com.elbevik.app.child.modules.frame.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import android.support.design.widget.TabLayout;
import com.elbevik.app.child.R;
import com.elbevik.app.library.support.widget.HackyViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GardenCourseFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind call then throws.
     */
    public GardenCourseFragment target;

    /**
     * These four views are kept only so unbind can remove their click listeners.
     */
    public View avatarView;
    public View publishView;
    public View searchView;
    public View filterView;

    @UiThread
    public GardenCourseFragment_ViewBinding(final GardenCourseFragment target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
        target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        avatarView = view;
        // The debouncing listener ignores further clicks until its debounce resets, in addition to
        // the fragment's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'layoutCategory'", TabLayout.class);
        target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", HackyViewPager.class);

        view = Utils.findRequiredView(source, R.id.btn_head_publish, "method 'onClick'");
        publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.view_search, "method 'onClick'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_filter, "method 'onClick'");
        filterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        GardenCourseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any repeated call fails at the check above.
        this.target = null;

        target.ivAvatar = null;
        target.layoutCategory = null;
        target.vpContainer = null;

        avatarView.setOnClickListener(null);
        avatarView = null;
        publishView.setOnClickListener(null);
        publishView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        filterView.setOnClickListener(null);
        filterView = null;
    }
}
