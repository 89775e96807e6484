/*
 * Shows one person's star appraisal for a month: a pie chart of star categories with the total in
 * the centre, and a list of detail answers that switches between teacher and parent appraisers.
 * newPresenter reads the launch extras into fields. initViews then titles the screen from unix,
 * requests the pie chart and triggers a pull-to-refresh that loads the answers. The contract
 * callbacks (showPieChart, showDetailTitle, refreshDetailView, hideLoading, onRequestError) update
 * the chart, list and buttons. The right button opens a teacher or student edit screen from the
 * loaded details, and an OK result for request 273 reloads both parts.
 */
package com.elbevik.app.child.modules.appraise.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.appraise.model.AppraiseDate;
import com.elbevik.app.child.modules.appraise.model.AppraiseDetail;
import com.elbevik.app.child.modules.appraise.model.AppraisePieChart;
import com.elbevik.app.child.modules.appraise.presenter.AppraisePieChartContract;
import com.elbevik.app.child.modules.appraise.presenter.AppraisePieChartPresenterImpl;
import com.elbevik.app.child.modules.appraise.view.adapter.AppraiseDetailAdapter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.CustomListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * -----------星评详情-------------
 * 
 */
public class AppraiseDetailAct extends BaseAppMVPActivity<AppraisePieChartPresenterImpl> implements
		AppraisePieChartContract.AppraisePieChartView, OnRefreshListener {
	/**
	 * Intent extra keys shared by the two start methods and newPresenter.
	 */
	private static final String accountTypeKey = "accountType";
	private static final String unixKey = "unix";
	private static final String classCodeKey = "classCode";
	private static final String oldClassCodeKey = "oldClassCode";
	private static final String userNameKey = "userName";
	private static final String userIdKey = "userId";
	private static final String studentIdKey = "studentId";
	private static final String selectAppraiseDateKey = "selectAppraiseDate";
	private static final String appraiseTitleTypeKey = "appraiseTitleType";
	@BindView(R.id.ib_head_back)
	ImageButton ibHeadBack;
	@BindView(R.id.tv_head_center_title)
	TextView tvHeadTitle;
	@BindView(R.id.btn_head_right)
	Button btnRight;
	@BindView(R.id.rg_list_type)
	RadioGroup rgListType;
	@BindView(R.id.listView)
	CustomListView listView;
	@BindView(R.id.tv_empty)
	TextView tvEmpty;
	@BindView(R.id.chart)
	PieChart pieChart;
	@BindView(R.id.tv_pie_empty)
	TextView tvPieEmpty;
	@BindView(R.id.tv_user_name)
	TextView tvUserName;
	@BindView(R.id.refresh_layout)
	SmartRefreshLayout mRefreshLayout;
	@BindView(R.id.tv_appraise)
	TextView tvAppraise;
	AppraiseDetailAdapter adapter;
	private String unix;
	private String classCode;
	private String oldClassCode;
	private String userName;
	private String accountType;
	private String userId;
	/**
	 * Star total taken from the "sum" pie entry; when its truncated value is 0, the chart is
	 * hidden.
	 */
	private float totalStars;
	/**
	 * Appraiser type sent to loadDetailAnswers: "2" for the teacher tab, "4" otherwise. It also
	 * sets the adapter's teacher mode and the origin passed to the student edit screen.
	 */
	private String appraiserType = "2";
	/**
	 * Parallel lists rebuilt on every render: pieLabels[i] and pieValues[i] form entry i, and
	 * pieColors[i] holds its color.
	 */
	private List<String> pieLabels = new ArrayList<>();
	private List<Float> pieValues = new ArrayList<>();
	private ArrayList<PieEntry> pieEntries = new ArrayList<>();
	private ArrayList<Integer> pieColors = new ArrayList<>();
	private String studentId;
	/**
	 * Set only by startWithDate; when present, it overrides the unix and titleType extras.
	 */
	private AppraiseDate selectedDate;
	private int titleType;

	@Override
	protected int getLayoutId() {
		return R.layout.act_appraise_detail;
	}

	@Override
	public AppraisePieChartPresenterImpl createPresenter() {
		return newPresenter();
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this be called from a non-activity context.
	 */
	public static void start(Context context, String unix, String userName,
			String userId, String accountType, String studentId,
			String classCode, String oldClassCode, int appraiseTitleType) {
		Intent intent = new Intent(context, AppraiseDetailAct.class);
		intent.putExtra(unixKey, unix);
		intent.putExtra(userNameKey, userName);
		intent.putExtra(userIdKey, userId);
		intent.putExtra(accountTypeKey, accountType);
		intent.putExtra(studentIdKey, studentId);
		intent.putExtra(classCodeKey, classCode);
		intent.putExtra(oldClassCodeKey, oldClassCode);
		intent.putExtra(appraiseTitleTypeKey, appraiseTitleType);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Passes the month as an AppraiseDate instead of unix and titleType; newPresenter takes both
	 * from it.
	 */
	public static void startWithDate(Context context,
			AppraiseDate selectedDate, String userName, String userId, String accountType,
			String studentId, String classCode, String oldClassCode) {
		Intent intent = new Intent(context, AppraiseDetailAct.class);
		intent.putExtra(selectAppraiseDateKey, selectedDate);
		intent.putExtra(userNameKey, userName);
		intent.putExtra(userIdKey, userId);
		intent.putExtra(accountTypeKey, accountType);
		intent.putExtra(studentIdKey, studentId);
		intent.putExtra(classCodeKey, classCode);
		intent.putExtra(oldClassCodeKey, oldClassCode);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public AppraisePieChartPresenterImpl newPresenter() {
		// Extras are read while the presenter is built; initViews and every later request use the
		// fields filled here.
		userId = getIntent().getStringExtra(userIdKey);
		// finish() does not stop this method: the remaining extras are still read and a presenter
		// is still returned.
		if (StringUtil.isEmpty(userId)) {
			showToast(CommonToast.ToastType.ERROR,
					getString(R.string.parameter_error));
			finish();
		}
		classCode = getIntent().getStringExtra(classCodeKey);
		selectedDate = (AppraiseDate) getIntent().getSerializableExtra(
				selectAppraiseDateKey);
		oldClassCode = getIntent().getStringExtra(oldClassCodeKey);
		unix = getIntent().getStringExtra(unixKey);
		userName = getIntent().getStringExtra(userNameKey);
		accountType = getIntent().getStringExtra(accountTypeKey);
		studentId = getIntent().getStringExtra(studentIdKey);
		// Defaults to 0 when the extra is absent, as with startWithDate.
		titleType = getIntent().getIntExtra(appraiseTitleTypeKey, 0);
		// With a date from startWithDate, its unix and titleType replace the (absent) plain
		// extras.
		if (selectedDate != null) {
			unix = selectedDate.getUnix();
			titleType = selectedDate.getTitleType();
		}
		return new AppraisePieChartPresenterImpl(this);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		// The title shows the month of unix in the year-month pattern.
		tvHeadTitle.setText(DateUtil.formatUnixTime(unix, "yyyy年MM月"));
		tvUserName.setText(userName);
		btnRight.setText(getString(R.string.appraise_update));
		getPresenter().loadPieChart(unix, userId, accountType, studentId, titleType);
		// The auto-refresh goes through onRefresh, which loads the detail list for the default
		// appraiser type "2".
		AppUtil.autoRefreshUI(mRefreshLayout);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		mRefreshLayout.setOnRefreshListener(this);
		// Only pull-to-refresh is used; the details are not paged.
		mRefreshLayout.setEnableLoadMore(false);

		rgListType
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							@IdRes int checkedId) {
						// Updates the adapter mode and appraiserType before reloading, so both the
						// request and the empty text follow the newly checked tab.
						if (checkedId == R.id.rb_teacher) {
							if (adapter != null) {
								adapter.setTeacherComment(true);
							}
							AppraiseDetailAct.this.appraiserType = "2";
						} else {
							if (adapter != null) {
								adapter.setTeacherComment(false);
							}
							AppraiseDetailAct.this.appraiserType = "4";
						}
						onRefresh(mRefreshLayout);
					}
				});
	}

	@OnClick({ R.id.ib_head_back, R.id.btn_head_right })
	public void onClick(View view) {
		if (ClickUtil.isFastClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.ib_head_back:
			finish();
			break;
		case R.id.btn_head_right:
			// Editing needs at least two details: the edit data comes from index 1, while
			// showDetailTitle reads the edit permission from index 0.
			if (getPresenter().getDetails().size() > 1) {
				AppraiseDetail detail = getPresenter().getDetails().get(1);
				String from = "2".equals(appraiserType) ? "AppraiseTeacherFragment"
						: "AppraiseParentsAct";
				// The AccountPreferences identity check picks the teacher editor or the student
				// editor; only the student editor receives the from value, the month and
				// titleType.
				if (!AccountPreferences.isIdentityThreeOrSeven(mContext)) {
					AppraiseEditTeacherAct.start(this, selectedDate, classCode,
							oldClassCode, userId, detail.getGradeGBK(),
							getPresenter().getAppraises(),
							getPresenter()
									.getTitle(), "");
				} else {
					AppraiseEditStudentAct.start(this, from, unix, classCode,
							oldClassCode, userId, detail.getMonth(), detail
									.getGradeGBK(),
							getPresenter().getAppraises(),
							getPresenter()
									.getTitle(), titleType);
				}
			} else {
				// With one detail or none, shows an error toast instead of opening an editor.
				showToast(CommonToast.ToastType.ERROR,
						getString(R.string.appraise_content_already_delete));
			}
			break;
		}
	}

	@Override
	public void showDetailTitle() {
		if (adapter == null) {
			// The teacher flag comes from appraiserType only when the adapter is first built;
			// later tab changes go through setTeacherComment.
			adapter = new AppraiseDetailAdapter(mContext, getPresenter().getDetails(),
					"2".equals(appraiserType));
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// The edit button is shown only when the first detail allows editing; an empty list hides
		// it.
		if (getPresenter().getDetails().size() >= 1) {
			btnRight.setVisibility(getPresenter().getDetails().get(0)
					.isAllowEdit() ? View.VISIBLE : View.GONE);
		} else {
			btnRight.setVisibility(View.GONE);
		}
	}

	@Override
	public void hideLoading() {
		AppUtil.onRefreshComplete(mRefreshLayout);
	}

	@Override
	public void refreshDetailView() {
		if (getPresenter().getDetails().size() > 0) {
			tvEmpty.setVisibility(View.GONE);
		} else {
			tvEmpty.setVisibility(View.VISIBLE);
			// Relies on showDetailTitle having created the adapter first.
			if (adapter.isTeacherComment()) {
				tvEmpty.setText(R.string.empty_no_message_appraise_teacher);
			} else {
				tvEmpty.setText(R.string.empty_no_message_appraise_parents);
			}
		}
	}

	@Override
	public void onRequestError(int errorCode) {
		// Error code 40 swaps the chart for the empty-chart text; other codes leave the views
		// unchanged.
		if (errorCode == 40) {
			tvPieEmpty.setVisibility(View.VISIBLE);
			pieChart.setVisibility(View.GONE);
		}
	}

	@Override
	public void showPieChart(List<AppraisePieChart> data) {
		renderPieChart(data);
	}

	@Override
	public void onRequestStart(int requestCode) {

	}

	private void renderPieChart(List<AppraisePieChart> data) {
		// All four lists are cleared so a repeated load does not add to earlier slices.
		pieLabels.clear();
		pieValues.clear();
		pieEntries.clear();
		pieColors.clear();
		// Example: [sum 12, A 5, B 7] gives totalStars 12, labels [A, B] and values [5, 7].
		// totalStars is not reset here, so data without a "sum" entry keeps the previous total (0
		// on the first call).
		for (AppraisePieChart chart : data) {
			// the "sum" entry carries the total number of stars
			if (chart.getName().equals("sum")) {
				totalStars = chart.getRote();
				continue;
			}
			pieLabels.add(chart.getName());
			pieValues.add(chart.getRote());
		}
        // The cast truncates: a total of 0.6 counts as 0 and shows the empty text.
        if((int)totalStars == 0) {
            tvPieEmpty.setVisibility(View.VISIBLE);
            pieChart.setVisibility(View.GONE);
            return ;
        }
        tvPieEmpty.setVisibility(View.GONE);
        pieChart.setVisibility(View.VISIBLE);
		try {
			// In percent mode with PercentFormatter, each slice is shown as its share of the
			// summed slice values, not of totalStars.
			pieChart.setUsePercentValues(true);
			pieChart.getDescription().setEnabled(false);
			pieChart.setExtraOffsets(5, 10, 5, 5);
			pieChart.setDragDecelerationFrictionCoef(0.95f);
			pieChart.setDrawCenterText(true);
			// The centre text is the truncated total followed by a fixed suffix; for example, 12.7
			// shows as 12.
			pieChart.setCenterText(((int) totalStars) + "颗星");
			pieChart.setDrawHoleEnabled(true);
			pieChart.setHoleColor(Color.WHITE);
			pieChart.setTransparentCircleColor(Color.WHITE);
			pieChart.setTransparentCircleAlpha(110);
			pieChart.setHoleRadius(58f);
			pieChart.setTransparentCircleRadius(61f);
			pieChart.setRotationAngle(0);
			pieChart.setRotationEnabled(false);
			pieChart.setHighlightPerTapEnabled(true);
			// Exceptions from setPieData, such as a color string that Color.parseColor rejects,
			// reach the catch below and show the load-failure text.
			setPieData(pieEntries, data);
			pieChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
			Legend legend = pieChart
					.getLegend();
			// The legend stays disabled; the settings below take effect only if it is enabled
			// later.
			legend.setEnabled(false);
			legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
			legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
			legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
			legend.setDrawInside(false);
			legend.setXEntrySpace(7f);
			legend.setYEntrySpace(7f);
			legend.setYOffset(0f);
			pieChart.setEntryLabelColor(Color.WHITE);
			pieChart.setEntryLabelTextSize(10f);
		} catch (Exception e) {
			pieChart.setNoDataText(getString(R.string.load_data_failure));
			pieChart.setNoDataTextColor(ContextCompat.getColor(mContext,
					R.color.common_color_666666));
			pieChart.invalidate();
		}
	}

	private void setPieData(ArrayList<PieEntry> pieEntries,
			List<AppraisePieChart> pieCharts) {
		PieDataSet dataSet = new PieDataSet(pieEntries, "");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);
		// Example: pieCharts [sum, A, B] gives labels [A, B]; i = 0 reads A's color from index 1
		// and i = 1 reads B's color from index 2. Colors match labels only when the "sum" entry
		// comes first.
		for (int i = 0; i < pieLabels.size(); i++) {
			pieEntries.add(new PieEntry(pieValues.get(i), pieLabels.get(i)));
			// colors are read one position ahead of the labels
			pieColors.add(Color.parseColor(pieCharts.get(i + 1).getColor()));
		}
		// One extra color is appended after the slice colors, so n slices give n+1 colors.
		pieColors.add(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
		dataSet.setColors(pieColors);
		PieData data = new PieData(dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(8f);
		data.setValueTextColor(Color.BLACK);
		pieChart.setData(data);
		// Clears any highlight left from a tap on the previous data.
		pieChart.highlightValues(null);
		pieChart.invalidate();
	}

	@Override
	public void onRefresh(final RefreshLayout refreshlayout) {
		// When offline, ends the refresh animation and shows a network toast instead of
		// requesting.
		if (!DeviceUtils.isNetworkAvailable(mContext)) {
			AppUtil.onRefreshComplete(refreshlayout);
			showToast(CommonToast.ToastType.NETWORK,
					getString(R.string.network_not_connected));
			return;
		}
		// Loads answers for the current tab's appraiserType and the month in unix.
		getPresenter().loadDetailAnswers(unix, appraiserType, userId,
				accountType, studentId, titleType);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only request 273 with RESULT_OK and a non-null result intent reloads the pie chart and
		// the list; other results are ignored.
		case 273:
			if (data != null) {
				if (resultCode == RESULT_OK) {
					getPresenter().loadPieChart(unix, userId, accountType,
							studentId, titleType);
					AppUtil.autoRefreshUI(mRefreshLayout);
				}
			}
			break;
		}
	}
}
