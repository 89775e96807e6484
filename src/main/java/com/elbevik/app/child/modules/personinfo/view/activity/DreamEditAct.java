/*
 * Screen for editing one free-text "dream" entry for the signed-in user. The caller passes the
 * current text in the "dreamContent" extra, and the screen shows it in an edit box. The complete
 * button sends the edited text to DreamPresenter, which answers through showUpdateSuccess or
 * showUpdateError. On success, the new text is handed back as the activity result. Both the header
 * back button and the system back key go through confirmExit, which compares the box with the
 * opening text and asks before discarding edits.
 */
package com.elbevik.app.child.modules.personinfo.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.personinfo.presenter.DreamContract;
import com.elbevik.app.child.modules.personinfo.presenter.DreamPresenter;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.ClickUtil;

public class DreamEditAct extends BaseAppMVPActivity<DreamPresenter> implements DreamContract.View2 {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.et_dream_content)
    EditText etDreamContent;

    /**
     * content holds the text last read from the box, either on submit or on exit, and
     * showUpdateSuccess returns it. originalContent is the opening text; initView turns a missing
     * value into "" so that the equals call in confirmExit always has a non-null receiver. exitTip
     * is loaded in initView.
     */
    private String content,originalContent, userId, exitTip;
    /**
     * Recomputed from scratch on every confirmExit call and read only there.
     */
    private boolean contentChanged = false;

    /**
     * Launches the editor for a result; info becomes the initial text. On a save or a confirmed
     * discard, the caller gets RESULT_OK with the "isContentChanged" and "dreamContent" extras.
     */
    public static void start(Activity activity, String info, int requestCode) {
        Intent intent = new Intent(activity, DreamEditAct.class);
        intent.putExtra("dreamContent", info);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_honor_dream_edit;
    }

    @Override
    public DreamPresenter createPresenter() {
        // The stored account code is the user key passed to updateDream on submit.
        userId = AccountPreferences.getUserCode(context);
        originalContent = this.getIntent().getStringExtra("dreamContent");
        return new DreamPresenter(context, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.common_btn_text_complete));
        headTitle.setText(getString(R.string.dream_text));
        etDreamContent.setHint(getString(R.string.dream_content_hint_youer));
        exitTip = getString(R.string.dream_exit_tip_youer);
        // Non-empty text is shown through AppUtil.setTextByHtml. When the extra is absent or
        // empty, originalContent becomes "". For example, with no extra and nothing typed, back
        // compares "" with "" and closes without a dialog.
        if (!StringUtil.isEmpty(originalContent))
            AppUtil.setTextByHtml(this, etDreamContent, "", originalContent);
        else {
            originalContent = "";
            etDreamContent.setText("");
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that ClickUtil reports as too fast are dropped, so one burst of taps opens
                // one dialog at most.
                if (ClickUtil.isFastClick())
                    return;
                confirmExit();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isFastClick())
                    return;
                // The text is kept in the field because showUpdateSuccess puts it into the result.
                // Empty input shows a toast and sends no request.
                content = etDreamContent.getText().toString();
                if (StringUtil.isEmpty(content)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.input_content));
                    return;
                }
                // The outcome comes back through showUpdateSuccess or showUpdateError, not as a
                // return value.
                DreamPresenter dreamPresenter=getPresenter();
                dreamPresenter.updateDream(userId,content);
            }
        });
    }

    @Override
    public void showUpdateSuccess() {
        showToast(CommonToast.ToastType.SUCCESS, getString(R.string.common_update_success));
        // The result carries the text read when complete was tapped, and isContentChanged is true.
        Intent intent = new Intent();
        intent.putExtra("isContentChanged", true);
        intent.putExtra("dreamContent", content);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showUpdateError() {
        // The screen stays open with the edited text, so the user can tap complete again.
        showToast(CommonToast.ToastType.ERROR, getString(R.string.common_update_error));
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the system back key closes the screen only through
        // confirmExit, the same as the header button.
        confirmExit();
    }
    private void confirmExit() {
        // Once the activity is finishing, a further back press opens no second dialog and calls
        // finish no second time.
        if (isFinishing()) {
            return;
        }
        content = etDreamContent.getText().toString();
        // The check is exact string equality, so whitespace counts. For example, an opening text
        // of "swim" against a box holding "swim " is a change and shows the dialog.
        contentChanged = !originalContent.equals(content);
        if (contentChanged) {
            DialogView headView01 = new DialogView(context);
            View headerView = headView01.getHeaderView(false, getString(R.string.common_tip_text), false, -1);
            DialogView contentView02 = new DialogView(context);
            View contentView = contentView02.getContentView(exitTip, false);
            DialogView footView = new DialogView(this);
            View footerView = footView.getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
            CommonFragmentDialog.newInstance().setHeadView(headerView).setFooterView(footerView).setContentView(contentView).
                    setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View view) {
                            // Footer buttons are told apart by view id: confirm_btn discards the
                            // edits and cancel_btn keeps editing.
                            switch (view.getId()) {
                                case R.id.confirm_btn:
                                    dialog.dismiss();
                                    // On discard, the result is still RESULT_OK, but it carries
                                    // originalContent, so the caller gets back the text the screen
                                    // opened with.
                                    Intent intent = new Intent();
                                    intent.putExtra("isContentChanged", true);
                                    intent.putExtra("dreamContent", originalContent);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                    break;
                                case R.id.cancel_btn:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    }).show(getSupportFragmentManager());
        } else {
            // With no change, the screen finishes without setResult, so the caller receives
            // RESULT_CANCELED.
            finish();
        }
    }
}
