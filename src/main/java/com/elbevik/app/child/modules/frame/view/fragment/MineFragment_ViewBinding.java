/*
 * Connects MineFragment's view fields to the views in its inflated layout and sends clicks from
 * many of those views to the fragment's single onClick method. The constructor looks up each view
 * by id in the source view, checks its type and assigns it to the fragment. The quoted description
 * string goes into the error message if a required view is missing or has the wrong type. Each
 * view that gets a click listener is also kept in a field of this object, so unbind can detach the
 * listener later. unbind clears both the fragment's view fields and those listeners, and it may
 * run only once.
 */
package com.elbevik.app.child.modules.frame.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.library.support.widget.CircleImageView;

/**
 * Holds the fragment being bound and each view that received a click listener, and keeps them
 * until unbind.
 */
public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and used there as the marker that the bindings are already cleared.
     */
    private MineFragment target;
    /**
     * Each view* field holds the same view as the matching fragment field. It is kept only so
     * unbind can remove the click listener that the constructor installed.
     */
    private View viewAvatar;
    private View viewChangeAccount;
    private View viewRankList;
    private View viewGrowth;
    private View viewTimeaxis;
    private View viewYqjr;
    private View viewJhkqk;
    private View viewBjcy;
    private View viewUserMessage;
    private View viewPersonalInfo;
    private View viewUserIntegral;
    private View viewSytemSetup;
    private View viewSettingsQueue;
    private View viewSettingVip;
    private View viewAttendanceRecord;
    private View viewFeedback;

    /**
     * Must be called on the main thread with the fragment's root view as source, before the
     * fragment uses any of the bound fields.
     */
    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;
        target.ivHeaderBg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'ivHeaderBg'", ImageView.class);
        // The view is looked up without a cast first because it serves two purposes: it is stored
        // in the fragment field and it gets the click listener.
        View view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
        // castView checks the view against CircleImageView and fails with the field description if
        // the layout uses a different class.
        target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        this.viewAvatar = view;
        // The debouncing listener drops a click that arrives immediately after another debounced
        // click and only then calls doClick. Every listener here forwards the clicked view, so the
        // fragment's onClick must tell them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views that are not clickable are found and cast in one step, and this object keeps no
        // reference to them.
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvUserSchool = Utils.findRequiredViewAsType(source, R.id.tv_user_school, "field 'tvUserSchool'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_change_account, "field 'tvChangeAccount' and method 'onClick'");
        target.tvChangeAccount = Utils.castView(view, R.id.tv_change_account, "field 'tvChangeAccount'", TextView.class);
        this.viewChangeAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rank_list, "field 'tvRankList' and method 'onClick'");
        target.tvRankList = Utils.castView(view, R.id.tv_rank_list, "field 'tvRankList'", TextView.class);
        this.viewRankList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_growth, "field 'tvGrowth' and method 'onClick'");
        target.tvGrowth = Utils.castView(view, R.id.tv_growth, "field 'tvGrowth'", TextView.class);
        this.viewGrowth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_timeaxis, "field 'tvTimeaxis' and method 'onClick'");
        target.tvTimeaxis = Utils.castView(view, R.id.tv_timeaxis, "field 'tvTimeaxis'", TextView.class);
        this.viewTimeaxis = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_settings_yqjr, "field 'tvYqjr' and method 'onClick'");
        target.tvYqjr = Utils.castView(view, R.id.tv_settings_yqjr, "field 'tvYqjr'", TextView.class);
        this.viewYqjr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_settings_jhkqk, "field 'tvJhkqk' and method 'onClick'");
        target.tvJhkqk = Utils.castView(view, R.id.tv_settings_jhkqk, "field 'tvJhkqk'", TextView.class);
        this.viewJhkqk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_settings_bjcy, "field 'tvBjcy' and method 'onClick'");
        target.tvBjcy = Utils.castView(view, R.id.tv_settings_bjcy, "field 'tvBjcy'", TextView.class);
        this.viewBjcy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvUserMessage = Utils.findRequiredViewAsType(source, R.id.tv_user_message, "field 'tvUserMessage'", TextView.class);
        // This layout is stored as a plain View, so any View subclass in the layout satisfies the
        // binding.
        view = Utils.findRequiredView(source, R.id.layout_user_message, "field 'layoutUserMessage' and method 'onClick'");
        target.layoutUserMessage = view;
        this.viewUserMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_personal_data, "field 'tvPersonalInfo' and method 'onClick'");
        target.tvPersonalInfo = Utils.castView(view, R.id.tv_personal_data, "field 'tvPersonalInfo'", TextView.class);
        this.viewPersonalInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_integral, "field 'tvUserIntegral' and method 'onClick'");
        target.tvUserIntegral = Utils.castView(view, R.id.tv_user_integral, "field 'tvUserIntegral'", TextView.class);
        this.viewUserIntegral = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sytem_setup, "field 'tvSytemSetup' and method 'onClick'");
        target.tvSytemSetup = Utils.castView(view, R.id.tv_sytem_setup, "field 'tvSytemSetup'", TextView.class);
        this.viewSytemSetup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_settings_queue, "field 'tvSettingsQueue' and method 'onClick'");
        target.tvSettingsQueue = Utils.castView(view, R.id.tv_settings_queue, "field 'tvSettingsQueue'", TextView.class);
        this.viewSettingsQueue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound as a plain View with no cast, the same way as layoutUserMessage above.
        view = Utils.findRequiredView(source, R.id.layout_setting_vip, "field 'layoutSettingVip' and method 'onClick'");
        target.layoutSettingVip = view;
        this.viewSettingVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvVipTip = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip, "field 'tvVipTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_user_attendance_record, "field 'tvAttendanceRecord' and method 'onClick'");
        target.tvAttendanceRecord = Utils.castView(view, R.id.tv_user_attendance_record, "field 'tvAttendanceRecord'", TextView.class);
        this.viewAttendanceRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_setting_feedback, "field 'tvFeedback' and method 'onClick'");
        target.tvFeedback = Utils.castView(view, R.id.tv_setting_feedback, "field 'tvFeedback'", TextView.class);
        this.viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The root container is bound last. It gets no listener, so unbind only needs to null it.
        target.llRoot = Utils.findRequiredView(source, R.id.ll_mine_root, "field 'llRoot'");
    }

    /**
     * Any subclass that overrides unbind must call this implementation, or the fields and
     * listeners are left in place.
     */
    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // A second unbind call throws instead of failing silently, because target is already null
        // after the first one.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so even if a later step throws, a repeated call is still caught
        // by the check above.
        this.target = null;
        target.ivHeaderBg = null;
        target.ivAvatar = null;
        target.tvUserName = null;
        target.tvUserSchool = null;
        target.tvChangeAccount = null;
        target.tvRankList = null;
        target.tvGrowth = null;
        target.tvTimeaxis = null;
        target.tvYqjr = null;
        target.tvJhkqk = null;
        target.tvBjcy = null;
        target.tvUserMessage = null;
        target.layoutUserMessage = null;
        target.tvPersonalInfo = null;
        target.tvUserIntegral = null;
        target.tvSytemSetup = null;
        target.tvSettingsQueue = null;
        target.layoutSettingVip = null;
        target.tvVipTip = null;
        target.tvAttendanceRecord = null;
        target.tvFeedback = null;
        target.llRoot = null;
        // The anonymous listeners capture the fragment. Removing them stops the views from keeping
        // the fragment reachable after unbinding.
        this.viewAvatar.setOnClickListener(null);
        this.viewAvatar = null;
        this.viewChangeAccount.setOnClickListener(null);
        this.viewChangeAccount = null;
        this.viewRankList.setOnClickListener(null);
        this.viewRankList = null;
        this.viewGrowth.setOnClickListener(null);
        this.viewGrowth = null;
        this.viewTimeaxis.setOnClickListener(null);
        this.viewTimeaxis = null;
        this.viewYqjr.setOnClickListener(null);
        this.viewYqjr = null;
        this.viewJhkqk.setOnClickListener(null);
        this.viewJhkqk = null;
        this.viewBjcy.setOnClickListener(null);
        this.viewBjcy = null;
        this.viewUserMessage.setOnClickListener(null);
        this.viewUserMessage = null;
        this.viewPersonalInfo.setOnClickListener(null);
        this.viewPersonalInfo = null;
        this.viewUserIntegral.setOnClickListener(null);
        this.viewUserIntegral = null;
        this.viewSytemSetup.setOnClickListener(null);
        this.viewSytemSetup = null;
        this.viewSettingsQueue.setOnClickListener(null);
        this.viewSettingsQueue = null;
        this.viewSettingVip.setOnClickListener(null);
        this.viewSettingVip = null;
        this.viewAttendanceRecord.setOnClickListener(null);
        this.viewAttendanceRecord = null;
        this.viewFeedback.setOnClickListener(null);
        this.viewFeedback = null;
    }
}
