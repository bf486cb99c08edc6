/*
 * Drives the console's screens in Robolectric as the store manager. Each test first writes its own
 * data to the server, opens a screen, works it through the shared helpers, and then reads the
 * server again through call to confirm the change. Before every test a new plain Activity is built
 * and the manager logged in, and that Activity is the Context every model request here is made
 * with. Names and accounts carry the serial counter, so data left on the same server by earlier
 * runs does not match them. After each test the main looper is drained so nothing posted leaks
 * into the next test.
 */
package com.quadevan.wanchebao;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.common.myapplibrary.gson.HttpResult;
import android.support.v4.app.FragmentActivity;

import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.quadevan.wanchebao.activity.console.AddNoticeActivity;
import com.quadevan.wanchebao.activity.console.AddStaffActivity;
import com.quadevan.wanchebao.activity.console.AuditingActivity;
import com.quadevan.wanchebao.activity.console.ChoiceSaleActivity;
import com.quadevan.wanchebao.activity.console.CustomerMangeActivity;
import com.quadevan.wanchebao.activity.console.CustomerMoveActivity;
import com.quadevan.wanchebao.activity.console.NoticeActivity;
import com.quadevan.wanchebao.activity.console.NoticeDetailsAcitivity;
import com.quadevan.wanchebao.activity.console.StaffManageActivity;
import com.quadevan.wanchebao.activity.console.StoreInfoActivity;
import com.quadevan.wanchebao.activity.work.ClientInfoActivity;
import com.quadevan.wanchebao.data.DatePackerUtil;
import com.quadevan.wanchebao.data.LoopView;
import com.quadevan.wanchebao.entity.ConsoleEntity;
import com.quadevan.wanchebao.fragment.ConsoleFragment;
import com.quadevan.wanchebao.entity.ClientlistEntity;
import com.quadevan.wanchebao.entity.MessageEntity;
import com.quadevan.wanchebao.entity.StafflistEntity;
import com.quadevan.wanchebao.info.InterfaceData;
import com.quadevan.wanchebao.model.ConsoleMode;
import com.quadevan.wanchebao.model.UserMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.quadevan.wanchebao.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The console tab's screens as a store manager uses them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleTest {
    /**
     * Starts at the clock in milliseconds modulo 9000, a value from 0 to 8999, and is incremented
     * wherever a unique name or account is needed.
     */
    private static int serial = (int) (System.currentTimeMillis() % 9000);
    private static Activity context;

    @Before
    public void logIn() {
        // Rebuilt for each test because call, addStaff and the SMS helper use it as the Context
        // for their models.
        context = Robolectric.buildActivity(Activity.class).setup().get();
        // Logged in again every time because addCustomers switches to the salesperson and back,
        // and an assertion failing inside it would leave the salesperson logged in.
        TestSupport.login(ADMIN);
    }

    /** Runs what the screens left posted (ButterKnife enables clicks again with a post). */
    @After
    public void settle() {
        idle();
    }

    // ---- the screens ----

    /** Starts what `from` asked to start, checking it is `cls`. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so a second call sees the
        // following start, not this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The same intent is passed on, so the extras the screen put in reach the new activity.
        return start(cls, intent);
    }

    /** The row showing `s` in view `id`, or -1. */
    static int find(ListView list, int id, String s) {
        // Scans the loaded rows in order and returns the first one whose text in view id equals s
        // exactly.
        for (int i = 0; i < rows(list); i++) if (s.equals(text(row(list, i), id))) return i;
        return -1;
    }

    static void clickRow(ListView list, int i) {
        // The row view, its position and an id equal to the position go to the list's item click
        // listener. idle then runs anything the listener posted.
        list.performItemClick(row(list, i), i, i);
        idle();
    }

    /** The view in `root` showing exactly `s`. */
    static View byText(View root, String s) {
        // Searches depth-first with children in order, and returns the first exact match or null
        // when there is none.
        if (root instanceof TextView && s.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = byText(((ViewGroup) root).getChildAt(i), s);
                if (v != null) return v;
            }
        return null;
    }

    /** Picks `s` in the options picker that is showing, and confirms. */
    static void pick(String s) {
        View root = dialog().getWindow().getDecorView();
        // The first ListView found in the dialog holds the options.
        ListView options = all(root, ListView.class, new ArrayList<>()).get(0);
        // Items are compared by toString, and every match gets an item click with no row view. If
        // nothing matches, 确定 is still pressed.
        for (int i = 0; i < rows(options); i++)
            if (s.equals(options.getAdapter().getItem(i).toString())) options.performItemClick(null, i, i);
        byText(root, "确定").performClick();
        idle();
    }

    /** Turns the date picker that is showing to y-m-d, and confirms. */
    static void pickDate(int y, int m, int d) {
        View root = dialog().getWindow().getDecorView();
        List<NumberPicker> wheels = all(root, NumberPicker.class, new ArrayList<>());
        // The three wheels are taken in view order as year, month and day. The month is given
        // 1-based, as pickDate(1995, 5, 6) showing 1995-05-06 demonstrates.
        wheels.get(0).setValue(y);
        wheels.get(1).setValue(m);
        wheels.get(2).setValue(d);
        byText(root, "确定").performClick();
        idle();
    }

    // ---- the server, through the app's own model ----

    static HttpResult<?> call(boolean post, int tag, String url, String... kv) {
        // Makes a new ConsoleMode for each request, bound to the shared context. TestSupport.reply
        // runs the request and hands back what the model delivered, which is cast to HttpResult.
        ConsoleMode mode = new ConsoleMode(context);
        HttpResult<?> r = (HttpResult<?>) TestSupport.reply(mode, () -> {
            if (post) mode.sendPost(tag, url, params(kv));
            else mode.sendGet(tag, url, params(kv));
        });
        // Any state other than "1" fails the test, with the server's msg as the failure message.
        assertEquals(r.getMsg(), "1", r.getState());
        return r;
    }

    static List<StafflistEntity.DataBean> staff() {
        // Tag 12 with length 999 asks for one page large enough to hold every staff member.
        return ((StafflistEntity) call(false, 12, InterfaceData.GET_STAFF_LIST, "draw", "1", "length", "999").getData()).getData();
    }

    static StafflistEntity.DataBean staff(String account) {
        // Returns the first member with that account, or null when the server has none.
        for (StafflistEntity.DataBean s : staff()) if (account.equals(s.getAccount())) return s;
        return null;
    }

    static String newAccount() {
        // Serial 1234 gives "1397" + 1001234 = "13971001234", an 11-digit number starting with 13.
        // It stays 11 digits while serial is below 9000000.
        return "1397" + (1000000 + serial++);
    }

    static String addStaff(String account, String name) {
        // The account needs a valid SMS code, which is fetched for it through UserMode before the
        // save request.
        String code = TestSupport.smsCode(new UserMode(context), account);
        // An empty id creates a new member. Sex "1", birthday 1990-01-01 and headImg img/store.png
        // are the values editsAStaffMember later expects to find unchanged.
        call(true, 13, InterfaceData.DO_UPDATA_STAFF, "id", "", "account", account, "msgCode", code, "nickname", name,
                "headImg", "img/store.png", "indentity", "销售员", "job", "销售顾问", "sex", "1", "birthday", "1990-01-01");
        return account;
    }

    /** Adds customers as the salesperson (newest first in the lists), back as the manager; their ids. */
    static List<String> addCustomers(String prefix, int n) {
        return addCustomers(prefix, n, false);
    }

    /** The same, each customer with a defeat application if `defeat`. */
    static List<String> addCustomers(String prefix, int n, boolean defeat) {
        // Customers are created while logged in as the salesperson, so they belong to that
        // account.
        TestSupport.login(SALES);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Inserting at index 0 keeps ids newest first. With n = 11, ids.get(0) is prefix+10
            // and ids.get(10) is prefix+0, which matches the lists' order.
            ids.add(0, (String) call(true, 11, InterfaceData.DO_ADD_CLIENT, "id", "", "name", prefix + i, "phone", "13600000000").getData());
            // The application is filed for the customer just added, which ids.get(0) now holds.
            if (defeat) call(true, 20, InterfaceData.DO_AUDI_APPLY, "customerId", ids.get(0), "type", "apply", "tags", "价格太高,已在他店购买",
                    "content", "客户放弃购车" + i);
        }
        // Switches back to the manager, the account every test runs as.
        TestSupport.login(ADMIN);
        return ids;
    }

    static List<ClientlistEntity.DataBean> customers(String userId) {
        return customers(userId, "", "").getData();
    }

    static ClientlistEntity customers(String userId, String state, String month) {
        // Tag 16 with the filters the customer screens use: userId, a state code or a comma list
        // such as "3,7", and startTime as yyyy-MM.
        return (ClientlistEntity) call(false, 16, InterfaceData.GET_CLIENT_MANAGE, "userId", userId, "state", state, "startTime", month,
                "draw", "1", "length", "999").getData();
    }

    /** Picks `s` in the filter popup that is showing. */
    static void filter(String s) {
        // The popup's list is the one with id list. Its items are plain values compared with
        // equals, and each match is clicked.
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        for (int i = 0; i < rows(items); i++) if (s.equals(items.getAdapter().getItem(i))) items.performItemClick(null, i, i);
        idle();
    }

    /** Turns the month popup that is showing to y-m and confirms (its answer comes 500 ms later). */
    static void pickMonth(int y, int m) {
        // The year wheel's position is the index of y plus 年 in DatePackerUtil's year list, and
        // the month wheel is 0-based. So pickMonth(2020, 1) sets the year to the index of 2020年
        // and the month to 0.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((LoopView) pop.findViewById(R.id.loopView1)).setCurrentItem(DatePackerUtil.getBirthYearList().indexOf(y + "年"));
        ((LoopView) pop.findViewById(R.id.loopView2)).setCurrentItem(m - 1);
        // Runs what setCurrentItem posted before OK is pressed.
        idle();
        pop.findViewById(R.id.btnOK).performClick();
        // Advances the main looper's clock by 600 ms so the answer posted 500 ms after OK arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    // ---- the jobs ----

    @Test
    public void staffListPagesAndDeletesAMemberAfterConfirming() {
        // Eleven new members guarantee the server has more than one page of ten, so a second page
        // must load.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 11; i++) names.add("员工" + serial + "-" + i);
        for (String name : names) addStaff(newAccount(), name);
        int total = staff().size();
        StaffManageActivity a = start(StaffManageActivity.class);
        ListView list = a.findViewById(R.id.list);
        waitFor(() -> rows(list) == 10);
        // The manager's own row leads the first page.
        assertEquals("王经理", text(row(list, 0), R.id.tv_title));
        assertEquals(ADMIN, text(row(list, 0), R.id.tv_tel));
        assertEquals("经理", text(row(list, 0), R.id.tv_job));

        pullUp(list);
        // The second page adds up to ten more rows, so the list holds 20, or fewer when the store
        // has fewer members.
        waitFor(() -> rows(list) == Math.min(total, 20));
        // a member on the first page, deleted after more were loaded
        String gone = names.get(0);
        int at = find(list, R.id.tv_title, gone);
        assertTrue(at < 10);
        row(list, at).findViewById(R.id.btnDelete).performClick();
        assertEquals("确认删除此员工？", text(dialog().getWindow().getDecorView(), R.id.tv_dialog_title));
        says("删除成功!", () -> dialog().getWindow().findViewById(R.id.btn_ok).performClick());
        assertEquals(-1, find(list, R.id.tv_title, gone));
        // Exactly one row fewer, with no other change, shows the row was removed in place rather
        // than the list being reloaded to one page.
        assertEquals(Math.min(total, 20) - 1, rows(list));
        // The server no longer lists the deleted name.
        for (StafflistEntity.DataBean s : staff()) assertFalse(gone.equals(s.getNickname()));
    }

    /**
     * Each save attempt shows which check comes next, in this order: name, account, SMS code,
     * identity, job, sex and birthday. The code button first checks that the number is present and
     * valid.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes images as a device does
    public void addsAStaffMemberWithSmsCodeIdentitySexAndBirthday() throws Exception {
        AddStaffActivity a = start(AddStaffActivity.class);
        View save = a.findViewById(R.id.btn_title_right2), code = a.findViewById(R.id.btn_code);
        says("请输入员工名称!", save::performClick);
        type(a, R.id.et_userName, "新员工");
        says("请输入账号!", save::performClick);
        says("请填写手机号码！", code::performClick);
        type(a, R.id.et_userAccount, "12345");
        says("请填写合法的手机号码！", code::performClick);
        String account = newAccount();
        type(a, R.id.et_userAccount, account);
        says("请输入验证码!", save::performClick);
        code.performClick();
        // The code button shows a countdown ending in 秒 once the request has gone out, which is
        // when the server holds a code for the account.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.btn_code).endsWith("秒"));
        type(a, R.id.et_code, TestSupport.server().lastCode(account));
        says("请选择身份!", save::performClick);
        a.findViewById(R.id.btn_identity).performClick();
        pick("销售员");
        assertEquals("销售员", text(a.getWindow().getDecorView(), R.id.tv_identity));
        says("请填写职位!", save::performClick);
        type(a, R.id.et_userJob, "销售顾问");
        says("请选择性别!", save::performClick);
        a.findViewById(R.id.btn_sex).performClick();
        pick("女");
        says("请选择生日!", save::performClick);
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // A birthday in next year is refused, and the field stays empty.
        says("选择的生日不能大于当前日期", () -> {
            a.findViewById(R.id.btn_Birthday).performClick();
            pickDate(nextYear, 1, 1);
        });
        assertEquals("", text(a.getWindow().getDecorView(), R.id.tv_Birthday));
        a.findViewById(R.id.btn_Birthday).performClick();
        pickDate(1995, 5, 6);
        assertEquals("1995-05-06", text(a.getWindow().getDecorView(), R.id.tv_Birthday));
        // A broken pick comes first and then a real one. The saved headImg under upload/ shows
        // that the real one was sent.
        pickBrokenPhoto(a, R.id.iv_head);
        pickPhoto(a, R.id.iv_head);

        says("操作成功！", save::performClick);
        assertTrue(a.isFinishing());
        // 101 is the result code the list screens in these tests are handed back.
        assertEquals(101, shadowOf(a).getResultCode());
        StafflistEntity.DataBean s = staff(account);
        assertEquals("新员工", s.getNickname());
        assertEquals("销售员", s.getIndentity());
        assertEquals("销售顾问", s.getJob());
        // Picking 女 is stored as sex "0", while addStaff's "1" shows as 男 in editsAStaffMember.
        assertEquals("0", s.getSex());
        assertEquals("1995-05-06", s.getBirthday());
        assertTrue(s.getHeadImg().startsWith("upload/"));
    }

    @Test
    public void editsAStaffMember() {
        String name = "待编辑" + serial, account = addStaff(newAccount(), name);
        StaffManageActivity list = start(StaffManageActivity.class);
        ListView rows = list.findViewById(R.id.list);
        waitFor(() -> rows(rows) > 0);
        // Pulls up one page at a time until the new member's row is loaded. Each waitFor needs the
        // row count to grow, so the loop cannot spin on an unchanged list.
        while (find(rows, R.id.tv_title, name) < 0) {
            int n = rows(rows);
            pullUp(rows);
            waitFor(() -> rows(rows) > n);
        }
        tap(row(rows, find(rows, R.id.tv_title, name)).findViewById(R.id.layout_root));
        AddStaffActivity a = next(list, AddStaffActivity.class);
        View screen = a.getWindow().getDecorView();
        assertEquals("编辑员工", text(screen, R.id.tv_bar_title));
        assertEquals(account, text(screen, R.id.et_userAccount));
        // In edit mode the account is fixed and the SMS code row is hidden.
        assertFalse(a.findViewById(R.id.et_userAccount).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.layout_code).getVisibility());
        assertEquals("男", text(screen, R.id.tv_Sex));
        assertEquals("1990-01-01", text(screen, R.id.tv_Birthday));
        type(a, R.id.et_userJob, "销售主管");
        says("操作成功！", a.findViewById(R.id.btn_title_right2)::performClick);

        StafflistEntity.DataBean s = staff(account);
        assertEquals("销售主管", s.getJob());
        // No new photo was picked, so the stored headImg from addStaff is kept.
        assertEquals("img/store.png", s.getHeadImg());
    }

    @Test
    public void noticesArePublishedReadAndDeleted() {
        // Ten notices are added first, so the list has more than one page once the new one joins.
        for (int i = 0; i < 10; i++) call(true, 22, InterfaceData.DO_ADD_NOTICE, "title", "旧公告" + i, "content", "内容");
        NoticeActivity a = start(NoticeActivity.class);
        ListView list = a.findViewById(R.id.list);
        waitFor(() -> rows(list) > 0);
        tap(a.findViewById(R.id.btn_title_right2));
        // peek leaves the intent in the queue for next and keeps it for the receiveResult call
        // below.
        Intent add = shadowOf(a).peekNextStartedActivityForResult().intent;
        AddNoticeActivity editor = next(a, AddNoticeActivity.class);
        View save = editor.findViewById(R.id.btn_title_right2);
        says("请输入公告标题!", save::performClick);
        String title = "公告" + serial++;
        type(editor, R.id.et_input_title, title);
        says("请输入公告内容!", save::performClick);
        type(editor, R.id.et_input_content, "周五下午培训。");
        save.performClick();
        // Saving is asynchronous, so the test waits for the editor to finish itself.
        waitFor(editor::isFinishing);
        assertEquals(101, shadowOf(editor).getResultCode());
        // Delivering result 101 to the list screen makes it reload, with the new notice on top.
        shadowOf(a).receiveResult(add, 101, null);
        waitFor(() -> title.equals(text(row(list, 0), R.id.tv_title)));
        assertEquals("周五下午培训。", text(row(list, 0), R.id.tv_content));

        tap(row(list, 0).findViewById(R.id.layout_item));
        NoticeDetailsAcitivity details = next(a, NoticeDetailsAcitivity.class);
        assertEquals(title, text(details.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("周五下午培训。", text(details.getWindow().getDecorView(), R.id.tv_content));

        pullUp(list);
        // Deleting after a load-more checks that a first-page row is removed from a list of more
        // than ten rows.
        waitFor(() -> rows(list) > 10);
        row(list, 0).findViewById(R.id.btnDelete).performClick();
        assertEquals("确认删除此消息？", text(dialog().getWindow().getDecorView(), R.id.tv_dialog_title));
        says("删除成功!", () -> dialog().getWindow().findViewById(R.id.btn_ok).performClick());
        assertEquals(-1, find(list, R.id.tv_title, title));
        // The server's list is read back to confirm the title is gone there too.
        MessageEntity notices = (MessageEntity) call(false, 21, InterfaceData.GET_NOTICE_LIST, "draw", "1", "length", "99").getData();
        for (MessageEntity.DataBean n : notices.getData()) assertFalse(title.equals(n.getTitle()));
    }

    @Test
    public void movesSelectedCustomersToAnotherSalesperson() {
        String prefix = "转移" + serial++ + "-";
        List<String> ids = addCustomers(prefix, 11);
        // Marks the newest customer as bought and picked up, so its row shows a state other than
        // the default.
        call(true, 20, InterfaceData.DO_CLIENT_DEAL, "customerId", ids.get(0), "buyCar", "1001", "isPick", "1"); // picked up
        CustomerMoveActivity a = start(CustomerMoveActivity.class);
        ListView list = a.findViewById(R.id.list);
        waitFor(() -> rows(list) == 10);
        assertEquals("已提车", text(row(list, 0), R.id.tv_state)); // state 7, as the state filter has it
        // Confirming with nothing selected is refused.
        says("请选择要转移的客户!", () -> tap(a.findViewById(R.id.btn_confirm)));
        pullUp(list);
        waitFor(() -> rows(list) > 10);

        // the salesperson filter starts again at page 1
        a.findViewById(R.id.btn_allSale).performClick();
        ListView names = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        int li = -1;
        for (int i = 0; i < rows(names); i++) if ("李娜".equals(names.getAdapter().getItem(i))) li = i;
        names.performItemClick(null, li, li);
        // 李娜 is the salesperson shown for the test's customers, so the newest of them, prefix+10,
        // leads the filtered list.
        waitFor(() -> rows(list) == 10 && (prefix + 10).equals(text(row(list, 0), R.id.tv_customerName)));
        assertEquals("李娜", text(a.getWindow().getDecorView(), R.id.ctv_allSale));
        pullUp(list);
        waitFor(() -> rows(list) > 10);
        // All eleven customers are newest first, so the oldest, prefix+0, is row 10 on the second
        // page.
        assertEquals(prefix + 0, text(row(list, 10), R.id.tv_customerName));

        // a row of the first page and one loaded later
        clickRow(list, 0);
        clickRow(list, 10);
        // The row clicked on the second page is checked, while select-all stays off because not
        // every row is selected.
        assertTrue(((android.widget.Checkable) row(list, 10).findViewById(R.id.ctv_select)).isChecked());
        assertFalse(((android.widget.CheckBox) a.findViewById(R.id.cb_all)).isChecked());
        tap(a.findViewById(R.id.btn_confirm));
        Intent choose = shadowOf(a).peekNextStartedActivityForResult().intent;
        // Selected ids are joined with commas in list order: row 0 is ids.get(0) and row 10 is
        // ids.get(10).
        assertEquals(ids.get(0) + "," + ids.get(10), choose.getStringExtra("ids"));

        ChoiceSaleActivity c = next(a, ChoiceSaleActivity.class);
        ListView sales = c.findViewById(R.id.list);
        waitFor(() -> rows(sales) > 0);
        says("请选择指定转移的销售员！", c.findViewById(R.id.btn_confirm)::performClick);
        int zw = find(sales, R.id.tv_name, "张伟");
        clickRow(sales, zw);
        // The chosen salesperson's row shows the tick icon.
        assertEquals(View.VISIBLE, row(sales, zw).findViewById(R.id.icon_yes).getVisibility());
        says("转移成功！", c.findViewById(R.id.btn_confirm)::performClick);
        assertEquals(101, shadowOf(c).getResultCode());
        List<String> moved = new ArrayList<>();
        // User id "3" is the one the browse test pairs with 张伟. Both selected customers are now
        // listed under it, and an unselected one, prefix+5, is not.
        for (ClientlistEntity.DataBean cu : customers("3")) moved.add(cu.getName());
        assertTrue(moved.contains(prefix + 10));
        assertTrue(moved.contains(prefix + 0));
        assertFalse(moved.contains(prefix + 5));

        // Result 101 makes the move screen reload without the moved customers.
        shadowOf(a).receiveResult(choose, 101, null);
        waitFor(() -> find(list, R.id.tv_customerName, prefix + 10) < 0);
        a.onBackPressed();
        // Leaving the move screen hands 101 back to whatever opened it.
        assertEquals(101, shadowOf(a).getResultCode());
    }
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes images as a device does
    public void consoleSummaryOpensItsScreensAndTheStoreInfoIsEditedWithANewPhoto() throws Exception {
        // Hosts ConsoleFragment in a bare FragmentActivity. commitNow adds it at once, so its view
        // exists on the next line.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ConsoleFragment console = new ConsoleFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, console).commitNow();
        View v = console.getView();
        // The header's expected values come from the server: the store record, the number of
        // salespeople, and the total of customers in states 3 and 7. Length 1 is enough there,
        // because only the total is read.
        ConsoleEntity store = (ConsoleEntity) call(false, 10, InterfaceData.GET_CONS_INFO).getData();
        int sales = ((List<?>) call(false, 17, InterfaceData.GET_ALL_SALE).getData()).size();
        int deals = ((ClientlistEntity) call(false, 16, InterfaceData.GET_CLIENT_MANAGE, "userId", "", "state", "3,7",
                "startTime", "", "draw", "1", "length", "1").getData()).getOtherData().getTotal();
        waitFor(() -> "示范汽车销售店".equals(text(v, R.id.tv_name)));
        assertEquals(String.valueOf(sales), text(v, R.id.tv_number));
        assertEquals(String.valueOf(deals), text(v, R.id.tv_deal_number));
        // Loading the store also saves its photo path under the s_head preference.
        assertEquals(store.getPhoto(), SharedPreferencesUtils.getParam("s_head", ""));
        Object[][] screens = {{R.id.btn_gonggao, NoticeActivity.class}, {R.id.btn_yuangong, StaffManageActivity.class},
                {R.id.btn_kehu, CustomerMangeActivity.class}, {R.id.btn_fail_shenhe, AuditingActivity.class}};
        for (Object[] s : screens) {
            tap(v.findViewById((Integer) s[0]));
            // Each tap's start is consumed here, so the next loop turn sees only its own.
            assertEquals(((Class<?>) s[1]).getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        }

        tap(v.findViewById(R.id.btn_shop));
        // Peeked and kept so the result can be handed back to the console below.
        Intent edit = shadowOf(host.get()).peekNextStartedActivity();
        StoreInfoActivity a = next(host.get(), StoreInfoActivity.class);
        View screen = a.getWindow().getDecorView();
        assertEquals("示范汽车销售店", text(screen, R.id.et_storeName));
        assertEquals(store.getLinkman(), text(screen, R.id.et_userName));
        assertEquals(store.getAddresss(), text(screen, R.id.et_address));
        View save = a.findViewById(R.id.btn_title_right2);
        // An empty name is refused before the phone is checked, and each field is fixed in turn.
        type(a, R.id.et_userName, "");
        says("用户名不能为空！", save::performClick);
        type(a, R.id.et_userName, "赵店长");
        type(a, R.id.et_linkPhone, "");
        says("联系电话不能为空！", save::performClick);
        type(a, R.id.et_linkPhone, "13911112222");
        pickBrokenPhoto(a, R.id.iv_head);
        pickPhoto(a, R.id.iv_head);
        says("修改成功！", save::performClick);
        assertEquals(101, shadowOf(a).getResultCode());
        ConsoleEntity saved = (ConsoleEntity) call(false, 10, InterfaceData.GET_CONS_INFO).getData();
        assertEquals("赵店长", saved.getLinkman());
        assertEquals("13911112222", saved.getLinknum());
        // The new photo was uploaded, and its path is stored in place of the old one.
        assertTrue(saved.getPhoto().startsWith("upload/"));

        // back on the console: the header shows the store at once, then reloads
        shadowOf(host.get()).receiveResult(edit, 101, null);
        // Pausing and resuming the host gives the fragment an onResume after the result has
        // arrived.
        host.pause().resume();
        assertEquals("示范汽车销售店", text(v, R.id.tv_name));
        // The reload then writes the new photo path to s_head.
        waitFor(() -> saved.getPhoto().equals(SharedPreferencesUtils.getParam("s_head", "")));
    }

    @Test
    public void browsesStoreCustomersBySalespersonStateAndMonth() {
        String prefix = "浏览" + serial++ + "-";
        List<String> ids = addCustomers(prefix, 11);
        CustomerMangeActivity a = start(CustomerMangeActivity.class);
        View screen = a.getWindow().getDecorView();
        ListView list = a.findViewById(R.id.list);
        // The screen opens on the current month, formatted as yyyy-MM.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        assertEquals(month, text(screen, R.id.tv_time));
        int all = customers("", "", month).getOtherData().getTotal();
        // The total line is 共, the count and 个客户, for example 共12个客户 for 12 customers. It must
        // equal the server's total for this month.
        waitFor(() -> ("共" + all + "个客户").equals(text(screen, R.id.tv_total)) && rows(list) == 10);
        assertEquals(prefix + 10, text(row(list, 0), R.id.tv_customerName));
        assertEquals("李娜", text(row(list, 0), R.id.tv_sealName));
        // A freshly added customer shows the state 线索.
        assertEquals("线索", text(row(list, 0), R.id.tv_state));

        // after load more a tap opens the customer of that row
        pullUp(list);
        waitFor(() -> rows(list) > 10);
        allowClick();
        clickRow(list, 10);
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(ClientInfoActivity.class.getName(), info.getComponent().getClassName());
        // The customer's id, and 控制台 as the form extra, go to the info screen.
        assertEquals(ids.get(10), info.getStringExtra("id"));
        assertEquals("控制台", info.getStringExtra("form"));

        a.findViewById(R.id.btn_allState).performClick();
        // 线索客户 corresponds to state "1", as the server total for state 1 shows.
        filter("线索客户");
        int leads = customers("", "1", month).getOtherData().getTotal();
        waitFor(() -> ("共" + leads + "个客户").equals(text(screen, R.id.tv_total)));
        a.findViewById(R.id.btn_allSale).performClick();
        // The filters combine: salesperson 张伟, user id "3", is applied on top of state 1.
        filter("张伟");
        int his = customers("3", "1", month).getOtherData().getTotal();
        // At most ten rows are loaded on the first page.
        waitFor(() -> ("共" + his + "个客户").equals(text(screen, R.id.tv_total)) && rows(list) == Math.min(his, 10));
        for (int i = 0; i < rows(list); i++) assertEquals("张伟", text(row(list, i), R.id.tv_sealName));

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so MONTH + 2 is next month counted from 1 to 12. In March,
        // MONTH is 2 and 4 (April) is picked. December is skipped because next month would fall in
        // another year.
        if (now.get(Calendar.MONTH) < 11) {
            a.findViewById(R.id.btn_all).performClick();
            says("筛选月份不能大于当前月份", () -> pickMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 2));
            // The refused month leaves the shown month as it was.
            assertEquals(month, text(screen, R.id.tv_time));
        }
        a.findViewById(R.id.btn_all).performClick();
        pickMonth(2020, 1);
        assertEquals("2020-01", text(screen, R.id.tv_time));
        // With state and salesperson still filtered, January 2020 has no customers, giving a total
        // of 0 and an empty list.
        waitFor(() -> "共0个客户".equals(text(screen, R.id.tv_total)) && rows(list) == 0);
    }

    @Test
    public void auditsArePendingOrDoneInTheirTabsAndApprovedOrRejectedWithAReason() {
        // refuse and pass are the two newest customers, prefix+10 and prefix+9, each created with
        // a defeat application.
        String prefix = "审核" + serial++ + "-", refuse = prefix + 10, pass = prefix + 9;
        List<String> ids = addCustomers(prefix, 11, true);
        AuditingActivity a = start(AuditingActivity.class);
        // Tab 0 holds pending audits and tab 1 holds finished ones.
        List<android.support.v4.app.Fragment> tabs = a.getSupportFragmentManager().getFragments();
        ListView pending = tabs.get(0).getView().findViewById(R.id.list);
        waitFor(() -> rows(pending) == 10 && refuse.equals(text(row(pending, 0), R.id.tv_sealName)));
        View first = row(pending, 0);
        // In these rows tv_userName shows the salesperson and tv_sealName shows the customer.
        assertEquals("李娜", text(first, R.id.tv_userName));
        // The application's content is shown as the intro.
        assertEquals("客户放弃购车10", text(first, R.id.tv_intro));
        assertEquals("意向客户", text(first, R.id.tv_state));
        assertEquals("审核", text(first, R.id.tv_aud_state));

        // after load more a tap opens the customer of that row
        pullUp(pending);
        waitFor(() -> rows(pending) > 10);
        allowClick();
        clickRow(pending, 10);
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(ClientInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(ids.get(10), info.getStringExtra("id"));
        assertEquals("控制台", info.getStringExtra("form"));

        first.findViewById(R.id.tv_aud_state).performClick();
        View sheet = dialog().getWindow().getDecorView();
        // Rejecting needs a reason, while approving, below, does not.
        says("请输入审核理由！", sheet.findViewById(R.id.btn_unpass)::performClick);
        ((EditText) sheet.findViewById(R.id.et_input_intor)).setText("还有购车意向");
        says("提交成功!", sheet.findViewById(R.id.btn_unpass)::performClick);
        // After the rejection the list reloads with ten rows again, now headed by pass.
        waitFor(() -> rows(pending) == 10 && pass.equals(text(row(pending, 0), R.id.tv_sealName)));
        row(pending, 0).findViewById(R.id.tv_aud_state).performClick();
        says("提交成功!", dialog().getWindow().getDecorView().findViewById(R.id.btn_pass)::performClick);
        waitFor(() -> find(pending, R.id.tv_sealName, pass) < 0);
        // Among customers of user id "2", a rejected application leaves state "5" and an approved
        // one leaves "6".
        for (ClientlistEntity.DataBean c : customers("2")) {
            if (c.getName().equals(refuse)) assertEquals("5", c.getState());
            if (c.getName().equals(pass)) assertEquals("6", c.getState());
        }

        // The finished tab is opened by tapping its label in the indicator.
        byText(a.findViewById(R.id.id_indicator), "已审核").performClick();
        idle();
        ListView done = tabs.get(1).getView().findViewById(R.id.list);
        waitFor(() -> find(done, R.id.tv_sealName, refuse) >= 0 && find(done, R.id.tv_sealName, pass) >= 0);
        View refused = row(done, find(done, R.id.tv_sealName, refuse));
        assertEquals("审核不通过", text(refused, R.id.tv_aud_state));
        // The rejection reason is shown on the finished row.
        assertEquals("还有购车意向", text(refused, R.id.tv_remark));
        assertEquals("审核通过", text(row(done, find(done, R.id.tv_sealName, pass)), R.id.tv_aud_state));
    }
}
