// Stand-in for MPAndroidChart's bar/line chart base: x axis, left and right y axes, grid and legend around the plotted data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisChart<T extends ChartData<? extends IDataSet<?>>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Where the data is plotted, and the value ranges it spans. */
    protected final RectF content = new RectF();
    private float xMin, xMax, yMin, yMax;

    public AxisChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** These charts never zoom; kept for the callers that switch zooming off. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** Space (x units) added on both sides of the data, e.g. for half a bar. */
    protected abstract float xPadding();

    protected abstract void drawData(Canvas canvas);

    protected float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    protected float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    protected float getYMin() {
        return yMin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data (or no data sets) this stub draws nothing at all, whereas MPAndroidChart
        // writes its no-data text in the middle of the chart.
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        float pad = dp(8);
        content.set(pad, pad, getWidth() - pad, getHeight() - pad);
        if (legend.isEnabled()) {
            List<String> labels = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            for (IDataSet<?> set : data.getDataSets()) {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
            }
            float used = legend.draw(canvas, textPaint, labels, colors, getWidth(), getHeight(), dp(1));
            if (legend.isTop()) {
                content.top += used;
            } else {
                content.bottom -= used;
            }
        }
        float[] range = data.getRange();
        xMin = xAxis.getAxisMinimum(range[0] - xPadding());
        xMax = Math.max(range[1] + xPadding(), xMin + 1);
        yMin = axisLeft.getAxisMinimum(Math.min(0, range[2]));
        yMax = range[3] + (range[3] - yMin) * 0.1f;
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        // Both y axes take their label values and range from the left axis, so a minimum, label
        // count or granularity set on the right axis changes nothing here; in MPAndroidChart each
        // y axis computes its own range and labels with its own settings.
        float[] yLabels = axisLeft.computeLabels(yMin, yMax);
        float[] xLabels = xAxis.computeLabels(xMin, xMax);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        content.left += labelWidth(axisLeft, yLabels);
        content.right -= labelWidth(axisRight, yLabels);
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (xAxis.isDrawLabelsEnabled()) {
            // room for half of the last label, centred on the right edge
            content.right -= textPaint.measureText(xAxis.getFormattedLabel(xLabels[xLabels.length - 1])) / 2;
            if (xBottom) {
                content.bottom -= textHeight + dp(4);
            } else {
                content.top += textHeight + dp(4);
            }
        }

        drawYAxis(canvas, axisLeft, yLabels, true);
        drawYAxis(canvas, axisRight, yLabels, false);
        if (xAxis.isEnabled()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            float axisY = xBottom ? content.bottom : content.top;
            for (float x : xLabels) {
                if (xAxis.isDrawGridLinesEnabled()) {
                    line(canvas, px(x), content.top, px(x), content.bottom, xAxis.getGridColor(), 1);
                }
                if (xAxis.isDrawLabelsEnabled()) {
                    float baseline = xBottom ? content.bottom + dp(4) - metrics.ascent : content.top - dp(4) - metrics.descent;
                    canvas.drawText(xAxis.getFormattedLabel(x), px(x), baseline, textPaint);
                }
            }
            line(canvas, content.left, axisY, content.right, axisY, Color.GRAY, dp(xAxis.getAxisLineWidth()));
        }
        drawData(canvas);
    }

    private float labelWidth(YAxis axis, float[] labels) {
        if (!axis.isDrawLabelsEnabled()) {
            return 0;
        }
        float width = 0;
        for (float v : labels) {
            width = Math.max(width, textPaint.measureText(axis.getFormattedLabel(v)));
        }
        return width + dp(4);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] labels, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (float v : labels) {
            if (axis.isDrawGridLinesEnabled()) {
                line(canvas, content.left, py(v), content.right, py(v), axis.getGridColor(), 1);
            }
            if (axis.isDrawLabelsEnabled()) {
                float x = left ? content.left - dp(4) : content.right + dp(4);
                canvas.drawText(axis.getFormattedLabel(v), x, py(v) - (metrics.ascent + metrics.descent) / 2, textPaint);
            }
        }
        float x = left ? content.left : content.right;
        line(canvas, x, content.top, x, content.bottom, Color.GRAY, dp(axis.getAxisLineWidth()));
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color, float width) {
        linePaint.setColor(color);
        linePaint.setStrokeWidth(width);
        canvas.drawLine(x1, y1, x2, y2, linePaint);
    }

    /** Writes an entry's value above the point (x, y) in px. */
    protected void drawValue(Canvas canvas, IDataSet<?> set, float value, float x, float y) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(set.getValueTextColor());
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(VALUE_FORMAT.format(value), x, y - dp(3), paint);
    }
}
