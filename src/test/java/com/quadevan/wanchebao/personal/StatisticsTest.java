/*
 * Checks the statistics screens of the personal tab by fetching the expected figures from the
 * backend through Screens.ask and comparing them with what the screens list or draw. Helpers such
 * as sources, levels, bars and lines turn a reply into the same strings that rows and drawn read
 * off the views, so a mismatch points at the screen rather than at formatting. Login order
 * matters: tests log in as SALES to create data with addCustomer or recordCall, and as ADMIN to
 * reach the store view and the salesperson filter. onResponse hands a screen's model a raw reply
 * through reflection, to reach a reply the backend does not send here.
 */
package com.quadevan.wanchebao.personal;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.TestSupport;
import com.quadevan.wanchebao.activity.personal.ClueChartActivity;
import com.quadevan.wanchebao.activity.personal.FinishChartActivity;
import com.quadevan.wanchebao.activity.personal.GuideChartActivity;
import com.quadevan.wanchebao.activity.personal.IntentionChartActivity;
import com.quadevan.wanchebao.activity.personal.TodayClueActivity;
import com.quadevan.wanchebao.activity.personal.TodayDiscussActivity;
import com.quadevan.wanchebao.activity.personal.TodayFinishActivity;
import com.quadevan.wanchebao.activity.personal.TodayGuideActivity;
import com.quadevan.wanchebao.entity.ClueDayEntity;
import com.quadevan.wanchebao.entity.ClueSourceEntity;
import com.quadevan.wanchebao.entity.IntentionEntity;
import com.quadevan.wanchebao.entity.RateDayEntity;
import com.quadevan.wanchebao.entity.RateMotheEntity;
import com.quadevan.wanchebao.entity.StatisticsEntity;
import com.quadevan.wanchebao.entity.TalkDayEntity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.httpclient.UploadMultiFile;
import com.google.gson.Gson;
import com.quadevan.wanchebao.info.Constants;
import com.quadevan.wanchebao.info.InterfaceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Collections;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.quadevan.wanchebao.TestSupport.*;
import static com.quadevan.wanchebao.personal.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "my" tab's statistics screens against the backend stand-in: charts, today's lists, the manager's salesperson filter. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /**
     * User ids sent as userId to fetch one salesperson's figures, matching the names picked in the
     * filter.
     */
    private static final String LINA = "2", ZHANG = "3"; // the seed's salespeople 李娜 and 张伟

    /**
     * Builds one string per source in the same order as the legend rows: name, count and share,
     * e.g. a share of 0.25 gives "25.0%" through pct.
     */
    private static List<String> sources(String userId) {
        List<String> out = new ArrayList<>();
        for (ClueSourceEntity.ListBean b : Screens.<ClueSourceEntity>ask(false, 14, InterfaceData.GET_MY_XSC, "userId", userId).getList())
            out.add(b.getUpSource() + " " + b.getTypeNum() + " " + pct(b.getProportion()));
        return out;
    }

    /**
     * Same shape as sources, for intention levels, matching the level legend.
     */
    private static List<String> levels(String userId) {
        List<String> out = new ArrayList<>();
        for (IntentionEntity.ListBean b : Screens.<IntentionEntity>ask(false, 15, InterfaceData.GET_MY_YXKH, "userId", userId).getList())
            out.add(b.getLevel() + " " + b.getLevelNum() + " " + pct(b.getProportion()));
        return out;
    }

    @Test
    public void leadSourceAndIntentionPiesFollowTheSalespersonFilter() {
        TestSupport.login(ADMIN);
        ClueChartActivity clue = start(ClueChartActivity.class);
        ListView legend = clue.findViewById(R.id.lv_Legend);
        // The legend and the pie fill in after the reply arrives, so both are waited for before
        // reading.
        waitFor(() -> rows(legend) > 0 && clue.findViewById(R.id.pieChart).getVisibility() == View.VISIBLE);
        assertEquals("线索池", title(clue));
        assertEquals(sources(""), rows(legend, R.id.tv_key, R.id.tv_score, R.id.tv_ratio));
        // A pie draws a single data set, so drawn returns one string.
        assertEquals(1, drawn(clue.findViewById(R.id.pieChart)).size());
        // Expected figures are fetched before the pick, because the screen's reply arrives later
        // and waitFor compares against them.
        List<String> his = sources(ZHANG);
        List<String> offered = filter(clue, "张伟");
        // The store entry comes first, then the salespeople in the order the backend lists them.
        assertEquals(Arrays.asList("门店统计", "李娜", "张伟"), offered.subList(0, 3));
        waitFor(() -> his.equals(rows(legend, R.id.tv_key, R.id.tv_score, R.id.tv_ratio)));
        assertEquals("张伟", text(clue.getWindow().getDecorView(), R.id.btn_filter));

        IntentionChartActivity levelChart = start(IntentionChartActivity.class);
        ListView levelLegend = levelChart.findViewById(R.id.lv_Legend);
        waitFor(() -> rows(levelLegend) > 0);
        assertEquals("意向客户", title(levelChart));
        assertEquals(levels(""), rows(levelLegend, R.id.tv_key, R.id.tv_score, R.id.tv_ratio));
        List<String> hers = levels(LINA);
        filter(levelChart, "李娜");
        waitFor(() -> hers.equals(rows(levelLegend, R.id.tv_key, R.id.tv_score, R.id.tv_ratio)));

        // As SALES the chart shows the user's own figures and the filter button is hidden.
        TestSupport.login(SALES);
        IntentionChartActivity own = start(IntentionChartActivity.class);
        ListView ownLegend = own.findViewById(R.id.lv_Legend);
        waitFor(() -> rows(ownLegend) > 0);
        assertEquals(levels(""), rows(ownLegend, R.id.tv_key, R.id.tv_score, R.id.tv_ratio));
        assertEquals(View.GONE, own.findViewById(R.id.btn_filter).getVisibility());
    }

    /**
     * Builds what a month bar chart should draw: the own bar only when one salesperson is shown,
     * then store average and maximum, rounded as drawn rounds them, e.g. avgNum 4.6 gives "店平均 5".
     */
    private static List<String> bars(String userId, String type, boolean mine) {
        StatisticsEntity s = ask(false, 16, InterfaceData.GET_MY_COUNT, "userId", userId, "type", type);
        List<String> out = new ArrayList<>();
        if (mine) out.add("我 " + Math.round(s.getUserNum()));
        out.add("店平均 " + Math.round(s.getAvgNum()));
        out.add("店最高 " + Math.round(s.getMaxNum()));
        return out;
    }

    /**
     * The form extra sets the title, which must show verbatim, and the chart only becomes visible
     * once its data has been drawn.
     */
    private static GuideChartActivity monthChart(String form) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideChartActivity.class).putExtra("form", form);
        GuideChartActivity a = start(GuideChartActivity.class, intent);
        waitFor(() -> a.findViewById(R.id.barChart).getVisibility() == View.VISIBLE);
        assertEquals(form, title(a));
        return a;
    }

    @Test
    public void monthBarChartComparesMeWithTheStoreAndTheManagerPicksASalesperson() {
        TestSupport.login(SALES);
        GuideChartActivity mine = monthChart("本月-新增商谈");
        // As SALES the chart carries the user's own bar, hence mine is true.
        assertEquals(bars("", "st", true), drawn(mine.findViewById(R.id.barChart)));

        TestSupport.login(ADMIN);
        GuideChartActivity store = monthChart("本月-新增线索");
        View chart = store.findViewById(R.id.barChart);
        assertEquals(bars("", "xs", false), drawn(chart));
        filter(store, "李娜");
        // A third data set means the picked salesperson's own bars have joined average and
        // maximum.
        waitFor(() -> drawn(chart).size() == 3);
        assertEquals(bars(LINA, "xs", true), drawn(chart));
    }

    /**
     * Each line starts at 0 before its four weekly values, hence the leading 0, e.g. avgCom 1 to 4
     * gives "店平均 0 1 2 3 4".
     */
    private static List<String> lines(String userId, boolean mine) {
        RateMotheEntity r = ask(false, 17, InterfaceData.GET_MONTH_RATE, "userId", userId);
        List<String> out = new ArrayList<>();
        if (mine) out.add("我 0 " + Math.round(r.getUserCom().getUserCom1()) + " " + Math.round(r.getUserCom().getUserCom2())
                + " " + Math.round(r.getUserCom().getUserCom3()) + " " + Math.round(r.getUserCom().getUserCom4()));
        out.add("店平均 0 " + Math.round(r.getAvgCom().getAvgCom1()) + " " + Math.round(r.getAvgCom().getAvgCom2())
                + " " + Math.round(r.getAvgCom().getAvgCom3()) + " " + Math.round(r.getAvgCom().getAvgCom4()));
        out.add("店最高 0 " + Math.round(r.getMaxCom().getMaxCom1()) + " " + Math.round(r.getMaxCom().getMaxCom2())
                + " " + Math.round(r.getMaxCom().getMaxCom3()) + " " + Math.round(r.getMaxCom().getMaxCom4()));
        return out;
    }

    @Test
    public void monthCompletionLinesByWeekForTheStoreAndForASalesperson() {
        TestSupport.login(ADMIN);
        FinishChartActivity store = start(FinishChartActivity.class);
        View chart = store.findViewById(R.id.lineChart);
        waitFor(() -> chart.getVisibility() == View.VISIBLE);
        assertEquals("本月-任务完成率", title(store));
        assertEquals(lines("", false), drawn(chart));
        String avgMax = "avgCom:{avgCom1:1,avgCom2:2,avgCom3:3,avgCom4:4},maxCom:{maxCom1:5,maxCom2:6,maxCom3:7,maxCom4:8}";
        // A hand-made reply with own figures while the store view is shown: only average and
        // maximum are drawn, so userCom is ignored there.
        store.initbarChart(new Gson().fromJson("{userCom:{userCom1:10,userCom2:20,userCom3:30,userCom4:40}," + avgMax + "}", RateMotheEntity.class));
        assertEquals(Arrays.asList("店平均 0 1 2 3 4", "店最高 0 5 6 7 8"), drawn(chart));
        filter(store, "张伟");
        waitFor(() -> drawn(chart).size() == 3);
        assertEquals(lines(ZHANG, true), drawn(chart));

        TestSupport.login(SALES);
        FinishChartActivity mine = start(FinishChartActivity.class);
        waitFor(() -> mine.findViewById(R.id.lineChart).getVisibility() == View.VISIBLE);
        assertEquals(lines("", true), drawn(mine.findViewById(R.id.lineChart)));
        // Without userCom in the reply, the own line is still drawn, with zeros for every week.
        mine.initbarChart(new Gson().fromJson("{" + avgMax + "}", RateMotheEntity.class)); // no own figures yet
        assertEquals(Arrays.asList("我 0 0 0 0 0", "店平均 0 1 2 3 4", "店最高 0 5 6 7 8"), drawn(mine.findViewById(R.id.lineChart)));
    }

    /** Hands the screen's model a server reply `json` to its request `tag`, as it arrives. */
    private static void onResponse(Activity screen, int tag, String json) {
        // Takes the screen's private mode field and calls BaseModel.onResponse on it directly,
        // skipping the network; if the field or method is renamed the test fails with an
        // AssertionError.
        try {
            Field mode = screen.getClass().getDeclaredField("mode");
            mode.setAccessible(true);
            Method on = BaseModel.class.getDeclaredMethod("onResponse", int.class, String.class);
            on.setAccessible(true);
            on.invoke(mode.get(screen), tag, json);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Adds a customer as the logged-in salesperson: a lead and, taken on at once, an intention. */
    static String addCustomer(String name, String... more) {
        // Default fields of a new customer; pairs from more, such as planTime, are appended after
        // them.
        List<String> kv = new ArrayList<>(Arrays.asList("id", "", "name", name, "phone", "13700000000", "source", "21", "level", "A"));
        kv.addAll(Arrays.asList(more));
        // The reply's data is used by callers as the new customer's id.
        return ask(true, 13, InterfaceData.DO_ADD_CLIENT, kv.toArray(new String[0]));
    }

    @Test
    public void todaysLeadsPageAndFollowTheFilterAndTodaysIntentionsShowTheirLevel() {
        TestSupport.login(SALES);
        // Eleven customers are one more than the ten-row first page, so the list has more to load.
        for (int i = 0; i < 11; i++) addCustomer("今日客户" + i);
        TestSupport.login(ADMIN);
        TodayClueActivity leads = start(TodayClueActivity.class);
        ListView list = leads.findViewById(R.id.list);
        waitFor(() -> rows(list) > 0);
        assertEquals("今日-新增线索", title(leads));
        // The customers added as SALES show up under this pick, so the rows below come from them.
        filter(leads, "李娜");
        // The query the screen sends for its first ten rows, used for the expected summary line.
        ClueDayEntity.OtherDataBean hers = Screens.<ClueDayEntity>ask(false, 18, InterfaceData.GET_CLUE_DAY,
                "userId", LINA, "type", "xs", "draw", "1", "length", "10").getOtherData();
        String stats = "今日新建线索" + hers.getAddNum() + "个，店平均" + hers.getAvgNum() + "个，店最高" + hers.getMaxNum() + "个";
        waitFor(() -> stats.equals(text(leads.getWindow().getDecorView(), R.id.tv_statistics)));
        assertEquals(10, rows(list));
        // The newest customer is listed first.
        assertEquals("今日客户10 13700000000 意向车型", rows(list, R.id.tv_userName, R.id.tv_phone, R.id.tv_label).get(0));
        List<String> twoPages = new ArrayList<>();
        // One query of twenty rows gives the names expected after the load-more.
        for (ClueDayEntity.DataBean d : Screens.<ClueDayEntity>ask(false, 18, InterfaceData.GET_CLUE_DAY,
                "userId", LINA, "type", "xs", "draw", "1", "length", "20").getData()) twoPages.add(d.getName());
        ConnectivityManager net = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo on = net.getActiveNetworkInfo();
        // With no active network the load-more fails with the no-network toast; the network is
        // restored before the retry.
        shadowOf(net).setActiveNetworkInfo(null);
        says(leads.getString(R.string.nonet), () -> pullUp(list)); // the load more fails
        shadowOf(net).setActiveNetworkInfo(on);
        pullUp(list);
        // Rows reach 20 or the day's count, whichever is smaller.
        waitFor(() -> rows(list) == Math.min(20, hers.getAddNum()));
        assertEquals(twoPages, rows(list, R.id.tv_userName));
        // a store without salespeople: the reply carries no list, the filter offers the store only
        onResponse(leads, 0, "{\"resultState\":\"1\",\"msg\":\"\"}");
        assertEquals(Collections.singletonList("门店统计"), filter(leads, "门店统计"));

        TestSupport.login(SALES);
        TodayGuideActivity intentions = start(TodayGuideActivity.class);
        ListView list2 = intentions.findViewById(R.id.list);
        waitFor(() -> rows(list2) == 10);
        assertEquals("今日-新增意向", title(intentions));
        View first = row(list2, 0);
        // As SALES, intention rows show the level block, filled with the customer's level.
        assertEquals(View.VISIBLE, first.findViewById(R.id.layout_level).getVisibility());
        assertEquals("今日客户10 网络-门户网站 A", rows(list2, R.id.tv_userName, R.id.tv_form, R.id.tv_level).get(0));
    }

    @Test
    public void todaysTasksShowWhichAreDoneAndTheRates() {
        TestSupport.login(SALES);
        String today = LocalDate.now().toString();
        // Both customers get a plan for today so they count as today's tasks; only done then
        // receives a record, so it shows as visited.
        String done = addCustomer("回访完成", "planTime", today), open = addCustomer("回访待办", "planTime", today);
        ask(true, 13, InterfaceData.DO_ADD_RECORD, "customerId", done, "type", "memo", "content", "已回访");
        TodayFinishActivity tasks = start(TodayFinishActivity.class);
        ListView list = tasks.findViewById(R.id.list);
        waitFor(() -> rows(list) > 0);
        assertEquals("今日-任务完成率", title(tasks));
        List<String> shown = rows(list, R.id.tv_userName, R.id.tv_level, R.id.tv_state);
        assertTrue(shown.toString(), shown.contains("回访完成 A 已回访") && shown.contains("回访待办 A 待回访"));
        RateDayEntity r = ask(false, 21, InterfaceData.GET_RATE_DAY, "userId", "");
        // Rates are fractions shown with two decimals as percentages, e.g. 0.5 becomes "50.00".
        assertEquals("今日任务完成率" + String.format("%.2f", r.getUserCom() * 100) + "%，店平均" + String.format("%.2f", r.getAvgCom() * 100)
                + "%，店最高" + String.format("%.2f", r.getMaxCom() * 100) + "%", text(tasks.getWindow().getDecorView(), R.id.tv_statistics));
    }

    /** A call memo for the customer with its recording, uploaded as MemoActivity does. */
    private static void recordCall(String customerId, String voiceLen) throws IOException {
        // Uploads a small temporary file through the same multipart upload the app uses; the
        // listener stores the reply or the error text, and waitFor holds until one arrives.
        File mp3 = File.createTempFile("call", ".mp3");
        Files.write(mp3.toPath(), new byte[]{'I', 'D', '3', 3, 0, 0});
        UploadMultiFile upload = new UploadMultiFile(RuntimeEnvironment.getApplication());
        String[] reply = new String[1];
        upload.setOnResultLisener(new UploadMultiFile.OnResultLisener() {
            @Override
            public void UploadSuccess(String s) {
                reply[0] = s;
            }

            @Override
            public void UoloadFail(IOException e) {
                reply[0] = e.toString();
            }
        });
        // tags holds two comma-separated tags, which the talk row later shows as two children of
        // flowLayout.
        upload.MultiUploadfile(InterfaceData.DO_ADD_RECORD, TestSupport.params("customerId", customerId, "type", "memo",
                "isCall", "1", "voiceLen", voiceLen, "tags", "已到店,已试驾", "content", "电话沟通"), "file", Collections.singletonList(mp3.getPath()));
        waitFor(() -> reply[0] != null);
        // Success is judged from resultState in the raw reply; on failure the assertion message
        // shows the reply or the exception.
        assertTrue(reply[0], reply[0].contains("\"resultState\":\"1\""));
    }

    @Test
    public void todaysTalksPlayTheirRecordingForTheManagerOnly() throws IOException {
        TestSupport.login(SALES);
        recordCall(addCustomer("通话客户"), "12\"");
        // This memo has a length but no uploaded file, so its row has no voice to play.
        ask(true, 13, InterfaceData.DO_ADD_RECORD, "customerId", addCustomer("无录音客户"), "type", "memo", "voiceLen", "8\"");
        TodayDiscussActivity mine = start(TodayDiscussActivity.class);
        ListView list = mine.findViewById(R.id.list);
        waitFor(() -> rows(list) > 1);
        assertEquals("今日-新增商谈", title(mine));
        View called = row(list, rows(list, R.id.tv_userName).indexOf("通话客户"));
        assertEquals("12\" 网络-门户网站 电话沟通", text(called, R.id.btn_voice) + " " + text(called, R.id.tv_form) + " " + text(called, R.id.tv_content));
        assertEquals(2, ((ViewGroup) called.findViewById(R.id.flowLayout)).getChildCount());
        // As SALES playback is refused with a toast.
        says("暂无权限播放!", () -> called.findViewById(R.id.btn_voice).performClick());
        // Binds the recorded row's view to the silent customer, checking that the adapter clears
        // the old tags when it reuses a view.
        View reused = list.getAdapter().getView(rows(list, R.id.tv_userName).indexOf("无录音客户"), called, list);
        assertEquals(0, ((ViewGroup) reused.findViewById(R.id.flowLayout)).getChildCount());

        TestSupport.login(ADMIN);
        TodayDiscussActivity store = start(TodayDiscussActivity.class);
        ListView list2 = store.findViewById(R.id.list);
        waitFor(() -> rows(list2, R.id.tv_userName).contains("无录音客户"));
        View silent = row(list2, rows(list2, R.id.tv_userName).indexOf("无录音客户"));
        says("暂无语音!", () -> silent.findViewById(R.id.btn_voice).performClick());
        View voiced = row(list2, rows(list2, R.id.tv_userName).indexOf("通话客户"));
        String voice = Screens.<TalkDayEntity>ask(false, 20, InterfaceData.GET_CLUE_DAY, "userId", "",
                "type", "st", "draw", "1", "length", "999").getData().stream().filter(d -> "通话客户".equals(d.getName())).findFirst().get().getVoice();
        // Registers the voice address with ShadowMediaPlayer, 1000 ms long, so the player can
        // prepare the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constants.SERVERIP + voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        voiced.findViewById(R.id.btn_voice).performClick();
        AnimationDrawable anim = (AnimationDrawable) ((ImageView) voiced.findViewById(R.id.iv_play)).getDrawable();
        // Playback start shows as the play icon's animation running.
        waitFor(anim::isRunning);
    }
}
