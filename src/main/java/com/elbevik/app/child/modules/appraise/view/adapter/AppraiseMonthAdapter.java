/*
 * Renders one month cell of a school-year calendar grid from an AppraiseParents item. The status
 * string picks the background: "-1" gives the gray one, "1" gives the highlighted one, and any
 * other value gives the plain one. A cell whose month text contains 总结 shows the conclusion label
 * instead of a month number. Text is white when the status is "1" and gray (999999) otherwise.
 */
package com.elbevik.app.child.modules.appraise.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppAdapter;
import com.elbevik.app.child.modules.appraise.model.AppraiseParents;

import java.util.List;

/**
 * 月份
 */
public class AppraiseMonthAdapter extends BaseAppAdapter<AppraiseParents> {

    public AppraiseMonthAdapter(Context context, List<AppraiseParents> list) {
        super(context, list);
    }

    @Override
    public void onInitView(View v, int i) {
        AppraiseParents appraiseParents = getItem(i);
        LinearLayout layoutRoot = get(v, R.id.layout_root);
        LinearLayout layoutMonth = get(v, R.id.layout_month);
        TextView tvMonth = get(v, R.id.tv_month);
        TextView tvWorld = get(v, R.id.tv_world);
        TextView tvConclusion = get(v, R.id.tv_term_conclusion);
        //获取状态()1 -1
        String status = appraiseParents.getStatus();
        // The status must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (status) {
            case "-1":
                layoutRoot.setBackgroundResource(R.mipmap.calendar_bggray);
                break;
            case "1":
                layoutRoot.setBackgroundResource(R.mipmap.calendar_bgon);
                break;
            default:
                layoutRoot.setBackgroundResource(R.mipmap.calendar_bg);
                break;
        }
        // The month text must not be null. Any text containing 总结 takes the conclusion branch,
        // whatever else it holds.
        if (appraiseParents.getMonth().contains("总结")) {
            layoutMonth.setVisibility(View.GONE);
            tvConclusion.setVisibility(View.VISIBLE);
            // Only the text colour is set here. The label's wording comes from the layout.
            tvConclusion.setTextColor(appraiseParents.getStatus().equals("1") ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.common_color_999999));
        } else {
            layoutMonth.setVisibility(View.VISIBLE);
            // Strips the month character so only the number shows, e.g. "3月" becomes "3" and "12月"
            // becomes "12".
            tvMonth.setText(appraiseParents.getMonth().replace("月", ""));
            tvMonth.setTextColor(appraiseParents.getStatus().equals("1") ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.common_color_999999));
            tvWorld.setTextColor(appraiseParents.getStatus().equals("1") ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.common_color_999999));
            // Each branch sets the visibility of both the month block and the conclusion label, so
            // a cell never shows both.
            tvConclusion.setVisibility(View.GONE);

        }

    }

    @Override
    public int getContentView(int i) {
        return R.layout.recycler_item_appraise_parents_child;
    }


}
