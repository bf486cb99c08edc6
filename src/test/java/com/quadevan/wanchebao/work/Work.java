package com.quadevan.wanchebao.work;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.common.myapplibrary.gson.HttpResult;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.ClientInfoEntity;
import com.quadevan.wanchebao.entity.TaskEntity;
import com.quadevan.wanchebao.info.InterfaceData;
import com.quadevan.wanchebao.model.WorkMode;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;

import static com.quadevan.wanchebao.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the work tab's tests: data made through the app's WorkMode, taps as a user makes them. */
class Work {
    static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    static WorkMode mode() {
        return new WorkMode(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** Sends a request of WorkMode and returns its reply, which must succeed. */
    static <T> T send(boolean post, int code, String url, HashMap<String, String> p) {
        WorkMode m = mode();
        HttpResult<T> r = (HttpResult<T>) reply(m, () -> {
            if (post) m.sendPost(code, url, p);
            else m.sendGet(code, url, p);
        });
        assertEquals(r.getMsg(), "1", r.getState());
        return r.getData();
    }

    /** A customer of the logged-in salesperson saved as AddedCustomerActivity saves one (level "" makes a lead); its id. */
    static String customer(String name, String... more) {
        HashMap<String, String> p = params("id", "", "name", name, "phone", "13700000000", "source", "11", "level", "A",
                "sex", "1", "doType", "add", "startPlan", day(0), "planTime", day(3));
        for (int i = 0; i < more.length; i += 2) p.put(more[i], more[i + 1]);
        return send(true, 11, InterfaceData.DO_ADD_CLIENT, p);
    }

    /** The id of the first of the salesperson's customers whose name or phone holds key. */
    static String find(String key) {
        TaskEntity found = send(false, 10, InterfaceData.GET_TASK_LIST, params("info", key, "draw", "1", "length", "10"));
        return found.getData().get(0).getId();
    }

    static ClientInfoEntity info(String id) {
        return send(false, 17, InterfaceData.GET_CLIENT_DETAILS, params("id", id));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Clicks v as a user would: after the 500 ms FastDoubleClick lets through. */
    static void tap(View v) {
        allowClick();
        v.performClick();
        idle();
    }

    static void tapRow(ListView list, int position) {
        allowClick();
        list.performItemClick(null, position, position);
        idle();
    }

    static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return host;
    }

    /** The list position of the row showing name, -1 if none. */
    static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(text(list.getAdapter().getView(i, null, list), R.id.tv_userName))) return i;
        }
        return -1;
    }

    /** The task row showing name. */
    static View task(RecyclerView list, String name) {
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.tv_userName))) return list.getChildAt(i);
        }
        throw new AssertionError(name + " not listed");
    }

    /** Scrolls the list to its end, then pulls its refresh layout up by 200 px and lets go, as a user asking for more. */
    static void pullUp(ListView list) {
        list.setSelection(list.getCount() - 1);
        idle();
        View layout = (View) list.getParent();
        float x = 10, y = layout.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, y - 20, y - 420, y - 420};
        for (int i = 0; i < 4; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], x, ys[i], 0));
    }

    /** The view of the latest dialog showing text (a picker's 确定, ...). */
    static View dialogButton(String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
