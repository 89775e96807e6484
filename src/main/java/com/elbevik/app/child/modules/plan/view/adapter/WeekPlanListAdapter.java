/*
 * Fills week-plan rows from the list_item_weekplan layout through BaseQuickAdapter, which calls
 * convert for each item. convert sets time, title, date and body text, and shows the first picture
 * when fileUrl holds any. Whether a picture is shown decides how much body text fits: 3 lines with
 * a picture, 5 without.
 */
package com.elbevik.app.child.modules.plan.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.StringUtil;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.plan.model.WeekPlan;

import java.util.List;

public class WeekPlanListAdapter extends BaseQuickAdapter<WeekPlan, BaseViewHolder> {
    public Context context;

    public WeekPlanListAdapter(Context context, @Nullable List<WeekPlan> data) {
        super(R.layout.list_item_weekplan, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, WeekPlan item) {
        // An exception from any step, such as trim on a null date, skips the rest of this row and
        // never reaches the caller.
        try {
            String date = item.getDate();
            // The time label comes from the item's create date, parsed first and then formatted by
            // the item itself.
            helper.setText(R.id.tv_time, item.getTimeText(DateUtil.parse(item.getCreateDate())));
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_date, date.trim());
            TextView infoView = helper.getView(R.id.tv_info);
            infoView.setText(item.getWContext());
            ImageView picsView = helper.getView(R.id.iv_pics);
            if (!StringUtil.isEmpty(item.getFileUrl())) {
                // URLs are pipe-separated; split takes a regex, so the bar is escaped. For
                // "a.jpg|b.jpg", only "a.jpg" is shown.
                String[] imgs = item.getFileUrl().split("\\|");
                if (imgs.length > 0) {
                    picsView.setVisibility(View.VISIBLE);
                    infoView.setMaxLines(3);
                    ImageLoader.displayImage(context, imgs[0], picsView, ImageGlideOptionsUtil.optImageBig());
                }
            } else {
                // With no URLs the picture is removed from layout, and the text gets two extra
                // lines.
                picsView.setVisibility(View.GONE);
                infoView.setMaxLines(5);
            }

        } catch (Exception e) {

        }

    }


}
