/*
 * Drives a course search screen with three panels (hot keywords, search history and results),
 * where only the results panel shows while the search box holds non-blank text. Typing and the
 * keyboard's search or done action both pass the trimmed keyword to the presenter, which holds the
 * hot, history and result lists. The setup and update methods here rebuild the matching adapter or
 * visibility when they are called. Each adapter is built once over a presenter list and later only
 * notified, and each item click looks the item up in that presenter list by position. Tapping an
 * item records it in history, then opens a folder list or a detail page. Clearing history asks for
 * confirmation first.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.AutoLineFeedLayoutManager;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseList;
import com.elbevik.app.child.modules.gardencourse.view.adapter.SearchInfoAdapter;
import com.elbevik.app.child.modules.gardencourse.view.adapter.SearchResultAdapter;
import com.elbevik.app.library.support.widget.ClearEditText;

import com.elbevik.app.child.modules.gardencourse.presenter.GardenCourseSearchContract;
import com.elbevik.app.child.modules.gardencourse.presenter.GardenCourseSearchPresenter;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;

/**
 * 幼儿园课程搜索页
 */
public class GardenCourseSearchAct extends BaseAppMVPActivity<GardenCourseSearchPresenter>
        implements GardenCourseSearchContract.SearchView {

    @BindView(R.id.tv_head_center_title)
    public TextView tvHeadTitle;

    @BindView(R.id.tv_clear)
    public TextView tvClear;

    @BindView(R.id.et_search)
    public ClearEditText etSearch;

    @BindView(R.id.tv_history_search_empty)
    public TextView tvHistorySearchEmpty;

    @BindView(R.id.layout_hot_recommend)
    public LinearLayout layoutHotRecommend;

    @BindView(R.id.layout_history_search)
    public RelativeLayout layoutHistorySearch;

    @BindView(R.id.layout_search_result)
    public LinearLayout layoutSearchResult;

    @BindView(R.id.rv_hot_recommend)
    public RecyclerView rvHotRecommend;

    @BindView(R.id.rv_history_search)
    public RecyclerView rvHistorySearch;

    @BindView(R.id.rv_search_result)
    public RecyclerView rvSearchResult;

    @BindView(R.id.progress_layout)
    public ProgressFrameLayout progressFrameLayout;

    /** 是否已触发过搜索（避免未搜索时弹出无结果状态） */
    public boolean searchTriggered;

    /**
     * These are created by the setup methods. The text watcher, the editor action and
     * handleItemClick use resultAdapter and historyAdapter directly, so those setup methods must
     * have run before the user can type or tap.
     */
    public SearchInfoAdapter hotAdapter;
    public SearchInfoAdapter historyAdapter;
    public SearchResultAdapter resultAdapter;

    /**
     * Starts the screen with an Intent that carries no extras.
     */
    public static void launchSearch(Activity context) {
        Intent intent = new Intent(context, GardenCourseSearchAct.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_garden_course_search;
    }

    @Override
    public void initViews() {
        super.initViews();
        // 预加载热门关键词
        getPresenter().loadHotKeywords();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes input of only spaces count as empty. For example, "  " becomes ""
                // and takes the else branch, which brings back the hot and history panels.
                String keyword = s.toString().trim();
                if (!StringUtil.isEmpty(keyword)) {
                    layoutHotRecommend.setVisibility(View.GONE);
                    layoutHistorySearch.setVisibility(View.GONE);
                    layoutSearchResult.setVisibility(View.VISIBLE);
                    // With this reset, a live search from a keystroke never shows the empty state.
                    // If typing "xyz" returns nothing, updateResultState keeps showing content
                    // until the search key is pressed.
                    searchTriggered = false;
                    // The adapter gets the keyword before the search is sent, so results drawn for
                    // this query use the same keyword.
                    resultAdapter.setKeyword(keyword);
                    getPresenter().search(keyword);
                } else {
                    layoutHotRecommend.setVisibility(View.VISIBLE);
                    layoutHistorySearch.setVisibility(View.VISIBLE);
                    layoutSearchResult.setVisibility(View.GONE);
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search and done actions are handled here. Returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    // 标记已发起搜索，避免无结果状态误判
                    searchTriggered = true;
                    DeviceUtils.hideKeyboard(GardenCourseSearchAct.this, etSearch);
                    // 直接使用当前输入文本搜索
                    String keyword = etSearch.getText().toString().trim();
                    // Unlike the typing path, this path sends the search even for an empty
                    // keyword, and it leaves the panel visibility as it is.
                    resultAdapter.setKeyword(keyword);
                    getPresenter().search(keyword);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.common_search_text));
        // The keyboard opens at once so the user can type straight away.
        DeviceUtils.showKeyboard(this, etSearch);
        // These are SearchView methods and may be called again later, and a repeat call only
        // notifies the adapter that already exists.
        setupHotRecommend();
        setupHistoryList();
        setupResultList();
    }

    @OnClick({R.id.ib_head_back,R.id.tv_cancel, R.id.tv_clear})
    public void onClick(View view) {
        // Drops a tap that follows another too closely, on top of the binding's own debounce.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        int id = view.getId();
        // Back and cancel behave the same: hide the keyboard, then finish.
        if (id == R.id.ib_head_back || id == R.id.tv_cancel) {
            DeviceUtils.hideKeyboard(this, etSearch);
            finish();
        } else if (id == R.id.tv_clear) {
            showClearDialog();
        }
    }

    @Override
    public void setupHotRecommend() {
        // The first call builds the adapter with a line-wrapping layout. Later calls only notify
        // the existing adapter and never hand it a new list.
        if (hotAdapter == null) {
            hotAdapter = new SearchInfoAdapter(context, getPresenter().getHotList());
            rvHotRecommend.setAdapter(hotAdapter);
            rvHotRecommend.setLayoutManager(new AutoLineFeedLayoutManager());
            hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The adapter position indexes the presenter's hot list, so both must hold the
                    // same items in the same order.
                    GardenCourseList item = getPresenter().getHotList().get(position);
                    handleItemClick(item);
                }
            });
        } else {
            hotAdapter.notifyDataSetChanged();
        }
        // Hides the whole hot panel when the hot list is empty.
        updateHotVisibility();
    }

    @Override
    public void setupHistoryList() {
        if (historyAdapter == null) {
            historyAdapter = new SearchInfoAdapter(context, getPresenter().getHistoryList());
            rvHistorySearch.setAdapter(historyAdapter);
            rvHistorySearch.setLayoutManager(new AutoLineFeedLayoutManager());
            historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Uses the same position-based lookup as the hot list, but against the history
                    // list.
                    GardenCourseList item = getPresenter().getHistoryList().get(position);
                    handleItemClick(item);
                }
            });
        } else {
            historyAdapter.notifyDataSetChanged();
        }
        updateHistoryVisibility();
    }

    @Override
    public void updateHotVisibility() {
        layoutHotRecommend.setVisibility(getPresenter().getHotList().size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updateHistoryVisibility() {
        // An empty history replaces the list and the clear button with the empty-history text. Any
        // item switches all three back.
        if (getPresenter().getHistoryList().size() == 0) {
            rvHistorySearch.setVisibility(View.GONE);
            tvClear.setVisibility(View.GONE);
            tvHistorySearchEmpty.setVisibility(View.VISIBLE);
        } else {
            rvHistorySearch.setVisibility(View.VISIBLE);
            tvClear.setVisibility(View.VISIBLE);
            tvHistorySearchEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupResultList() {
        // Results use a plain vertical list instead of the wrapping layout.
        if (resultAdapter == null) {
            resultAdapter = new SearchResultAdapter(context, getPresenter().getResultList());
            rvSearchResult.setAdapter(resultAdapter);
            rvSearchResult.setLayoutManager(new LinearLayoutManager(context));
            resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes the presenter's result list, so it must match the
                    // adapter's order.
                    GardenCourseList item = getPresenter().getResultList().get(position);
                    handleItemClick(item);
                }
            });
        } else {
            resultAdapter.notifyDataSetChanged();
        }
        updateResultState();
    }

    /**
     * 更新搜索结果区域的状态（空/内容）
     * 仅“已触发搜索”且结果为空才显示空态
     */
    @Override
    public void updateResultState() {
        // Skips view changes once the activity is finishing, so a late callback does not touch a
        // closing screen.
        if (isFinishing()) {
            return;
        }
        // Example: typing gives zero items while searchTriggered is false, so content shows.
        // Pressing search with zero items shows the empty image and message.
        if (resultAdapter.getItemCount() <= 0 && searchTriggered) {
            progressFrameLayout.showEmpty(R.mipmap.img_empty, getString(R.string.common_search_empty_message), null);
        } else {
            progressFrameLayout.showContent();
        }
    }

    @Override
    public boolean isViewFinishing() {
        // Lets the presenter check whether the screen is closing before it updates the views.
        return isFinishing();
    }

    /**
     * 处理点击事件（文件夹/文件）
     */
    public final void handleItemClick(GardenCourseList item) {
        // 保存搜索历史
        getPresenter().saveHistory(AccountPreferences.loadAccount(context), item);

        // A folder opens a folder list by name and id. Anything else opens a detail page by its
        // URL.
        if (item.isFolder()) {
            GardenCourseFolderListAct.start(this, item.getName(), item.getId());
        } else {
            GardenCourseDetailH5Act.launch(this, item.getUrl());
        }

        // 更新历史列表
        historyAdapter.addToHistory(item);
        // Visibility is recomputed from the presenter's history list, so the first saved item can
        // end the empty-history state.
        updateHistoryVisibility();
    }

    @Override
    public GardenCourseSearchPresenter createPresenter() {
        return new GardenCourseSearchPresenter(this, context);
    }

    /**
     * Asks before clearing. The keyboard is hidden first so it does not cover the dialog.
     */
    public final void showClearDialog() {
        DeviceUtils.hideKeyboard(this, etSearch);
        BaseFragmentDialog.OnClickListener listener = new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View view) {
                // Only cancel_btn and confirm_btn are handled. A click on any other id leaves the
                // dialog open.
                switch (view.getId()) {
                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;
                    case R.id.confirm_btn:
                        // Clears the saved history for the current account, then clears the
                        // in-memory list, so storage and the screen agree without a reload.
                        getPresenter().clearHistory(AccountPreferences.loadAccount(context));
                        getPresenter().getHistoryList().clear();
                        historyAdapter.notifyDataSetChanged();
                        updateHistoryVisibility();
                        dialog.dismiss();
                        break;
                }
            }
        };

        // The header, content and footer views are built separately, then handed to one dialog.
        View headerView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View contentView = new DialogView(this).getContentView(getString(R.string.common_sure_clean), false);
        View footView = new DialogView(this).getFooterView(false, false, getString(R.string.cancel),
                getString(R.string.sure), "");

        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headerView)
                .setFooterView(footView)
                .setOnClickListener(listener)
                .show(getSupportFragmentManager());
    }
}
