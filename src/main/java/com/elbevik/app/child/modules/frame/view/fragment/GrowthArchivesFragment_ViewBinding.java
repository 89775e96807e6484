/*
 * Connects the layout's views to GrowthArchivesFragment's fields and wires up its tap handling.
 * The constructor looks up each view by id and fails if one is missing or has the wrong type. It
 * gives each of the nine clickable views a debouncing listener that forwards to the fragment's
 * onClick, and keeps those nine views here so unbind can detach their listeners. unbind clears the
 * fragment's view fields and may be called only once; a second call throws.
 */
package com.elbevik.app.child.modules.frame.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.android.common.widget.RemindView;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.scrollablelayout.ScrollableLayout;
import com.elbevik.app.child.common.widget.tab.PagerSlidingTabStrip;

public class GrowthArchivesFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being filled in. unbind sets this to null, which is how a repeated unbind is
     * detected.
     */
    private GrowthArchivesFragment target;

    /**
     * References to the clickable views, held only so that unbind can remove their listeners after
     * the fragment's fields are cleared.
     */
    private View viewHeadBack;
    private View viewHeadRight;
    private View viewHeadLeft;
    private View viewQueueUpload;
    private View viewUserHead;
    private View viewUserIntegral;
    private View viewUserMessage;
    private View viewTrendsGenerate;
    private View viewPhysicalBook;

    /**
     * Runs on the UI thread with source as the inflated layout root. After it returns, every
     * annotated field of target is non-null.
     */
    @UiThread
    public GrowthArchivesFragment_ViewBinding(final GrowthArchivesFragment target, View source) {
        this.target = target;

        View view;
        // Clickable views are found with findRequiredView and then cast with castView, so the same
        // view is stored both in the fragment field and in a local reference. The description
        // string appears in the error if the lookup or the cast fails.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'onClick'");
        target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        viewHeadBack = view;
        // The debouncing listener drops clicks that arrive before the previous one has been
        // handled. Every listener calls the same onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views that only display data are looked up and cast in one step and get no listener.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headBtnRight' and method 'onClick'");
        target.headBtnRight = Utils.castView(view, R.id.btn_head_right, "field 'headBtnRight'", Button.class);
        viewHeadRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_left, "field 'headLeft' and method 'onClick'");
        target.headLeft = Utils.castView(view, R.id.btn_head_left, "field 'headLeft'", Button.class);
        viewHeadLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_queue_upload, "field 'ivQueueUpload' and method 'onClick'");
        target.ivQueueUpload = Utils.castView(view, R.id.iv_queue_upload, "field 'ivQueueUpload'", ImageView.class);
        viewQueueUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These three views hold the pager, its tab strip and the scrolling container;
        // setupViewPager needs all three.
        target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
        view = Utils.findRequiredView(source, R.id.iv_user_img, "field 'civUserHead' and method 'onClick'");
        target.civUserHead = Utils.castView(view, R.id.iv_user_img, "field 'civUserHead'", CircleImageView.class);
        viewUserHead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUsername'", TextView.class);
        target.tvUserSchool = Utils.findRequiredViewAsType(source, R.id.tv_user_school, "field 'tvUserSchool'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_user_integral, "field 'tvUserIntegral' and method 'onClick'");
        target.tvUserIntegral = Utils.castView(view, R.id.tv_user_integral, "field 'tvUserIntegral'", TextView.class);
        viewUserIntegral = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_message, "field 'tvUserMessage' and method 'onClick'");
        target.tvUserMessage = Utils.castView(view, R.id.tv_user_message, "field 'tvUserMessage'", TextView.class);
        viewUserMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rvPushNum = Utils.findRequiredViewAsType(source, R.id.bv_trends_push_num, "field 'rvPushNum'", RemindView.class);
        view = Utils.findRequiredView(source, R.id.btn_trends_generate, "field 'btnGenerate' and method 'onClick'");
        target.btnGenerate = Utils.castView(view, R.id.btn_trends_generate, "field 'btnGenerate'", Button.class);
        viewTrendsGenerate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_physical_book, "field 'btnPhysicalBook' and method 'onClick'");
        target.btnPhysicalBook = Utils.castView(view, R.id.btn_physical_book, "field 'btnPhysicalBook'", Button.class);
        viewPhysicalBook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Must be called at most once, after the fragment's view is destroyed.
     */
    @Override
    @CallSuper
    public void unbind() {
        GrowthArchivesFragment target = this.target;
        // Guards against a second unbind. target is first copied into a local, so the field can be
        // cleared before the fragment is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the view tree be released while the fragment object lives on.
        // Code that reads these fields after unbind gets null.
        target.headBack = null;
        target.headTitle = null;
        target.headBtnRight = null;
        target.headLeft = null;
        target.ivQueueUpload = null;
        target.scrollableLayout = null;
        target.mViewPager = null;
        target.mPagerSlidingTabStrip = null;
        target.civUserHead = null;
        target.tvUsername = null;
        target.tvUserSchool = null;
        target.tvUserIntegral = null;
        target.tvUserMessage = null;
        target.rvPushNum = null;
        target.btnGenerate = null;
        target.btnPhysicalBook = null;

        // Detaching each listener drops the reference to the fragment that the listener holds
        // through the captured target.
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
        viewHeadRight.setOnClickListener(null);
        viewHeadRight = null;
        viewHeadLeft.setOnClickListener(null);
        viewHeadLeft = null;
        viewQueueUpload.setOnClickListener(null);
        viewQueueUpload = null;
        viewUserHead.setOnClickListener(null);
        viewUserHead = null;
        viewUserIntegral.setOnClickListener(null);
        viewUserIntegral = null;
        viewUserMessage.setOnClickListener(null);
        viewUserMessage = null;
        viewTrendsGenerate.setOnClickListener(null);
        viewTrendsGenerate = null;
        viewPhysicalBook.setOnClickListener(null);
        viewPhysicalBook = null;
    }
}
