/*
 * Screen that shows one portal item and lets the user delete it through a PortalDetailPresenter.
 * createPresenter reads the intent extras "id"/"DataId" and "type" into fields, and initData then
 * branches on that type. Type 1 asks the presenter to load the item, and the presenter answers
 * through showHtmlContent. Type 2 renders title, author, time and HTML taken straight from the
 * intent. The delete button opens a confirm dialog whose confirm button sends request 36. The
 * presenter closes the screen through finishPage.
 */
package com.elbevik.app.child.modules.portal.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.portal.presenter.PortalDetailContract;
import com.elbevik.app.child.modules.portal.presenter.PortalDetailPresenter;

public class PortalDetailAct extends BaseAppMVPActivity implements PortalDetailContract.PortalDetailView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.act_xxtactivitieshomedata_title)
    TextView tvTitle;
    @BindView(R.id.act_xxtactivitieshomedata_name)
    TextView tvName;
    @BindView(R.id.act_xxtactivitieshomedata_time)
    TextView tvTime;
    @BindView(R.id.act_xxtactivitieshomedata_context)
    WebView wbContent;

    @BindView(R.id.layout_title_and_author)
    LinearLayout layoutTitleAndAuthor;

    @BindView(R.id.ll_xxtactivitieshomedata)
    LinearLayout layoutllTactivitieshomedata;

    @BindView(R.id.layout_head)
    View layoutHead;

    /**
     * These three fields are filled only by createPresenter. initData reads contentType, so
     * createPresenter must run before initData.
     */
    private String userId;
    private String dataId;
    private int contentType;

    /**
     * Each call builds a new presenter and re-reads the account and intent extras, overwriting
     * userId, dataId and contentType.
     */
    @Override
    public BaseContract.Presenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_portal_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The right header button is relabelled as a delete action; its click opens
        // showDeleteDialog.
        headTitle.setText(getString(R.string.portal_content_detail));
        headRight.setText(getString(R.string.common_delete_text));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ViewUtils.isFastClick reports as too quick are dropped, so a double
                // tap cannot run the action twice.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                showDeleteDialog();
            }
        });
    }

    private void showDeleteDialog() {
        // Each of the content, header and footer views comes from its own DialogView instance. The
        // footer provides the cancel_btn and confirm_btn ids handled below.
        View contentView = new DialogView(this).getContentView(getString(R.string.cancel_del), false);
        View headView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View footView = new DialogView(this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        // Click ids other than the two buttons are ignored, and the dialog stays
                        // open.
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                // Request 36 deletes the shown content
                                ((PortalDetailPresenter) PortalDetailAct.super.getPresenter()).sendRequest(36);
                                break;
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }

    @Override
    protected void initData() {
        // contentType defaults to 0 when the intent has no "type" extra. That case only shows a
        // warning toast and loads nothing. Values other than 0, 1 and 2 do nothing at all.
        if (contentType == 0) {
            CommonToast.showToast(mAppContext, CommonToast.ToastType.WARNING, "参数type传入错误");
        } else if (contentType == 1) {
            layoutTitleAndAuthor.setVisibility(View.VISIBLE);
            // Request 40 loads the content detail
            ((PortalDetailPresenter) PortalDetailAct.super.getPresenter()).sendRequest(40);
        } else if (contentType == 2) {
            // Type 2 needs no request: every shown value comes from the intent, and a missing
            // extra gives null.
            String title = getIntent().getStringExtra("title");
            String TrueName = getIntent().getStringExtra("TrueName");
            String CreateDateString = getIntent().getStringExtra("CreateDateString");
            String Content = getIntent().getStringExtra("Content");
            tvTitle.setText(title);
            // The name view is set only for a non-empty name, so an empty or missing "TrueName"
            // leaves the layout's own text in place.
            if (!StringUtils.isEmpty(TrueName)) {
                tvName.setText(getIntent().getStringExtra("TrueName"));
            }
            tvTime.setText(CreateDateString);
            // With empty or missing content, the WebView is left untouched. Otherwise the HTML
            // string is rendered as UTF-8 text/html, and the single-column layout narrows it to
            // the view's width.
            if (!StringUtils.isEmpty(Content)) {
                wbContent.loadDataWithBaseURL("fake://not/needed", getIntent().getStringExtra("Content"), "text/html", "utf-8", "");
                wbContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    /**
     * Presenter callback for loaded content. The headTitle parameter shadows the field, hence
     * this.headTitle. The title text view and the ll_xxtactivitieshomedata block are hidden, so
     * only the header and the WebView show the content.
     */
    @Override
    public void showHtmlContent(String html, String headTitle) {
        this.headTitle.setText(headTitle);
        tvTitle.setVisibility(View.GONE);
        layoutllTactivitieshomedata.setVisibility(View.GONE);
        wbContent.loadDataWithBaseURL("fake://not/needed", html, "text/html", "utf-8", "");
        wbContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    public PortalDetailPresenter createPresenter() {
        userId = AccountPreferences.getUserCode(mAppContext);
        // hasExtra checks only that the key exists. An "id" extra therefore wins even when its
        // value is null, and "DataId" is read only when "id" is absent.
        dataId = getIntent().hasExtra("id") ? getIntent().getStringExtra("id") : getIntent().getStringExtra("DataId");
        contentType = getIntent().getIntExtra("type", 0);
        return new PortalDetailPresenter(this, mAppContext, userId, dataId);
    }
}
