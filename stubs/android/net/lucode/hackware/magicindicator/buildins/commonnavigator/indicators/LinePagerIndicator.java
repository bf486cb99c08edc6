// Stand-in for MagicIndicator's LinePagerIndicator: a line under the current title that slides along as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * The library's line also offers MODE_EXACTLY, a set width, rounded ends, a vertical offset and
 * interpolators, none of which this stub has.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private List<Integer> colors = Arrays.asList(0xFFFF961F);
    private int mode = MODE_MATCH_EDGE;
    private List<View> titles;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * getResources().getDisplayMetrics().density;
    }

    /** One colour per page; the line fades from one page's colour to the next. */
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onPositionChanged(List<View> titles, int position, float offset) {
        this.titles = titles;
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    private float edge(View title, boolean left) {
        float inset = 0;
        if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView text = (TextView) title;
            // The library takes the text's bounds from the navigator's position data rather than
            // measuring the text here.
            inset = Math.max(0, (title.getWidth() - text.getPaint().measureText(text.getText().toString())) / 2);
        }
        return left ? title.getLeft() + inset : title.getRight() - inset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles == null || position >= titles.size()) {
            return;
        }
        int nextPosition = Math.min(position + 1, titles.size() - 1);
        View current = titles.get(position), next = titles.get(nextPosition);
        float left = edge(current, true) + (edge(next, true) - edge(current, true)) * offset;
        float right = edge(current, false) + (edge(next, false) - edge(current, false)) * offset;
        paint.setColor((Integer) EVALUATOR.evaluate(offset, colors.get(position % colors.size()),
                colors.get(nextPosition % colors.size())));
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
