/*
 * Screen that shows one recipe, taken whole from the Intent or fetched by id through
 * RecipeDetailPresenter when only an id was passed. bindRecipe fills the title, author and date
 * line, text, image count and first image, and shows the delete button only for the poster's own
 * recipe or when AccountPreferences.isIdentityOne is true. Deleting goes through a confirm dialog,
 * then presenter.removeRecipe, then onRemoved, which posts RxBus event 25 and closes the screen.
 * Tapping the picture opens BXHPhotoViewAct on every image URL of the recipe.
 */
package com.elbevik.app.child.modules.recipe.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.recipe.model.Recipe;
import com.elbevik.app.child.modules.recipe.ui.RecipeDetailContract;
import com.elbevik.app.child.modules.recipe.ui.RecipeDetailPresenter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;

public class RecipeDetailAct extends BaseAppMVPActivity<RecipeDetailPresenter>
        implements RecipeDetailContract.RecipeDetailView {

    private static final String EXTRA_DATA = "extra.data";
    private static final String EXTRA_TARGET_ID = "extra.target.id";

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.ivPics)
    ImageView ivPics;
    @BindView(R.id.picsRelativeLayout)
    RelativeLayout picsRelativeLayout;

    private Recipe recipe;
    private String recipeId;
    private String schoolId;
    private String userId;
    private String userName;
    private ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    public RecipeDetailPresenter createPresenter() {
        // Null when the screen was started with only an id, and initView then loads the recipe
        // from the server.
        recipe = (Recipe) getIntent().getSerializableExtra(EXTRA_DATA);
        if (recipe != null) {
            recipeId = recipe.getId();
        } else {
            recipeId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        }
        // Start as the signed-in account's codes. bindRecipe overwrites them with the recipe's
        // own school and user.
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        userId = AccountPreferences.getUserCode(mAppContext);
        // The presenter gets the id resolved above, from the recipe or from the id extra.
        return new RecipeDetailPresenter(this, mAppContext, recipeId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_recipe_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.recipe_detail_title));
        btnHeadRight.setText(getString(R.string.common_delete_text));
        tvTitle.requestFocus();
        tvTitle.setFocusableInTouchMode(true);
        // recipe was set in createPresenter; with no recipe the detail comes back later through
        // showRecipe or onDetailError.
        if (recipe == null) {
            getPresenter().loadDetail(schoolId, userId, recipeId);
        } else {
            bindRecipe(recipe);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    public void showProgress() {
        showLoadingMessage(getString(R.string.del_data_start));
    }

    @Override
    public void showDetailProgress() {
        showLoadingMessage(getString(R.string.load_data_start));
    }

    @Override
    public void onRemoved() {
        // Posts event 25 with true on the shared RxBus before closing, so subscribers to that
        // event hear of the deletion.
        RxBus.getInstance().post(25, true);
        showToast(CommonToast.ToastType.SUCCESS, getString(R.string.del_data_success));
        finish();
    }

    @Override
    public void showRecipe(Recipe recipe) {
        // A null result leaves the screen as it is.
        if (recipe == null) {
            return;
        }
        bindRecipe(recipe);
    }

    @Override
    public void onRemoveError() {
        showToast(CommonToast.ToastType.ERROR, getString(R.string.del_data_failure));
    }

    @Override
    public void onDetailError() {
        // Without loaded data there is nothing to delete, so the button is hidden.
        btnHeadRight.setVisibility(View.GONE);
        showToast(CommonToast.ToastType.ERROR, getString(R.string.load_data_failure));
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.ivPics})
    public void onClick(View v) {
        // Clicks that come too fast, as judged by ClickUtil.isFastClick, are dropped here on top
        // of the binding's own debouncing.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                showDeleteDialog();
                break;
            case R.id.ivPics:
                // Opens the viewer on the full imagePaths list, starting at index 0.
                BXHPhotoViewAct.start(this, imagePaths, 0, true, false);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the account codes set in createPresenter with the recipe's own school and user, so
     * isOwnRecipe compares the poster with the signed-in account.
     */
    private void bindRecipe(Recipe recipe) {
        recipeId = recipe.getId();
        schoolId = recipe.getSchool();
        userId = recipe.getUserId();
        userName = recipe.getTruename();
        btnHeadRight.setVisibility(isOwnRecipe() ? View.VISIBLE : View.GONE);
        tvTitle.setText(recipe.getTitle());
        if(StringUtil.isEmpty(userName)){
            tvDate.setText(recipe.getUpdateDate());
        }else{
            // With an author name the line reads "name  date", with two spaces; otherwise only the
            // update date is shown.
            tvDate.setText(userName+"  "+recipe.getUpdateDate());
        }
        tvContent.setText(recipe.getWContext());
        if (!StringUtil.isEmpty(recipe.getFileUrl())) {
            picsRelativeLayout.setVisibility(View.VISIBLE);
            // split takes a regex, so the pipe is escaped; "a|b|c" gives 3 URLs, tvNum shows "3",
            // and all three are added to imagePaths.
            String[] urls = recipe.getFileUrl().split("\\|");
            tvNum.setText(""+urls.length);
            // Appends to imagePaths without clearing it first.
            Collections.addAll(imagePaths, urls);
            ivPics.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(imagePaths)) {
                // Only the first URL is shown in the preview; the rest are seen in the photo
                // viewer.
                ImageLoader.displayImage(mAppContext, imagePaths.get(0), ivPics, ImageGlideOptionsUtil.optImageBig());
            }
        }else{
            picsRelativeLayout.setVisibility(View.GONE);
        }
    }

    private void showDeleteDialog() {
        View contentView = new DialogView(RecipeDetailAct.this).getContentView(getString(R.string.common_sure_del_text), false);
        View headView = new DialogView(RecipeDetailAct.this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View footView = new DialogView(RecipeDetailAct.this).getFooterView(false, false,
                getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setContentView(contentView)
                .setHeadView(headView).setFooterView(footView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                // The dialog is dismissed before the presenter starts the delete,
                                // and its result arrives through onRemoved or onRemoveError.
                                getPresenter().removeRecipe();
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    private boolean isOwnRecipe() {
        // isIdentityOne short-circuits; otherwise both the school and the user must equal the
        // account's codes, and schoolId must be non-null here or equals throws.
        return AccountPreferences.isIdentityOne(mAppContext) || (schoolId.equals(AccountPreferences.getSchoolCode(mAppContext)) && userId.equals(AccountPreferences.getUserCode(mAppContext)));
    }

    /**
     * Both extras are put; item may be null, and then itemId alone identifies the recipe.
     */
    public static void start(Activity act, Recipe item, String itemId) {
        Intent intent = new Intent(act, RecipeDetailAct.class);
        intent.putExtra(EXTRA_DATA, item);
        intent.putExtra(EXTRA_TARGET_ID, itemId);
        act.startActivity(intent);
    }
}
