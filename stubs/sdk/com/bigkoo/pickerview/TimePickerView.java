/* Stand-in for Android-PickerView 3.x (no registry serves it): only the 3.x listener type that one caller passes on
 * to a 4.x time picker; it is a 4.x OnTimeSelectListener, so the 4.x picker takes it. */
package com.bigkoo.pickerview;

public final class TimePickerView {
    public interface OnTimeSelectListener extends com.bigkoo.pickerview.listener.OnTimeSelectListener {
    }

    private TimePickerView() {
    }
}
