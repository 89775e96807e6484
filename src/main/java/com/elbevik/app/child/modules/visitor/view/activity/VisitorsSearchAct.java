/*
 * Searches visitor records by a typed keyword and shows the results in a list. createPresenter
 * builds the presenter from two account codes, and the presenter owns the visitor list. initView
 * binds an adapter to that list. The search button and the keyboard's search action both hide the
 * keyboard and pass the text to the presenter. hideRefresh and showVisitors then redraw the rows
 * and switch between the content and empty views.
 */
package com.elbevik.app.child.modules.visitor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.visitor.presenter.VisitorSearchContract;
import com.elbevik.app.child.modules.visitor.presenter.VisitorSearchPresenter;
import com.elbevik.app.child.modules.visitor.view.adapter.VisitorsAdapter;

public class VisitorsSearchAct extends BaseAppMVPActivity<VisitorSearchPresenter> implements VisitorSearchContract.SearchView {

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_right)
    ImageButton headRight;
    @BindView(R.id.et_keyword)
    EditText keyWord;
    @BindView(R.id.iv_search)
    TextView search;
    @BindView(R.id.list_search_visit)
    RecyclerView recyclerView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private VisitorsAdapter adapter;
    private String userId;
    private String schoolId;

    /**
     * Starts the screen with a bare intent and no extras, so everything it needs comes from
     * account preferences.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, VisitorsSearchAct.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_visitors_search;
    }

    @Override
    public VisitorSearchPresenter createPresenter() {
        userId = AccountPreferences.getSchoolCode(mAppContext);
        schoolId = AccountPreferences.getUserCode(mAppContext);
        return new VisitorSearchPresenter(this, mAppContext,userId,schoolId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.common_search_text));
        // The adapter takes the presenter's visitor list when it is created, so initView depends
        // on getPresenter() already returning the presenter from createPresenter. The third
        // argument is true here and false in the record fragment.
        adapter = new VisitorsAdapter(this, getPresenter().getVisitors(),true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
        recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        // Sets the progress layout's first state at once, so an empty list shows the empty view
        // before any search runs.
        showVisitors();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchVisitors();
            }
        });
        keyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a search; other editor actions are
                // ignored.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    searchVisitors();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search.
                return false;
            }
        });
    }

    private void searchVisitors() {
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keyWord.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // The text is passed untrimmed, so an empty field still sends an empty keyword to the
        // presenter.
        getPresenter().search(keyWord.getText().toString());
    }

    @Override
    public void hideRefresh() {
        // Only redraws the rows from the adapter's data; it does not switch the progress layout
        // between content and empty.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showVisitors() {
        // Any result shows the list; an empty list shows the empty image and message with no retry
        // action.
        if(getPresenter().getVisitors().size() > 0){
            mProgressLayout.showContent();
        }else{
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }
}
