/* Stand-in for Android-PickerView 4.x (no registry serves it): a picker with one to three linked wheels of options
 * (the second list depends on the first choice, the third on the first two), handing the chosen positions on. */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refresh(mPickerOptions.restoreItem ? 0 : wheel2.getValue(), mPickerOptions.restoreItem ? 0 : wheel3.getValue());
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refresh(newVal, mPickerOptions.restoreItem ? 0 : wheel3.getValue());
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        fill(wheel1, options1, mPickerOptions.option1, mPickerOptions.cyclic1);
        refresh(mPickerOptions.option2, mPickerOptions.option3);
    }

    private void refresh(int selected2, int selected3) {
        int i = wheel1.getValue();
        List<T> items2 = options2 != null && i < options2.size() ? options2.get(i) : null;
        fill(wheel2, items2, selected2, mPickerOptions.cyclic2);
        int j = wheel2.getValue();
        List<List<T>> group3 = options3 != null && i < options3.size() ? options3.get(i) : null;
        fill(wheel3, group3 != null && j < group3.size() ? group3.get(j) : null, selected3, mPickerOptions.cyclic3);
    }

    private static void fill(NumberPicker wheel, List<?> items, int selected, boolean cyclic) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            return;
        }
        String[] texts = new String[items.size()];
        for (int k = 0; k < texts.length; k++) {
            // Each item shows its toString() text here; the library first asks items that
            // implement IPickerViewData for getPickerViewText().
            texts[k] = String.valueOf(items.get(k));
        }
        wheel.setVisibility(View.VISIBLE);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
    }

    @Override
    protected void onSubmit(View submitButton) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(),
                    wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0,
                    wheel3.getVisibility() == View.VISIBLE ? wheel3.getValue() : 0, submitButton);
        }
    }
}
