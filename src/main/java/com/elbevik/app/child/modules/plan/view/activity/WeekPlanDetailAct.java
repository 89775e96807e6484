/*
 * Shows one week plan, either taken whole from the intent or loaded from the server when only its
 * id arrives. createPresenter must already have filled plan and planId from the intent before
 * initView reads them. Both sources end in showPlan, which refreshes plan, planId and imagePaths
 * so that the delete dialog and the photo viewer act on the plan on screen. Deleting goes through
 * the presenter, which reports back through showDeleting, showDeleted or showDeleteFailure. A
 * successful delete posts an event for the list and closes the page.
 */
package com.elbevik.app.child.modules.plan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.plan.model.WeekPlan;
import com.elbevik.app.child.modules.plan.presenter.WeekPlanContract;
import com.elbevik.app.child.modules.plan.presenter.WeekPlanDetailPresenter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 周计划详情：显示列表传入的周计划，或按推送的 id 加载；作者或 identity 1 的帐号可以删除。
 */
public class WeekPlanDetailAct extends BaseAppMVPActivity<WeekPlanDetailPresenter> implements WeekPlanContract.WeekPlanDetailView,
        View.OnClickListener {

    /**
     * Intent keys that start writes and createPresenter reads back.
     */
    private static final String EXTRA_DATA = "extra.data";
    private static final String EXTRA_TARGET_ID = "extra.target.id";

    /**
     * Header delete button, hidden until showPlan decides whether the current account may delete
     * this plan.
     */
    private Button btnHeadRight;
    private TextView tvTitle;
    private TextView tvDate;
    private TextView tvNum;
    private TextView tvContent;
    private ImageView ivPics;
    private View picsRelativeLayout;

    /**
     * Stays null until a plan comes in through the intent or from showPlan.
     */
    private WeekPlan plan;
    /**
     * Id used both for loading and for deleting; showPlan replaces it with the id of the plan
     * actually shown.
     */
    private String planId;
    /**
     * Image URLs of the shown plan, in order, handed to the photo viewer; showPlan refills it each
     * time.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Pass either the plan or its id; the id alone loads the detail from the server.
     */
    public static void start(Activity act, WeekPlan plan, String planId) {
        // Either argument may be null; both extras are always written, and createPresenter gives
        // the plan priority over the id.
        Intent intent = new Intent(act, WeekPlanDetailAct.class);
        intent.putExtra(EXTRA_DATA, plan);
        intent.putExtra(EXTRA_TARGET_ID, planId);
        act.startActivity(intent);
    }

    @Override
    public WeekPlanDetailPresenter createPresenter() {
        // A serialized plan wins over the id extra; when both are absent, planId is null and the
        // presenter receives null.
        plan = (WeekPlan) getIntent().getSerializableExtra(EXTRA_DATA);
        planId = plan != null ? plan.getId() : getIntent().getStringExtra(EXTRA_TARGET_ID);
        return new WeekPlanDetailPresenter(this, mAppContext, planId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_weekplan_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_head_center_title)).setText(getString(R.string.week_plan_detail_title));
        btnHeadRight = findViewById(R.id.btn_head_right);
        tvTitle = findViewById(R.id.tvTitle);
        tvDate = findViewById(R.id.tvDate);
        tvNum = findViewById(R.id.tvNum);
        tvContent = findViewById(R.id.tvContent);
        ivPics = findViewById(R.id.ivPics);
        picsRelativeLayout = findViewById(R.id.picsRelativeLayout);
        btnHeadRight.setText(getString(R.string.common_delete_text));
        btnHeadRight.setVisibility(View.GONE);
        findViewById(R.id.ib_head_back).setOnClickListener(this);
        btnHeadRight.setOnClickListener(this);
        ivPics.setOnClickListener(this);
        // Without a plan from the list, the detail is fetched with the stored school and user
        // codes; otherwise it is drawn at once without a request.
        if (plan == null) {
            getPresenter().loadPlanDetail(AccountPreferences.getSchoolCode(mAppContext), AccountPreferences.getUserCode(mAppContext), planId);
        } else {
            showPlan(plan);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come too fast on any of the three click targets, so the delete dialog or
        // photo viewer does not open twice.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                showDeleteDialog();
                break;
            case R.id.ivPics:
                // Opens the viewer on the first image, with the full list so the user can page
                // through all of them.
                BXHPhotoViewAct.start(this, imagePaths, 0, true, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void showDeleting() {
        showLoadingMessage(getString(R.string.del_data_start));
    }

    @Override
    public void showDeleted() {
        // 列表收到 22 后移除被点击的条目
        RxBus.getInstance().post(22, true);
        // The toast is shown before finish so the success message outlives this page.
        showToast(CommonToast.ToastType.SUCCESS, getString(R.string.del_data_success));
        finish();
    }

    @Override
    public void showDeleteFailure() {
        showToast(CommonToast.ToastType.ERROR, getString(R.string.del_data_failure));
    }

    @Override
    public void showDetailLoading() {
        showLoadingMessage(getString(R.string.load_data_start));
    }

    @Override
    public void showPlan(WeekPlan weekPlan) {
        plan = weekPlan;
        planId = weekPlan.getId();
        // Visibility is decided again on every showPlan, so a plan loaded later can still reveal
        // or hide the button.
        btnHeadRight.setVisibility(isOwnPlan(weekPlan) ? View.VISIBLE : View.GONE);
        tvTitle.setText(weekPlan.getTitle());
        String name = weekPlan.getTruename();
        // With name "Wang", the date is prefixed as "Wang" plus two spaces plus createDate; an
        // empty name shows createDate alone.
        tvDate.setText(StringUtil.isEmpty(name) ? weekPlan.getCreateDate() : name + "  " + weekPlan.getCreateDate());
        tvContent.setText(weekPlan.getWContext());
        // Cleared first so that a second showPlan does not append images to the old ones.
        imagePaths.clear();
        if (!StringUtil.isEmpty(weekPlan.getFileUrl())) {
            // 图片地址以 "|" 分隔，显示第一张和张数
            Collections.addAll(imagePaths, weekPlan.getFileUrl().split("\\|"));
            picsRelativeLayout.setVisibility(View.VISIBLE);
            // For fileUrl "a.jpg|b.jpg" the list holds two paths, the counter reads "2" and a.jpg
            // is drawn.
            tvNum.setText(String.valueOf(imagePaths.size()));
            ImageLoader.displayImage(mAppContext, imagePaths.get(0), ivPics, ImageGlideOptionsUtil.optImageBig());
        } else {
            picsRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDetailFailure() {
        // A failed load hides the delete button, so nothing can be deleted from an empty page.
        btnHeadRight.setVisibility(View.GONE);
        showToast(CommonToast.ToastType.ERROR, getString(R.string.load_data_failure));
    }

    private boolean isOwnPlan(WeekPlan weekPlan) {
        // Identity-one accounts always pass; otherwise both the stored school code and the stored
        // user code must equal the plan's school and author.
        return AccountPreferences.isIdentityOne(mAppContext)
                || (AccountPreferences.getSchoolCode(mAppContext).equals(weekPlan.getSchool())
                && AccountPreferences.getUserCode(mAppContext).equals(weekPlan.getUserId()));
    }

    private void showDeleteDialog() {
        // Header, body and footer each come from a separate DialogView instance and are assembled
        // into one fragment dialog.
        View contentView = new DialogView(this).getContentView(getString(R.string.common_sure_del_text), false);
        View headView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View footView = new DialogView(this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setContentView(contentView)
                .setHeadView(headView).setFooterView(footView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        // Any dialog button closes it; only the confirm button sends the delete,
                        // using planId as it stands at that moment.
                        dialog.dismiss();
                        if (view.getId() == R.id.confirm_btn) {
                            getPresenter().deletePlan(planId);
                        }
                    }
                }).show(getSupportFragmentManager());
    }
}
