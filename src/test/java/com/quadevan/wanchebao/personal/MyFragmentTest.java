/*
 * Hosts MyFragment in a bare FragmentActivity and checks it against the StubServer for a logged-in
 * salesperson. The first test compares the summary counters with the server's figures, then reads
 * the messages through the for-result flow so that the unread dot clears and isRead becomes "0".
 * It also checks that every entry button opens its activity with the expected "form" extra and
 * that the intro opens WebInfoActivity. The second test covers the contact dialog's phone rows and
 * its call prompt, then logging out, which clears u_token and returns to LoginOneActivity.
 */
package com.quadevan.wanchebao.personal;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.TestSupport;
import com.quadevan.wanchebao.activity.WebInfoActivity;
import com.quadevan.wanchebao.activity.login.LoginOneActivity;
import com.quadevan.wanchebao.activity.personal.ClueChartActivity;
import com.quadevan.wanchebao.activity.personal.FinishChartActivity;
import com.quadevan.wanchebao.activity.personal.GuideChartActivity;
import com.quadevan.wanchebao.activity.personal.IntentionChartActivity;
import com.quadevan.wanchebao.activity.personal.MessageActivity;
import com.quadevan.wanchebao.activity.personal.TodayClueActivity;
import com.quadevan.wanchebao.activity.personal.TodayDiscussActivity;
import com.quadevan.wanchebao.activity.personal.TodayFinishActivity;
import com.quadevan.wanchebao.activity.personal.TodayGuideActivity;
import com.quadevan.wanchebao.activity.personal.UserInfoActivity;
import com.quadevan.wanchebao.entity.PersonalHomeEntity;
import com.quadevan.wanchebao.entity.UserEntity;
import com.quadevan.wanchebao.fragment.MyFragment;
import com.quadevan.wanchebao.info.InterfaceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.quadevan.wanchebao.TestSupport.*;
import static com.quadevan.wanchebao.personal.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The "my" tab (MyFragment, in a plain FragmentActivity as MainActivity would hold it) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private static MyFragment show() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment f = new MyFragment();
        // commitNow attaches the fragment at once, so getView is usable as soon as show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    @Test
    public void summaryCountersEntriesAndTheUnreadDotThatReadingClears() {
        MyTabTest.publish("新车到店通知");
        TestSupport.login(SALES);
        // The expected counters are fetched from GET_PERHOME_INFO after login, so they match what
        // the fragment will load.
        PersonalHomeEntity c = ask(false, 10, InterfaceData.GET_PERHOME_INFO);
        // This order follows the ids array below, and pct renders the two completion-rate fields
        // as the screen shows them.
        List<String> counts = Arrays.asList(c.getXsNum() + "", c.getYxNum() + "", c.getXsNumM() + "", c.getYxNumM() + "",
                c.getStNumM() + "", pct(c.getOverComM()), c.getXsNumD() + "", c.getYxNumD() + "", c.getStNumD() + "", pct(c.getOverComD()));
        MyFragment f = show();
        View v = f.getView();
        int[] ids = {R.id.tv_number, R.id.tv_deal_number, R.id.tv_newadded_Clue, R.id.tv_newadded_Guide, R.id.tv_newadded_Discuss,
                R.id.tv_newadded_Finish, R.id.tv_newadded_Clue_today, R.id.tv_newadded_Guide_today, R.id.tv_newadded_Discuss_today,
                R.id.tv_newadded_Finish_today};
        List<String> shown = new ArrayList<>();
        // The fragment fills its views when its request returns, so each pass re-reads every field
        // until all match and the unread dot is visible.
        waitFor(() -> {
            shown.clear();
            for (int id : ids) shown.add(text(v, id));
            return counts.equals(shown) && v.findViewById(R.id.view_red).getVisibility() == View.VISIBLE;
        });
        assertEquals("李娜", text(v, R.id.tv_name));

        FragmentActivity host = f.getActivity();
        tap(v.findViewById(R.id.btn_message));
        // The for-result start is also queued as a plain started intent. The next line drops that
        // copy so the entry loop below reads only its own starts.
        ShadowActivity.IntentForResult read = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();
        MessageActivity messages = start(MessageActivity.class, read.intent);
        waitFor(() -> rows((ListView) messages.findViewById(R.id.list)) > 0);
        messages.onBackPressed();
        // Backing out sets a result code, and passing it to the host lets the fragment hide the
        // dot.
        shadowOf(host).receiveResult(read.intent, shadowOf(messages).getResultCode(), null);
        assertEquals(View.INVISIBLE, v.findViewById(R.id.view_red).getVisibility());
        // The server now reports the account's messages as read.
        assertEquals("0", Screens.<UserEntity>ask(false, 23, InterfaceData.GET_MY_INFO).getIsRead());

        // Each row holds a button id, the activity it should start, and the expected "form" extra,
        // with null meaning none.
        Object[][] entries = {{R.id.btn_shop, UserInfoActivity.class, null}, {R.id.btn_xs_num, ClueChartActivity.class, null},
                {R.id.btn_yx_num, IntentionChartActivity.class, null}, {R.id.btn_newadded_Clue, GuideChartActivity.class, "本月-新增线索"},
                {R.id.btn_newadded_Guide, GuideChartActivity.class, "本月-新增意向"},
                {R.id.btn_newadded_Discuss, GuideChartActivity.class, "本月-新增商谈"}, {R.id.btn_newadded_Finish, FinishChartActivity.class, null},
                {R.id.btn_newadded_Clue_today, TodayClueActivity.class, null}, {R.id.btn_newadded_Guide_today, TodayGuideActivity.class, null},
                {R.id.btn_newadded_Discuss_today, TodayDiscussActivity.class, null},
                {R.id.btn_newadded_Finish_today, TodayFinishActivity.class, null}};
        for (Object[] e : entries) {
            // tap waits past the FastDoubleClick interval before each click, so consecutive
            // entries are not dropped.
            tap(v.findViewById((Integer) e[0]));
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
            assertEquals(e[2], next.getStringExtra("form"));
        }
        tap(v.findViewById(R.id.btn_intro));
        Intent intro = shadowOf(host).getNextStartedActivity();
        assertEquals(WebInfoActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("软件介绍 describe", intro.getStringExtra("title") + " " + intro.getStringExtra("codeKey"));
    }

    @Test
    public void contactUsListsTheServiceLinesAndLogOutReturnsToThePhoneScreen() {
        TestSupport.login(SALES);
        MyFragment f = show();
        View v = f.getView();
        tap(v.findViewById(R.id.btn_link_us));
        // The service lines come from the server, so the test waits until the dialog holds its
        // list.
        waitFor(() -> dialog().findViewById(R.id.lv_list) != null);
        ListView lines = dialog().findViewById(R.id.lv_list);
        assertEquals(Arrays.asList("400-000-0000", "010-00000000", "13800000009"), rows(lines, R.id.tv_tel));
        // Clicking position 1 asks to call that row's number in a confirm dialog.
        lines.performItemClick(row(lines, 1), 1, 1);
        assertEquals("010-00000000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        tap(v.findViewById(R.id.btn_exit));
        Dialog exit = dialog();
        assertEquals("确定是否注销账号?", text(exit.getWindow().getDecorView(), R.id.tv_dialog_title));
        // Confirming the logout clears the token and starts LoginOneActivity from the host.
        exit.findViewById(R.id.btn_ok).performClick();
        assertEquals("", SharedPreferencesUtils.getParam("u_token", ""));
        assertEquals(LoginOneActivity.class.getName(), shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
