/*
 * Shows the payment success page with the VIP end date that the caller saved to AccountPreferences
 * before launching it. The header's back button is hidden and hardware keys are swallowed, so the
 * screen offers one exit: the completion button, which returns RESULT_OK.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.ClickUtil;

public class PaySuccessAct extends BaseAppActivity {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.ib_head_back)
    ImageButton headback;
    @BindView(R.id.tv_time)
    TextView tvTime;

    private boolean isCloseAccount;

    public static void start(Activity activity, int requestCode, boolean isCloseAccount) {
        Intent intent = new Intent(activity, PaySuccessAct.class);
        intent.putExtra("isCloseAccount", isCloseAccount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_pay_success;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        headTitle.setText(getString(R.string.pay_tip_success));
        headRight.setVisibility(View.VISIBLE);
        headback.setVisibility(View.GONE);
        headRight.setText(getString(R.string.common_btn_text_complete));
        isCloseAccount = getIntent().getBooleanExtra("isCloseAccount", false);
        // The date is read back from AccountPreferences rather than from an extra, so the caller
        // must save it before calling start.
        tvTime.setText(getString(R.string.pay_vip_end_time, AccountPreferences.getEExpDate(this)));
    }

    @OnClick({R.id.btn_head_right})
    public void goBack(View view) {
        // Drops a rapid second tap so the result is set and finish is called once per burst of
        // clicks.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for every key without calling super skips Activity's default back
        // handling, so the back key does not close the screen.
        return false;
    }
}
