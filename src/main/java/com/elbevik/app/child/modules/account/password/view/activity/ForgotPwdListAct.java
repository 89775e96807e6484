/*
 * Shows the accounts passed to start as a vertical list, lets the user mark one of them, and
 * forwards the marked account with the phone and verify code to the new-password screen. The
 * phone, code and account list travel as Intent extras that start writes and initViews reads back.
 * The list is handed to AccountAdapter. The item listener and the next button share that list and
 * selectedIndex. Selection lives in each Account's checked flag, which the item listener resets on
 * every account before it sets the tapped one.
 */
package com.elbevik.app.child.modules.account.password.view.activity;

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

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.password.view.adapter.AccountAdapter;
import com.elbevik.app.library.support.util.ClickUtil;

import java.util.ArrayList;

/**
 * 忘记密码账号选择
 */
public class ForgotPwdListAct extends BaseAppActivity {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.account_recycler_view)
    RecyclerView accountRecyclerView;

    private AccountAdapter adapter;
    /**
     * Replaced in initViews by the list read from the Intent; this empty list only covers the time
     * before that.
     */
    private ArrayList<Account> accounts = new ArrayList<>();
    private String phone = "";
    private String verifyCode;
    /**
     * Index of the last tapped row. It starts at 0, so until a row is tapped the next button tests
     * row 0, and it proceeds only if that account is checked.
     */
    private int selectedIndex = 0;

    /**
     * 跳转界面
     *
     * @param context
     * @param phone
     * @param accounts
     */
    public static void start(Activity context, String phone, String verifyCode, ArrayList<Account> accounts) {
        Intent intent = new Intent(context, ForgotPwdListAct.class);
        intent.putExtra("phone", phone);
        intent.putExtra("verifyCode", verifyCode);
        // The list is stored as a Serializable extra, so its Account elements must be serializable
        // when the Intent is sent; initViews reads it back under the same key.
        intent.putExtra("accounts", accounts);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_account_forgot_pwd;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that ClickUtil.isFastClick rejects are ignored, so one quick double tap
                // does not act twice.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                finish();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                try {
                    // Proceeds only when the list is non-empty and the row at selectedIndex is
                    // checked. For example, with three accounts and none tapped, index 0 is
                    // tested, and an unchecked account there gives the choose-account toast.
                    if (accounts.size() > 0 && accounts.get(selectedIndex).isChecked()) {
                        Account account = accounts.get(selectedIndex);
                        ForgotPwdInputNewPassAct.start(ForgotPwdListAct.this, account, phone, verifyCode);
                    } else {
                        showToast(CommonToast.ToastType.ERROR, getString(R.string.choose_account));
                    }
                } catch (Exception ex) {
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
        // Extras are read under the keys that start writes; a missing phone extra leaves phone
        // null here, not the empty default.
        verifyCode = getIntent().getStringExtra("verifyCode");
        phone = getIntent().getStringExtra("phone");
        accounts = (ArrayList<Account>) getIntent().getSerializableExtra("accounts");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false);
        accountRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same list object that the item listener changes, so setChecked
        // calls become visible after notifyDataSetChanged.
        adapter = new AccountAdapter(this, accounts, new AccountItemClickListener());
        accountRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        accounts.clear();
    }

    private class AccountItemClickListener implements AccountAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            if (ClickUtil.isFastClick()) {
                return;
            }
            try {
                // Every flag is cleared and only the tapped row is set, so at most one account
                // stays marked. notifyDataSetChanged redraws all rows, so the earlier mark
                // disappears. For example, tapping row 2 after row 0 leaves only row 2 checked and
                // selectedIndex 2.
                if (accounts.size() > 0) {
                    selectedIndex = position;
                    for (Account account :
                            accounts) {
                        account.setChecked(false);
                    }
                    accounts.get(position).setChecked(true);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
            }
        }
    }
}
