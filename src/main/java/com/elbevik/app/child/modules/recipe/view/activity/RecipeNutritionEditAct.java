/*
 * Screen that lets the user tick or untick a RecipePreview's food entries and add more through
 * RecipeSearchAct, then returns the preview. recipeInfoList is the preview's own list, so the
 * adapter, the toggle handler and the search results all act on that one list. On save, the
 * preview's list is replaced with adapter.getSelectedItems() and the preview goes back with
 * RESULT_OK under "extra.data".
 */
package com.elbevik.app.child.modules.recipe.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.StringUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.recipe.model.RecipeInfo;
import com.elbevik.app.child.modules.recipe.model.RecipePreview;
import com.elbevik.app.child.modules.recipe.view.adapter.RecipeNutritionEditAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecipeNutritionEditAct extends BaseAppActivity {
    @BindView(R.id.btn_head_right)
    public Button btnHeadRight;
    @BindView(R.id.layout_list)
    public LinearLayout layoutList;
    @BindView(R.id.progress_layout)
    public ProgressFrameLayout mProgressLayout;
    @BindView(R.id.rv_nutrition_edit)
    public RecyclerView rvNutritionEdit;
    @BindView(R.id.tv_head_center_title)
    public TextView tvHeadTitle;


    public RecipeNutritionEditAdapter adapter;
    public RecipePreview recipePreview;
    public List<RecipeInfo> recipeInfoList = new ArrayList<>();


    /**
     * Launches this screen for a result, so the caller must handle request code 323 and read the
     * updated RecipePreview from the same "extra.data" key.
     */
    public static void start(Activity act, RecipePreview recipePreview) {
        Intent intent = new Intent(act, RecipeNutritionEditAct.class);
        intent.putExtra("extra.data", recipePreview);
        act.startActivityForResult(intent, 323);
    }

    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);
        recipePreview = (RecipePreview) getIntent().getSerializableExtra("extra.data");
        // Finishes and returns before any view setup, so setupAdapter never runs without a
        // preview.
        if (recipePreview == null) {
            showToast(CommonToast.ToastType.WARNING, getString(R.string.parameter_error));
            finish();
            return;
        }
        // The preview's list is shared rather than copied, so entries added later also land in
        // recipePreview's dataList.
        recipeInfoList = recipePreview.getDataList();
        // With nothing to edit, the search screen opens straight away; the rest of setup still
        // runs, so the adapter exists by the time a result arrives.
        if (StringUtil.isListEmpty(recipeInfoList)) {
            RecipeSearchAct.start(this, recipePreview);
        }
        tvHeadTitle.setText(getString(R.string.recipe_nutrition_title));
        btnHeadRight.setText(getString(R.string.common_btn_text_save));
        btnHeadRight.setVisibility(View.VISIBLE);
        setupAdapter();
    }

    public void setupAdapter() {
        // Builds the adapter once over recipeInfoList; a later call only refreshes the existing
        // rows.
        if (adapter == null) {
            adapter = new RecipeNutritionEditAdapter(context, recipeInfoList);
            rvNutritionEdit.setAdapter(adapter);
            rvNutritionEdit.setLayoutManager(new LinearLayoutManager(context));
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (ClickUtil.isFastClick()) {
                        return;
                    }

                    // Flips the tapped entry's isSelect in place and redraws just that row;
                    // nothing is removed, so an unticked entry stays in the list.
                    RecipeInfo item = recipeInfoList.get(position);
                    item.setSelect(!item.getIsSelect());
                    adapter.notifyItemChanged(position);

                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    public void updateEmptyState() {
        // Skips view work once finish() has been called.
        if (isFinishing()) {
            return;
        }
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.recipe_nutrition_empty_tip), null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            // Each result carries one RecipeInfo, which is appended at the end; a result without
            // an entry still refreshes the empty state.
            if (requestCode == 327) {
                // 回调刷新数据
                RecipeInfo recipeInfo = (RecipeInfo) data.getSerializableExtra("extra.data");
                if (recipeInfo != null) {
                    recipeInfoList.add(recipeInfo);
                    adapter.notifyDataSetChanged();
                }
                updateEmptyState();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_recipe_nutrition_edit;
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.tv_add_food})
    public void onClick(View view) {
        // All three buttons return early while ClickUtil.isFastClick() is true.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                Intent recipeIntent = new Intent();
                // Overwrites dataList with whatever the adapter reports as selected, so the caller
                // receives that list rather than recipeInfoList.
                recipePreview.setDataList(adapter.getSelectedItems());
                recipeIntent.putExtra("extra.data", recipePreview);
                setResult(RESULT_OK, recipeIntent);
                finish();
                break;
            case R.id.tv_add_food:
                // Adds another entry through the search screen; onActivityResult accepts only
                // request code 327.
                RecipeSearchAct.start(this, recipePreview);
                break;
        }
    }
}
