// Stand-in for MPAndroidChart's PieChart: a slice per entry, sized by its share of the total, around an optional hole with centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private int entryLabelColor = Color.WHITE;
    private boolean drawHole = true;
    private boolean drawEntryLabels = true;
    private boolean drawSlicesUnderHole;
    private boolean usePercentValues;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /** Whether the slices go on under the hole (a white disc over them) or stop at its edge (a ring). */
    public void setDrawSlicesUnderHole(boolean enabled) {
        drawSlicesUnderHole = enabled;
    }

    /** Whether values are written as percentages of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        IPieDataSet set = data.getDataSets().get(0);
        RectF area = new RectF(dp(8), dp(8), getWidth() - dp(8), getHeight() - dp(8));
        if (legend.isEnabled()) {
            List<String> labels = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            for (int i = 0; i < set.getEntryCount(); i++) {
                labels.add(set.getEntryForIndex(i).getLabel());
                colors.add(set.getColor(i));
            }
            float used = legend.draw(canvas, textPaint, labels, colors, getWidth(), getHeight(), dp(1));
            if (legend.isTop()) {
                area.top += used;
            } else {
                area.bottom -= used;
            }
        }
        float radius = Math.min(area.width(), area.height()) / 2;
        float hole = drawHole ? radius / 2 : 0;
        float cx = area.centerX(), cy = area.centerY();
        boolean ring = drawHole && !drawSlicesUnderHole;
        float drawRadius = ring ? (radius + hole) / 2 : radius;
        RectF oval = new RectF(cx - drawRadius, cy - drawRadius, cx + drawRadius, cy + drawRadius);
        slicePaint.setStyle(ring ? Paint.Style.STROKE : Paint.Style.FILL);
        slicePaint.setStrokeWidth(radius - hole);

        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        if (total <= 0) {
            slicePaint.setColor(Color.LTGRAY);
            canvas.drawArc(oval, 0, 360, !ring, slicePaint);
        }
        float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);
        float angle = 270;
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(dp(set.getValueTextSize()));
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getValue() / total * 360;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + gap / 2, Math.max(0, sweep - gap), !ring, slicePaint);
            double middle = Math.toRadians(angle + sweep / 2);
            float distance = drawHole ? (radius + hole) / 2 : radius * 0.65f;
            float x = cx + (float) Math.cos(middle) * distance, y = cy + (float) Math.sin(middle) * distance;
            if (drawEntryLabels && e.getLabel() != null) {
                labelPaint.setColor(entryLabelColor);
                canvas.drawText(e.getLabel(), x, y, labelPaint);
                y += labelPaint.getTextSize();
            }
            if (set.isDrawValuesEnabled()) {
                labelPaint.setColor(set.getValueTextColor());
                // The stub always appends the percent sign itself; in MPAndroidChart
                // setUsePercentValues only turns the value into a percentage, and the sign comes
                // from a PercentFormatter set on the data.
                String value = usePercentValues ? VALUE_FORMAT.format(e.getValue() / total * 100) + " %" : VALUE_FORMAT.format(e.getValue());
                canvas.drawText(value, x, y, labelPaint);
            }
            angle += sweep;
        }
        // MPAndroidChart also draws a translucent circle around the hole by default; this stub
        // draws only the white hole.
        if (drawHole && drawSlicesUnderHole) {
            slicePaint.setStyle(Paint.Style.FILL);
            slicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, hole, slicePaint);
        }
        drawCenterText(canvas, cx, cy);
    }

    private void drawCenterText(Canvas canvas, float cx, float cy) {
        // Lines break only at newline characters here, with no wrapping to the hole's width as
        // MPAndroidChart does.
        String[] lines = centerText.toString().split("\n");
        if (centerText.length() == 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(centerTextColor);
        paint.setTextSize(dp(centerTextSize));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float baseline = cy - lineHeight * lines.length / 2 - metrics.ascent;
        for (String line : lines) {
            canvas.drawText(line, cx, baseline, paint);
            baseline += lineHeight;
        }
    }
}
