// Stand-in for MPAndroidChart 2: the bars of one series and their colour (the series' label is not drawn).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private int color = Color.GRAY;

    /**
     * Label ignored, unlike the library.
     */
    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public List<BarEntry> getYVals() {
        return entries;
    }
}
