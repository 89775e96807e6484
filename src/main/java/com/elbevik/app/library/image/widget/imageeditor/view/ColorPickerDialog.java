package com.elbevik.app.library.image.widget.imageeditor.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elbevik.app.library.image.widget.imageeditor.core.StickerText;

/**
 * 文字贴纸输入框：以当前画笔颜色输入文字，确定后交给 TextStickerListener
 */
public class ColorPickerDialog extends Dialog {

    public interface TextStickerListener {
        void onText(StickerText sticker);
    }

    private final EditText textEdit;
    private int color;

    public ColorPickerDialog(Context context, final TextStickerListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        textEdit = new EditText(context);
        Button doneButton = new Button(context);
        doneButton.setText(android.R.string.ok);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textEdit.getText().toString();
                if (!TextUtils.isEmpty(text) && listener != null) {
                    listener.onText(new StickerText(text, color));
                }
                textEdit.setText("");
                dismiss();
            }
        });
        layout.addView(textEdit);
        layout.addView(doneButton);
        setContentView(layout);
    }

    /**
     * 设置文字颜色并打开输入框
     */
    public void setColor(int color) {
        this.color = color;
        textEdit.setTextColor(color);
        if (!isShowing()) {
            show();
        }
    }
}
