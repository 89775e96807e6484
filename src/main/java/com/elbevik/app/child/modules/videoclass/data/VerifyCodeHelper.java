/*
 * Creates, but does not show, an input dialog with a masked text field. The caller must show it,
 * and gets the entered code only if confirm is pressed.
 */
package com.elbevik.app.child.modules.videoclass.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

/**
 * 设备验证码输入框：确定后把输入交给监听者。
 */
public class VerifyCodeHelper {

    public interface OnVerifyCodeListener {
        void onVerifyCode(String code);
    }

    public static AlertDialog createInputDialog(Context context, final OnVerifyCodeListener listener) {
        final EditText input = new EditText(context);
        // The password variation masks the typed characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint("请输入设备验证码");
        return new AlertDialog.Builder(context)
                .setTitle("设备验证码")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed; confirm then only closes the dialog.
                        if (listener != null) {
                            // Trimmed text is delivered even when empty, so the listener must
                            // reject a blank code itself.
                            listener.onVerifyCode(input.getText().toString().trim());
                        }
                    }
                }).create();
    }
}
