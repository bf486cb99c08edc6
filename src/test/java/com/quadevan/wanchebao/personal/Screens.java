package com.quadevan.wanchebao.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.myapplibrary.gson.HttpResult;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.TestSupport;
import com.quadevan.wanchebao.model.PersonalMode;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.quadevan.wanchebao.TestSupport.params;
import static com.quadevan.wanchebao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the personal tests do on the screens, and what they ask the backend stand-in through the app's model. */
class Screens {

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click, past FastDoubleClick's 500 ms (of the real clock it reads). */
    static void tap(View v) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        idle();
    }

    /** Does `action` and waits for the toast `text`. */
    static void says(String text, Runnable action) {
        ShadowToast.reset();
        action.run();
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String title(Activity a) {
        return text(a.findViewById(R.id.titleBar), R.id.tv_bar_title);
    }

    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The texts of views `ids` in each row, joined by spaces. */
    static List<String> rows(ListView list, int... ids) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            StringBuilder s = new StringBuilder();
            for (int id : ids) s.append(s.length() == 0 ? "" : " ").append(text(row(list, i), id));
            out.add(s.toString());
        }
        return out;
    }

    /** Opens the salesperson filter and picks `name`; returns the names it offered. */
    static List<String> filter(Activity a, String name) {
        tap(a.findViewById(R.id.btn_filter));
        ListView names = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < rows(names); i++) offered.add(names.getAdapter().getItem(i).toString());
        int i = offered.indexOf(name);
        names.performItemClick(null, i, i);
        idle();
        return offered;
    }

    /** Drags the list's refresh layout up past its end, as a user loads more. */
    static void pullUp(ListView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.setSelection(rows(list) - 1);
        View layout = (View) list.getParent();
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        long t = SystemClock.uptimeMillis();
        float[] ys = {600, 560, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, ys[i], 0));
    }

    /** What a chart draws: per data set, its label and the y of its entries, e.g. "店平均 0 50 100". */
    static List<String> drawn(View chart) {
        List<String> out = new ArrayList<>();
        try {
            Field f = Chart.class.getDeclaredField("data");
            f.setAccessible(true);
            ChartData<?> data = (ChartData<?>) f.get(chart);
            for (IDataSet<? extends Entry> set : data.getDataSets()) {
                StringBuilder s = new StringBuilder(set.getLabel() == null ? "" : set.getLabel());
                for (int i = 0; i < set.getEntryCount(); i++) s.append(' ').append(Math.round(set.getEntryForIndex(i).getY()));
                out.add(s.toString());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return out;
    }

    /** The data of the backend stand-in's answer to a GET or POST of PersonalMode's request `tag`. */
    static <T> T ask(boolean post, int tag, String url, String... kv) {
        PersonalMode mode = new PersonalMode(Robolectric.buildActivity(Activity.class).setup().get());
        HttpResult<T> r = (HttpResult<T>) TestSupport.reply(mode, () -> {
            if (post) mode.sendPost(tag, url, params(kv));
            else mode.sendGet(tag, url, params(kv));
        });
        assertEquals(r.getMsg(), "1", r.getState());
        return r.getData();
    }
}
