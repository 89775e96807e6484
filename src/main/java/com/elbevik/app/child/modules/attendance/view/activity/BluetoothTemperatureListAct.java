/*
 * Shows today's temperature records for the type passed in the starting intent, with
 * pull-to-refresh and no load-more. initParams reads the type, wires the list and its child
 * clicks, then loads; every reload goes through loadData to the presenter, whose answer refills
 * the shared records list and switches between the empty and content states. A row's notice button
 * either asks the presenter to notify parents of an abnormal record or opens the dialer with the
 * row's mobile. The modify button opens a numeric dialog whose non-empty value is sent as the new
 * temperature, and any successful change or notice reloads the list.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.attendance.model.BluetoothTemperature;
import com.elbevik.app.child.modules.attendance.presenter.TemperatureContract;
import com.elbevik.app.child.modules.attendance.presenter.TemperaturePresenter;
import com.elbevik.app.child.modules.attendance.view.adapter.BluetoothTemperatureListAdapter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日测温记录：全部（type 0）或只看异常（type 2）；异常可通知家长，正常可联系家长；可修改体温
 */
public class BluetoothTemperatureListAct extends BaseAppMVPActivity<TemperaturePresenter>
        implements TemperatureContract.TemperatureContractView, OnRefreshListener {

    /**
     * Intent key for the list type; a missing extra falls back to 0.
     */
    public static final String EXTRA_TYPE = "extra.type";

    public TextView tvHeadTitle;
    public RecyclerView mRecyclerView;
    public SmartRefreshLayout mRefreshLayout;
    public ProgressFrameLayout mProgressLayout;

    public int type;
    /**
     * The adapter holds this same list object, so showTemperatureData clears and refills it
     * instead of replacing it, keeping the adapter's reference valid.
     */
    public final List<BluetoothTemperature.BluetoothTemperatureList> records = new ArrayList<>();
    public BluetoothTemperatureListAdapter adapter;

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, BluetoothTemperatureListAct.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    public TemperaturePresenter createPresenter() {
        return new TemperaturePresenter(this, context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_attendance_bluetooth_temperature_list;
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        // The type is read before loadData runs at the end of this method, so the first request
        // already uses it.
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        tvHeadTitle.setText(getString(R.string.attendance_temperature_list_title));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);

        adapter = new BluetoothTemperatureListAdapter(this, records);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // position indexes records directly, which holds because the adapter shows this
                // very list.
                BluetoothTemperature.BluetoothTemperatureList item = records.get(position);
                if (view.getId() == R.id.tv_notice_parents) {
                    // Abnormal rows notify parents through the server; for normal rows the same
                    // button dials the stored mobile, and a row with an empty mobile does nothing.
                    if (item.isError()) {
                        getPresenter().noticeParents(item.getId());
                    } else if (!TextUtils.isEmpty(item.getMobile())) {
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getMobile())));
                    }
                } else if (view.getId() == R.id.tv_modify_temperature) {
                    showModifyDialog(item);
                }
            }
        });
        loadData();
    }

    @Override
    public void loadData() {
        getPresenter().requestTemperatureData(type);
    }

    public final void showModifyDialog(final BluetoothTemperature.BluetoothTemperatureList item) {
        final EditText input = new EditText(this);
        // Numeric input with a decimal point, prefilled with the current reading so the user edits
        // rather than retypes it.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(item.getTemperature());
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.attendance_modify_temperature))
                .setView(input)
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed text that is empty closes the dialog with no request; otherwise
                        // the trimmed text is sent, e.g. " 37.2 " is sent as "37.2".
                        String value = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(value)) {
                            getPresenter().updateTemperature(item.getId(), value);
                        }
                    }
                })
                .show();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onRetry() {
        // Retry goes through AppUtil.autoRefreshUI on the refresh layout instead of calling
        // loadData directly.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    /**
     * Nothing happens on start; hideLoading still ends the refresh layout's refresh after every
     * response or error.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public boolean isViewFinishing() {
        return isFinishing();
    }

    @Override
    public void showTemperatureData(BluetoothTemperature data) {
        // Clearing first means that a null data or a null list leaves an empty list, which then
        // shows the empty state.
        records.clear();
        if (data != null && data.getList() != null) {
            records.addAll(data.getList());
        }
        adapter.notifyDataSetChanged();
        if (records.isEmpty()) {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.attendance_no_data), null);
        } else {
            mProgressLayout.showContent();
        }
    }

    @Override
    public void onTemperatureMeasured() {
        loadData();
    }

    @Override
    public void onTemperatureChanged() {
        loadData();
    }

    public void onClick(View view) {
        // Fast repeated taps are ignored; only the header back button is handled here.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.ib_head_back) {
            finish();
        }
    }
}
