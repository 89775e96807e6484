/* Stand-in for MPAndroidChart 3.0.x (no registry serves it): turns a value into the text written on the chart. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex);
}
