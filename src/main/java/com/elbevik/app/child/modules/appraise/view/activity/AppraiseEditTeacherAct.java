/*
 * Screen where a teacher gives each appraisal item a star count and writes a comment, either as a
 * new entry or as an update of an existing one. start() packs the inputs into extras, and
 * createPresenter() reads them back into fields that initView() relies on. initView() then picks
 * the mode: update mode hands the passed-in items to the presenter, while new mode asks the
 * presenter to load them through editFirst. The presenter owns the item list, and showLoading()
 * builds the adapter, its comment header and the star listener on its first call, then only
 * refreshes on later calls. submit() encodes the stars as "id-stars" pairs and sends them through
 * editWithPage or editSecond, and showEditDone() and hideLoading() both close the screen with
 * RESULT_OK.
 */
package com.elbevik.app.child.modules.appraise.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseIflytekActivity;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.appraise.model.Appraise;
import com.elbevik.app.child.modules.appraise.model.AppraiseComment;
import com.elbevik.app.child.modules.appraise.model.AppraiseDate;
import com.elbevik.app.child.modules.appraise.presenter.AppraiseEditContract;
import com.elbevik.app.child.modules.appraise.presenter.AppraiseEditPresenterImpl;
import com.elbevik.app.child.modules.appraise.view.adapter.AppraiseEditAdapter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;

public class AppraiseEditTeacherAct extends BaseIflytekActivity<AppraiseEditPresenterImpl> implements AppraiseEditContract.AppraiseEditView {
    /**
     * Extra keys shared by start() and createPresenter(), so a key changed in one place must be
     * changed in the other.
     */
    private static final String EXTRA_APPRAISE_DATE = "selectAppraiseDate";
    private static final String EXTRA_CLASS_CODE = "classCode";
    private static final String EXTRA_OLD_CLASS_CODE = "oldClassCode";
    private static final String EXTRA_BUSER_IDS = "buserids";
    private static final String EXTRA_GRADE_CODE = "gradeCodeGBK";
    private static final String EXTRA_APPRAISE = "appraise";
    private static final String EXTRA_APPRAISE_CONTENT = "appraiseContent";
    private static final String EXTRA_TEMPLATE_PAGE_ID = "templepageId";
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.btn_full_number)
    TextView btnFullNumber;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.layout_bottom)
    View layoutBottom;

    /**
     * Header views stay null until applyRecognizerParams() inflates the list header on the first
     * showLoading() call, so any use of etContent before that throws a NullPointerException.
     */
    View layoutTitle;
    ImageView ivMicro;
    EditText etContent;

    private AppraiseEditAdapter adapter;

    private AppraiseDate appraiseDate;
    private String classCode, oldClassCode, buserIds, gradeCode, templatePageId;

    /**
     * Stays empty unless initView() sets it, and in new mode it fills the first slot of the
     * appraise_act_title_teacher format string.
     */
    private String title = "";

    /**
     * Rebuilt on every submit() from the presenter's current star counts.
     */
    private StringBuilder selectedStarsBuilder;
    /**
     * Filled only in update mode, with the stars as they arrived, so submit() can tell whether
     * anything changed; in new mode it stays empty.
     */
    private StringBuilder originalStarsBuilder = new StringBuilder();

    /**
     * The caller receives the result in onActivityResult under request code 273. appraises and
     * appraiseContent only count as an existing appraisal when both are non-empty.
     */
    public static void start(Activity context, AppraiseDate appraiseDate, String classCode, String oldClassCode, String buserIds, String gradeCode, ArrayList<Appraise> appraises, String appraiseContent, String pageTemplateId) {
        Intent intent = new Intent(context, AppraiseEditTeacherAct.class);
        intent.putExtra(EXTRA_APPRAISE_DATE, appraiseDate);
        intent.putExtra(EXTRA_CLASS_CODE, classCode);
        intent.putExtra(EXTRA_OLD_CLASS_CODE, oldClassCode);
        intent.putExtra(EXTRA_BUSER_IDS, buserIds);
        intent.putExtra(EXTRA_GRADE_CODE, gradeCode);
        intent.putExtra(EXTRA_APPRAISE, appraises);
        intent.putExtra(EXTRA_APPRAISE_CONTENT, appraiseContent);
        intent.putExtra(EXTRA_TEMPLATE_PAGE_ID, pageTemplateId);
        context.startActivityForResult(intent, 273);
    }

    /**
     * Replaced in createPresenter() by the intent's list, which is null when the caller passed
     * none.
     */
    private ArrayList<Appraise> appraises = new ArrayList<>();
    private String appraiseContent = "";
    /**
     * Chooses between editWithPage and editSecond in submit(), and turns on the shortcut that
     * closes the screen when nothing changed.
     */
    private boolean isUpdateMode = false;

    @Override
    protected int getLayoutId() {
        return R.layout.act_appraise_edit_teacher;
    }

    @Override
    public AppraiseEditPresenterImpl createPresenter() {
        appraiseDate = (AppraiseDate) getIntent().getSerializableExtra(EXTRA_APPRAISE_DATE);
        classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
        oldClassCode = getIntent().getStringExtra(EXTRA_OLD_CLASS_CODE);
        buserIds = getIntent().getStringExtra(EXTRA_BUSER_IDS);
        gradeCode = getIntent().getStringExtra(EXTRA_GRADE_CODE);
        templatePageId = getIntent().getStringExtra(EXTRA_TEMPLATE_PAGE_ID);
        appraiseContent = getIntent().getStringExtra(EXTRA_APPRAISE_CONTENT);
        appraises = (ArrayList<Appraise>) getIntent().getSerializableExtra(EXTRA_APPRAISE);
        // At creation the presenter only gets the date's unix value and both class codes; the
        // other extras go along with each later request.
        return new AppraiseEditPresenterImpl(this, appraiseDate.getUnix(), classCode, oldClassCode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Without a date there is nothing to edit, so the screen closes before any view set-up.
        if (appraiseDate == null) {
            finish();
            return;
        }
        initButtonStyle();
        mRecyclerview.setNestedScrollingEnabled(false);

        // hasExistingAppraisal is true only when both previous content and a non-empty appraise
        // list were passed in, and that selects update mode.
        if (hasExistingAppraisal()) {
            title = getString(R.string.appraise_update);
            tvHeadTitle.setText(getString(R.string.appraise_update));
            isUpdateMode = true;
            // Hands the caller's items to the presenter, whose list both the adapter and submit()
            // read through getAppraises().
            getPresenter().setAppraises(appraises);
            // Remember the original "id-stars|" string to detect changes on submit
            for (int i = 0; i < appraises.size(); i++) {
                // Same encoding as submit(), with the star count cut to an int. For items (id 5, 3
                // stars) and (id 7, 5 stars) it gives "5-3|7-5|", trailing bar kept, so both
                // strings compare like for like.
                originalStarsBuilder.append(appraises.get(i).getId()).append("-").append((int) appraises.get(i).getStarCount()).append("|");
            }
            // Shows the cancel label when the presenter reports every item as starred, because
            // toggleFullNumber() reads its direction from this label.
            btnFullNumber.setText(getString(getPresenter().allStarsSet() ? R.string.appraise_cancel_full_number : R.string.appraise_full_number));
            // Must run before the setText below, because on its first call showLoading() creates
            // the adapter and the header that holds etContent.
            showLoading();
            etContent.setText(appraiseContent);
        } else {
            if (!StringUtil.isEmpty(appraiseDate.getTitle())) {
                title = appraiseDate.getTitle();
            }
            // The header reads as the date title plus the teacher label, filled into the
            // appraise_act_title_teacher format.
            tvHeadTitle.setText(getString(R.string.appraise_act_title_teacher, title, getString(R.string.appraise_teacher)));
            isUpdateMode = false;
            // Nothing is shown yet here, because the adapter and comment box only exist once
            // showLoading() runs.
            getPresenter().editFirst(buserIds, gradeCode, appraiseDate.getTitleType());
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_confirm, R.id.btn_full_number})
    public void onClick(View view) {
        // Drops taps that follow the previous one too quickly, on top of the debouncing listener
        // the binding attaches.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                showExitDialog();
                break;
            case R.id.btn_full_number:
                // There is nothing to fill when the presenter has no items.
                if (getPresenter().getAppraises().size() <= 0) {
                    return;
                }
                toggleFullNumber();
                break;
            case R.id.btn_confirm:
                if (checkInput()) {
                    submit();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        if (appraises != null) {
            appraises.clear();
            appraises = null;
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onRequestError(int requestCode, String message) {
        // Uses the same request codes as onRequestStart: 41 is the load, 273 the submit and 137
        // the update. A non-empty server message is shown in place of the default text.
        if (requestCode == 41) {
            showToast(CommonToast.ToastType.ERROR, StringUtil.isEmpty(message) ? getString(R.string.load_data_failure) : message);
        } else if (requestCode == 273) {
            showToast(CommonToast.ToastType.ERROR, StringUtil.isEmpty(message) ? getString(R.string.submit_data_failure) : message);
        } else if (requestCode == 137) {
            showToast(CommonToast.ToastType.ERROR, StringUtil.isEmpty(message) ? getString(R.string.common_update_error) : message);
        }
    }

    @Override
    public void hideLoading() {
        // Closes the screen with RESULT_OK, the same as showEditDone(), and does not hide any
        // progress view here.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void showEditDone() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void showLoading() {
        // Returns before the bound views exist.
        if (mRecyclerview == null) {
            return;
        }

        if (adapter == null) {
            // The adapter is built on the list from getPresenter().getAppraises(), the same call
            // that submit() and the full-number check read from.
            adapter = new AppraiseEditAdapter(mContext, getPresenter().getAppraises());

            LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mRecyclerview.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));

            mRecyclerview.setLayoutManager(llm);
            mRecyclerview.setAdapter(adapter);

            adapter.setScoreChangeListener(new AppraiseEditAdapter.ScoreChangeListener() {
                @Override
                public void onScoreChanged(int position, Appraise appraise, int starCounts) {
                    //允许点击且没有正在计算布局
                    if (mRecyclerview.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !mRecyclerview.isComputingLayout()) {
                        appraise.setStarCount(starCounts);
                        adapter.notifyItemChanged(position);
                        // Relabels the full-number button after each tap so it tracks whether
                        // every item now has stars.
                        btnFullNumber.setText(getString(getPresenter().allStarsSet() ? R.string.appraise_cancel_full_number : R.string.appraise_full_number));
                    }
                }
            });

            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.view_empty, null);
            ImageView imageIcon = (ImageView) emptyView.findViewById(R.id.image_icon);
            TextView textTitle = (TextView) emptyView.findViewById(R.id.text_title);
            imageIcon.setImageResource(R.mipmap.img_empty);
            textTitle.setText(getString(R.string.empty_no_message));
            adapter.setEmptyView(emptyView);
            adapter.setHeaderAndEmpty(false);

            // Adds the comment header only in this first-call branch, so it is never added twice.
            applyRecognizerParams();
        } else {
            // Later calls, such as the one from toggleFullNumber(), only redraw the existing rows.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestStart(int requestCode) {
        // Each known request code gets its own progress message, and any other code shows none.
        if (requestCode == 41) {
            showLoadingMessage(getString(R.string.load_data_start));
        } else if (requestCode == 273) {
            showLoadingMessage(getString(R.string.submit_data_start));
        } else if (requestCode == 137) {
            showLoadingMessage(getString(R.string.dream_updating));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 41 is the request code the header title uses to open AppraiseCommentsAct, and a picked
        // comment replaces whatever was typed.
        if (requestCode == 41 && resultCode == RESULT_OK && data != null) {
            AppraiseComment appraiseComment = (AppraiseComment) data.getSerializableExtra("result_appraise_comment");
            if (appraiseComment != null) {
                etContent.setText(appraiseComment.getComment());
            }
        }
    }

    @Override
    protected void onRecognized(String text) {
        // Speech results are inserted into the comment box, the field the mic button focuses.
        insertRecognizedText(etContent, text);
    }

    private void applyRecognizerParams() {
        // Inflated against the list without attaching, so the header takes its layout params from
        // the RecyclerView and the adapter decides where it goes.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_include_appraise_edit_teacher_header, mRecyclerview, false);
        layoutTitle = headerView.findViewById(R.id.layout_title);
        ivMicro = (ImageView) headerView.findViewById(R.id.iv_micro);
        etContent = (EditText) headerView.findViewById(R.id.et_content);
        layoutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppraiseCommentsAct.start(AppraiseEditTeacherAct.this, 41);
            }
        });
        ivMicro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves focus to the comment box before voice input starts.
                etContent.requestFocus();
                startVoiceInput();
            }
        });
        adapter.addHeaderView(headerView);
    }

    private boolean hasExistingAppraisal() {
        return !TextUtils.isEmpty(appraiseContent) && appraises != null && appraises.size() > 0;
    }

    private void initButtonStyle() {
        // Both casts need the buttons' backgrounds to be GradientDrawable shapes, or a
        // ClassCastException is thrown. Confirm gets a primary fill with a zero-width stroke, and
        // full-number gets a white fill with a 2-pixel primary outline.
        GradientDrawable gdConfirm = (GradientDrawable) btnConfirm.getBackground();
        gdConfirm.setColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        gdConfirm.setStroke(0, ContextCompat.getColor(mContext, R.color.white));

        GradientDrawable gdFullNumber = (GradientDrawable) btnFullNumber.getBackground();
        gdFullNumber.setColor(ContextCompat.getColor(mContext, R.color.white));
        gdFullNumber.setStroke(2, ContextCompat.getColor(mContext, R.color.colorPrimary));
    }

    private boolean checkInput() {
        // Checks run in order: network, then items, then comment text. An empty item list fails
        // with no toast.
        if (!DeviceUtils.isNetworkConnected(mContext)) {
            showToast(CommonToast.ToastType.WARNING, getString(R.string.network_not_connected));
            return false;
        }
        if (getPresenter().getAppraises().size() <= 0) {
            return false;
        }
        // The text is trimmed, so a comment of only spaces counts as empty.
        if (StringUtil.isEmpty(etContent.getText().toString().trim())) {
            showToast(CommonToast.ToastType.WARNING, getString(R.string.appraise_input_content));
            return false;
        }
        return true;
    }

    private void toggleFullNumber() {
        // The direction comes from the current label. If it reads full-number, setAllStars(true)
        // runs and the label switches to cancel; the next tap then runs setAllStars(false).
        boolean isFullNumber = btnFullNumber.getText().toString().equals(getString(R.string.appraise_full_number));
        getPresenter().setAllStars(isFullNumber);
        btnFullNumber.setText(isFullNumber ? getString(R.string.appraise_cancel_full_number) : getString(R.string.appraise_full_number));
        // The adapter already exists here, so this only redraws the rows.
        showLoading();
    }

    private void submit() {
        // Builds "id-stars|id-stars|..."; the trailing "|" is cut off before sending
        selectedStarsBuilder = new StringBuilder();
        for (int i = 0; i < getPresenter().getAppraises().size(); i++) {
            selectedStarsBuilder.append(getPresenter().getAppraises().get(i).getId()).append("-").append((int) getPresenter().getAppraises().get(i).getStarCount()).append("|");
        }
        // Only empty when the presenter has no items, a case checkInput() already rejects.
        if (selectedStarsBuilder.toString().length() <= 0) {
            return;
        }
        if (isUpdateMode) {
            // When the stars and the untrimmed text both match what came in, the screen closes
            // with no request and no result set.
            if (originalStarsBuilder.toString().equals(selectedStarsBuilder.toString()) && etContent.getText().toString().equals(appraiseContent)) {
                finish();
            } else {
                // The last bar is cut off, so "5-3|7-5|" is sent as "5-3|7-5". Update mode also
                // sends templatePageId.
                getPresenter().editWithPage(buserIds, etContent.getText().toString(), selectedStarsBuilder.toString().substring(0, selectedStarsBuilder.toString().lastIndexOf("|")), appraiseDate.getTitleType(), templatePageId);
            }
        } else {
            // New mode sends the same star string, with no template page id.
            getPresenter().editSecond(buserIds, etContent.getText().toString(), selectedStarsBuilder.toString().substring(0, selectedStarsBuilder.toString().lastIndexOf("|")), appraiseDate.getTitleType());
        }
    }

    private void showExitDialog() {
        // Hides the keyboard before the confirmation dialog appears.
        DeviceUtils.hideSoftInput(this, etContent);
        View headView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View contentView = new DialogView(this).getContentView(getString(R.string.cancel_edit), false);
        View footView = new DialogView(this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
        // Cancel only closes the dialog, while confirm closes it and the screen with no result
        // set, so unsaved edits are dropped.
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog bsfragmentDialog, View v) {
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                bsfragmentDialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                bsfragmentDialog.dismiss();
                                finish();
                                break;
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }
}
