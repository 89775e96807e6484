/*
 * Lists recipe items with their food name and nutrient values, each row with a visible checkbox
 * reflecting the item's selection flag. getSelectedItems reads those flags back out of the
 * adapter's data.
 */
package com.elbevik.app.child.modules.recipe.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.recipe.model.RecipeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecipeNutritionEditAdapter extends BaseQuickAdapter<RecipeInfo, BaseViewHolder> {

    private Context context;

    public RecipeNutritionEditAdapter(Context context, @Nullable List<RecipeInfo> data) {
        super(R.layout.recycler_item_recipe_edit, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecipeInfo item) {
        try {
            CheckBox checkBox = (CheckBox)helper.getView(R.id.cb_select);
            checkBox.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_food_name,item.getFoodName());
            helper.setText(R.id.tv_energy,item.getEnergyName());
            helper.setText(R.id.tv_protein,item.getProteinName());
            helper.setText(R.id.tv_fat,item.getFatName());
            helper.setText(R.id.tv_carbohydrate,item.getCarbohydrateName());
            // The checkbox only mirrors the item's isSelect flag; no listener here updates the
            // flag when it is toggled.
            checkBox.setChecked(item.getIsSelect());
        } catch (Exception e) {
            // Binding errors are logged at debug level, and the row keeps whatever was set before
            // the failure.
            Log.d(TAG,Log.getStackTraceString(e));
        }
    }

    /**
     * Returns a new list with the selected items in display order; it is empty when nothing is
     * selected.
     */
    public List<RecipeInfo> getSelectedItems() {
        List<RecipeInfo> datas = new ArrayList<>();
        for (RecipeInfo bean : getData()) {
            if (bean.getIsSelect()) {
                datas.add(bean);
            }
        }
        return datas;
    }
}
