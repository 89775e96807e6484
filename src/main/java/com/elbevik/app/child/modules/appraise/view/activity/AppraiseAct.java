/*
 * Screen that takes the user through a list of appraisal items one page at a time, collecting a
 * star rating for each, then shows a last page for a free-text comment and submits everything
 * through the presenter. The caller passes ids, month, grade code and, optionally, an existing
 * item list and an earlier comment in the intent. A non-empty list means edit mode; otherwise the
 * presenter is asked to load the items and calls back into showAppraises. Paging state lives in
 * currentIndex and totalCount, and the rating listener writes each rating straight into the shown
 * Appraise object. On completion the items are joined into id-stars pairs for the add or edit
 * request, and a success callback sets RESULT_OK and closes the screen.
 */
package com.elbevik.app.child.modules.appraise.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.PackageUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseIflytekActivity;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.appraise.presenter.AppraiseAddContract;
import com.elbevik.app.child.modules.appraise.presenter.AppraiseEditPresenter;
import com.elbevik.app.child.modules.appraise.model.Appraise;

import java.util.ArrayList;

/**
 * View side of the add contract: the presenter reports request start, errors, loaded items and
 * success back through the overrides below.
 */
public class AppraiseAct extends BaseIflytekActivity<AppraiseEditPresenter> implements AppraiseAddContract.AppraiseAddView {
    /**
     * Intent extra keys: start writes each one and createPresenter reads each one back, so both
     * sides must use the same constant.
     */
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_UNIX = "unix";
    private static final String EXTRA_CLASS_CODE = "classCode";
    private static final String EXTRA_OLD_CLASS_CODE = "oldClassCode";
    private static final String EXTRA_MONTH = "month";
    private static final String EXTRA_GRADE_CODE = "gradeCodeGBK";
    private static final String EXTRA_BUSER_IDS = "buserids";
    private static final String EXTRA_APPRAISE = "appraise";
    private static final String EXTRA_APPRAISE_CONTENT = "appraiseContent";

    private String month;
    private String gradeCodeGBK;
    private String from;
    private String unix;
    private String classCode;
    private String oldClassCode;
    private String buserIds;
    private String appraiseContent;

    /**
     * Rebuilt from appraiseList every time the complete button is pressed; the trailing separator
     * is cut off only when the value is passed to the presenter.
     */
    private String appraiseResult = "";  // 1-2|2-1|3-2
    /**
     * Prefix for the non-edit title format: the edit label when items came in the intent, month
     * plus 月份 when a month was given, otherwise empty.
     */
    private String monthLabel = "";
    /**
     * Page count, which is the item count plus one for the comment page; it stays 0 until items
     * are known.
     */
    private int totalCount;
    /**
     * 1-based page number running from 1 to totalCount; any value above appraiseList.size() means
     * the comment page is showing.
     */
    private int currentIndex = 1; // 当前索引
    private ArrayList<Appraise> appraiseList = new ArrayList<Appraise>();
    /**
     * Item currently on screen; the rating listener writes into this object, which is also an
     * element of appraiseList.
     */
    private Appraise currentAppraise;
    /**
     * Snapshot in the same "id-stars|" form, built once in initData for edit mode; it is compared
     * with appraiseResult so that an unchanged edit skips the request.
     */
    private String originalResult = "";
    /**
     * Chooses editAppraiseItem or addAppraiseSecond on completion. It differs from isEditing(),
     * which also needs a non-empty earlier comment and only affects the title.
     */
    private boolean isEditMode = false;

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.layout_root)
    RelativeLayout layoutRoot;
    @BindView(R.id.layout_answer)
    LinearLayout layoutAnswer;
    @BindView(R.id.layout_edit)
    RelativeLayout layoutEdit;
    @BindView(R.id.iv_bg)
    ImageView ivBg;//背景
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.ratingBar)
    RatingBar ratingBar;

    @BindView(R.id.btn_last)
    Button btnLast;
    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_micro)
    ImageView ivMicro;
    @BindView(R.id.tv_content_length)
    TextView tvContentLength;

    /**
     * Base-class hook that delegates to createPresenter, which also loads every intent extra into
     * the fields above.
     */
    public BaseContract.Presenter injectPresenter() {
        return createPresenter();
    }

    /**
     * Launches this screen with request code 273; the caller's onActivityResult gets RESULT_OK
     * after a successful add or edit. The list travels as a Serializable extra, so its elements
     * must be serializable; a null or empty list makes the screen load items for a new appraisal.
     */
    public static void start(Activity activity, String from, String unix, String classCode, String oldClassCode,
                             String buserIds, String month, String gradeCodeGBK,
                             ArrayList<Appraise> appraiseList, String appraiseContent) {
        Intent intent = new Intent(activity, AppraiseAct.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_UNIX, unix);
        intent.putExtra(EXTRA_CLASS_CODE, classCode);
        intent.putExtra(EXTRA_OLD_CLASS_CODE, oldClassCode);
        intent.putExtra(EXTRA_BUSER_IDS, buserIds);
        intent.putExtra(EXTRA_MONTH, month);
        intent.putExtra(EXTRA_GRADE_CODE, gradeCodeGBK);
        intent.putExtra(EXTRA_APPRAISE, appraiseList);
        intent.putExtra(EXTRA_APPRAISE_CONTENT, appraiseContent);
        activity.startActivityForResult(intent, 273);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_appraise;
    }

    /**
     * A missing list extra leaves appraiseList null, which hasAppraises treats as having no items
     * and so selects the load path in initData.
     */
    public AppraiseEditPresenter createPresenter() {
        from = getIntent().getStringExtra(EXTRA_FROM);
        unix = getIntent().getStringExtra(EXTRA_UNIX);
        classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
        oldClassCode = getIntent().getStringExtra(EXTRA_OLD_CLASS_CODE);
        buserIds = getIntent().getStringExtra(EXTRA_BUSER_IDS);
        month = getIntent().getStringExtra(EXTRA_MONTH);
        gradeCodeGBK = getIntent().getStringExtra(EXTRA_GRADE_CODE);
        appraiseContent = getIntent().getStringExtra(EXTRA_APPRAISE_CONTENT);
        appraiseList = (ArrayList<Appraise>) getIntent().getSerializableExtra(EXTRA_APPRAISE);

        return new AppraiseEditPresenter(this, unix, classCode, oldClassCode);
    }

    /**
     * Chooses the mode from the items passed in. With three items, totalCount becomes 4 and
     * originalResult becomes "a-s|b-s|c-s|", built from each id and its star count truncated to an
     * int (3.5 becomes 3).
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        updateTitle();

        if (hasAppraises()) {
            monthLabel = "修改评价";
            // Plus one for the comment page after the last item.
            totalCount = appraiseList.size() + 1;
            isEditMode = true;
            showAppraise(appraiseList.get(0), true);
            for (int i = 0; i < appraiseList.size(); ++i) {
                // Keeps the trailing "|", because appraiseResult is compared in this untrimmed
                // form before its trimmed copy is sent.
                originalResult += appraiseList.get(i).getId() + "-"
                        + (int) appraiseList.get(i).getStarCount() + "|";
            }
        } else {
            if (!StringUtils.isEmpty(month)) {
                monthLabel = month + "月份";
            }
            isEditMode = false;
            // The presenter fetches the items and hands them to showAppraises, whose showAppraise
            // call refreshes the title that was first drawn above with totalCount 0.
            getPresenter().addAppraiseFirst(buserIds, gradeCodeGBK, 0);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        etContent.addTextChangedListener(new ContentTextWatcher(this));

        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Goes through the next button, so the complete page builds the star result and
                // picks add or update.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnNext.performClick();
                }
                // Returning true consumes every editor action, not only DONE.
                return true;
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Null until the first item is shown. Because the object is shared with
                // appraiseList, the result string built on completion picks up the new rating.
                if (currentAppraise != null) {
                    currentAppraise.setStarCount(rating);
                }
            }
        });

    }

    /**
     * Shows the character count against 120 without cutting the text; for 125 the text is
     * "125/120" and characters 0 to 3 ("125") are colored red.
     */
    protected void updateWordCount(int count) {
        String str = count + "/120";
        if (count > 120) {
            AppUtil.setTextViewColor(str, 0, str.indexOf("/"), "#FF0000", tvContentLength);
        } else {
            tvContentLength.setText(count + "/120");
        }
    }

    /**
     * Recognized speech goes into etContent; the microphone click requests focus on it before
     * starting voice input.
     */
    @Override
    protected void onRecognized(String text) {
        insertRecognizedText(etContent, text);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_last, R.id.btn_next, R.id.iv_micro})
    public void onClick(View v) {
        // Drops rapid repeat taps, on top of the debouncing the view binding adds to these four
        // views.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ib_head_back:
                confirmExit();
                break;
            case R.id.iv_micro:
                etContent.requestFocus();
                startVoiceInput();
                break;
            // Going back from the comment page of a 3-item list moves currentIndex from 4 to 3,
            // and showAppraise brings the answer layout back for the third item; reaching page 1
            // disables this button.
            case R.id.btn_last:
                if (hasAppraises()) {
                    currentIndex--;
                    if (currentIndex == 1) {
                        btnLast.setBackgroundResource(R.mipmap.btn_left_halfbgon);
                        btnLast.setClickable(false);
                        btnNext.setText(getString(R.string.appraise_next_question));
                        showAppraise(appraiseList.get(currentIndex - 1), false);
                    } else if (currentIndex < totalCount) {
                        btnNext.setText(getString(R.string.appraise_next_question));
                        showAppraise(appraiseList.get(currentIndex - 1), false);
                    }
                    updateTitle();
                }
                break;
            case R.id.btn_next:
                if (hasAppraises()) {
                    // The branch is chosen by the button's label, which is set to the complete
                    // text only on the comment page.
                    if (btnNext.getText().toString().contains(getString(R.string.complete_text))) {
                        // An empty comment blocks submission and shows the hint prompt instead.
                        if (StringUtils.isEmpty(etContent.getText().toString())) {
                            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.edittext_hint));
                            return;
                        }
                        // Reset first so that repeated presses do not append the pairs twice.
                        appraiseResult = "";
                        for (int i = 0; i < appraiseList.size(); ++i) {
                            appraiseResult += appraiseList.get(i).getId() + "-"
                                    + (int) appraiseList.get(i).getStarCount() + "|";
                        }
                        PackageUtils.hideSoftInput(this, layoutRoot);

                        if (isEditMode) {
                            // No request and no setResult, so the caller gets the default canceled
                            // result.
                            if (originalResult.equals(appraiseResult) && etContent.getText().toString().equals(appraiseContent)) {
                                finish();// 没有更改，不用请求服务
                                return;
                            }
                            // The substring drops the trailing separator, so "5-3|6-2|" is sent as
                            // "5-3|6-2".
                            getPresenter().editAppraiseItem(buserIds, etContent.getText().toString(),
                                    appraiseResult.substring(0, appraiseResult.lastIndexOf("|")), 0);
                        } else {
                            getPresenter().addAppraiseSecond(buserIds, etContent.getText().toString(),
                                    appraiseResult.substring(0, appraiseResult.lastIndexOf("|")), 0);
                        }
                    } else {
                        // Moving forward always re-enables the back button; stepping past the last
                        // item switches to the comment page.
                        currentIndex++;
                        btnLast.setBackgroundResource(R.mipmap.btn_left_halfbg);
                        btnLast.setClickable(true);
                        if (currentIndex > appraiseList.size()) {// 结束
                            layoutAnswer.setVisibility(View.GONE);
                            layoutEdit.setVisibility(View.VISIBLE);
                            ivBg.setBackgroundResource(R.mipmap.appraise_bg);
                            // The earlier comment is pre-filled only while the field is empty, so
                            // text typed before going back and returning is kept.
                            if (!StringUtils.isEmpty(appraiseContent) && StringUtils.isEmpty(etContent.getText().toString())) {
                                etContent.setText(appraiseContent);
                            }
                            btnNext.setText(getString(R.string.complete_text));
                        } else {
                            btnNext.setText(getString(R.string.appraise_next_question));
                            showAppraise(appraiseList.get(currentIndex - 1), true);
                        }
                        updateTitle();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestStart(int flag) {
        // Flag 41 shows the load message and 273 the submit message; other flags show nothing.
        if (flag == 41) {
            showLoadingDialog(getString(R.string.load_data_start));
        } else if (flag == 273) {
            showLoadingDialog(getString(R.string.submit_data_start));
        }
    }

    @Override
    public void onRequestError(int flag) {
        // Same flag mapping as onRequestStart, with 137 added for a failed update.
        if (flag == 41) {
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.load_data_none));
        } else if (flag == 273) {
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.submit_data_failure));
        } else if (flag == 137) {//edit  更新失败样式
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.common_update_error));
        }
    }

    @Override
    public void showAppraises() {
        // An empty result leaves the screen without an item and totalCount at 0.
        if (getPresenter().getAppraiseList().size() > 0) {
            totalCount = getPresenter().getAppraiseList().size() + 1;
            appraiseList = (ArrayList<Appraise>) getPresenter().getAppraiseList();
            showAppraise(appraiseList.get(0), true);
        }
    }

    @Override
    public void onAppraiseAdded() {
        showToast(CommonToast.ToastType.SUCCESS, getString(R.string.submit_data_success));
        // Reaches the caller of start as RESULT_OK with an empty intent.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    //edit  更新成功样式
    @Override
    public void showSubmitDone() {
        showToast(CommonToast.ToastType.SUCCESS, getString(R.string.common_update_success));
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Shows one item page and restores the answer layout, which the comment page hides.
     */
    @TargetApi(16)
    private void showAppraise(Appraise appraise, boolean isNext) {
        // Assigned before setRating below, so any rating callback triggered by that call writes to
        // this item.
        currentAppraise = appraise;

        layoutAnswer.setVisibility(View.VISIBLE);
        layoutEdit.setVisibility(View.GONE);

        if (currentIndex == 1) {
            btnLast.setBackgroundResource(R.mipmap.btn_left_halfbgon);
            btnLast.setClickable(false);
        }

        // Both branches show whole stars only; a stored 2.7 is shown as 2.
        if (isNext && appraise.getStarCount() == 0) {
            ratingBar.setRating(0);
        } else {
            ratingBar.setRating((int) appraise.getStarCount());
        }

        updateTitle();

        tvNum.setText(currentIndex + "");
        tvTitle.setText(appraise.getParentName());
        tvContent.setText(appraise.getName());

        // The first keyword found in getBgImg, checked in this order, picks the background; no
        // match keeps whatever background was already set.
        if (appraise.getBgImg().contains("art")) {
            ivBg.setBackgroundResource(R.mipmap.appraise_bg_art);
        } else if (appraise.getBgImg().contains("health")) {
            ivBg.setBackgroundResource(R.mipmap.appraise_bg_health);
        } else if (appraise.getBgImg().contains("language")) {
            ivBg.setBackgroundResource(R.mipmap.appraise_bg_language);
        } else if (appraise.getBgImg().contains("science")) {
            ivBg.setBackgroundResource(R.mipmap.appraise_bg_science);
        } else if (appraise.getBgImg().contains("social")) {
            ivBg.setBackgroundResource(R.mipmap.appraise_bg_social);
        }

    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * In edit mode with an earlier comment the title reads, for example, "修改评价(2/4)"; otherwise
     * the format string gets monthLabel, the family or teacher label depending on whether from
     * contains "Parents", the index and the total.
     */
    private void updateTitle() {
        if (isEditing()) {
            tvHeadTitle.setText("修改评价(" + currentIndex + "/" + totalCount + ")");
        } else {
            tvHeadTitle.setText(getString(R.string.appraise_act_title,
                    monthLabel, from.contains("Parents") ? getString(R.string.appraise_family) : getString(R.string.appraise_teacher), currentIndex, totalCount));
        }
    }

    private boolean hasAppraises() {
        return appraiseList != null && appraiseList.size() > 0;
    }

    /**
     * Clears and drops the item list when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appraiseList != null) {
            appraiseList.clear();
            appraiseList = null;
        }
    }

    /**
     * Hides the keyboard and asks for confirmation; confirming finishes without setResult, so the
     * caller sees a canceled result.
     */
    private void confirmExit() {
        PackageUtils.hideSoftInput(this, etContent);
        View headView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View contentView = new DialogView(this).getContentView(getString(R.string.cancel_edit), false);
        View footerView = new DialogView(this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headView).setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {

                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Edit mode with an empty earlier comment returns false here, so the title falls back to the
     * format string even though isEditMode is true.
     */
    private boolean isEditing() {
        return !TextUtils.isEmpty(appraiseContent) && (appraiseList != null && appraiseList.size() > 0);
    }
}
