/* Stand-in for MPAndroidChart 3.0.x (no registry serves it): the slices of a pie with their colours and spacing. The list is read when the chart draws, so entries added
 * after construction count too. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
        this.label = label;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** The colour of slice i; colours repeat when there are fewer colours than slices. */
    public int getColor(int index) {
        return colors.isEmpty() ? 0xFF8CEAFF : colors.get(index % colors.size());
    }

    /** In dp. */
    public void setSliceSpace(float spaceDp) {
        sliceSpace = spaceDp;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }
}
