/*
 * Runs one customer's screens end to end as a user would. Each test seeds data on the server
 * through the Work helpers, builds the screen under test, taps its views, and then checks both
 * what the screen shows and what the server stored, read back with info(id). A started activity
 * does not run by itself here: the test takes its Intent from getNextStartedActivity, builds that
 * activity, and hands its result back with receiveResult, so the steps follow the user's path in
 * order. Replies arrive asynchronously and are awaited with waitFor, and each validation toast is
 * checked right after the tap that caused it.
 */
package com.quadevan.wanchebao.work;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.TestSupport;
import com.quadevan.wanchebao.activity.work.AddedCustomerActivity;
import com.quadevan.wanchebao.activity.work.BrandActivity;
import com.quadevan.wanchebao.activity.work.CarSystemActivity;
import com.quadevan.wanchebao.activity.work.CarSystemnextActivity;
import com.quadevan.wanchebao.activity.work.ClientInfoActivity;
import com.quadevan.wanchebao.activity.work.LevelActivity;
import com.quadevan.wanchebao.activity.work.MemoActivity;
import com.quadevan.wanchebao.activity.work.SourceActivity;
import com.quadevan.wanchebao.entity.ClientInfoEntity;
import com.quadevan.wanchebao.fragment.WorkFragment;
import com.quadevan.wanchebao.info.Constants;
import com.quadevan.wanchebao.info.InterfaceData;
import com.quadevan.wanchebao.telephone.PhoneCallReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.quadevan.wanchebao.TestSupport.all;
import static com.quadevan.wanchebao.TestSupport.dialog;
import static com.quadevan.wanchebao.TestSupport.params;
import static com.quadevan.wanchebao.TestSupport.text;
import static com.quadevan.wanchebao.TestSupport.waitFor;
import static com.quadevan.wanchebao.work.Work.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One customer's screens: adding, details, editing, memos, level, defeat, deal, calls and recordings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class WorkCustomerTest {

    @Before
    public void login() {
        // Every test starts as the salesperson; the recording test switches to the admin account
        // partway through.
        TestSupport.login(TestSupport.SALES);
    }

    /**
     * Opens the details screen for id as the work tab does, with the "工作台" form extra. It returns
     * the controller so callers can pause and resume the screen.
     */
    private static ActivityController<ClientInfoActivity> details(String id) {
        ActivityController<ClientInfoActivity> c = Robolectric.buildActivity(ClientInfoActivity.class,
                new Intent().putExtra("id", id).putExtra("form", "工作台")).setup();
        // The name is empty until the details reply has been bound, so reading views before this
        // point would see an empty layout.
        waitFor(() -> text(c.get().getWindow().getDecorView(), R.id.tv_userName).length() > 0);
        return c;
    }

    @Test
    public void detailsShowRecordsAndProfileAndAnEditIsSaved() {
        // The remainder of nanoTime modulo 100000 gives a suffix of up to five digits, so repeated
        // runs against one server create distinct customers.
        String name = "详情" + System.nanoTime() % 100000;
        // Extra pairs are put after customer()'s defaults, so they add fields or replace defaults;
        // here wechat, remark and car 1004 are added.
        String id = customer(name, "wechat", "wx123", "remark", "喜欢白色", "sourceCar", "1004");
        send(true, 19, InterfaceData.DO_ADD_RECORD, params("customerId", id, "tags", "已到店,已试驾", "content", "试驾满意",
                "type", "memo", "level", "A", "planTime", "", "leveRemark", "", "isCall", "0"));
        ClientInfoActivity activity = details(id).get();
        View root = activity.getWindow().getDecorView();
        // The expected text is the server's full car name for sourceCar 1004, and the expected
        // source text is for the default source 11.
        assertEquals("华驰S5 2020款 2.0T 两驱精英版", text(root, R.id.tv_intention));
        assertEquals("到店-自然到店", text(root, R.id.tv_client_source));
        // Index 1 is the second chip of the header's tag layout.
        assertEquals("A级第1次拨打电话", chip(activity.findViewById(R.id.tag_layout), 1));
        RecyclerView records = activity.findViewById(R.id.recycler);
        idle();
        assertEquals(2, records.getChildCount()); // the memo, and the level set when the customer was added
        assertEquals("试驾满意", text(records.getChildAt(0), R.id.tv_content));
        assertEquals("等级修改", text(records.getChildAt(1), R.id.item_name));
        RecyclerView.ViewHolder holder = records.getAdapter().createViewHolder(records, 2); // the memo's row, then the level's
        // The same holder is bound first to the memo, which has tags, and then to the level
        // record, which has none. Binding must clear the memo's chips, so the tag layout ends
        // empty.
        records.getAdapter().bindViewHolder(holder, 0);
        records.getAdapter().bindViewHolder(holder, 1);
        assertEquals(0, ((ViewGroup) holder.itemView.findViewById(R.id.item_tag_layout)).getChildCount());

        // Switching to the profile tab shows the fields given to customer() above; sex "1" is
        // shown as 男.
        tap(activity.findViewById(R.id.rb_xinxi));
        assertEquals("wx123", text(root, R.id.tv_wechat));
        assertEquals("喜欢白色", text(root, R.id.tv_remark));
        assertEquals("男", text(root, R.id.tv_sex));

        // The edit button only starts AddedCustomerActivity, so the test builds that screen itself
        // from the started Intent.
        tap(activity.findViewById(R.id.btn_title_right2));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        AddedCustomerActivity added = Robolectric.buildActivity(AddedCustomerActivity.class, edit).setup().get();
        EditText userName = added.findViewById(R.id.et_input_userName);
        assertEquals(name, userName.getText().toString());
        userName.setText(name + "改");
        tap(added.findViewById(R.id.btn_save));
        waitFor(added::isFinishing);
        // The details screen learns of the save only when the edit's result is delivered. It gets
        // the edit screen's result code with no data, and the new name appears only after the
        // screen reloads.
        shadowOf(activity).receiveResult(edit, shadowOf(added).getResultCode(), null);
        waitFor(() -> text(root, R.id.tv_userName).equals(name + "改"));
        // Saving the form must not touch the intention or the level, so the plan date from
        // customer(), day(3), is kept.
        assertEquals("华驰S5 2020款 2.0T 两驱精英版", info(id).getInfo().getIntention());
        assertEquals(day(3), info(id).getInfo().getPlanTime()); // the level was not edited: its planned date stays
    }

    /** The text of a flow layout's tag. */
    private static String chip(ViewGroup flow, int i) {
        // Each tag is a container whose first child is the TextView; i counts from zero.
        return ((TextView) ((ViewGroup) flow.getChildAt(i)).getChildAt(0)).getText().toString();
    }

    /** Sets the date on the latest time picker's wheels (year, month, day) and confirms it. */
    private static void pickDate(LocalDate date) {
        // all() collects the dialog's NumberPickers in view order, and the code takes them as
        // year, month and day.
        List<NumberPicker> wheels = all(dialog().getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        wheels.get(0).setValue(date.getYear());
        wheels.get(1).setValue(date.getMonthValue());
        // NumberPicker.setValue clamps to the wheel's range, so the maximum is raised first.
        // Otherwise, for example, day 31 would become 30 while the wheel still holds a 30-day
        // month.
        wheels.get(2).setMaxValue(31);
        wheels.get(2).setValue(date.getDayOfMonth());
        tap(dialogButton("确定"));
    }

    /** The options list of the latest picker. */
    private static ListView options() {
        // The first ListView in the latest dialog holds the picker's options.
        return all(dialog().getWindow().getDecorView(), ListView.class, new ArrayList<>()).get(0);
    }

    @Test
    public void aMemoWithItsNextCallAndALevelChangeWithItsDateRules() {
        // Level B with a planned date of day(5); the plan's start is today, from customer()'s
        // default startPlan.
        String id = customer("备忘" + System.nanoTime() % 100000, "level", "B", "planTime", day(5));
        ClientInfoActivity activity = details(id).get();
        tap(activity.findViewById(R.id.btn_memorandum_book));
        Intent open = shadowOf(activity).getNextStartedActivity();
        MemoActivity memo = Robolectric.buildActivity(MemoActivity.class, open).setup().get();
        ViewGroup tags = memo.findViewById(R.id.tag_child_layout);
        // The five memo tags come from the server, so taps wait until all of them are laid out.
        waitFor(() -> tags.getChildCount() == 5);
        View save = memo.findViewById(R.id.btn_title_right2);
        // Validation runs in order: tag first, then content. Each failed save only shows a toast
        // and the screen stays open.
        tap(save);
        assertEquals("请选择标签!", ShadowToast.getTextOfLatestToast());
        tap(tags.getChildAt(1));
        tap(save);
        assertEquals("请填写备忘信息!", ShadowToast.getTextOfLatestToast());
        ((EditText) memo.findViewById(R.id.et_content)).setText("试驾后比价");

        tap(memo.findViewById(R.id.layout_next)); // level B: within 30 days of the plan's start, today
        // Forty days is past level B's 30-day range, so the date is refused.
        pickDate(LocalDate.now().plusDays(40));
        assertEquals("预计时间不能大于等级范围!", ShadowToast.getTextOfLatestToast());
        tap(memo.findViewById(R.id.layout_next));
        // Yesterday is before today, so it is refused by the lower bound.
        pickDate(LocalDate.now().minusDays(1));
        assertEquals("预计时间不能小于当前时间!", ShadowToast.getTextOfLatestToast());

        // The intention row opens LevelActivity, whose result is fed back to the memo below.
        tap(memo.findViewById(R.id.item_yixiang));
        Intent pick = shadowOf(memo).getNextStartedActivity();
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class, pick).setup().get();
        tap(level.findViewById(R.id.layout_level));
        tapRow(options(), 2); // B
        tap(dialogButton("确定"));
        tap(level.findViewById(R.id.layout_time));
        // The level screen applies the same range: 31 days is one day more than B's 30.
        pickDate(LocalDate.now().plusDays(31));
        assertEquals("预计时间不能大于等级范围!", ShadowToast.getTextOfLatestToast());
        tap(level.findViewById(R.id.layout_level));
        tapRow(options(), 4); // D: any date, with a remark
        tap(dialogButton("确定"));
        // The refused 31-day pick left no date, so after the switch to D a commit asks for the
        // date first and then for the remark.
        tap(level.findViewById(R.id.btn_commit));
        assertEquals("请选择预计时间", ShadowToast.getTextOfLatestToast());
        tap(level.findViewById(R.id.layout_time));
        pickDate(LocalDate.now().plusDays(100));
        tap(level.findViewById(R.id.btn_commit));
        assertEquals("请填写备注信息", ShadowToast.getTextOfLatestToast());
        ((EditText) level.findViewById(R.id.et_remark)).setText("半年后换车");
        tap(level.findViewById(R.id.btn_commit));
        // The level screen's result code and Intent are both handed back. Delivering them is what
        // makes the memo submit and finish, with no second tap on save.
        shadowOf(memo).receiveResult(pick, shadowOf(level).getResultCode(), shadowOf(level).getResultIntent());
        waitFor(memo::isFinishing);
        assertEquals("添加备忘录成功！", ShadowToast.getTextOfLatestToast());
        // A saved memo finishes with result code 102.
        assertEquals(102, shadowOf(memo).getResultCode());
        ClientInfoEntity saved = info(id);
        assertEquals("D", saved.getInfo().getLevel());
        assertEquals(day(100), saved.getInfo().getPlanTime());
        // The level record comes first in the record list, ahead of the memo.
        assertEquals("半年后换车", saved.getRecord().get(0).getContent()); // the level record
        assertEquals("已试驾", saved.getRecord().get(1).getTags());
        assertEquals("试驾后比价", saved.getRecord().get(1).getContent());
    }

    /**
     * The defeat dialog checks for a tag, then for a remark. Submitting hides the bottom bar and
     * stores state "4" with the chosen tag.
     */
    @Test
    public void defeatApplicationFromTheDetailsIsSubmittedAndShown() {
        String id = customer("战败" + System.nanoTime() % 100000);
        ClientInfoActivity activity = details(id).get();
        View bottom = activity.findViewById(R.id.layout_bottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        tap(activity.findViewById(R.id.btn_fail));
        // The dialog appears only after an asynchronous step, so the test waits until a dialog
        // holding the content field exists rather than taking an earlier one or null.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.et_input_content) != null);
        android.app.Dialog apply = dialog();
        tap(apply.findViewById(R.id.btn_confirm));
        assertEquals("请选择标签!", ShadowToast.getTextOfLatestToast());
        tap(((ViewGroup) apply.findViewById(R.id.flowLayout)).getChildAt(0));
        tap(apply.findViewById(R.id.btn_confirm));
        assertEquals("请填写备注内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_input_content)).setText("预算不够");
        tap(apply.findViewById(R.id.btn_confirm));
        waitFor(() -> "审核提交成功!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> bottom.getVisibility() == View.GONE);
        ClientInfoEntity saved = info(id);
        assertEquals("4", saved.getInfo().getState());
        // The first chip of the dialog's flow layout carries the tag the server stores.
        assertEquals("价格太高", saved.getRecord().get(0).getTags());
    }

    /**
     * The deal dialog needs a car and then a color. After rb_nocar is chosen it saves, hides the
     * bottom bar and stores state "3".
     */
    @Test
    public void aDealFromTheDetailsIsSavedAndShown() {
        String id = customer("成交" + System.nanoTime() % 100000);
        ActivityController<ClientInfoActivity> screen = details(id);
        ClientInfoActivity activity = screen.get();
        tap(activity.findViewById(R.id.btn_success));
        android.app.Dialog deal = dialog();
        tap(deal.findViewById(R.id.btn_commit));
        assertEquals("请选择购买车型!", ShadowToast.getTextOfLatestToast());
        tap(deal.findViewById(R.id.layout_carType)); // the car picker leaves its choice in the "car" preferences
        assertEquals(BrandActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The test writes the picked car into the "car" preferences itself; commit() makes the
        // write finish before the next line runs.
        activity.getSharedPreferences("car", 0).edit().putString("id", "1006").putString("name", "远山X7").commit();
        // The screen reads the "car" preferences when it resumes, which fills the dialog that is
        // still open.
        screen.pause().resume();
        assertEquals("远山X7", text(deal.getWindow().getDecorView(), R.id.tv_buyCar));
        tap(deal.findViewById(R.id.btn_commit));
        assertEquals("请填写车颜色!", ShadowToast.getTextOfLatestToast());
        ((EditText) deal.findViewById(R.id.et_color)).setText("白色");
        tap(deal.findViewById(R.id.rb_nocar));
        tap(deal.findViewById(R.id.btn_commit));
        waitFor(() -> activity.findViewById(R.id.layout_bottom).getVisibility() == View.GONE);
        assertEquals("3", info(id).getInfo().getState());
    }

    @Test
    public void aCallIsRecordedIntoItsMemoAndOnlyAdminsPlayTheRecording() throws Exception {
        String name = "来电" + System.nanoTime() % 100000;
        // A planned date of today puts the customer in today's task list on the work tab.
        String id = customer(name, "planTime", day(0));
        FragmentActivity host = host(new WorkFragment());
        RecyclerView tasks = host.findViewById(R.id.list);
        waitFor(() -> tasks.getAdapter().getItemCount() > 0);
        tap(task(tasks, name).findViewById(R.id.btn_call_phone));
        tap(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE)); // 呼叫
        // The dial Intent carries the default phone number from customer().
        assertEquals("tel:13700000000", shadowOf(host).getNextStartedActivity().getDataString());

        Application app = RuntimeEnvironment.getApplication();
        Intent state = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Off-hook starts the call that the receiver is tracking.
        app.sendBroadcast(state.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        idle();
        // what the recorder writes during the call
        Files.write(new File(Environment.getExternalStorageDirectory(), "myrecord/" + PhoneCallReceiver.PATH).toPath(), new byte[]{1, 2, 3});
        // Twelve seconds pass on the main looper between off-hook and idle, and that span is
        // reported as the call's time "12".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // The same Intent is reused; putExtra replaces the state extra with idle, which ends the
        // call.
        app.sendBroadcast(state.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        idle();
        // The memo screen is started from the application, so its Intent is read from the
        // application's shadow and not from the host's.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MemoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("isCall"));
        assertEquals("12", open.getStringExtra("time"));
        MemoActivity memo = Robolectric.buildActivity(MemoActivity.class, open).setup().get();
        ViewGroup tags = memo.findViewById(R.id.tag_child_layout);
        waitFor(() -> tags.getChildCount() > 0);
        tap(tags.getChildAt(0));
        ((EditText) memo.findViewById(R.id.et_content)).setText("电话沟通");
        tap(memo.findViewById(R.id.btn_title_right2));
        waitFor(memo::isFinishing);
        assertEquals("添加备忘录成功！", ShadowToast.getTextOfLatestToast());
        // The newest record, at index 0, is the call's memo, holding the voice length and the
        // recording path.
        ClientInfoEntity.RecordBean record = info(id).getRecord().get(0);
        assertEquals("12", record.getVoiceLen());
        assertEquals("电话沟通", record.getContent());

        ClientInfoActivity details = details(id).get();
        // The call memo is the first row of the details list.
        View row = ((RecyclerView) details.findViewById(R.id.recycler)).getChildAt(0);
        tap(row.findViewById(R.id.audio_tag));
        // A salesperson's tap is refused with a toast and nothing plays.
        assertEquals("暂无权限播放!", ShadowToast.getTextOfLatestToast());
        // The role is checked at tap time, so logging in as admin without reopening the screen is
        // enough for the second tap.
        TestSupport.login(TestSupport.ADMIN);
        // This registers a 3000 ms clip for the exact URI the screen plays, SERVERIP followed by
        // the record's voice path, so the shadow player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(details, Uri.parse(Constants.SERVERIP + record.getVoice())),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        tap(row.findViewById(R.id.audio_tag));
        AnimationDrawable playing = (AnimationDrawable) ((ImageView) row.findViewById(R.id.iv_play)).getDrawable();
        // The row's play icon animates while the recording plays; a running animation is the sign
        // that playback began.
        waitFor(playing::isRunning);
    }

    /**
     * Builds a new customer through every picker. Save checks the fields in a fixed order, and
     * each step below fills the field the last toast asked for.
     */
    @Test
    public void addACustomerWithSourceLevelAndCarFromThePickers() {
        ActivityController<AddedCustomerActivity> screen = Robolectric.buildActivity(AddedCustomerActivity.class,
                new Intent().putExtra("form", "新增客户")).setup();
        AddedCustomerActivity added = screen.get();
        View save = added.findViewById(R.id.btn_save);
        String name = "新客" + System.nanoTime() % 100000;
        // In each round the test taps save, expects the next toast, and then fills that field. The
        // source has no text field (0), so values holds only two entries, read only when fields[i]
        // is not 0.
        String[] toasts = {"请填写客户姓名", "请填写客户电话号码", "请选择客户来源"};
        int[] fields = {R.id.et_input_userName, R.id.et_input_tel, 0};
        String[] values = {name, "13711112222"};
        for (int i = 0; i < toasts.length; i++) {
            tap(save);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (fields[i] != 0) ((EditText) added.findViewById(fields[i])).setText(values[i]);
        }

        tap(added.findViewById(R.id.layout_form));
        Intent pick = shadowOf(added).getNextStartedActivity();
        SourceActivity source = Robolectric.buildActivity(SourceActivity.class, pick).setup().get();
        ExpandableListView sources = source.findViewById(R.id.ex_list);
        waitFor(() -> sources.getExpandableListAdapter().getGroupCount() > 1);
        // Group 0 stays collapsed, so flat position 0 is its header, 1 is group 1's header and its
        // children start at 2; position 3 is group 1's second child.
        sources.expandGroup(1);
        idle();
        sources.performItemClick(null, 3, 0); // 网络, 短视频
        // Picking a source finishes that screen with result 101, and the result is passed back to
        // the add screen unchanged.
        assertEquals(101, shadowOf(source).getResultCode());
        shadowOf(added).receiveResult(pick, 101, shadowOf(source).getResultIntent());
        assertEquals("网络-短视频", text(added.getWindow().getDecorView(), R.id.tv_input_form));
        tap(save);
        assertEquals("请选择客户意向等级", ShadowToast.getTextOfLatestToast());

        tap(added.findViewById(R.id.layout_level));
        pick = shadowOf(added).getNextStartedActivity();
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class, pick).setup().get();
        tap(level.findViewById(R.id.layout_level));
        tap(dialogButton("确定")); // the first level, H
        tap(level.findViewById(R.id.layout_time));
        tap(dialogButton("确定")); // today
        tap(level.findViewById(R.id.btn_commit));
        // The level screen's Intent is delivered with result code 102, as the add screen expects.
        shadowOf(added).receiveResult(pick, 102, shadowOf(level).getResultIntent());
        tap(save);
        assertEquals("请选择客户意向车型", ShadowToast.getTextOfLatestToast());

        tap(added.findViewById(R.id.layout_carType));
        // The car pickers chain from brand to series to version. Each one is built from the Intent
        // its parent started.
        BrandActivity brand = Robolectric.buildActivity(BrandActivity.class, shadowOf(added).getNextStartedActivity()).setup().get();
        ListView brands = brand.findViewById(R.id.lv_citylist);
        waitFor(() -> brands.getCount() > 0);
        tapRow(brands, 0);
        CarSystemActivity series = Robolectric.buildActivity(CarSystemActivity.class, shadowOf(brand).getNextStartedActivity()).setup().get();
        ListView seriesList = series.findViewById(R.id.list);
        waitFor(() -> seriesList.getCount() > 0);
        tapRow(seriesList, 0);
        CarSystemnextActivity version = Robolectric.buildActivity(CarSystemnextActivity.class,
                shadowOf(series).getNextStartedActivity()).setup().get();
        ListView versions = version.findViewById(R.id.list);
        waitFor(() -> versions.getCount() > 0);
        // The label of version row 0 is read before the tap, so the add screen and the server can
        // be compared with it.
        String car = text(versions.getAdapter().getView(0, null, versions), R.id.tv_carType);
        tapRow(versions, 0);
        // Choosing a version finishes all three pickers at once.
        assertTrue(brand.isFinishing() && series.isFinishing() && version.isFinishing());
        // The chosen car is read back when the add screen resumes.
        screen.pause().resume();
        assertEquals(car, text(added.getWindow().getDecorView(), R.id.tv_input_cartype));
        tap(save);
        assertEquals("请选择客户性别", ShadowToast.getTextOfLatestToast());

        tap(added.findViewById(R.id.layout_sex));
        // Confirming the sex picker without a change keeps its first option, which is stored as
        // "1".
        tap(dialogButton("确定"));
        tap(save);
        waitFor(added::isFinishing);
        assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
        // A successful add finishes with result code 101.
        assertEquals(101, shadowOf(added).getResultCode());
        // The screen's save does not expose the new id, so it is found by name through the task
        // list search.
        ClientInfoEntity.InfoBean saved = info(find(name)).getInfo();
        assertEquals("13711112222", saved.getPhone());
        assertEquals("网络-短视频", saved.getUpSource() + "-" + saved.getChildSource());
        assertEquals("H", saved.getLevel());
        assertEquals(car, saved.getIntention());
        assertEquals("1", saved.getSex());
        // A new customer with a level is stored with state "2".
        assertEquals("2", saved.getState());
    }

    /**
     * The server refuses id "0". The message comes from the server and is shown as a toast.
     */
    @Test
    public void aCustomerTheServerRefusesShowsItsMessage() {
        ClientInfoActivity activity = Robolectric.buildActivity(ClientInfoActivity.class,
                new Intent().putExtra("id", "0").putExtra("form", "工作台")).setup().get();
        waitFor(() -> "客户不存在".equals(ShadowToast.getTextOfLatestToast()));
        tap(activity.findViewById(R.id.btn_title_right2)); // 编辑: there is no customer to edit
        // With no customer loaded, the edit button starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
