/*
 * Lets the user edit one piece of text and returns it to the caller. The caller supplies the
 * title, starting text, maximum length and the messages for empty and too-long input through
 * start, and initView reads them back with defaults. A text watcher trims the input at the cursor
 * whenever it grows past the maximum. The complete button checks the trimmed text again before
 * returning it as EXTRA_CONTENT with RESULT_OK. Leaving by the back button or the system back key
 * asks for confirmation first, then finishes without setting a result.
 */
package com.elbevik.app.child.modules.classalbum.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.ClearEditText;

public class ClassPhotoNameEditAct extends BaseAppActivity {
    /**
     * These intent keys are shared by start, initView and the result Intent; EXTRA_CONTENT carries
     * both the starting text and the returned text.
     */
    public static final String EXTRA_TITLE = "edit_title";
    public static final String EXTRA_CONTENT = "edit_content";
    public static final String EXTRA_CONTENT_MAX_LENGTH = "edit_content_max_length";
    public static final String EXTRA_CONTENT_MAX_LENGTH_TIP = "edit_content_max_length_tip";
    public static final String EXTRA_CONTENT_EMPTY = "edit_content_empty";

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.editText)
    ClearEditText editText;

    /**
     * emptyTip falls back to a default string in initView; maxLengthTip has no fallback.
     */
    private String title,content,emptyTip,maxLengthTip;
    private int maxLength;

    /**
     * The result arrives in the caller's onActivityResult under requestCode; the parameter
     * editText is the starting text, not a view.
     */
    public static void start(Activity activity, String title, String editText, int maxEditTextLength,
                             String editEmpty, String editMax, int requestCode) {
        Intent intent = new Intent(activity, ClassPhotoNameEditAct.class);
        intent.putExtra(EXTRA_CONTENT, editText);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT_MAX_LENGTH, maxEditTextLength);
        intent.putExtra(EXTRA_CONTENT_MAX_LENGTH_TIP, editMax);
        intent.putExtra(EXTRA_CONTENT_EMPTY, editEmpty);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_class_photo_name_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        btnHeadRight.setText(getString(R.string.common_btn_text_complete));
        btnHeadRight.setVisibility(View.VISIBLE);

        content = getIntent().getStringExtra(EXTRA_CONTENT);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        emptyTip = getIntent().getStringExtra(EXTRA_CONTENT_EMPTY);
        // Falls back to 1024 only when the extra is absent; start always writes one.
        maxLength = getIntent().getIntExtra(EXTRA_CONTENT_MAX_LENGTH, 1024);
        maxLengthTip = getIntent().getStringExtra(EXTRA_CONTENT_MAX_LENGTH_TIP);

        if (!TextUtils.isEmpty(title)) {
            tvHeadTitle.setText(title);
        } else {
            tvHeadTitle.setText(getString(R.string.common_audit_text));
        }
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
        }
        if (TextUtils.isEmpty(emptyTip)) {
            emptyTip = getString(R.string.input_content);
        }
        // The watcher is attached after the starting text is set, so that text is not trimmed by
        // it.
        editText.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @OnClick({
            R.id.ib_head_back,
            R.id.btn_head_right
    })
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.ib_head_back:
                showCancelDialog();
                break;
            case R.id.btn_head_right:
                // The trimmed text is what gets checked and returned, so leading and trailing
                // spaces never reach the caller.
                String edit = editText.getText().toString().trim();
                if (StringUtil.isEmpty(edit)) {
                    showToast(CommonToast.ToastType.ERROR, emptyTip);
                    return;
                }
                // Length is measured with StringUtil.getTextLength, the same measure the watcher
                // uses while typing.
                if (StringUtil.getTextLength(edit) > maxLength) {
                    showToast(CommonToast.ToastType.ERROR, maxLengthTip);
                    return;
                }

                // Hides the keyboard before the screen closes.
                DeviceUtils.hideSoftInput((Context) this, view);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_CONTENT, editText.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    /**
     * Keeps the text within maxLength while typing by deleting characters just before the cursor.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // The watcher is detached while s is edited, since each delete would otherwise call
            // afterTextChanged again from inside itself.
            editText.removeTextChangedListener(textWatcher);
            if (StringUtil.getTextLength(s) > maxLength) {
                showToast(CommonToast.ToastType.ERROR, maxLengthTip);
            }
            // trim characters before the cursor until the text fits
            while (StringUtil.getTextLength(s.toString()) > maxLength && selectionStart > 0) {
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
            editText.setSelection(selectionStart);
            editText.addTextChangedListener(textWatcher);
        }
    };

    /**
     * Builds a confirm dialog from three separate DialogView parts. Cancel only dismisses it;
     * confirm dismisses it and finishes, so the caller gets RESULT_CANCELED.
     */
    private void showCancelDialog() {
        View headView = new DialogView(this).getHeaderView(false,
                getString(R.string.prompt), false, -1);
        View contentView = new DialogView(this).getContentView(getString(R.string.cancel_edit), false);
        View footerView = new DialogView(this).getFooterView(false, false,
                getString(R.string.cancel), getString(R.string.sure), "");

        CommonFragmentDialog fragmentDialog = CommonFragmentDialog.newInstance();
        fragmentDialog.setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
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
    }

}
