// Stand-in for MPAndroidChart's BarChart: a bar per entry, from zero to its value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends AxisChart<BarData> {

    private final Paint barPaint = new Paint();
    private boolean fitBars;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Widens the x range so the outer bars show whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    @Override
    protected float xPadding() {
        return fitBars && data != null ? data.getBarWidth() / 2 : 0;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2;
        float base = Math.max(getYMin(), 0);
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                barPaint.setColor(set.getColor(i));
                float top = Math.min(py(e.getY()), py(base)), bottom = Math.max(py(e.getY()), py(base));
                canvas.drawRect(px(e.getX() - half), top, px(e.getX() + half), bottom, barPaint);
                if (set.isDrawValuesEnabled()) {
                    // For a negative entry, top is the zero line, so its value is written above
                    // the baseline here; MPAndroidChart puts the values of negative bars below the
                    // bar's end.
                    drawValue(canvas, set, e.getY(), px(e.getX()), top);
                }
            }
        }
    }
}
