/*
 * Lets the user choose one of several accounts tied to a phone number during password recovery.
 * start packs the phone, verification code and account list into the intent. initViews unpacks
 * them and hands the list to an AccountAdapter, whose item clicks leave exactly one account
 * checked and record its position. The next button forwards the checked account, with the phone
 * and code, to ForgotPwdInputNewPassAct, or prompts the user to choose when the item at the
 * recorded position is not checked.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.password.view.adapter.AccountAdapter;

import java.util.ArrayList;

public class ForgotPwdListAct extends BaseAppActivity {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.account_recycler_view)
    RecyclerView accountRecyclerView;
    /**
     * Replaced in initViews by the list read from the intent; the adapter and both listeners then
     * share that one list, so the checked flags set here are what the adapter displays.
     */
    private ArrayList<Account> accounts = new ArrayList<>();
    private String phone = "";
    private String verifyCode;

    /**
     * Starts at 0, but item 0 counts as chosen only if its checked flag is set.
     */
    private int selectedPosition = 0;
    private AccountAdapter accountAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_account_forgot_pwd;
    }

    public static void start(Activity activity, String phone, String code,
                             ArrayList<Account> accounts) {
        Intent intent = new Intent(activity, ForgotPwdListAct.class);
        intent.putExtra("phone", phone);
        intent.putExtra("verifyCode", code);
        // Sent as a Serializable extra and read back with getSerializableExtra in initViews.
        intent.putExtra("accounts", accounts);
        activity.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastDoubleClick()) {
                    finish();
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastDoubleClick()) {
                    try {
                        // Both a non-empty list and a checked account at selectedPosition are
                        // needed; an exception thrown here is caught and leaves the screen
                        // unchanged.
                        if (accounts.size() > 0
                                && accounts.get(selectedPosition).isChecked()) {
                            Account account = accounts.get(selectedPosition);
                            ForgotPwdInputNewPassAct.start(ForgotPwdListAct.this, false,
                                    "", "", account, phone, verifyCode);
                        } else {
                            showPrompt(R.mipmap.bg_prompt_tip,
                                    getString(R.string.choose_account));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initViews() {
        headTitle.setText(getString(R.string.forget_password));
        // The extra keys match those written by start.
        verifyCode = getIntent().getStringExtra("verifyCode");
        phone = getIntent().getStringExtra("phone");
        accounts = (ArrayList<Account>) getIntent().getSerializableExtra("accounts");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        accountRecyclerView.setLayoutManager(layoutManager);
        accountAdapter = new AccountAdapter(this, accounts, new AccountItemClickListener());
        accountRecyclerView.setAdapter(accountAdapter);
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        accounts.clear();
    }

    private class AccountItemClickListener implements AccountAdapter.OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            if (!ViewUtils.isFastDoubleClick()) {
                try {
                    if (accounts.size() > 0) {
                        selectedPosition = position;
                        for (Account account : accounts) {
                            account.setChecked(false);
                        }
                        accounts.get(position).setChecked(true);
                        accountAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
