/*
 * Checks the work tab's lists against the server: today's tasks and the calendar, keyword search,
 * WorkclientFragment's customer lists by stage, lead conversion, and a deal picked up or not.
 * Customers are seeded through the Work helpers, fragments are hosted with host(), and swipes and
 * pull-ups are sent as raw MotionEvents. One test reaches the task fragment's private WorkMode by
 * reflection and calls onResponse with a built reply, to check how a completion rate given as a
 * percentage is shown.
 */
package com.quadevan.wanchebao.work;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.TestSupport;
import com.quadevan.wanchebao.activity.work.AddedCustomerActivity;
import com.quadevan.wanchebao.activity.work.ClientInfoActivity;
import com.quadevan.wanchebao.activity.work.SearchWorkActivity;
import com.quadevan.wanchebao.fragment.WorkFragment;
import com.quadevan.wanchebao.fragment.WorkclientFragment;
import com.quadevan.wanchebao.info.InterfaceData;
import com.quadevan.wanchebao.model.WorkMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;

import static com.quadevan.wanchebao.TestSupport.dialog;
import static com.quadevan.wanchebao.TestSupport.params;
import static com.quadevan.wanchebao.TestSupport.text;
import static com.quadevan.wanchebao.TestSupport.waitFor;
import static com.quadevan.wanchebao.work.Work.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The work tab's lists: the day's tasks, the customer lists, search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class WorkListsTest {

    @Before
    public void login() {
        // Every list is the salesperson's own, so each test logs in as that account first.
        TestSupport.login(TestSupport.SALES);
    }

    @Test
    public void tasksOfTheDayPickedOnTheCalendarWithTheirCompletion() throws Exception {
        String today = customer("今日任务", "planTime", day(0));
        String lead = customer("今日线索", "level", "", "planTime", day(0)); // a memo makes it a task, with no tags
        send(true, 19, InterfaceData.DO_ADD_RECORD, params("customerId", lead, "tags", "已到店", "content", "来电",
                "type", "memo", "level", "", "planTime", "", "leveRemark", "", "isCall", "0"));
        // the first day of last month: one task left open, one done by a memo
        String first = LocalDate.now().withDayOfMonth(1).minusMonths(1).toString();
        // Both customers are planned for the first day of last month; only the second gets a memo,
        // which counts it as done.
        customer("月初未做", "planTime", first);
        String done = customer("月初已做", "planTime", first);
        send(true, 19, InterfaceData.DO_ADD_RECORD, params("customerId", done, "tags", "已到店", "content", "来电",
                "type", "memo", "level", "A", "planTime", "", "leveRemark", "", "isCall", "0"));

        FragmentActivity host = host(new WorkFragment());
        TextView total = host.findViewById(R.id.tv_total);
        RecyclerView list = host.findViewById(R.id.list);
        // Today's summary starts with "共" once the day's list has loaded.
        waitFor(() -> total.getText().toString().startsWith("共"));
        View row = task(list, "今日任务");
        // Tapping a task opens the details screen with that customer's id.
        tap(row.findViewById(R.id.item_parent));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ClientInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(today, open.getStringExtra("id"));
        RecyclerView.Adapter tasks = list.getAdapter(); // a row shown for a task with tags, then for one without
        RecyclerView.ViewHolder holder = tasks.createViewHolder(list, 0);
        // The holder is bound first to a task with tags and then to the lead without tags. The
        // flow layout must be emptied by the second bind.
        tasks.bindViewHolder(holder, list.getChildAdapterPosition(row));
        tasks.bindViewHolder(holder, list.getChildAdapterPosition(task(list, "今日线索")));
        assertEquals(0, ((ViewGroup) holder.itemView.findViewById(R.id.flowLayout)).getChildCount());
        // The add button marks its Intent with the "新增客户" form extra, which the add screen reads.
        tap(host.findViewById(R.id.btn_add_client));
        assertEquals("新增客户", shadowOf(host).getNextStartedActivity().getStringExtra("form"));

        // a swipe to the right shows last month, on its first day
        View calendar = host.findViewById(R.id.calendarView);
        // The touch starts at x 20 and moves and lifts at x 300, a 280 px drag to the right across
        // the calendar's middle. Event times are 0.
        float y = calendar.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], i == 0 ? 20 : 300, y, 0));
        }
        // For a past month the summary changes to the "计划" planned and done form.
        waitFor(() -> total.getText().toString().startsWith("计划"));
        // Two tasks were planned and one was done: 1 / 2 gives 50.00%.
        assertEquals("计划完成2个,实际完成1个,完成率50.00%", total.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        task(list, "月初未做");
        // a server that sends the rate as a percentage
        Object mode = field(host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag("task"), "mode");
        // onResponse is private. Code 10 is the same request code send() uses for the task list.
        Method reply = WorkMode.class.getDeclaredMethod("onResponse", int.class, String.class);
        reply.setAccessible(true);
        // The rate here is the text "50%", with a percent sign, and it must still be shown as
        // 50.00%.
        reply.invoke(mode, 10, "{\"resultState\":\"1\",\"data\":{\"data\":[],\"otherData\":"
                + "{\"pages\":1,\"total\":2,\"planNum\":2,\"overNum\":1,\"completeness\":\"50%\"}}}");
        assertEquals("计划完成2个,实际完成1个,完成率50.00%", total.getText().toString());
    }

    /**
     * getDeclaredField looks only at the object's own class, so the field must be declared there
     * and not in a superclass.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void searchShowsMatchesPagedAndANewSearchStartsAgain() {
        // The run suffix keeps this run's keyword apart from customers left by earlier runs.
        String run = "" + System.nanoTime() % 100000;
        String oldest = customer("搜" + run + "甲");
        // Eleven customers match, so the first page of ten holds the newest and the oldest is left
        // for the second page.
        for (int i = 0; i < 10; i++) customer("搜" + run + i);
        customer("另" + run + "线索", "level", "");
        String pending = customer("另" + run + "审"), picked = customer("另" + run + "提");
        // An apply record puts this customer into pending defeat, and the deal with isPick "1"
        // marks the next one picked up; their row labels are checked below.
        send(true, 19, InterfaceData.DO_ADD_RECORD, params("customerId", pending, "tags", "价格太高", "content", "预算不够", "type", "apply"));
        send(true, 16, InterfaceData.DO_CLIENT_DEAL, params("id", "", "customerId", picked, "buyCar", "1001",
                "color", "白", "buyWay", "full", "isPick", "1"));
        String other = customer("另" + run);
        SearchWorkActivity activity = Robolectric.buildActivity(SearchWorkActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.et_input);
        ListView list = activity.findViewById(R.id.list);
        shadowOf(activity).setCurrentFocus(input); // the field the user types in
        // An empty keyword is refused with a toast before any request.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

        // The keyword has spaces around it and still finds all eleven matches.
        input.setText(" 搜" + run + " ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getCount() == 10);
        assertEquals("意向", text(list.getAdapter().getView(0, null, list), R.id.tv_state));
        // Pulling up at the end loads page two; its one row makes eleven, and the last row is the
        // oldest customer.
        pullUp(list);
        waitFor(() -> list.getCount() == 11);
        tapRow(list, 10);
        assertEquals(oldest, shadowOf(activity).getNextStartedActivity().getStringExtra("id"));

        // A new search replaces the list instead of adding to it, so exactly the four "另"
        // customers are listed.
        input.setText("另" + run);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getCount() == 4);
        tapRow(list, row(list, "另" + run));
        assertEquals(other, shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
        // The plain customer's row view is reused as convertView for the lead's row, so a view
        // that held tags must be cleared.
        View shown = list.getAdapter().getView(row(list, "另" + run), null, list);
        View recycled = list.getAdapter().getView(row(list, "另" + run + "线索"), shown, list); // the lead has no tags
        assertEquals("线索", text(recycled, R.id.tv_state));
        assertEquals(0, ((ViewGroup) recycled.findViewById(R.id.flowLayout)).getChildCount());
        assertEquals("意向", text(list.getAdapter().getView(row(list, "另" + run + "审"), null, list), R.id.tv_state)); // defeat pending (4)
        assertEquals("成交", text(list.getAdapter().getView(row(list, "另" + run + "提"), null, list), R.id.tv_state)); // picked up (7)
    }

    @Test
    public void customerListsByStageSortedAndPaged() {
        String run = "" + System.nanoTime() % 100000;
        String oldest = customer("列" + run + "甲");
        for (int i = 0; i < 10; i++) customer("列" + run + i);
        FragmentActivity host = host(new WorkclientFragment());
        // Tapping the search box opens SearchWorkActivity and does not search in place.
        tap(host.findViewById(R.id.et_input));
        assertEquals(SearchWorkActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tap(host.findViewById(R.id.btn_tab_intention));
        assertTrue(((CheckedTextView) host.findViewById(R.id.btn_tab_intention)).isChecked());
        // Page 1 is the intention list shown by the tab just tapped.
        ListView list = page(host, 1).getView().findViewById(R.id.list);
        waitFor(() -> list.getCount() == 10);
        // By default the newest customer comes first, and "9" was created last.
        assertEquals("列" + run + "9", text(list.getAdapter().getView(0, null, list), R.id.tv_userName));
        pullUp(list);
        // Customers from other runs may also be listed, so the test only requires more than one
        // page.
        waitFor(() -> list.getCount() > 10);
        tapRow(list, 10);
        assertEquals(oldest, shadowOf(host).getNextStartedActivity().getStringExtra("id"));

        // The sort control opens a popup, which the application's shadow reports as the latest.
        tap(page(host, 1).getView().findViewById(R.id.ctv_creatTime));
        ListView orders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        tapRow(orders, 0); // 客户名称
        waitFor(() -> list.getCount() == 10);
        // The first ten names must be in ascending compareTo order after sorting by name.
        String last = "";
        for (int i = 0; i < 10; i++) {
            String name = text(list.getAdapter().getView(i, null, list), R.id.tv_userName);
            assertTrue(last.compareTo(name) <= 0);
            last = name;
        }
        // The sort control's label changes to the chosen order.
        assertEquals("客户名称", text(page(host, 1).getView(), R.id.ctv_creatTime));
    }

    /**
     * The tests use pages 0 to 3 as leads, intentions, deals and failed, in the order their tabs
     * are tapped.
     */
    private static Fragment page(FragmentActivity host, int i) {
        ViewPager pager = host.findViewById(R.id.viewPage);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    @Test
    public void aLeadIsConvertedIntoAnIntention() {
        String lead = customer("线索" + System.nanoTime() % 100000, "level", "");
        // The name is read back from the server and then used to find the lead's row.
        String name = info(lead).getInfo().getName();
        FragmentActivity host = host(new WorkclientFragment());
        ListView list = page(host, 0).getView().findViewById(R.id.list);
        waitFor(() -> row(list, name) >= 0);
        View view = list.getAdapter().getView(row(list, name), null, list);
        // A lead's first row action reads "转化" and opens the add screen for converting it.
        assertEquals("转化", text(view, R.id.btn_action_1));
        tap(view.findViewById(R.id.btn_action_1));
        Intent convert = shadowOf(host).getNextStartedActivity();
        ActivityController<AddedCustomerActivity> screen = Robolectric.buildActivity(AddedCustomerActivity.class, convert).setup();
        AddedCustomerActivity added = screen.get();
        assertEquals(name, text(added.getWindow().getDecorView(), R.id.et_input_userName));
        tap(added.findViewById(R.id.layout_form));
        // The source result is delivered directly, with result code 101 and an id and name,
        // without running the source screen.
        shadowOf(added).receiveResult(shadowOf(added).getNextStartedActivity(), 101,
                new Intent().putExtra("id", "21").putExtra("name", "网络-门户网站"));
        tap(added.findViewById(R.id.layout_level));
        // The level result uses the same extras the level screen sends: level text, time and an
        // empty remarke.
        shadowOf(added).receiveResult(shadowOf(added).getNextStartedActivity(), 102, new Intent().putExtra("level", "H 下次咨询任务只在7天内")
                .putExtra("time", day(2)).putExtra("remarke", ""));
        tap(added.findViewById(R.id.layout_carType)); // the car picker leaves its choice in the "car" preferences
        added.getSharedPreferences("car", 0).edit().putString("id", "1001").putString("name", "华驰A3 三厢").commit();
        screen.pause().resume();
        tap(added.findViewById(R.id.layout_sex));
        tap(dialogButton("确定"));
        tap(added.findViewById(R.id.btn_save));
        waitFor(added::isFinishing);
        // After conversion the lead is stored as an intention, state "2", with level H and the
        // full car name.
        assertEquals("2", info(lead).getInfo().getState());
        assertEquals("H", info(lead).getInfo().getLevel());
        assertEquals("华驰A3 三厢 2019款 1.5L 手动风尚版", info(lead).getInfo().getIntention());

        // Result 101 makes the work tab reload, and the converted lead leaves the lead list.
        shadowOf(host).receiveResult(convert, 101, null);
        waitFor(() -> row(list, name) < 0);
    }

    @Test
    public void aDealIsPickedUpOrNot() {
        String run = "" + System.nanoTime() % 100000;
        String up = customer("提" + run), not = customer("不提" + run);
        for (String id : new String[]{up, not}) {
            // Both deals start with isPick "2", so each row offers the pick-up choice.
            send(true, 16, InterfaceData.DO_CLIENT_DEAL, params("id", "", "customerId", id, "buyCar", "1001",
                    "color", "白", "buyWay", "full", "isPick", "2"));
        }
        FragmentActivity host = host(new WorkclientFragment());
        tap(host.findViewById(R.id.btn_tab_Deal));
        ListView list = page(host, 2).getView().findViewById(R.id.list);
        // Waiting for the second customer's row means the deal list has loaded both.
        waitFor(() -> row(list, "不提" + run) >= 0);
        View view = list.getAdapter().getView(row(list, "提" + run), null, list);
        tap(view.findViewById(R.id.btn_action_1));
        assertEquals("确定是否提车?", text(dialog().getWindow().getDecorView(), R.id.tv_dialog_title));
        // Confirming the dialog submits the pick-up; the server then holds state "7".
        tap(dialog().findViewById(R.id.btn_ok));
        waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("7", info(up).getInfo().getState());
        // After the pick-up the row's first action is hidden, so it cannot be picked up twice.
        waitFor(() -> list.getAdapter().getView(row(list, "提" + run), null, list)
                .findViewById(R.id.btn_action_1).getVisibility() == View.GONE);

        // The second action marks the car as not picked up, and the server moves the customer to
        // state "8".
        tap(list.getAdapter().getView(row(list, "不提" + run), null, list).findViewById(R.id.btn_action_2));
        tap(dialog().findViewById(R.id.btn_ok));
        waitFor(() -> "8".equals(info(not).getInfo().getState()));
        tap(host.findViewById(R.id.btn_tab_fail));
        ListView failed = page(host, 3).getView().findViewById(R.id.list);
        waitFor(() -> row(failed, "不提" + run) >= 0);
        // The customer not picking up now appears on the failed page with the "不提车" label.
        assertEquals("不提车", text(failed.getAdapter().getView(row(failed, "不提" + run), null, failed), R.id.tv_state));
    }
}
