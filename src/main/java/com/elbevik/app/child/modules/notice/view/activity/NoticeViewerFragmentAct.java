/*
 * Shows the viewing status of a notice, with one tab per NoticeStatusEnum value. start packs the
 * notice id, group id and sign flag into the intent. initData reads them back and builds one
 * NoticeViewFragment per status with the same three values, in enum declaration order. TabLayout
 * then takes its tabs from the pager.
 */
package com.elbevik.app.child.modules.notice.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.child.modules.common.view.adapter.FragmentTabsAdapter;
import com.elbevik.app.child.modules.notice.model.Notice;
import com.elbevik.app.child.modules.notice.view.fragment.NoticeViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知查看情况：已浏览 / 未浏览 / 未安装客户端，每个状态一个 NoticeViewFragment 标签页。
 */
public class NoticeViewerFragmentAct extends BaseAppActivity {

    public static void start(Context context, Notice notice) {
        Intent intent = new Intent(context, NoticeViewerFragmentAct.class);
        intent.putExtra("noticeId", notice.getNewNoteId());
        intent.putExtra("groupId", notice.getGroupId());
        intent.putExtra("userMustSign", notice.getUserMustSign());
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_notice_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String noticeId = getIntent().getStringExtra("noticeId");
        String groupId = getIntent().getStringExtra("groupId");
        // A missing extra reads as 0.
        int userMustSign = getIntent().getIntExtra("userMustSign", 0);
        ((TextView) findViewById(R.id.tv_head_title)).setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the right button's space, so the header layout does not
        // shift.
        findViewById(R.id.btn_head_right).setVisibility(View.INVISIBLE);
        findViewById(R.id.ib_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // titles and fragments are filled in the same loop, so each title sits at the same index
        // as its fragment.
        for (NoticeStatusEnum status : NoticeStatusEnum.values()) {
            titles.add(status.getNameValue());
            fragments.add(NoticeViewFragment.newInstance(noticeId, groupId, userMustSign, status));
        }
        ViewPager pager = (ViewPager) findViewById(R.id.vp_notice_list);
        pager.setAdapter(new FragmentTabsAdapter(getSupportFragmentManager(), fragments, titles));
        // With the limit equal to the tab count, every page stays alive, so switching tabs does
        // not recreate the fragments' views.
        pager.setOffscreenPageLimit(titles.size());
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(pager);
    }
}
