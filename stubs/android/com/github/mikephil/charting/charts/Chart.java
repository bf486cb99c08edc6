// Stand-in for MPAndroidChart's Chart: a view drawing its data with a legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

import java.text.DecimalFormat;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected static final DecimalFormat VALUE_FORMAT = new DecimalFormat("0.#");

    protected final Legend legend = new Legend();
    /**
     * This description is never drawn by the stub, whatever its switch; MPAndroidChart's Chart
     * draws the description text at the bottom right while it is enabled.
     */
    protected final Description description = new Description();
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected T data;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(dp(11));
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Shows the data from the next draw on (call invalidate() after changing it). */
    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }
}
