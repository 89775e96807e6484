/*
 * Feedback screen: the user types a suggestion and submits it from the header's right button, and
 * the screen closes once the presenter reports the feedback as submitted. A submit logs an
 * analytics event, asks the presenter to validate the text and only then submits it. Leaving
 * through the header back button or the system back key goes through confirmExit, which asks for
 * confirmation only when the text box is not empty. The soft keyboard is opened shortly after
 * start through a delayed toggle.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.enums.UmengStatisticalEventSource;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.account.contract.FeedbackContract;
import com.elbevik.app.child.modules.account.contract.FeedbackPresenter;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.ClickUtil;
import com.umeng.analytics.MobclickAgent;

public class FeedBackAct extends BaseAppMVPActivity implements FeedbackContract.FeedbackView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.et_seggustion)
    EditText etSuggestion;

    @BindView(R.id.btn_head_right)
    Button headRight;

    @Override
    public MvpContract.Presenter createPresenter() {
        return createFeedBackPresenter();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FeedBackAct.class);
        activity.startActivity(intent);
    }

    /**
     * The presenter gets the account loaded from preferences when it is created.
     */
    public FeedbackPresenter createFeedBackPresenter() {
        Account account = AccountPreferences.loadAccount(mContext);
        return new FeedbackPresenter(this, this, account);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        headTitle.setText(getString(R.string.help_and_feedback));
        headRight.setText(getString(R.string.common_submit_text));
        headRight.setVisibility(View.VISIBLE);
        // Opens the soft keyboard for the suggestion box half a second after initData.
        toggleKeyboard(true, etSuggestion);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_feedback;
    }

    @Override
    public void onFeedbackSubmitted() {
        finish();
    }

    /**
     * Posts the work 500 ms later on the calling thread's looper; with show true it toggles the
     * soft input, which opens it when hidden, and with false it hides it for the edit text's
     * window.
     */
    private void toggleKeyboard(final boolean show, final EditText editText) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (show) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }, 500);
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; the keyboard is hidden before the exit
        // check so it does not stay up under the confirmation dialog.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
        confirmExit();
    }

    /**
     * super is not called, so the back key never closes the screen directly and confirmExit
     * decides.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @OnClick(R.id.btn_head_right)
    public void goFinish(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // The event is logged before validation, so rejected submissions are counted too.
        MobclickAgent.onEvent(this,UmengStatisticalEventSource.HELP_FEEDBACK_SUBMISSION.getEventName());
        String content = etSuggestion.getText().toString();
        // The untrimmed text is passed on; validateContent alone decides whether it is acceptable.
        if (((FeedbackPresenter) getPresenter()).validateContent(content)) {
            ((FeedbackPresenter) getPresenter()).submitFeedback(content);
        }
    }

    private void confirmExit() {
        // Stops a second dialog or finish while the activity is already closing, for example a
        // back press right after confirming.
        if (isFinishing()) {
            return;
        }
        // Any character, even a single space, counts as unsaved text and brings up the dialog; an
        // empty box exits at once.
        if (etSuggestion.getText().toString().length() > 0) {
            View headerView = new DialogView(mContext).getHeaderView(false, getString(R.string.common_tip_text), false, -1);
            View contentView = new DialogView(mContext).getContentView(getString(R.string.common_giveup_opera_text), false);
            View footerView = new DialogView(this).getFooterView(false, false,
                    getString(R.string.cancel), getString(R.string.sure), "");
            CommonFragmentDialog.newInstance()
                    .setHeadView(headerView)
                    .setFooterView(footerView)
                    .setContentView(contentView)
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View view) {
                            // Cancel only closes the dialog and keeps the typed text; confirm
                            // closes it and then the activity.
                            switch (view.getId()) {
                                case R.id.cancel_btn:
                                    dialog.dismiss();
                                    break;
                                case R.id.confirm_btn:
                                    dialog.dismiss();
                                    finish();
                                    break;
                            }
                        }
                    }).show(getSupportFragmentManager());
        } else {
            finish();
        }
    }
}
