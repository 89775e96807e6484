/*
 * Rating screen for one batch of evaluation items, followed by a closing free-text comment page.
 * start packs the arguments into extras and starts the screen for request code 273. newPresenter
 * copies the extras into fields, and initViews depends on that having run first. When items are
 * passed in, the screen edits them. When none are passed, the presenter loads them and hands them
 * back through showAppraises. onClick pages through the items with currentIndex, and rating
 * changes are written into each item. On the last page the star counts are joined into an
 * "id-stars|" summary and sent to the presenter. A successful add or update returns RESULT_OK.
 */
package com.elbevik.app.child.modules.appraise.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseIflytekActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.appraise.model.Appraise;
import com.elbevik.app.child.modules.appraise.presenter.AppraiseAddContract;
import com.elbevik.app.child.modules.appraise.presenter.AppraiseEditPresenter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.willy.ratingbar.BaseRatingBar;

import java.util.ArrayList;

public class AppraiseEditStudentAct extends BaseIflytekActivity<AppraiseEditPresenter> implements AppraiseAddContract.AppraiseAddView {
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
	ImageView ivBg;
	@BindView(R.id.tv_num)
	TextView tvNum;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_content)
	TextView tvContent;
	@BindView(R.id.rating_bar)
	BaseRatingBar ratingBar;
	@BindView(R.id.btn_last)
	Button btnLast;
	@BindView(R.id.btn_next)
	Button btnNext;
	@BindView(R.id.progress_layout)
	ProgressFrameLayout mEmptyLayout;
	@BindView(R.id.sv_comments)
	ScrollView svComments;
	@BindView(R.id.ll_bottom)
	LinearLayout llBottom;
	@BindView(R.id.et_content)
	EditText etContent;
	@BindView(R.id.iv_micro)
	ImageView ivMicro;

	/**
	 * First format argument of the title string; it holds the update label in edit mode or the
	 * month text in add mode.
	 */
	private String headerSubtitle = "";
	private Appraise currentAppraise;//当前显示的评价项
	/**
	 * Page number counting from 1; values 1..appraises.size() are rating pages, and
	 * appraises.size()+1 is the comment page.
	 */
	private int currentIndex = 1;
	/**
	 * Stays 0 until items are known, and applyRecognizerParams then shows a title without a page
	 * count.
	 */
	private int totalCount;
	private ArrayList<Appraise> appraises = new ArrayList<>();
	private StringBuilder currentStarSummary;
	/**
	 * Summary of the star counts as they were passed in, compared at submit time to detect whether
	 * anything changed.
	 */
	private StringBuilder originalStarSummary = new StringBuilder();
	/**
	 * Set only when items arrive through the intent, and it picks editAppraiseItem over
	 * addAppraiseSecond on submit.
	 */
	private boolean updateMode = false;

	private String unix, classCode, oldClassCode, busIds, appraiseContent, month, gradeCode, from;
	private int titleType;

	private static final String EXTRA_UNIX = "unix";
	private static final String EXTRA_CLASS_CODE = "classCode";
	private static final String EXTRA_OLD_CLASS_CODE = "oldClassCode";
	private static final String EXTRA_BUSER_IDS = "buserids";
	private static final String EXTRA_APPRAISE_CONTENT = "appraiseContent";
	private static final String EXTRA_MONTH = "month";
	private static final String EXTRA_GRADE_CODE_GBK = "gradeCodeGBK";
	private static final String EXTRA_APPRAISE = "appraise";
	private static final String EXTRA_FROM = "from";
	private static final String EXTRA_APPRAISE_TITLE_TYPE = "appraiseTitleType";

	@Override
	public AppraiseEditPresenter createPresenter() {
		return newPresenter();
	}

	public static void start(Activity activity, String from, String unix, String classCode, String oldClassCode,
							 String busIds, String month, String gradeCodeGBK, ArrayList<Appraise> appraises,
							 String appraiseContent, int titleType) {
		Intent intent = new Intent(activity, AppraiseEditStudentAct.class);
		intent.putExtra(EXTRA_FROM, from);
		intent.putExtra(EXTRA_UNIX, unix);
		intent.putExtra(EXTRA_CLASS_CODE, classCode);
		intent.putExtra(EXTRA_OLD_CLASS_CODE, oldClassCode);
		intent.putExtra(EXTRA_BUSER_IDS, busIds);
		intent.putExtra(EXTRA_MONTH, month);
		intent.putExtra(EXTRA_GRADE_CODE_GBK, gradeCodeGBK);
		intent.putExtra(EXTRA_APPRAISE, appraises);
		intent.putExtra(EXTRA_APPRAISE_CONTENT, appraiseContent);
		intent.putExtra(EXTRA_APPRAISE_TITLE_TYPE, titleType);
		// The caller receives the outcome under request code 273: RESULT_OK after a successful
		// submit, and the default cancelled result after the exit dialog.
		activity.startActivityForResult(intent, 273);
	}

	public AppraiseEditPresenter newPresenter() {
		from = getIntent().getStringExtra(EXTRA_FROM);
		unix = getIntent().getStringExtra(EXTRA_UNIX);
		classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
		oldClassCode = getIntent().getStringExtra(EXTRA_OLD_CLASS_CODE);
		busIds = getIntent().getStringExtra(EXTRA_BUSER_IDS);
		month = getIntent().getStringExtra(EXTRA_MONTH);
		gradeCode = getIntent().getStringExtra(EXTRA_GRADE_CODE_GBK);
		appraiseContent = getIntent().getStringExtra(EXTRA_APPRAISE_CONTENT);
		titleType = getIntent().getIntExtra(EXTRA_APPRAISE_TITLE_TYPE, 0);
		// Stays null when the extra is absent, and hasAppraises treats that the same as an empty
		// list.
		appraises = (ArrayList<Appraise>) getIntent().getSerializableExtra(EXTRA_APPRAISE);
		return new AppraiseEditPresenter(this, unix, classCode, oldClassCode);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		applyRecognizerParams();
		if (hasAppraises()) {
			headerSubtitle = getString(R.string.appraise_update);
			// The extra 1 counts the comment page; with 3 items totalCount is 4, pages 1–3 rate
			// and page 4 takes text.
			totalCount = appraises.size() + 1;
			updateMode = true;
			showAppraise(appraises.get(0), true);
			// Example: items with ids 5 and 7 and 3.0 and 4.5 stars give "5-3|7-4|", because the
			// int cast truncates the stars.
			for (int i = 0; i < appraises.size(); i++) {
				originalStarSummary.append(appraises.get(i).getId()).append("-")
						.append((int) appraises.get(i).getStarCount()).append("|");
			}
		} else {
			if (!StringUtil.isEmpty(month)) {
				headerSubtitle = month + "月份";
			}
			// No items were passed in, so the presenter loads them. showAppraises later takes the
			// list and shows the first item.
			updateMode = false;
			getPresenter().addAppraiseFirst(busIds, gradeCode, titleType);
		}
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The IME done action submits the same way as the complete button.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// Routes through onClick, so the fast-click check and the empty-text check
					// apply to keyboard submits as well.
					btnNext.performClick();
				}
				// Returns true for every action id, so the field consumes each editor action, not
				// only DONE.
				return true;
			}
		});

		ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(BaseRatingBar ratingBar, float currentRating) {
				if (currentAppraise != null) {
					// Writes into the list element itself, which is what the submit summary later
					// reads back.
					currentAppraise.setStarCount(currentRating);
				}
			}
		});
	}

	@Override
	protected void onRecognized(String text) {
		insertRecognizedText(etContent, text);
	}

	@OnClick({
			R.id.ib_head_back,
			R.id.btn_last,
			R.id.btn_next,
			R.id.iv_micro
	})
	public void onClick(View v) {
		// The whole click is ignored when ClickUtil reports a fast click, on top of the binding's
		// own debounce.
		if (ClickUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.ib_head_back:
				confirmExit();
				break;
			case R.id.btn_last:
				if (!hasAppraises()) {
					return;
				}
				// btnLast is made unclickable on page 1, which keeps currentIndex from dropping
				// below 1.
				currentIndex--;
				if (currentIndex == 1) {
					btnLast.setBackgroundResource(R.mipmap.btn_left_halfbgon);
					btnLast.setClickable(false);
					btnNext.setText(getString(R.string.appraise_next_question));
					showAppraise(appraises.get(currentIndex - 1), false);
				} else {
					// Coming back from the comment page moves from totalCount to appraises.size(),
					// which shows the last item. With 3 items, page 4 goes to 3 and shows
					// appraises.get(2).
					if (currentIndex < totalCount) {
						btnNext.setText(getString(R.string.appraise_next_question));
						showAppraise(appraises.get(currentIndex - 1), false);
					}
				}
				applyRecognizerParams();
				break;
			case R.id.btn_next:
				if (!hasAppraises()) {
					return;
				}
				// The mode is read from the button label, so the appraise_next_question text must
				// not contain the complete_text text.
				if (btnNext.getText().toString().contains(getString(R.string.complete_text))) {
					if (StringUtil.isEmpty(etContent.getText().toString())) {
						showToast(CommonToast.ToastType.ERROR, getString(R.string.edittext_hint));
						return;
					}
					// Rebuilt from every item on each submit, in list order, using the same format
					// as originalStarSummary.
					currentStarSummary = new StringBuilder();
					for (int i = 0; i < appraises.size(); i++) {
						currentStarSummary
								.append(appraises.get(i).getId()).append("-")
								.append((int) appraises.get(i).getStarCount()).append("|");
					}
					DeviceUtils.hideSoftInput(this, layoutRoot);
					if (updateMode) {
						// An unchanged edit sends no request and finishes without setting a
						// result.
						if (originalStarSummary.toString().equals(currentStarSummary.toString())
								&& etContent.getText().toString().equals(appraiseContent)) {
							finish();
						} else {
							getPresenter().editAppraiseItem(busIds,
									etContent.getText().toString(),
									currentStarSummary.toString().substring(0, currentStarSummary.toString().lastIndexOf("|")),
									titleType);
						}
					} else {
						getPresenter().addAppraiseSecond(busIds,
								etContent.getText().toString(),
								currentStarSummary.toString().substring(0, currentStarSummary.toString().lastIndexOf("|")),
								titleType);
					}
				} else {
					currentIndex++;
					btnLast.setBackgroundResource(R.mipmap.btn_left_halfbg);
					btnLast.setClickable(true);
					// Past the last item, the answer panel is swapped for the comment editor.
					if (currentIndex > appraises.size()) {
						layoutAnswer.setVisibility(View.GONE);
						layoutEdit.setVisibility(View.VISIBLE);
						ivBg.setBackgroundResource(R.mipmap.appraise_bg);
						// Prefills the passed-in comment only while the box is empty, so text the
						// user typed survives going back and forth.
						if (!StringUtil.isEmpty(appraiseContent) && StringUtil.isEmpty(etContent.getText().toString())) {
							etContent.setText(appraiseContent);
						}
						btnNext.setText(getString(R.string.complete_text));
					} else {
						btnNext.setText(getString(R.string.appraise_next_question));
						showAppraise(appraises.get(currentIndex - 1), true);
					}
					applyRecognizerParams();
				}
				break;
			case R.id.iv_micro:
				// Focus is taken first so that recognized speech, delivered through onRecognized,
				// is inserted into this field.
				etContent.requestFocus();
				startVoiceInput(); // 开始语音输入
				break;
		}
	}

	// 41: 加载数据, 273: 提交数据
	@Override
	public void onRequestStart(int action) {
		if (action == 41) {
			showLoadingMessage(getString(R.string.load_data_start));
		} else if (action == 273) {
			showLoadingMessage(getString(R.string.submit_data_start));
		}
	}

	// 41: 加载数据, 273: 提交数据, 137: 修改
	@Override
	public void onRequestError(int action) {
		if (action == 41) {
			// A failed load switches to the empty state, which also hides the bottom buttons and
			// the comment area.
			showContentState(true);
		} else if (action == 273) {
			showToast(CommonToast.ToastType.ERROR, getString(R.string.submit_data_failure));
		} else if (action == 137) {
			showToast(CommonToast.ToastType.ERROR, getString(R.string.common_update_error));
		}
	}

	@Override
	public void showAppraises() {
		// With an empty result nothing changes, and the paging buttons stay inert because
		// hasAppraises is false.
		if (getPresenter().getAppraiseList().size() > 0) {
			// totalCount is set before showAppraise, so the title it refreshes already shows
			// "1/n".
			totalCount = getPresenter().getAppraiseList().size() + 1;
			appraises = (ArrayList<Appraise>) getPresenter().getAppraiseList();
			showAppraise(appraises.get(0), true);
		}
	}

	@Override
	public void onAppraiseAdded() {
		showToast(CommonToast.ToastType.SUCCESS, getString(R.string.submit_data_success));
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void showSubmitDone() {
		showToast(CommonToast.ToastType.SUCCESS, getString(R.string.common_update_success));
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showAppraise(Appraise appraise, boolean isFirst) {
		// Assigned before the rating is set, so the rating listener can only update the item now
		// on screen.
		currentAppraise = appraise;
		showContentState(false);
		layoutAnswer.setVisibility(View.VISIBLE);
		layoutEdit.setVisibility(View.GONE);
		// Page 1 always leaves the back button disabled, whichever path reached it.
		if (currentIndex == 1) {
			btnLast.setBackgroundResource(R.mipmap.btn_left_halfbgon);
			btnLast.setClickable(false);
		}
		if (isFirst && appraise.getStarCount() == 0) {
			ratingBar.setRating(0);
		} else {
			// The star count is truncated to a whole number for display; the stored float is not
			// changed here.
			ratingBar.setRating((int) appraise.getStarCount());
		}
		applyRecognizerParams();
		tvNum.setText(currentIndex + "");
		tvTitle.setText(appraise.getParentName());
		tvContent.setText(appraise.getName());
		// The background is chosen by substring; a value matching none of these keeps the previous
		// background.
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

	// 刷新标题栏文字
	private void applyRecognizerParams() {
		String center = "";

		// Edit titles need both a comment and a non-empty list; see isEditing.
		if (!isEditing()) {
			if (totalCount == 0) {
				center = from.contains("Parents") ? getString(R.string.appraise_family) : getString(R.string.appraise_teacher);
			} else {
				// Example: headerSubtitle "3月份" with from containing "Parents" on page 2 of 4
				// passes those four values into the format string.
				center = getString(R.string.appraise_act_title_student, headerSubtitle, from.contains("Parents") ? getString(R.string.appraise_family) : getString(R.string.appraise_teacher), currentIndex, totalCount);
			}
			tvHeadTitle.setText(center);
		} else {
			// Example: 3 items on page 2 in edit mode gives "修改评价(2/4)".
			center = totalCount == 0 ? "修改评价" : "修改评价(" + currentIndex + "/" + totalCount + ")";
			tvHeadTitle.setText(center);
		}
	}

	// 评价项列表是否非空
	private boolean hasAppraises() {
		// Guards paging and chooses edit mode.
		if (appraises == null || appraises.size() == 0) {
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissLoading();
		// appraises can already be null here if the extra was missing.
		if (appraises != null) {
			appraises.clear();
			appraises = null;
		}
	}

	private void showContentState(boolean showEmpty) {
		// true shows the empty placeholder and hides the bottom bar and comments; false restores
		// all three.
		if (showEmpty) {
			mEmptyLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
			llBottom.setVisibility(View.GONE);
			svComments.setVisibility(View.GONE);
		} else {
			mEmptyLayout.showContent();
			llBottom.setVisibility(View.VISIBLE);
			svComments.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_appraise_student_edit;
	}

	private void confirmExit() {
		// Skips the dialog once the activity is already closing.
		if (isFinishing())
			return;

		DeviceUtils.hideSoftInput(this, etContent);
		// Header, content and footer each come from their own DialogView. The footer's cancel and
		// confirm buttons are matched by id in the listener below.
		final View head = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
		final View contentView = new DialogView(this).getContentView(getString(R.string.cancel_edit), false);
		final View footer = new DialogView(this).getFooterView(false, false, getString(R.string.cancel),
				getString(R.string.sure), "");
		CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(head).setFooterView(footer)
				.setOnClickListener(new BaseFragmentDialog.OnClickListener() {

					@Override
					public void onClick(BaseFragmentDialog dialog, View v) {
						switch (v.getId()) {
							case R.id.cancel_btn:
								dialog.dismiss();
								break;
							case R.id.confirm_btn:
								dialog.dismiss();
								// Finishes without setResult, so the caller gets the cancelled
								// result.
								finish();
								break;
						}
					}
				}).show(getSupportFragmentManager());
	}


	/**
	 * 是否处于编辑状态
	 */
	private boolean isEditing() {
		// In add mode appraises is filled by showAppraises as well, so passing a non-empty
		// appraiseContent also switches the title to the edit form there.
		return (!TextUtils.isEmpty(appraiseContent) && (appraises != null && appraises.size() > 0));
	}
}
