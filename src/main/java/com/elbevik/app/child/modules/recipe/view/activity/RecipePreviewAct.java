/*
 * Shows a recipe preview passed in through the intent, lets the user edit its nutrition food list,
 * and publishes it. createPresenter reads the RecipePreview, and initParams fills in the title,
 * date, text and pictures and may start nutrition analysis. refreshAdapter and
 * updateListVisibility keep the food list and its empty state in step with the presenter's info
 * list. Publishing first uploads any selected images, then onUploadSuccess passes the image URL to
 * publish, and onPublishSuccess or onPublishFailure ends the flow. Leaving through either back
 * path returns the current preview to the caller with RESULT_OK.
 */
package com.elbevik.app.child.modules.recipe.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevik.app.child.modules.recipe.presenter.RecipePreviewContract;
import com.elbevik.app.child.modules.recipe.presenter.RecipePreviewPresenter;

import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.StringUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.constant.enums.UmengStatisticalEventSource;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.widget.MultiImageView;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.recipe.model.RecipePreview;
import com.elbevik.app.child.modules.recipe.view.adapter.RecipePreviewAdapter;
import com.elbevik.app.library.image.model.Image;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import com.elbevik.app.child.common.rxbus.RxBus;

/**
 * 食谱预览和编辑页面
 */
public class RecipePreviewAct extends BaseAppMVPActivity<RecipePreviewPresenter> implements RecipePreviewContract.View2 {
    @BindView(R.id.tv_head_center_title)
    public TextView tvHeadTitle;

    @BindView(R.id.btn_head_right)
    public Button btnHeadRight;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_date)
    public TextView tvDate;

    @BindView(R.id.tv_content)
    public TextView tvContent;

    @BindView(R.id.iv_pic)
    public ImageView ivPic;

    @BindView(R.id.miv_pic)
    public MultiImageView mivPic;

    @BindView(R.id.layout_pic)
    public RelativeLayout layoutPic;

    @BindView(R.id.layout_nutrition_info)
    public RelativeLayout layoutNutritionInfo;

    @BindView(R.id.layout_empty)
    public LinearLayout layoutEmpty;

    @BindView(R.id.layout_list)
    public LinearLayout layoutList;

    @BindView(R.id.tv_nutrition_tip)
    public TextView tvNutritionTip;

    @BindView(R.id.tv_add_food)
    public TextView tvAddFood;

    @BindView(R.id.tv_modify)
    public TextView tvModify;

    @BindView(R.id.rv_info)
    public RecyclerView rvInfo;

    /**
     * Recipe being shown: it is read from the intent, replaced by the edited copy in
     * onActivityResult, and handed back to the caller when the screen closes.
     */
    public RecipePreview preview;
    /**
     * Display paths for the selected images, one per entry of images and in the same order; filled
     * in initParams and passed to the photo viewer.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public ArrayList<Image> images = new ArrayList<>();
    /**
     * Created on the first refreshAdapter call; updateListVisibility depends on it being non-null.
     */
    public RecipePreviewAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.act_recipe_preview;
    }

    @Override
    public RecipePreview getPreview() {
        return preview;
    }

    /**
     * Starts the screen for a result with request code 326; "extra.data" is the same key the
     * screen uses for the preview it returns.
     */
    public static void launch(Activity activity, RecipePreview recipePreview) {
        Intent intent = new Intent(activity, RecipePreviewAct.class);
        intent.putExtra("extra.data", recipePreview);
        activity.startActivityForResult(intent, 326);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // preview is set in createPresenter; when the intent carried none, that method has already
        // finished the activity, so nothing is filled here.
        if (preview == null) {
            return;
        }
        tvHeadTitle.setText(getString(R.string.recipe_preview_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        btnHeadRight.setVisibility(View.VISIBLE);

        // Shows only the date when the true name is empty; otherwise it shows the name, two
        // spaces, then the date.
        tvDate.setText(StringUtil.isEmpty(preview.getTrueName()) ?
                preview.getCreateDate() : preview.getTrueName() + "  " + preview.getCreateDate());
        tvTitle.setText(preview.getTitle());
        tvContent.setText(preview.getContent());

        images = preview.getSelectImageList();
        if (null != images && images.size() > 0) {
            // Prefers the compressed path over the original, e.g. three images where only the
            // second lacks a compressed path give [compressed1, path2, compressed3].
            for (Image i : images) {
                if (!StringUtil.isEmpty(i.getCompressPath())) {
                    imagePaths.add(i.getCompressPath());
                } else {
                    imagePaths.add(i.getPath());
                }
            }
            layoutPic.setVisibility(View.VISIBLE);
            // A single image goes in the plain ImageView; two or more go in the MultiImageView,
            // where tapping an item opens the photo viewer at that index.
            if (images.size() == 1) {
                ivPic.setVisibility(View.VISIBLE);
                mivPic.setVisibility(View.GONE);

                ImageLoader.displayImage(context, imagePaths.get(0), ivPic, ImageGlideOptionsUtil.optImageBig());
            } else {
                ivPic.setVisibility(View.GONE);
                mivPic.setVisibility(View.VISIBLE);
                mivPic.setList(imagePaths, imagePaths.size());
                mivPic.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        BXHPhotoViewAct.start(RecipePreviewAct.this,
                                imagePaths, position, true, false);
                    }
                });
            }
        } else {
            layoutPic.setVisibility(View.GONE);
        }

        // Analysis runs on the recipe text; nested scrolling is turned off so the list scrolls
        // with its parent instead of on its own.
        if (preview.getIsUseNutritionAnalysis()) {
            getPresenter().analyzeNutrition(preview.getContent());
            tvNutritionTip.setVisibility(View.VISIBLE);
            layoutNutritionInfo.setVisibility(View.VISIBLE);
            rvInfo.setNestedScrollingEnabled(false);
            rvInfo.setHasFixedSize(true);
        } else {
            layoutNutritionInfo.setVisibility(View.GONE);
            tvNutritionTip.setVisibility(View.GONE);
        }

        // Runs whether or not analysis is on, so the adapter always exists and either the empty
        // layout or the list layout is chosen.
        refreshAdapter();
    }

    @Override
    public RecipePreviewPresenter createPresenter() {
        preview = (RecipePreview) getIntent().getSerializableExtra("extra.data");
        if (preview == null) {
            // On a missing extra the screen warns and finishes but still returns a presenter, so
            // the caller never gets null.
            showToast(CommonToast.ToastType.WARNING, getString(R.string.parameter_error));
            finish();
            return new RecipePreviewPresenter(this, this);
        }

        // Marks the recipe with the publish type before any publish call can use it.
        preview.setIsCheck(RecipePreview.PUBLISH_TYPE_PUBLISH);
        return new RecipePreviewPresenter(this, this);
    }

    @Override
    public void refreshAdapter() {
        // The first call builds the adapter over the presenter's info list; later calls only
        // notify it, so changes must go into the list the adapter already holds.
        if (adapter == null) {
            adapter = new RecipePreviewAdapter(context, getPresenter().getInfoList());
            rvInfo.setAdapter(adapter);
            rvInfo.setLayoutManager(new LinearLayoutManager(context));
        } else {
            adapter.notifyDataSetChanged();
        }
        updateListVisibility();
    }

    @Override
    public void onPublishSuccess() {
        // Posts event code 16 with TRUE on the bus, clears the saved draft, shows success, then
        // closes.
        RxBus.getInstance().post(16, Boolean.TRUE);
        getPresenter().clearDraft();
        showToast(CommonToast.ToastType.SUCCESS, getString(R.string.send_data_success));
        finish();
    }

    @Override
    public void onPublishFailure() {
        // Re-enables the publish button that onClick disabled, so the user can try again.
        btnHeadRight.setEnabled(true);
        showToast(CommonToast.ToastType.ERROR, getString(R.string.send_data_failure));
    }

    @Override
    public void updateListVisibility() {
        // Skips view updates once the activity is finishing.
        if (this.isFinishing()) {
            return;
        }
        if (adapter.getItemCount() != 0) {
            tvModify.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
            layoutList.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the modify link's space in the layout while the
            // list is empty.
            tvModify.setVisibility(View.INVISIBLE);
            layoutEmpty.setVisibility(View.VISIBLE);
            layoutList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUploadSuccess(String uploadUrlSuc) {
        // Second step of publishing with images: the uploaded URL is stored on the preview before
        // publish sends it.
        preview.setUploadImageUrl(uploadUrlSuc);
        getPresenter().publish(preview);
    }

    @Override
    public boolean isViewFinishing() {
        return isFinishing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data for request code 323 is handled; every other result is
        // ignored.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                // 获取食谱营养分析页面回调
                case 323:
                    RecipePreview preview = (RecipePreview) data.getSerializableExtra("extra.data");
                    if (preview != null) {
                        // Replaces the preview, refills the adapter's own list in place, and lets
                        // refreshAdapter notify it and update visibility.
                        this.preview = preview;

                        adapter.getData().clear();
                        adapter.getData().addAll(preview.getDataList());
                        refreshAdapter();
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Matches the header back button: the current preview, including any edits, is returned
        // with RESULT_OK.
        Intent result = new Intent();
        result.putExtra("extra.data", preview);
        setResult(RESULT_OK, result);
        finish();
    }

    @OnClick({R.id.btn_head_right,
            R.id.ib_head_back,
            R.id.tv_add_food,
            R.id.tv_modify})
    public void onClick(View view) {
        // A second guard against rapid taps, on top of the binding's debouncing listener.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_head_right:
                // 发布
                btnHeadRight.setEnabled(false);
                // Food IDs are taken from the adapter's selection at the moment of the tap.
                preview.setFoodInfoIds(adapter.getSelectedIds());
                if (images != null && images.size() > 0) {
                    getPresenter().uploadImages(images, preview.getSchoolCode(), preview.getUserCode());
                } else {
                    getPresenter().publish(preview);
                }
                break;
            case R.id.ib_head_back:
                Intent result = new Intent();
                result.putExtra("extra.data", preview);
                setResult(RESULT_OK, result);
                finish();
                break;
            case R.id.iv_pic:
                BXHPhotoViewAct.start(RecipePreviewAct.this,
                        imagePaths, 0, true, false);
                break;
            case R.id.tv_add_food:
            case R.id.tv_modify:
                // Both links log the same analytics event and open the nutrition edit screen.
                MobclickAgent.onEvent(this, UmengStatisticalEventSource.REPICE_ADD_FOOD.getEventName());

                // 修改食谱营养分析数据
                preview.setDataList(getPresenter().getInfoList());
                // The preview carries the presenter's current info list, so the edit screen starts
                // from what is shown here.
                RecipeNutritionEditAct.start(this, preview);
                break;
            default:
                break;
        }
    }
}
