/*
 * Shows a screen that connects to a Bluetooth thermometer, uploads each reading it reports and
 * keeps running totals of normal and abnormal readings. On start it marks Bluetooth as in use and
 * shows the connection state. After a short delay it registers bluetoothCallback with the
 * BluetoothHelper singleton. Each reading callback goes through recordTemperature, which stores
 * the value in currentTemperature and, on the UI thread, fills the shared bluetoothInfo and hands
 * it to the presenter. The presenter answers through showTemperatureData, which caches the totals
 * in temperatureData, and onTemperatureMeasured, which raises one of those cached totals based on
 * currentTemperature.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.attendance.model.BluetoothInfo;
import com.elbevik.app.child.modules.attendance.model.BluetoothTemperature;

import com.elbevik.app.child.modules.attendance.bluetooth.BluetoothCallback;
import com.elbevik.app.child.modules.attendance.bluetooth.BluetoothHelper;

import java.util.List;

import com.elbevik.app.child.modules.attendance.presenter.TemperatureContract;
import com.elbevik.app.child.modules.attendance.presenter.TemperaturePresenter;

public class BluetoothTemperatureDetailAct extends BaseAppMVPActivity<TemperaturePresenter> implements TemperatureContract.TemperatureContractView {

    @BindView(R.id.tv_head_center_title)
    public TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    public ImageButton headBack;
    @BindView(R.id.iv_bluetooth_state)
    public ImageView ivBluetoothState;
    @BindView(R.id.tv_bluetooth_state)
    public TextView tvBluetoothState;
    @BindView(R.id.layout_bluetooth_state)
    public LinearLayout layoutBluetoothState;
    @BindView(R.id.tv_all_count)
    public TextView tvAllCount;
    @BindView(R.id.tv_error_count)
    public TextView tvErrorCount;

    public AnimationDrawable connectAnimation;

    /**
     * These three values are passed as the deviceId of each upload to tell a plain temperature
     * reading, a QR code scan and a card scan apart.
     */
    public final int typeTemperature = 1;
    public final int typeQrCode = 2;
    public final int typeCard = 3;

    /**
     * Shared by every upload; each call to recordTemperature overwrites all five of its fields
     * before handing it to the presenter.
     */
    public BluetoothInfo bluetoothInfo = new BluetoothInfo();
    public BluetoothTemperature temperatureData;
    /**
     * Written by recordTemperature before the upload starts and read later in
     * onTemperatureMeasured to decide which total to increase.
     */
    public float currentTemperature;

    public static void start(Activity cxt) {
        Intent intent = new Intent(cxt, BluetoothTemperatureDetailAct.class);
        cxt.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_attendance_bluetooth_temperature_detail;
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        // Set before connectBluetooth runs, so its check of the use flag sees true and only the
        // stored connect flag decides the first state shown.
        AppSpUtil.setUseBluetooth(context, true);
        tvHeadTitle.setText(getString(R.string.attendance_temperature_list_title));

        // Must be assigned before connectBluetooth, because updateBluetoothState(1) starts this
        // animation and would fail on null.
        connectAnimation = (AnimationDrawable) ivBluetoothState.getDrawable();
        initViews();
        connectBluetooth ();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void loadData() {
    }

    /**
     * Shows state 2 when both saved flags say a connection exists and Bluetooth is in use,
     * otherwise state 1 with the connecting animation; it is also the retry action that state 3
     * attaches to the status text.
     */
    public final void connectBluetooth() {
        // 显示蓝牙连接状态
        if (AppSpUtil.getBluetoothConnect(context) && AppSpUtil.getUseBluetooh(context)) {
            updateBluetoothState(2);
        } else {
            updateBluetoothState(1);
        }

        // Registers the callback half a second later on this thread's Looper; until then readings
        // and connection events from the helper do not reach this screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BluetoothHelper.getInstance(BluetoothTemperatureDetailAct.this).setCallback(bluetoothCallback);
            }
        }, 500);
    }

    @Override
    public TemperaturePresenter createPresenter() {
        return new TemperaturePresenter(this, context);
    }

    /**
     * Shows a notice that the network is not connected; the listener dismisses it only when the
     * clicked view is neutral_btn, and any other click leaves it open.
     */
    public final void promptDialog() {
        DialogView dialogView = new DialogView(context);
        View v = dialogView.getContentView(getString(R.string.prompt), getString(R.string.network_not_connected), "", "", getString(R.string.sure));

        CommonFragmentDialog.newInstance().setContentView(v)
                .setBackgroundResource(R.drawable.common_bg_dialog_center)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        int id = view.getId();
                        if (id == R.id.neutral_btn) {
                            dialog.dismiss();
                        }
                    }
                })
                .setOutCancel(false)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    /**
     * State 1 is connecting: status text plus a running animation. State 2 is connected: saves the
     * connect flag as true, disables the text and hides the animation. State 3 is failed: saves
     * the flag as false, hides the animation and makes the text clickable to call connectBluetooth
     * again. Any other value changes nothing.
     */
    public final void updateBluetoothState(int state) {

        if (state == 1) {
            tvBluetoothState.setText(getString(R.string.attendance_bluetooth_connect));
            ivBluetoothState.setVisibility(View.VISIBLE);
            connectAnimation.start();
        } else if (state == 2) {
            AppSpUtil.setBluetoothConnect(context, true);
            tvBluetoothState.setEnabled(false);
            tvBluetoothState.setText(getString(R.string.attendance_connect_bluetooth_success));
            ivBluetoothState.setVisibility(View.GONE);
            connectAnimation.stop();
        } else if (state == 3) {// 连接失败
            AppSpUtil.setBluetoothConnect(context, false);
            tvBluetoothState.setText(getString(R.string.attendance_connect_bluetooth_fail));
            ivBluetoothState.setVisibility(View.GONE);
            connectAnimation.stop();

            tvBluetoothState.setEnabled(true);
            tvBluetoothState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    connectBluetooth();
                }
            });
        }
    }

    @Override
    public void onRetry() {
    }

    @OnClick({R.id.ib_head_back, R.id.layout_all_count, R.id.layout_error_count})
    public void onClick(View view) {
        // Clicks arriving in quick succession are ignored through ClickUtil, on top of the
        // debouncing done by the view binding.
        if (!ClickUtil.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.layout_all_count:
                    // The list screen gets 0 to show all readings and 2 to show the abnormal ones.
                    BluetoothTemperatureListAct.start(this, 0);
                    break;
                case R.id.layout_error_count:
                    BluetoothTemperatureListAct.start(this, 2);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // Requests the totals again on each resume, so they are refreshed when the user comes back
        // from the list screen.
        getPresenter().requestTemperatureData(0);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops the connecting animation before releasing it together with the activity.
        connectAnimation.stop();
        connectAnimation = null;
        super.onDestroy();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public boolean isViewFinishing() {
        return isFinishing();
    }

    @Override
    public void showTemperatureData(BluetoothTemperature response) {
        // Cached so later readings can update the totals locally instead of asking the presenter
        // again.
        this.temperatureData = response;
        tvAllCount.setText(response.getCount() + "");
        tvErrorCount.setText(response.getErrorCount() + "");
        // The error total uses a highlight color when above zero and the regular text color when
        // zero.
        tvErrorCount.setTextColor(ContextCompat.getColor(context, response.getErrorCount() > 0 ? R.color.common_color_ff7b12 : R.color.common_color_333333));
    }

    @Override
    public void onTemperatureMeasured() {
        // With no cached totals yet there is nothing to increase, so the full totals are requested
        // instead.
        if (temperatureData == null) {
            getPresenter().requestTemperatureData(0);
            return;
        }
        // Both bounds are exclusive: 36.5 raises the normal count, while exactly 35.8 or 37.4
        // raises the error count.
        if (currentTemperature > 35.8 && currentTemperature < 37.4) {
            temperatureData.setCount(temperatureData.getCount() + 1);
        } else {
            temperatureData.setErrorCount(temperatureData.getErrorCount() + 1);
        }

        tvAllCount.setText(temperatureData.getCount() + "");
        tvErrorCount.setText(temperatureData.getErrorCount() + "");
        tvErrorCount.setTextColor(ContextCompat.getColor(context, temperatureData.getErrorCount() > 0 ? R.color.common_color_ff7b12 : R.color.common_color_333333));
    }

    public final void recordTemperature(final int deviceId, final String cardId, final float temperature, final String qrCode, final String time) {
        // Callbacks may arrive while the screen is closing; the check is repeated inside the
        // runnable because finishing can start between posting and running.
        if (isFinishing()) {
            return;
        }

        currentTemperature = temperature;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                // Without a network the reading is not uploaded; only the notice is shown.
                if (!DeviceUtils.isNetworkAvailable(context)) {
                    promptDialog();
                    return;
                }

                String nt = DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
                bluetoothInfo.setDeviceId(deviceId);
                bluetoothInfo.setCardId(cardId);
                bluetoothInfo.setTemperature(temperature);
                bluetoothInfo.setQrCode(qrCode);
                // Plain temperature readings pass an empty time, so they are stamped with the
                // current time as yyyy-MM-dd HH:mm:ss; QR and card readings use the time the
                // callback reports unless it is empty.
                bluetoothInfo.setDate(TextUtils.isEmpty(time) ? nt : time);

                getPresenter().uploadTemperature(bluetoothInfo);
            }
        });
    }

    /**
     * Connection callbacks are skipped when the screen is finishing and otherwise moved to the UI
     * thread with runOnUiThread before touching views; reading callbacks go through
     * recordTemperature, which does the same.
     */
    public BluetoothCallback bluetoothCallback = new BluetoothCallback() {
        @Override
        public void onTemperatureReceived(float t) {
            recordTemperature(typeTemperature, "", t, "", "");
        }

        @Override
        public void onQrCodeReceived(String qrCode, float temperature, String time) {
            recordTemperature(typeQrCode, "", temperature, qrCode, time);
        }

        @Override
        public void onConnectFailed() {
            if (isFinishing()){
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateBluetoothState(3);
                }
            });
        }

        @Override
        public void onConnected(BluetoothDevice device) {
            if (isFinishing()){
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateBluetoothState(2);
                }
            });
        }

        @Override
        public void onCardReceived(String cardId, float temperature, String time) {
            recordTemperature(typeCard, cardId, temperature, "", time);
        }

        @Override
        public void onConnecting() {
            if (isFinishing()){
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateBluetoothState(1);
                }
            });
        }

        // Device discovery results are ignored on this screen.
        @Override
        public void onDevicesFound(List<String> list) {

        }
    };
}
