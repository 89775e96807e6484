/*
 * Bottom-anchored, full-width dialog for typing a comment, built around an inflated CommentView.
 * The constructor inflates the layout and wires the view's send delegate. onCreate installs that
 * layout, and show focuses the input and stretches the window to the screen width. Sending
 * non-empty text dismisses the dialog, hands the text to the registered OnClickSendListener and
 * clears the input, while empty text only shows a toast. Back and outside touches also end in
 * dismiss, which hides the emoji panel and keyboard and tears down the view's handler.
 */
package com.elbevik.app.child.common.popup.inputbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.elbevik.app.child.R;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.ToastUtil;

/**
 * 底部输入对话框,作用:用来设置评论内容
 */
@SuppressLint("NewApi")
public class CommentDialog extends Dialog {

    private Context mActivity;
    private View content;

    @SuppressLint("InflateParams")
    public CommentDialog(Context context) {
        super(context, R.style.DialogInputBox);
        this.mActivity = context;
        getWindow().setGravity(Gravity.BOTTOM);
        content = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_comment, null);
        mCommentView = (CommentView) content.findViewById(R.id.compose);
        mCommentView.setOperationDelegate(new CommentView.OnComposeOperationDelegate() {
            @Override
            public void onSendImageClicked(View view) {
            }

            @Override
            public void onSendText(String content) {
                // Blank input keeps the dialog open and only shows a warning toast; nothing
                // reaches the listener.
                if (StringUtil.isEmpty(content)) {
                    ToastUtil.showToast(mActivity, "请填写内容", false);
                } else {
                    // Dismissing first hides the keyboard before the listener runs. The text is
                    // cleared only after the listener has received it, so the next opening starts
                    // empty.
                    CommentDialog.this.dismiss();
                    if (mListner != null) {
                        mListner.onClickSend(content);
                    }
                    mCommentView.clearText();
                }
            }

            @Override
            public void onSendVoice(String path, int time) {
            }

            @Override
            public void onSendLocationClicked(View view) {
            }
        });
    }
    private CommentView mCommentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(content);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setTextHint(String hintStr) {
        mCommentView.setTextHint(hintStr);
    }

    @Override
    public void show() {
        super.show();
        // Set on every show, so a touch outside the window cancels the dialog, and cancelling goes
        // through the overridden dismiss.
        this.setCanceledOnTouchOutside(true);
        mCommentView.requestFocus(true);
        makeDialogFillWidth();
    }

    private void makeDialogFillWidth() {
        final DisplayMetrics mDispMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        android.view.Display display = windowManager.getDefaultDisplay();
        display.getMetrics(mDispMetrics);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width becomes the full default-display width in pixels, e.g. 1080 on a 1080-pixel-wide
        // screen; the height attribute is left as it was.
        lp.width = mDispMetrics.widthPixels; // 设置宽度
        getWindow().setAttributes(lp);
    }

    public interface OnClickSendListener {
        void onClickSend(String content);
    }

    private OnClickSendListener mListner;

    public void setOnClickSendListener(OnClickSendListener listner) {
        this.mListner = listner;
    }

    @Override
    public void dismiss() {
        mCommentView.hideEmojiOptAndKeyboard();
        mCommentView.destoryHandler();
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The base handler cancels only when the dialog is cancelable; the explicit dismiss closes
        // it in either case.
        super.onBackPressed();
        dismiss();
    }
}
