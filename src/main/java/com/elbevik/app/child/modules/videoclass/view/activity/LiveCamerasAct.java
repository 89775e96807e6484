/*
 * Shows a list of cameras handed in through the "cameraList" intent extra, lets the user toggle
 * cameras, and returns a result when the header "complete" button is pressed. The presenter is
 * built in createPresenter with the camera list and the empty selectedCameras list, and initView
 * then builds the adapter from the presenter's getAllCameras, so the presenter must exist first. A
 * tap on a row goes to the presenter's toggleCamera and then redraws the whole adapter. Completing
 * needs at least one selected camera, and it puts getAllCameras under "chooseDatas" with RESULT_OK
 * before finishing.
 */
package com.elbevik.app.child.modules.videoclass.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.videoclass.model.LiveCameraInfo;
import com.elbevik.app.child.modules.videoclass.presenter.LiveCameraContract;
import com.elbevik.app.child.modules.videoclass.presenter.LiveCameraPresenter;
import com.elbevik.app.child.modules.videoclass.view.adapter.LiveCameraAdapter;
import com.elbevik.app.library.support.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveCamerasAct extends BaseAppMVPActivity<LiveCameraPresenter> implements LiveCameraContract.View2 {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;


    /**
     * Replaced in createPresenter by the intent extra, so it is null when the caller sent no
     * "cameraList".
     */
    private List<LiveCameraInfo> cameraList = new ArrayList<>();
    /**
     * Passed to the presenter at creation and cleared in onDestroy.
     */
    private List<LiveCameraInfo> selectedCameras = new ArrayList<>();

    private LiveCameraAdapter adapter;

    private String userId;
    private String userToken;

    @Override
    public LiveCameraPresenter createPresenter() {
        // The school code and user code from preferences go to the presenter as its userId and
        // userToken arguments.
        userId = AccountPreferences.getSchoolCode(context);
        userToken = AccountPreferences.getUserCode(context);
        // Unchecked cast of the serialized extra; a missing extra gives null here.
        cameraList = (List<LiveCameraInfo>) getIntent().getSerializableExtra("cameraList");
        return new LiveCameraPresenter(this, context, userId, userToken, cameraList, selectedCameras);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.camera));

        headRight.setText(getString(R.string.common_btn_text_complete));
        headRight.setVisibility(View.VISIBLE);

        // The adapter is built on the list from getAllCameras, so toggles made through the
        // presenter show up after notifyDataSetChanged.
        adapter = new LiveCameraAdapter(context, getPresenter().getAllCameras());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Refresh, load-more and over-scroll are all turned off because the list only comes from
        // the intent.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollDrag(false);

        // Redraws once when StringUtil.isEmpty reports the passed list as not empty.
        if (!StringUtil.isEmpty(cameraList)) {
            onDataLoaded();
        }

    }


    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        finish();
    }


    @Override
    protected void initEvent() {
        super.initEvent();

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no camera selected, an error toast is shown and the screen stays open.
                if (getPresenter().getSelectedCameras().size() <= 0) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.videoclass_warn_select_camer));
                    return;
                }

                Intent intent = new Intent();
                // The result holds the full list from getAllCameras, not only the selected
                // cameras.
                intent.putExtra("chooseDatas",
                        (Serializable) getPresenter().getAllCameras());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        adapter.setListener(new LiveCameraAdapter.OnCameraClickListener() {
            @Override
            public void onCameraClick(int index) {
                getPresenter().toggleCamera(index);
                // The whole list is redrawn because a toggle may change more than the tapped row.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDataLoaded() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh() {
        // Chooses the page state from the adapter count: 0 items shows the empty image and
        // message, and 1 or more shows the list.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check because cameraList is null when the intent had no "cameraList" extra.
        if (cameraList != null) {
            cameraList.clear();
        }
        selectedCameras.clear();
    }

}
