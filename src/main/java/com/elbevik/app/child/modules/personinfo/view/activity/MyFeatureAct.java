/*
 * Screen for choosing a user's "features" from preset tags in a multi-select flow layout, plus one
 * free-text entry in an edit box. createPresenter reads the account fields and the earlier
 * selection from the intent, saves that selection joined with "|" as originalSelection, and gives
 * both lists to FeaturePresenter. The presenter fills the screen through the View2 callbacks
 * setItemChecked, addCustomFeature and refreshList. Tag taps update each item's checked flag and
 * the shared checkedStates array. Saving and leaving both call buildSelectedFeatures with the box
 * text before reading getSelectedFeatures.
 */
package com.elbevik.app.child.modules.personinfo.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.personinfo.model.FeatureItem;
import com.elbevik.app.child.modules.personinfo.presenter.FeatureContract;
import com.elbevik.app.child.modules.personinfo.presenter.FeaturePresenter;
import com.elbevik.app.child.modules.personinfo.view.family.FeatureTagAdapter;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.widget.tag.FlowTagLayout;
import com.elbevik.app.library.support.widget.tag.OnTagSelectListener;
import com.elbevik.app.library.support.widget.tag.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFeatureAct extends BaseAppMVPActivity<FeaturePresenter> implements View.OnClickListener, FeatureContract.View2 {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.default_feature)
    FlowTagLayout defaultFeature;
    @BindView(R.id.tv_my_feature)
    EditText tvMyFeature;
    /**
     * Created on first use in refreshFeatureList and then reused.
     */
    private TagAdapter<FeatureItem> featureAdapter;
    /**
     * Maps a tag position to its checked state. setItemChecked and the tag listener both write to
     * it, and it is pushed into the layout before each adapter refresh.
     */
    private SparseBooleanArray checkedStates;
    /**
     * Set by confirmExit when the built selection differs from originalSelection, and decides
     * whether the discard dialog is shown.
     */
    private boolean contentChanged = false;
    /**
     * For example, ["kind","brave"] becomes "kind|brave". A selection counts as unchanged only
     * when getSelectedFeatures yields exactly this string.
     */
    private String originalSelection;
    private String userCode, schoolType, studentUserId;
    private int userAccountType;

    /**
     * Both lists travel as Serializable extras. selectfeatureList must not be null, because
     * createPresenter reads its size.
     */
    public static void start(Activity activity, String userCode, String schoolType, int userAccountType, String studentUserId, ArrayList<FeatureItem> selectfeatureList, ArrayList<String> selectstrList, int requestCode) {
        Intent intent = new Intent(activity, MyFeatureAct.class);
        intent.putExtra("userCode", userCode);
        intent.putExtra("schoolType", schoolType);
        intent.putExtra("userAccountType", userAccountType);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("selectFeature", selectfeatureList);
        intent.putExtra("selectstrList", selectstrList);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_feature;
    }

    @Override
    public FeaturePresenter createPresenter() {
        userCode = getIntent().getStringExtra("userCode");
        schoolType = getIntent().getStringExtra("schoolType");
        // Defaults to 0 when the extra is absent.
        userAccountType = getIntent().getIntExtra("userAccountType", 0);
        studentUserId = getIntent().getStringExtra("studentUserId");
        ArrayList<FeatureItem> selectfeatureList = (ArrayList<FeatureItem>) getIntent().getSerializableExtra("selectFeature");
        ArrayList<String> selectstrList = (ArrayList<String>) getIntent().getSerializableExtra("selectstrList");
        // The initial capacity is the number of preselected items; the array grows as positions
        // are added.
        checkedStates = new SparseBooleanArray(selectfeatureList.size());
        originalSelection = StringUtil.join(selectstrList, "|");
        return new FeaturePresenter(this, this, selectfeatureList, selectstrList);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.myfeature_text));
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.common_btn_text_save));
        // Loading results arrive through the View2 callbacks, and a failure arrives through
        // showError.
        getPresenter().loadFeatures();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        headBack.setOnClickListener(this);
        headRight.setOnClickListener(this);
        defaultFeature.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                ArrayList<FeatureItem> allFeatures = getPresenter().getAllFeatures();
                for (int i = 0; i < allFeatures.size(); i++) {
                    FeatureItem item = allFeatures.get(i);
                    // allFeatures.indexOf(item) gives the item's position in the list, which is
                    // then looked up in selectedList.
                    boolean isChecked = selectedList.contains(allFeatures.indexOf(item));
                    item.setChecked(isChecked);
                    checkedStates.put(i, isChecked);
                }
                // The states are pushed back before the adapter is refreshed, so the redrawn tags
                // keep the checks just made.
                defaultFeature.setDefaultCheckedTagArray(checkedStates);
                refreshFeatureList();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtil reports as too fast are ignored for both header buttons.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                confirmExit();
                break;
            case R.id.btn_head_right:
                submit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void confirmExit() {
        if (isFinishing()) {
            return;
        }
        final String feature = tvMyFeature.getText().toString();
        // The box text is folded in first, so the comparison covers the custom entry as well as
        // the tags.
        getPresenter().buildSelectedFeatures(feature);
        if (!getPresenter().getSelectedFeatures().equals(originalSelection)) {
            contentChanged = true;
        }
        if (contentChanged) {
            DialogView headView01 = new DialogView(context);
            View headerView = headView01.getHeaderView(false, getString(R.string.common_tip_text), false, -1);
            DialogView contentView02 = new DialogView(context);
            View contentView = contentView02.getContentView(getString(R.string.common_giveup_opera_text), false);
            DialogView footView = new DialogView(this);
            View footerView = footView.getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
            CommonFragmentDialog.newInstance().setHeadView(headerView).setFooterView(footerView).setContentView(contentView).
                    setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View view) {
                            switch (view.getId()) {
                                // Discard finishes without setResult, so the caller receives
                                // RESULT_CANCELED.
                                case R.id.confirm_btn:
                                    dialog.dismiss();
                                    finish();
                                    break;
                                case R.id.cancel_btn:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    }).show(getSupportFragmentManager());
        } else {
            // An unchanged selection closes at once, also without a result.
            finish();
        }
    }

    private void submit() {
        String custom = tvMyFeature.getText().toString();
        getPresenter().buildSelectedFeatures(custom);
        // The save is refused only when both the box text and the built selection are empty;
        // either one alone is enough to save.
        if (StringUtil.isEmpty(custom) && StringUtil.isEmpty(getPresenter().getSelectedFeatures())) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.myfeature_choose));
            return;
        }
        // The built string is sent with the account fields read in createPresenter. The outcome
        // comes back through showSaveSuccess or showError.
        getPresenter().saveFeatures(getPresenter().getSelectedFeatures(), userCode, schoolType, userAccountType, studentUserId);
    }

    @Override
    public void showSaveSuccess() {
        // RESULT_OK is set without data, so the caller must fetch the saved features itself.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showError(int errorCode) {
        // Code 112 shows a save-failure toast and 113 a data-loading toast. Any other code shows
        // nothing.
        switch (errorCode) {
            case 112:
                showToast(CommonToast.ToastType.ERROR, getString(R.string.common_save_error));
                break;
            case 113:
                showToast(CommonToast.ToastType.ERROR, getString(R.string.myfeature_get_data_error));
                break;
        }
    }

    @Override
    public void setItemChecked(int pos) {
        // Only records the state; the tags are not redrawn until refreshList runs.
        checkedStates.put(pos, true);
    }

    @Override
    public void addCustomFeature(String info) {
        // Replaces whatever is in the box with the presenter's custom entry.
        tvMyFeature.setText(info);
    }

    @Override
    public void refreshList() {
        defaultFeature.setDefaultCheckedTagArray(checkedStates);
        refreshFeatureList();
    }

    /**
     * The first call creates the adapter and sets tag checked mode 2 on the layout. Every call
     * then reloads the presenter's full feature list into the adapter.
     */
    private void refreshFeatureList() {
        if (featureAdapter == null) {
            featureAdapter = new FeatureTagAdapter(context);
            defaultFeature.setTagCheckedMode(2);
            defaultFeature.setAdapter(featureAdapter);
        }
        featureAdapter.setData(getPresenter().getAllFeatures());
    }
}
