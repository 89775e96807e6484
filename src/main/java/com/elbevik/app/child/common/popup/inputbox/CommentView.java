/*
 * Horizontal comment bar with a text box that grows up to four lines and a send button. A tap on
 * the button passes the trimmed text to the delegate; this class never clears the box itself, so
 * clearText is left to the delegate. A main-thread handler delays opening the keyboard after
 * focus, and destoryHandler drops that pending call.
 */
package com.elbevik.app.child.common.popup.inputbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Comment input bar: a text box and a send button. Sending hands the typed text to the delegate;
 * the owner clears the box when the text is taken.
 */
public class CommentView extends LinearLayout {

    private final EditText editText;
    /**
     * Bound to the main looper, so the delayed keyboard call runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnComposeOperationDelegate delegate;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setMaxLines(4);
        // Zero width with weight 1 lets the text box take all the width the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    // The text can be empty after trimming; whether to send it is up to the
                    // delegate.
                    delegate.onSendText(editText.getText().toString().trim());
                }
            }
        });
    }

    public void setOperationDelegate(OnComposeOperationDelegate delegate) {
        this.delegate = delegate;
    }

    public void setTextHint(String hint) {
        editText.setHint(hint);
    }

    public void clearText() {
        editText.setText("");
    }

    /**
     * Focuses the box; with showKeyboard the keyboard opens once the box can take it.
     */
    public void requestFocus(boolean showKeyboard) {
        editText.requestFocus();
        if (showKeyboard) {
            // Waits 200 ms so the keyboard is requested after focus has settled.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SystemUtil.showSoftKeyboard(editText);
                }
            }, 200);
        }
    }

    public void hideKeyboard() {
        SystemUtil.hideSoftKeyboard(editText);
    }

    public void hideEmojiOptAndKeyboard() {
        hideKeyboard();
        // Focus is cleared after hiding, so the box no longer holds the cursor.
        editText.clearFocus();
    }

    public void destoryHandler() {
        // Cancels a keyboard request still waiting, so it cannot fire after the view has gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Of these callbacks, this class itself calls only onSendText.
     */
    public interface OnComposeOperationDelegate {
        void onSendText(String content);

        void onSendVoice(String path, int time);

        void onSendImageClicked(View view);

        void onSendLocationClicked(View view);
    }
}
