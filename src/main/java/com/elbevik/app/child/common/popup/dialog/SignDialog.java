/*
 * Shows a check-in dialog that plays a frame animation and closes itself after three seconds.
 * showDialog shows it once and starts a countdown that holds the dialog weakly; when the countdown
 * finishes, it dismisses the dialog with state loss allowed, if it is still attached.
 */
package com.elbevik.app.child.common.popup.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;

import java.lang.ref.WeakReference;

/**
 * 签到弹窗
 */
public class SignDialog extends BaseFragmentDialog {

    public static SignDialog newInstance() {
        SignDialog fragment = new SignDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void showDialog(FragmentManager fm) {
        // Calling showDialog again while the dialog is visible neither shows a second copy nor
        // starts another timer.
        if (isShowing()) {
            return;
        }
        show(fm);
        // Runs 3000 ms with a tick every 1000 ms. Only onFinish acts.
        new MyCountDownTimer(this, 3000, 1000).start();
    }

    @Override
    public void initView(View view, BaseFragmentDialog dialog) {
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_sign_anim);
        imageView.setImageResource(R.drawable.sign_dialog_anim);
        AnimationDrawable animationDrawable2 = (AnimationDrawable) imageView.getDrawable();
        animationDrawable2.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseFragmentDialog.STYLE_NO_TITLE, R.style.NiceDialog);
    }

    @Override
    public void onStart() {
        // Gravity is set before super.onStart, which applies the window parameters.
        setGravity(Gravity.CENTER);
        super.onStart();
        initParams();
    }

    private void dissmissDialog() {
        // Skips the dismiss if the fragment is no longer attached. Allowing state loss lets it
        // close even after the host's state was saved.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    private static class MyCountDownTimer extends CountDownTimer {
        /**
         * Held weakly so a pending timer does not keep a closed dialog in memory; if the reference
         * was cleared, onFinish does nothing.
         */
        WeakReference<SignDialog> weakReference;

        public MyCountDownTimer(SignDialog fragment, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            SignDialog dialog = weakReference.get();
            if (null != dialog) {
                dialog.dissmissDialog();
            }
        }
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_sign;
    }
}
