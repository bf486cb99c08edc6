// Stand-in for MPAndroidChart's Legend: a coloured mark and a label per data set (per slice for a pie), drawn above or below the chart.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

public class Legend extends ComponentBase {

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP, BOTTOM
    }

    public enum LegendForm {
        SQUARE, CIRCLE
    }

    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendForm form = LegendForm.SQUARE;
    private float xEntrySpace = 6f;
    private float yEntrySpace = 0f;

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    /** In dp, between two entries side by side. */
    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    /** In dp, between two entries one above the other. */
    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public boolean isTop() {
        return verticalAlignment == LegendVerticalAlignment.TOP;
    }

    /** Draws the entries within width x height (px) and returns the height they take. */
    public float draw(Canvas canvas, Paint textPaint, List<String> labels, List<Integer> colors,
                      float width, float height, float density) {
        // This stub's Legend lays out and draws itself with a fixed 8 dp mark and 4 dp gaps; in
        // MPAndroidChart a LegendRenderer does this, and the form size and spacing can be set on
        // the Legend.
        float formSize = 8 * density, gap = 4 * density, margin = 4 * density;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float lineHeight = Math.max(formSize, metrics.descent - metrics.ascent);
        boolean horizontal = orientation == LegendOrientation.HORIZONTAL;
        float rowWidth = 0, widest = 0;
        for (String label : labels) {
            float entry = formSize + gap + textPaint.measureText(label);
            rowWidth += entry + (rowWidth > 0 ? xEntrySpace * density : 0);
            widest = Math.max(widest, entry);
        }
        float blockWidth = horizontal ? rowWidth : widest;
        float blockHeight = horizontal ? lineHeight : labels.size() * lineHeight + (labels.size() - 1) * yEntrySpace * density;
        float left = horizontalAlignment == LegendHorizontalAlignment.LEFT ? margin
                : horizontalAlignment == LegendHorizontalAlignment.RIGHT ? width - margin - blockWidth : (width - blockWidth) / 2;
        float top = isTop() ? margin : height - margin - blockHeight;
        Paint formPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float x = left, y = top;
        for (int i = 0; i < labels.size(); i++) {
            formPaint.setColor(colors.get(i));
            float centerY = y + lineHeight / 2;
            if (form == LegendForm.CIRCLE) {
                canvas.drawCircle(x + formSize / 2, centerY, formSize / 2, formPaint);
            } else {
                canvas.drawRect(x, centerY - formSize / 2, x + formSize, centerY + formSize / 2, formPaint);
            }
            canvas.drawText(labels.get(i), x + formSize + gap, centerY - (metrics.ascent + metrics.descent) / 2, textPaint);
            if (horizontal) {
                x += formSize + gap + textPaint.measureText(labels.get(i)) + xEntrySpace * density;
            } else {
                y += lineHeight + yEntrySpace * density;
            }
        }
        return blockHeight + 2 * margin;
    }
}
