/*
 * Screen that collects an account name and password, asks the RelationPresenter to bind that
 * account to the currently stored account, and reports RESULT_OK to its caller when that succeeds.
 * The login button trims both fields, stops with an error toast at the first empty one, and only
 * then calls bindRelation. The presenter answers through the view callbacks: onRelationBound ends
 * the screen at once, while showAccountChooser opens AccountManageAct with the presenter's account
 * list and the typed credentials, and a RESULT_OK from that screen is passed back through
 * onActivityResult.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.contract.RelationContract;
import com.elbevik.app.child.modules.account.contract.RelationPresenter;
import com.elbevik.app.child.modules.account.login.view.activity.AccountManageAct;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.ClearEditText;

public class AddAccountAct extends BaseAppMVPActivity implements RelationContract.RelationView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.et_account)
    ClearEditText etAccount;

    @BindView(R.id.et_pass)
    ClearEditText etPass;

    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Last trimmed values read from the inputs on a login click; showAccountChooser passes them
     * on, so they are set before the presenter can call back.
     */
    private String account,password;

    /**
     * Request code for AccountManageAct; onActivityResult acts only on a result carrying this
     * code.
     */
    private static final int REQUEST_CODE = 0x2;

    /**
     * The caller receives RESULT_OK only after an account was bound, either here or through the
     * account chooser.
     */
    public static void start(final Activity activity, final int requestCode) {
        Intent intent = new Intent(activity, AddAccountAct.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public MvpContract.Presenter createPresenter() {
        return createAccountPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        headTitle.setText(getString(R.string.add_account));
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                account = etAccount.getText().toString().trim();
                password = etPass.getText().toString().trim();
                // The account is checked first, so with both fields blank only the account hint
                // toast appears.
                if (StringUtil.isEmpty(account)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.hint_account));
                    return;
                }
                if (StringUtil.isEmpty(password)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.input_pass));
                    return;
                }
                ((RelationPresenter) getPresenter()).bindRelation(account, password);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_add_account;
    }

    public RelationPresenter createAccountPresenter() {
        // The presenter is built with the account saved in preferences at creation time.
        Account account = AccountPreferences.loadAccount(mContext);
        return new RelationPresenter(mContext, this, account);
    }

    @Override
    public void onRelationBound() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showAccountChooser() {
        AccountManageAct.startForResult(this,
                ((RelationPresenter) getPresenter()).getAccounts(), account, password, REQUEST_CODE, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled chooser, leaves this screen open so the user can
        // try again.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
