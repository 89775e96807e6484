/*
 * Shows recipe items with food name and nutrient values in rows with alternating background
 * colours. It can also join every item's id into one pipe-separated string.
 */
package com.elbevik.app.child.modules.recipe.view.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.recipe.model.RecipeInfo;

import java.util.List;

public class RecipePreviewAdapter extends BaseQuickAdapter<RecipeInfo, BaseViewHolder> {

    private Context context;

    public RecipePreviewAdapter(Context context, @Nullable List<RecipeInfo> data) {
        super(R.layout.recycler_item_recipe_preview, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecipeInfo item) {
        try {
            // The row's position is found with indexOf, so it is the index of the first element
            // equal to the item; equal duplicates share one colour.
            int index = getData().indexOf(item);
            LinearLayout llRoot = (LinearLayout) helper.getView(R.id.layout_root);
            helper.setText(R.id.tv_food_name,item.getFoodName());
            helper.setText(R.id.tv_energy,item.getEnergyName());
            helper.setText(R.id.tv_protein,item.getProteinName());
            helper.setText(R.id.tv_fat,item.getFatName());
            helper.setText(R.id.tv_carbohydrate,item.getCarbohydrateName());

            // Odd positions get one colour and even positions the other, for example index 0
            // faf7ee is not used, index 1 is.
            if (isAlternateRow(index)) {
                llRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.common_color_faf7ee));
            } else {
                llRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.common_color_f1ecdc));
            }
        } catch (Exception e) {
            Log.d(TAG,Log.getStackTraceString(e));
        }
    }

    private boolean isAlternateRow(int position) {
        return position % 2 == 1;
    }

    /**
     * Joins the ids of all items, not only selected ones, for example "a" and "b" build "a|b|" and
     * the trailing pipe is cut to give "a|b"; an empty list returns "".
     */
    public String getSelectedIds() {
        String ids = "";
        if (getData().size() == 0) {
            return ids;
        }
        StringBuilder builder = new StringBuilder();
        for (RecipeInfo bean : getData()) {
            builder.append(bean.getId());
            builder.append("|");
        }
        ids = builder.toString().substring(0, builder.toString().length() - 1);
        return ids;
    }
}
