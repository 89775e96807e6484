/*
 * Binds one row per temperature reading. The name, date, card number, class and temperature with a
 * Celsius suffix are shown as text. The item's error flag then picks the colours, the state badge
 * and the parent-notice label together, while the update flag only picks the label of the modify
 * button. Both action views are registered as child click targets, so a tap on either reaches the
 * adapter's item child click listener instead of the row click.
 */
package com.elbevik.app.child.modules.attendance.view.adapter;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.attendance.model.BluetoothTemperature;

import java.util.List;

public class BluetoothTemperatureListAdapter extends BaseQuickAdapter<BluetoothTemperature.BluetoothTemperatureList, BaseViewHolder> {

    public Activity activity;

    public BluetoothTemperatureListAdapter(Activity activity, @Nullable List<BluetoothTemperature.BluetoothTemperatureList> data) {
        super(R.layout.recycler_item_attendance_blutooth_temperature, data);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, BluetoothTemperature.BluetoothTemperatureList item) {
        helper.setText(R.id.tv_name, item.getTrueName());
        TextView tvDate = helper.getView(R.id.tv_date);
        tvDate.setText(item.getDate());
        helper.setText(R.id.tv_card, item.getCardNumber());
        helper.setText(R.id.tv_class, item.getClassName());
        // The reading is appended as given, so a value of 36.5 is shown as 36.5℃.
        helper.setText(R.id.tv_temperature, item.getTemperature() +"℃");
        boolean isError = item.isError();
        TextView tvTemperature = helper.getView(R.id.tv_temperature);
        // An error reading gets orange text, an orange badge and the abnormal label; a normal
        // reading gets green text, a green badge and the normal label.
        tvTemperature.setTextColor(ContextCompat.getColor(activity, isError ? R.color.common_color_ff7b12 : R.color.common_color_98d433));
        TextView tvState = helper.getView(R.id.tv_temperature_state);
        TextView tvModify = helper.getView(R.id.tv_modify_temperature);
        tvState.setBackgroundResource(isError ? R.drawable.attendance_ff7b12_oval_bg : R.drawable.attendance_98d433_oval_bg);
        tvState.setText(activity.getString(isError ? R.string.attendance_temperature_abnormal : R.string.attendance_temperature_normal));
        tvModify.setText(item.isUpdate() ? activity.getString(R.string.attendance_again_modify_temperature) : activity.getString(R.string.attendance_modify_temperature));
        TextView tvNotice = helper.getView(R.id.tv_notice_parents);
        // An error reading offers to notify the parents and a normal one offers to call them, each
        // with its own text colour.
        tvNotice.setText(mContext.getString(isError ? R.string.attendance_notice_parents : R.string.attendance_call_phone_parents));
        tvNotice.setTextColor(ContextCompat.getColor(activity, isError ? R.color.common_color_ffb600 : R.color.common_color_333333));
        helper.addOnClickListener(R.id.tv_notice_parents);
        helper.addOnClickListener(R.id.tv_modify_temperature);
    }
}
