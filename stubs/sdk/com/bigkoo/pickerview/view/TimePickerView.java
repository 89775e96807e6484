/* Stand-in for Android-PickerView 4.x (no registry serves it): a picker with one wheel for each shown field
 * (year, month, day, hour, minute, second) within the start..end range, handing the chosen date to its listener. */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final Calendar selected = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        if (options.date != null) {
            selected.setTimeInMillis(options.date.getTimeInMillis());
        }
        int startYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int endYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        int[] min = {startYear, 1, 1, 0, 0, 0};
        int[] max = {Math.max(startYear, endYear), 12, 31, 23, 59, 59};
        for (int i = 0; i < FIELDS.length; i++) {
            if (!options.type[i]) {
                continue;
            }
            final String label = LABELS[i];
            NumberPicker wheel = addWheel();
            // Only the year wheel follows the start and end dates here, with months 1 to 12 and
            // days up to the month's length in every year; the library also narrows the other
            // wheels in the first and last years, while this stub only clamps the date to the
            // range on submit.
            wheel.setMinValue(min[i]);
            wheel.setMaxValue(max[i]);
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + label;
                }
            });
            wheel.setWrapSelectorWheel(options.cyclic);
            wheel.setValue(selected.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    readWheels();
                }
            });
            pickers[i] = wheel;
        }
        readWheels();
    }

    /** Copies the wheels into the selected date; the day wheel follows the length of the chosen month. */
    private void readWheels() {
        int day = pickers[2] != null ? pickers[2].getValue() : selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null && i != 2) {
                selected.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        int maxDay = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, maxDay));
        if (pickers[2] != null) {
            pickers[2].setMaxValue(maxDay);
        }
    }

    @Override
    protected void onSubmit(View submitButton) {
        readWheels();
        // The date keeps the milliseconds of the given date or of the current time, where the
        // library parses the wheel text and so returns zero milliseconds.
        Calendar chosen = (Calendar) selected.clone();
        if (mPickerOptions.startDate != null && chosen.before(mPickerOptions.startDate)) {
            chosen.setTimeInMillis(mPickerOptions.startDate.getTimeInMillis());
        } else if (mPickerOptions.endDate != null && chosen.after(mPickerOptions.endDate)) {
            chosen.setTimeInMillis(mPickerOptions.endDate.getTimeInMillis());
        }
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(chosen.getTime(), submitButton);
        }
    }
}
