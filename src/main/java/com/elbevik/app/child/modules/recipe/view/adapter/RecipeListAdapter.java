/*
 * Shows recipe entries as list rows with time, title, date and text. When the entry has file URLs,
 * the first image is shown and the text is shortened to three lines. Without file URLs the image
 * is hidden and up to five lines of text are allowed.
 */
package com.elbevik.app.child.modules.recipe.view.adapter;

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
import com.elbevik.app.child.modules.recipe.model.Recipe;

import java.util.List;

public class RecipeListAdapter extends BaseQuickAdapter<Recipe, BaseViewHolder> {

    private Context context;

    public RecipeListAdapter(Context context, @Nullable List<Recipe> data) {
        super(R.layout.list_item_recipe, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Recipe item) {
        try {
            String date = item.getDate();
            helper.setText(R.id.tv_time, item.getTimeText());
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_date, date);

            TextView tvInfo = (TextView)helper.getView(R.id.tv_info);
            tvInfo.setText(item.getWContext());

            ImageView iv = (ImageView)helper.getView(R.id.iv_pics);
            if (!StringUtil.isEmpty(item.getFileUrl())) {
                // The URL string is split on a literal pipe, escaped because the split takes a
                // regex; for example "a.jpg|b.jpg" gives two entries and only "a.jpg" is loaded.
                String[] urls = StringUtil.split(item.getFileUrl(), "\\|");
                if (urls.length > 0) {
                    iv.setVisibility(View.VISIBLE);
                    // The text is shortened to three lines when an image takes space, compared
                    // with five lines without one.
                    tvInfo.setMaxLines(3);
                    ImageLoader.displayImage(context, urls[0], iv, ImageGlideOptionsUtil.optImageBig());
                }
            } else {
                iv.setVisibility(View.GONE);
                tvInfo.setMaxLines(5);
            }
        } catch (Exception e){}
    }
}
