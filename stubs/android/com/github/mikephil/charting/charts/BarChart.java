// Stand-in for MPAndroidChart 2: a view that draws one bar per entry, scaled to the largest value, with its label.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String description = "";
    private BarData data;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /**
     * Draws only the description, the bars scaled to the largest value with their whole-number
     * values, and the x labels; MPAndroidChart's BarChart also draws axes, grid lines and a
     * legend.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float text = textPaint.getTextSize();
        if (!description.isEmpty()) {
            canvas.drawText(description, getWidth() / 2f, text, textPaint);
        }
        if (data == null || data.getXVals().isEmpty()) {
            return;
        }
        float max = 0;
        for (BarEntry entry : data.getDataSet().getYVals()) {
            max = Math.max(max, entry.getVal());
        }
        int count = data.getXVals().size();
        float slot = getWidth() / (float) count;
        float top = description.isEmpty() ? text : 2 * text;
        float bottom = getHeight() - 1.5f * text;
        barPaint.setColor(data.getDataSet().getColor());
        for (BarEntry entry : data.getDataSet().getYVals()) {
            float left = entry.getXIndex() * slot + slot * 0.2f;
            float height = max > 0 ? (bottom - top) * entry.getVal() / max : 0;
            canvas.drawRect(left, bottom - height, left + slot * 0.6f, bottom, barPaint);
            canvas.drawText(String.valueOf((int) entry.getVal()), left + slot * 0.3f, bottom - height - 2, textPaint);
        }
        for (int i = 0; i < count; i++) {
            canvas.drawText(data.getXVals().get(i), i * slot + slot / 2, getHeight() - text / 3, textPaint);
        }
    }
}
