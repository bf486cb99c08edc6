// Stand-in for MPAndroidChart's AxisBase: where an axis puts its labels and grid lines, and how it writes them.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

    private static final DecimalFormat DEFAULT_FORMAT = new DecimalFormat("0.#");

    protected int gridColor = 0xFFDDDDDD;
    protected float axisLineWidth = 1f;
    protected Float axisMinimum;
    protected boolean drawGridLines = true;
    protected boolean drawLabels = true;
    protected float granularity;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected IAxisValueFormatter valueFormatter;

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    /** In dp. */
    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /** The set minimum, or fallback when none was set. */
    public float getAxisMinimum(float fallback) {
        return axisMinimum != null ? axisMinimum : fallback;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return enabled && drawLabels;
    }

    /** The smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** force: exactly count labels, evenly from the axis' minimum to its maximum. */
    public void setLabelCount(int count, boolean force) {
        // MPAndroidChart clamps the count to between 2 and 25 here; this stub stores it as given
        // and only raises it to 2 inside computeLabels.
        labelCount = count;
        forceLabels = force;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : DEFAULT_FORMAT.format(value);
    }

    /** The values between min and max that get a label (and a grid line). */
    public float[] computeLabels(float min, float max) {
        int count = Math.max(2, labelCount);
        List<Float> values = new ArrayList<>();
        if (forceLabels) {
            for (int i = 0; i < count; i++) {
                values.add(min + (max - min) * i / (count - 1));
            }
        } else if (max > min) {
            double raw = (max - min) / (count - 1);
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double n = raw / magnitude;
            // The step is rounded up to 1, 2, 5 or 10 times a power of ten; MPAndroidChart keeps
            // any first significant digit up to 5, so steps such as 3 or 4 times a power of ten
            // are possible there.
            double step = (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * magnitude;
            step = Math.max(step, granularity);
            for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-6; v += step) {
                values.add((float) v);
            }
        } else {
            values.add(min);
        }
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }
}
