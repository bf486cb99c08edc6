package com.quadevan.wanchebao.personal;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.quadevan.wanchebao.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the personal tests do on the screens, and what they ask the backend stand-in through the app's model. */
class Screens {

    static String title(Activity a) {
        return text(a.findViewById(R.id.titleBar), R.id.tv_bar_title);
    }

    /** The texts of views `ids` in each row, joined by spaces. */
    static List<String> rows(ListView list, int... ids) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < TestSupport.rows(list); i++) {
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
        for (int i = 0; i < TestSupport.rows(names); i++) offered.add(names.getAdapter().getItem(i).toString());
        int i = offered.indexOf(name);
        names.performItemClick(null, i, i);
        idle();
        return offered;
    }

    static String pct(double fraction) {
        return String.format("%.1f", fraction * 100) + "%";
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
