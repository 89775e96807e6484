/*
 * Binds and releases the three views that AdvertisementAct declares with @BindView. The
 * constructors look up each view by id in the given root and cast it to the field's type. unbind
 * later nulls those fields, and it can run only once per binder.
 */
package com.elbevik.app.child.modules.frame.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.viewpagerindicator.indicator.FixedIndicatorView;
import com.elbevik.app.child.R;

public class AdvertisementAct_ViewBinding implements Unbinder {
    private AdvertisementAct target;

    @UiThread
    public AdvertisementAct_ViewBinding(AdvertisementAct target) {
        // When no root is given, the window's decor view serves as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdvertisementAct_ViewBinding(AdvertisementAct target, View source) {

        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.guide_viewpager, "field 'mViewPager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.guide_indicator, "field 'indicator'", FixedIndicatorView.class);
        target.ivClose =Utils.findRequiredViewAsType(source,R.id.iv_close,"field 'ivClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdvertisementAct target = this.target;
        if (target == null) {
            // A second unbind finds target already null and throws instead of clearing again.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mViewPager = null;
            target.indicator = null;
            target.ivClose = null;
        }
    }
}
