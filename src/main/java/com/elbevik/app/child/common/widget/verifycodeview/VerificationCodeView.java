/*
 * Takes a six-digit numeric code in one EditText with letter spacing. A TextWatcher tells the
 * listener inputComplete when the text reaches six characters and deleteContent after any other
 * change. The caller reads the code with getInputContent and resets it with clearInputContent.
 */
package com.elbevik.app.child.common.widget.verifycodeview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input of an SMS code of getEtNumber() digits. The listener hears when all digits are typed and
 * when one is deleted.
 */
public class VerificationCodeView extends LinearLayout {

    private static final int ET_NUMBER = 6;
    private final EditText editText;
    private InputCompleteListener inputCompleteListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops input at six characters, so the text never goes past the
        // complete length.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ET_NUMBER)});
        editText.setGravity(Gravity.CENTER);
        // Spacing of one em between characters, so each digit takes its own slot.
        editText.setLetterSpacing(1f);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes made before a listener is set are not reported.
                if (inputCompleteListener == null) {
                    return;
                }
                // Any change that leaves fewer than six characters goes to deleteContent, typing a
                // digit included. Going from 3 to 4 digits calls deleteContent; reaching 6 calls
                // inputComplete.
                if (s.length() == ET_NUMBER) {
                    inputCompleteListener.inputComplete();
                } else {
                    inputCompleteListener.deleteContent();
                }
            }
        });
    }

    public int getEtNumber() {
        return ET_NUMBER;
    }

    public String getInputContent() {
        // May be shorter than six digits if read before inputComplete.
        return editText.getText().toString();
    }

    public void clearInputContent() {
        // Runs the watcher, so a set listener also gets deleteContent.
        editText.setText("");
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }
}
