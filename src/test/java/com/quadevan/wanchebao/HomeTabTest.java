/*
 * Robolectric tests that drive the home tab screens end to end: the feed fragment, the search
 * history and results screens, the car details screen and the parameter table, each loading data
 * from the test server reached through TestSupport. Each test first logs in with a role, because
 * the sales role sees prices masked and the admin role sees real ones. Loads run asynchronously,
 * so assertions wait with waitFor before reading adapters. The private helpers fake drag gestures,
 * let main-looper work and the click guard lapse, and find views by their visible text; steps that
 * stop the server call server() again in a finally block so later steps can reach it.
 */
package com.quadevan.wanchebao;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.myapplibrary.db.CacheUtils;
import com.common.myapplibrary.mzbanner.MZBannerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadevan.wanchebao.activity.home.CarInfoActivity;
import com.quadevan.wanchebao.activity.home.CarParameterActivity;
import com.quadevan.wanchebao.activity.home.SearchActivity;
import com.quadevan.wanchebao.activity.home.SearchHistoryActivity;
import com.quadevan.wanchebao.entity.CarInfoEntity;
import com.quadevan.wanchebao.fragment.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.quadevan.wanchebao.TestSupport.ADMIN;
import static com.quadevan.wanchebao.TestSupport.SALES;
import static com.quadevan.wanchebao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab: feed, search, history, car details and the parameter table against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** Runs what the screens posted last (ButterKnife re-enables its clicks by a post), so later tests start clean. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeFeedPagesRefreshesMasksPricesForSalesAndOpensACar() {
        // Logging in as sales before the fragment is added means the first feed request runs under
        // that role, so prices render masked.
        TestSupport.login(SALES);
        // A bare FragmentActivity hosts HomeFragment in android.R.id.content; commitNow attaches
        // it at once, so its views exist for the lookups below.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.recycler);
        // The first page holds ten cars; waitFor polls until the async load has filled the
        // adapter.
        waitFor(() -> count(list) == 10);
        assertEquals("￥***", text(row(list, 0), R.id.tv_price));
        assertEquals("排量:1.5L", text(row(list, 0), R.id.tv_config));
        // The banner's first child is its inner ViewPager, whose adapter count is the number of
        // banner pages.
        ViewPager banner = (ViewPager) ((MZBannerView) host.findViewById(R.id.loop_viewpager)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());

        View refresh = host.findViewById(R.id.refreshLayout);
        // The scroll view is child 2 of the refresh layout; scrolling it to the bottom first makes
        // the upward drag below read as load more.
        NestedScrollView scroll = (NestedScrollView) ((ViewGroup) refresh).getChildAt(2);
        scroll.scrollTo(0, 5000);
        pull(refresh, -200);
        // Load more appends the next page, taking the count from 10 to 11.
        waitFor(() -> count(list) == 11);
        // Lets the footer close and the click guard lapse before the next gesture.
        settle();

        // Switching to admin before the refresh means the reloaded first page shows real prices.
        TestSupport.login(ADMIN);
        scroll.scrollTo(0, 0);
        // Back at the top, a downward drag refreshes, which replaces the list with the first page
        // again, so 11 rows become 10.
        pull(refresh, 200);
        waitFor(() -> count(list) == 10);
        assertEquals("￥9.98", text(row(list, 0), R.id.tv_price));

        // Tapping a row or a banner page both start the details screen with the carId extra, and
        // here both lead to the same car.
        row(list, 0).performClick();
        assertEquals("101", shadowOf(host).getNextStartedActivity().getStringExtra("carId"));
        // Without this pause the guard against quick repeat clicks would swallow the banner tap.
        settle();
        banner.getChildAt(0).performClick();
        assertEquals("101", shadowOf(host).getNextStartedActivity().getStringExtra("carId"));
    }

    @Test
    public void searchShowsHotWordsSavesTheWordAndPagesResults() {
        TestSupport.login(SALES);
        // History lives in a local database; clearing it and closing the handle leaves the saved
        // list empty before the screen opens.
        CacheUtils cache = new CacheUtils(RuntimeEnvironment.getApplication());
        cache.clearAlldata();
        cache.dbClose();
        ActivityController<SearchHistoryActivity> screen = Robolectric.buildActivity(SearchHistoryActivity.class).setup();
        SearchHistoryActivity history = screen.get();
        ViewGroup hot = history.findViewById(R.id.search_flowLayout);
        // Hot words load from the server into the flow layout; each child is a container whose
        // first child is the TextView.
        waitFor(() -> hot.getChildCount() == 4);
        assertEquals("华驰A3", ((TextView) ((ViewGroup) hot.getChildAt(0)).getChildAt(0)).getText().toString());

        EditText input = history.findViewById(R.id.et_input);
        // Focus is set so the editor action runs the screen's search handling; with an empty field
        // only the empty-keyword toast follows.
        shadowOf(history).setCurrentFocus(input);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        // The surrounding spaces are trimmed before the word is sent as the key extra.
        input.setText(" 远山 ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(history).getNextStartedActivity();
        assertEquals("远山", search.getStringExtra("key"));
        // Pausing and resuming redraws the history, so the word just searched now shows first.
        screen.pause().resume();
        ViewGroup saved = history.findViewById(R.id.history_flowLayout);
        assertEquals("远山", ((TextView) ((ViewGroup) saved.getChildAt(0)).getChildAt(0)).getText().toString());

        // The intent the history screen started is reused to build the results screen, so it
        // searches with the same key.
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        RecyclerView list = results.findViewById(R.id.recycler);
        waitFor(() -> count(list) == 2);
        assertEquals("远山X7", text(row(list, 0), R.id.tv_title));

        EditText again = results.findViewById(R.id.et_input);
        // An emptied field gives the same toast on the results screen.
        again.setText("");
        shadowOf(results).setCurrentFocus(again);
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        View refresh = results.findViewById(R.id.refreshLayout);
        // The refresh here yields ten rows, up from the two the first search load gave.
        pull(refresh, 200);
        waitFor(() -> count(list) == 10);
        settle();
        // Scrolling to the last row and idling leaves the list at its end, so the upward drag
        // loads more.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        // With the server stopped, the load-more request fails with the no-network toast; the
        // finally block brings the server back even if the wait times out.
        TestSupport.server().stop();
        try {
            pull(refresh, -200);
            waitFor(() -> results.getString(R.string.nonet).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestSupport.server();
        }
        TestSupport.login(SALES); // the restarted stand-in knows no session
        settle();
        pull(refresh, -200); // the failed page is asked for again
        // Eleven rows after the retry means it added one row to the ten the refresh gave.
        waitFor(() -> count(list) == 11);

        // Scrolling back up makes sure row 0 has a view holder before it is clicked.
        list.scrollToPosition(0);
        row(list, 0).performClick();
        assertEquals("101", shadowOf(results).getNextStartedActivity().getStringExtra("carId"));
    }

    @Test
    public void clearHistoryAfterConfirming() {
        TestSupport.login(SALES);
        CacheUtils cache = new CacheUtils(RuntimeEnvironment.getApplication());
        // One saved word makes sure the history flow layout has children when the screen opens.
        cache.add("北辰");
        cache.dbClose();
        SearchHistoryActivity history = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        ViewGroup saved = history.findViewById(R.id.history_flowLayout);
        assertTrue(saved.getChildCount() > 0);
        // Clear first asks in a dialog; only its OK button empties the list and raises the success
        // toast.
        history.findViewById(R.id.btn_clear).performClick();
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        assertEquals("是否清空历史记录?", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("清理成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved.getChildCount());
    }

    @Test
    public void carDetailsFilterByYearAndCallTheDealer() {
        // As admin the full guide price and the call button show; the sales part further down
        // checks that both are masked or hidden.
        TestSupport.login(ADMIN);
        CarInfoActivity info = carInfo("101");
        assertEquals("华驰A3 三厢", text(info.getWindow().getDecorView(), R.id.tv_carName));
        assertEquals("指导价格：9.98万", text(info.getWindow().getDecorView(), R.id.tv_guidingPrice));
        assertEquals("指导厂商：华驰汽车", text(info.getWindow().getDecorView(), R.id.tv_address));
        // Years are in a RecyclerView and versions in a ListView; before any year is picked, all
        // three versions show.
        RecyclerView years = info.findViewById(R.id.lv_carType);
        assertEquals(3, count(years));
        assertEquals("2020款", text(row(years, 2), R.id.tv_carType));
        ListView versions = info.findViewById(R.id.lv_car);
        assertEquals(3, versions.getAdapter().getCount());

        // Picking the third year filters the version list from 3 entries to 1.
        row(years, 2).findViewById(R.id.tv_carType).performClick();
        waitFor(() -> versions.getAdapter().getCount() == 1);
        settle();
        // Tapping a version starts the parameter screen with the whole version list under data and
        // the tapped index under postion, so that index picks out the tapped version's name.
        versions.performItemClick(versions.getAdapter().getView(0, null, versions), 0, 0);
        Intent param = shadowOf(info).getNextStartedActivity();
        List<CarInfoEntity.CarVersionsBean> sent = (List<CarInfoEntity.CarVersionsBean>) param.getSerializableExtra("data");
        assertEquals("1.5T 自动旗舰版", sent.get(param.getIntExtra("postion", -1)).getName());

        // When a dealer number exists, the call button shows an alert whose message contains it;
        // car 103 has none, so only a toast follows.
        info.findViewById(R.id.btn_call).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("400-000-0001"));
        carInfo("103").findViewById(R.id.btn_call).performClick();
        assertEquals("暂无商家电话！", ShadowToast.getTextOfLatestToast());

        TestSupport.login(SALES);
        // As sales the price reads masked and the call button is INVISIBLE rather than GONE.
        CarInfoActivity masked = carInfo("101");
        assertEquals("指导价格：***万", text(masked.getWindow().getDecorView(), R.id.tv_guidingPrice));
        assertEquals(View.INVISIBLE, masked.findViewById(R.id.btn_call).getVisibility());
        // An unknown id ends in an error toast once the request returns.
        Robolectric.buildActivity(CarInfoActivity.class, new Intent().putExtra("carId", "999")).setup();
        waitFor(() -> "车辆不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void parameterTableComparesSelectedVersionsAndHidesAColumn() {
        TestSupport.login(SALES);
        CarInfoActivity info = carInfo("101");
        ListView versions = info.findViewById(R.id.lv_car);
        // The second version is tapped so the table opens on it; the comparison below then shows
        // the chosen version in its place.
        versions.performItemClick(versions.getAdapter().getView(1, null, versions), 1, 1);
        CarParameterActivity table = Robolectric.buildActivity(CarParameterActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // hasText counts only a visible TextView, so names, values and masked prices are checked
        // as the user would see them.
        ViewGroup grid = table.findViewById(R.id.tableView);
        assertTrue(hasText(grid, "CVT无级变速"));
        assertTrue(hasText(grid, "1.5T 自动旗舰版"));
        assertTrue(hasText(grid, "***万"));

        table.findViewById(R.id.btn_comp).performClick();
        Dialog sheet = ShadowAlertDialog.getLatestDialog();
        // Comparing with nothing chosen only raises a toast; choosing the first entry and
        // comparing again rebuilds the grid.
        sheet.findViewById(R.id.btn_compar).performClick();
        assertEquals("请选择对比的车型!", ShadowToast.getTextOfLatestToast());
        ListView choices = sheet.findViewById(R.id.lv_list);
        choices.performItemClick(null, 0, 0);
        sheet.findViewById(R.id.btn_compar).performClick();
        assertTrue(hasText(grid, "1.5L 手动风尚版"));
        assertTrue(!hasText(grid, "1.5T 自动旗舰版"));

        // The header text is climbed up to the grid's direct child, which is the view that takes
        // the delete-column click.
        View header = findText(grid, "1.5L 手动风尚版");
        while (header.getParent() != grid) {
            header = (View) header.getParent();
        }
        header.performClick();
        Dialog ask = ShadowAlertDialog.getLatestDialog();
        assertEquals("是否删除本列数据?", ((TextView) ask.findViewById(R.id.tv_dialog_title)).getText().toString());
        // Confirming hides the header and every value cell of that column; each value's parent is
        // its cell.
        ask.findViewById(R.id.btn_ok).performClick();
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(View.GONE, ((View) findText(grid, "6挡手动").getParent()).getVisibility());

        // a version without parameters, and one with fewer, keep the later values under their own column
        List<CarInfoEntity.CarVersionsBean> sparse = new Gson().fromJson("[{id:'1',name:'甲',parmenters:''},"
                + "{id:'2',name:'乙',parmenters:'[{dataValue:\\'乙一\\'}]'},"
                + "{id:'3',name:'丙',parmenters:'[{dataValue:\\'丙一\\'},{dataValue:\\'丙二\\'}]'}]",
                new TypeToken<ArrayList<CarInfoEntity.CarVersionsBean>>() {
                }.getType());
        // Version 甲 has an empty parmenters string, 乙 has one value and 丙 has two; deleting 丙's
        // column must hide 丙一 and 丙二 while 乙一 stays visible.
        CarParameterActivity few = Robolectric.buildActivity(CarParameterActivity.class,
                new Intent().putExtra("data", (Serializable) sparse).putExtra("parms", "发动机,变速箱")).setup().get();
        ViewGroup grid2 = few.findViewById(R.id.tableView);
        View third = findText(grid2, "丙");
        while (third.getParent() != grid2) {
            third = (View) third.getParent();
        }
        third.performClick();
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(View.GONE, ((View) findText(grid2, "丙一").getParent()).getVisibility());
        assertEquals(View.GONE, ((View) findText(grid2, "丙二").getParent()).getVisibility());
        assertEquals(View.VISIBLE, ((View) findText(grid2, "乙一").getParent()).getVisibility());
    }

    @Test
    public void serverOutOfReachShowsTheNoNetworkToast() {
        TestSupport.login(SALES);
        // The server is stopped before the screen opens, so its load at startup fails and the
        // no-network string shows as a toast.
        TestSupport.server().stop();
        try {
            SearchHistoryActivity history = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
            waitFor(() -> history.getString(R.string.nonet).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestSupport.server();
        }
    }

    /**
     * Opens the details screen for an id and waits until the version list has rows, so callers get
     * a loaded screen.
     */
    private static CarInfoActivity carInfo(String carId) {
        CarInfoActivity info = Robolectric.buildActivity(CarInfoActivity.class, new Intent().putExtra("carId", carId)).setup().get();
        waitFor(() -> ((ListView) info.findViewById(R.id.lv_car)).getAdapter().getCount() > 0);
        return info;
    }

    /** Lets delayed work run (refresh headers close) and the double-click guard (real time) lapse. */
    private static void settle() {
        // idleFor only advances the looper's clock, so the real sleep is what lets the wall-clock
        // click guard run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked so the test fails instead of going on early.
            throw new RuntimeException(e);
        }
    }

    /** Drags a finger dy pixels over the view, below the banner (a page change under way takes a drag that starts on it): down to refresh, up to load more. */
    private static void pull(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // Downward drags start at mid-height and upward ones 20 px above the bottom; on a view
        // 1000 px tall, a dy of -200 moves from y=980 to y=780.
        float x = v.getWidth() / 2f, y = dy > 0 ? v.getHeight() / 2f : v.getHeight() - 20;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten MOVE events of dy/10 each make a gradual drag, and all events share one timestamp.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // A short idle lets pending layout create view holders; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out, and .itemView would then throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean hasText(View root, String s) {
        // Text that exists but is hidden, such as in a deleted column, counts as absent.
        return findText(root, s) != null && findText(root, s).getVisibility() == View.VISIBLE;
    }

    private static View findText(View root, String s) {
        // Depth-first search where the first match wins; contentEquals compares against any
        // CharSequence, including styled text.
        if (root instanceof TextView && s.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), s);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no TextView under root shows exactly s.
        return null;
    }
}
