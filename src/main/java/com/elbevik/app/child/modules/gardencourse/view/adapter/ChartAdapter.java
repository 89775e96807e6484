/*
 * Binds leaderboard rows, each showing a rank, a name, an upload count text and an avatar. The
 * rank comes from the item's place in the data list. The first three ranks each get their own
 * round background, and later ranks get a white background with grey text.
 */
package com.elbevik.app.child.modules.gardencourse.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.gardencourse.model.Chart;

import java.util.List;

public class ChartAdapter extends BaseQuickAdapter<Chart, BaseViewHolder> {

    public Context context;

    public ChartAdapter(@Nullable List<Chart> data, Context context) {
        super(R.layout.recycler_item_chart, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, Chart item) {
        try {
            // The rank is read from the data list with indexOf, which gives the index of the first
            // equal entry, rather than from the holder. Index 0 shows as "1".
            int position = mData.indexOf(item);
            TextView tvRank = helper.getView(R.id.tv_rank);
            tvRank.setText(position + 1 + "");
            // The first bind stores the view's original text colors under a tag, and every bind
            // restores them. A recycled view that last showed a grey row of rank 4 or more
            // therefore gets its original color back when it shows ranks 1 to 3.
            if (tvRank.getTag(R.id.tv_rank) == null) {
                tvRank.setTag(R.id.tv_rank, tvRank.getTextColors());
            }
            tvRank.setTextColor((ColorStateList) tvRank.getTag(R.id.tv_rank));
            if (position == 0) {
                tvRank.setBackgroundResource(R.drawable.garden_course_ffc000_round_bg);
            } else if (position == 1) {
                tvRank.setBackgroundResource(R.drawable.garden_course_9ec3db_round_bg);
            } else if (position == 2) {
                tvRank.setBackgroundResource(R.drawable.garden_course_f1a681_round_bg);
            } else {
                tvRank.setBackgroundResource(R.drawable.garden_course_ffffff_round_bg);
                // Ranks 4 and beyond override the restored color with grey after the background is
                // set.
                tvRank.setTextColor(ContextCompat.getColor(context, R.color.common_color_999999));
            }

            helper.setText(R.id.tv_name, item.getTrueName());
            helper.setText(R.id.tv_upload_count, item.getUploadCountTip());

            ImageView ivAvatar = helper.getView(R.id.iv_avatar);
            ImageLoader.displayImage(context, item.getAvatar(), ivAvatar, ImageGlideOptionsUtil.optImageUserHead());
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }

    }
}
