/*
 * Keeps the text in spaced phone-number form by reformatting it after every edit. The watcher
 * passes the whole text through format and writes the result back only if it differs.
 */
package com.elbevik.app.library.support.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 手机号输入框：按 3-4-4 自动加空格，例如 "13812345678" 显示为 "138 1234 5678"；
 * getText() 里带空格，调用方自行去掉。
 */
public class FormattedEditText extends EditText {

    private boolean formatting;

    public FormattedEditText(Context context) {
        super(context);
        init();
    }

    public FormattedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FormattedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String formatted = format(s.toString());
                if (!formatted.equals(s.toString())) {
                    // Replacing the text fires afterTextChanged again from inside this call, and
                    // the flag makes that nested call return at once.
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }

    /**
     * Drops every space, then inserts one before the 4th and 8th remaining characters; other
     * characters pass through unchanged. For example, "1381" gives "138 1", and "123456789012"
     * gives "123 4567 89012", with no space after the 8th.
     */
    static String format(String text) {
        String digits = text.replace(" ", "");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                builder.append(' ');
            }
            builder.append(digits.charAt(i));
        }
        return builder.toString();
    }
}
