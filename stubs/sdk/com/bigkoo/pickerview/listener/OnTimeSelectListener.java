/* Stand-in for Android-PickerView 4.x (no registry serves it): handed the date chosen in a time picker. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
