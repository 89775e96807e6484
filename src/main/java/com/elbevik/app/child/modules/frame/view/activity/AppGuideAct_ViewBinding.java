/*
 * Binds the pager and indicator fields of AppGuideAct by looking up each id in a root view and
 * casting it to the field's type, then clears both fields on unbind.
 */
package com.elbevik.app.child.modules.frame.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.viewpagerindicator.indicator.Indicator;
import com.elbevik.app.child.R;

public class AppGuideAct_ViewBinding implements Unbinder {
    private AppGuideAct target;

    @UiThread
    public AppGuideAct_ViewBinding(AppGuideAct target) {
        // The activity's decor view is used as the root when none is passed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppGuideAct_ViewBinding(AppGuideAct target, View source) {

        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.guide_viewpager, "field 'mViewPager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.guide_indicator, "field 'indicator'", Indicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppGuideAct target = this.target;
        if (target == null) {
            // Once unbind has run, target is null, so any later call throws instead of clearing
            // again.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mViewPager = null;
            target.indicator = null;
        }
    }
}
