/*
 * Shows the garden course personal center. It sets the title, shows the chart entry only for the
 * main role, and turns taps into analytics events plus navigation. The upload and collect entries
 * open the shared personal list screen with type codes 0 and 1 and no chart. The chart entry opens
 * the chart screen. Every tap passes a fast-click guard before the switch on view id.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.library.support.util.ClickUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.common.constant.enums.UmengStatisticalEventSource;
import com.umeng.analytics.MobclickAgent;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;

public class GardenCoursePersonalInfoAct extends BaseAppActivity {

    @BindView(R.id.tv_head_center_title)
    public TextView tvHeadTitle;
    @BindView(R.id.tv_chart)
    public TextView tvChart;

    /**
     * Needs only the calling activity, since no extras are put on the intent.
     */
    public static void start(Activity act) {
        Intent intent = new Intent(act, GardenCoursePersonalInfoAct.class);
        act.startActivity(intent);
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        tvHeadTitle.setText(R.string.course_personal_info_title);
        // The role comes from stored account preferences, and users without the main role get the
        // chart entry removed from the layout with GONE.
        tvChart.setVisibility(AccountPreferences.isMainRole(context) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_garden_course_personal_info;
    }

    @OnClick({R.id.ib_head_back, R.id.tv_chart, R.id.tv_my_collect, R.id.tv_my_upload, R.id.tv_recently_browse})
    public void onClick(View view) {
        // Drops a tap that ClickUtil judges too soon after the last one, on top of the binding's
        // own debouncing.
        if (ClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ib_head_back:// 返回
                this.finish();
                break;
            case R.id.tv_chart:
                MobclickAgent.onEvent(this, UmengStatisticalEventSource.TEACHER_UPLOAD_STATISTICS.getEventName());// 友盟统计 {老师上传统计}
                GardenCourseChartAct.launch(this);
                break;
            case R.id.tv_my_collect:
                MobclickAgent.onEvent(this, UmengStatisticalEventSource.GARDEN_PERSONAL_MY_COLLECT.getEventName());// 友盟统计 {园所课程 之 个人中心 我的收藏}
                GardenCoursePersonalInfoListAct.start(this, 1, null);
                break;
            case R.id.tv_my_upload:
                MobclickAgent.onEvent(this, UmengStatisticalEventSource.GARDEN_PERSONAL_MY_UPLOAD.getEventName());// 友盟统计 {园所课程 之 个人中心 我的上传}
                GardenCoursePersonalInfoListAct.start(this, 0, null);
                break;
            default:
                break;
        }
    }

}
