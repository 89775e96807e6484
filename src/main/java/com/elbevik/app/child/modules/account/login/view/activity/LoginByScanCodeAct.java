/*
 * Confirmation screen for a login started by scanning a QR code. The scanned code arrives as an
 * intent extra. The confirm and cancel controls send it to QrLoginPresenter, whose onConfirmed and
 * onCancelled callbacks close the screen. The close icon finishes without contacting the
 * presenter.
 */
package com.elbevik.app.child.modules.account.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.modules.account.login.mvp.QrLoginContract;
import com.elbevik.app.child.modules.account.login.mvp.QrLoginPresenter;

public class LoginByScanCodeAct extends BaseAppMVPActivity<QrLoginPresenter> implements QrLoginContract.QrLoginView {


    @BindView(R.id.btn_login_by_scan_code)
    Button btnLogin;
    @BindView(R.id.tv_login_cancle)
    TextView tvLoginCancle;
    @BindView(R.id.img_close)
    ImageView imageCloseView;

    /**
     * Read once in createPresenter. It is null when the intent lacks the extra, and it is passed
     * as is to both presenter calls.
     */
    private String scanResult;
    private static final String EXTRA_RESULT = "extra.result";

    @Override
    public QrLoginPresenter createPresenter() {
        scanResult = getIntent().getStringExtra(EXTRA_RESULT);
        return new QrLoginPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.act_login_by_scan_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

    }

    @Override
    protected void setListeners() {
        super.setListeners();

    }

    @OnClick({R.id.btn_login_by_scan_code, R.id.tv_login_cancle, R.id.img_close})
    public void onClick(View view) {

        // Confirm and cancel finish only later, through a presenter callback. The close icon
        // finishes at once.
        switch (view.getId()) {
            case R.id.btn_login_by_scan_code:
                getPresenter().confirmQrLogin(scanResult);
                break;
            case R.id.tv_login_cancle:
                getPresenter().cancelQrLogin(scanResult);
                break;
            case R.id.img_close:
                finish();
                break;
        }
    }

    @Override
    public void onConfirmed() {
        finish();
    }

    @Override
    public void onCancelled() {
        finish();
    }

    /**
     * Requires an Activity, so the screen starts in the caller's task without extra flags.
     */
    public static void start(Activity activity, String qrCode) {
        Intent intent = new Intent(activity, LoginByScanCodeAct.class);
        intent.putExtra(EXTRA_RESULT, qrCode);
        activity.startActivity(intent);
    }
}
