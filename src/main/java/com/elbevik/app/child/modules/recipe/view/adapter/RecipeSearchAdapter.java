/*
 * Shows search results by food name, with the current keyword highlighted in a fixed colour. The
 * keyword is set from outside before rows are bound or rebound.
 */
package com.elbevik.app.child.modules.recipe.view.adapter;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.RichTextUtil;
import com.elbevik.app.child.modules.recipe.model.RecipeInfo;

import java.util.List;

public class RecipeSearchAdapter extends BaseQuickAdapter<RecipeInfo, BaseViewHolder> {

    private Context context;
    private String keyword;

    public RecipeSearchAdapter(Context context, @Nullable List<RecipeInfo> data) {
        super(R.layout.recycler_item_recipe_search, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecipeInfo item) {
        try {
            // The highlight uses whatever keyword was set last; before setKeyword is called it is
            // null.
            helper.setText(R.id.tv_food_name, RichTextUtil.getColorString(item.getFoodName(), keyword
                , ContextCompat.getColor(context, R.color.common_color_ffb600)));
        } catch (Exception e) {
            Log.d(TAG,Log.getStackTraceString(e));
        }
    }

    /**
     * Only stores the keyword; rows already on screen keep the old highlight until they are
     * rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
