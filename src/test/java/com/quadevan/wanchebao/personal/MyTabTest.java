/*
 * Drives the personal screens under Robolectric as a logged-in user and checks each screen against
 * what the backend reports through Screens.ask. The profile test walks UserInfoActivity through
 * its save-time checks in the order they fire (avatar, user name, birthday) until a save succeeds,
 * then reads the profile back from the server. The messages test first has publish post eleven
 * notices as ADMIN, then logs in as SALES to check paging, opening a notice and deleting one after
 * confirming. messages() reads the user's whole list so counts can be compared with the rows
 * shown.
 */
package com.quadevan.wanchebao.personal;

import android.app.Dialog;
import android.view.View;
import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.TestSupport;
import com.quadevan.wanchebao.activity.console.NoticeDetailsAcitivity;
import com.quadevan.wanchebao.activity.personal.MessageActivity;
import com.quadevan.wanchebao.activity.personal.UserInfoActivity;
import com.quadevan.wanchebao.entity.MessageEntity;
import com.quadevan.wanchebao.entity.UserEntity;
import com.quadevan.wanchebao.info.InterfaceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.quadevan.wanchebao.TestSupport.*;
import static com.quadevan.wanchebao.personal.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "my" tab against the backend stand-in: summary, profile, messages, contact and log out. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * The account number used to log in, also expected verbatim in the account field of the
     * profile screen.
     */
    private static final String ZHANG = "13800000003"; // the seed's salesperson without an avatar

    /** Turns the date picker that is showing to y-m-d and confirms. */
    private static void pickDate(LocalDate d) {
        // The wheels are taken in layout order and indices 0, 1 and 2 are set as year, month and
        // day, so a picker laid out in another order would get the wrong fields.
        View root = dialog().getWindow().getDecorView();
        List<NumberPicker> wheels = all(root, NumberPicker.class, new ArrayList<>());
        wheels.get(0).setValue(d.getYear());
        wheels.get(1).setValue(d.getMonthValue());
        wheels.get(2).setValue(d.getDayOfMonth());
        // Clicks every text labelled with the confirm caption; idle() then lets posted work run,
        // so callers can check a toast or a field right after.
        for (TextView t : all(root, TextView.class, new ArrayList<>())) if ("确定".contentEquals(t.getText())) t.performClick();
        idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes images as a device does
    public void editProfileWithANewAvatarAfterTheEmptyFieldToasts() throws Exception {
        UserEntity me = TestSupport.login(ZHANG);
        // Clearing the stored birthday makes the birthday check at save reachable.
        SharedPreferencesUtils.setParam("birthday", "");
        UserInfoActivity a = start(UserInfoActivity.class);
        View root = a.getWindow().getDecorView();
        assertEquals("示范汽车销售店", text(root, R.id.et_storName));
        assertFalse(a.findViewById(R.id.et_storName).isEnabled());
        assertEquals(ZHANG + " 张伟 男", text(root, R.id.et_userAccount) + " " + text(root, R.id.et_userName) + " " + text(root, R.id.tv_Sex));
        View save = a.findViewById(R.id.btn_title_right2);
        // No avatar has been picked yet, so the avatar check fires first and the screen stays
        // open.
        says("请上传头像!", () -> tap(save));

        // a damaged picture cannot be compressed: the waiting dialog closes and says so
        pickBrokenPhoto(a, R.id.iv_head);

        // A good photo satisfies the avatar check, so the next saves reach the user name check.
        pickPhoto(a, R.id.iv_head);

        ((TextView) a.findViewById(R.id.et_userName)).setText("");
        says("请填写用户名!", () -> tap(save));
        ((TextView) a.findViewById(R.id.et_userName)).setText("张伟");
        says("请选择生日!", () -> tap(save));
        tap(a.findViewById(R.id.btn_Birthday));
        // A date after today is refused with a toast, so the picker has to be opened again for a
        // valid date.
        says("选择的生日不能大于当前日期", () -> pickDate(LocalDate.now().plusDays(1)));
        tap(a.findViewById(R.id.btn_Birthday));
        pickDate(LocalDate.of(1990, 11, 12));
        assertEquals("1990-11-12", text(root, R.id.tv_Birthday));
        says("个人信息修改成功！", () -> tap(save));
        assertTrue(a.isFinishing());

        // Reads the profile back from the server, proving the save reached it and not only the
        // screen.
        UserEntity saved = ask(false, 23, InterfaceData.GET_MY_INFO);
        assertEquals("1990-11-12", saved.getBirthday());
        assertNotEquals(me.getHeadImg(), saved.getHeadImg());
        // The uploaded avatar path is also written to shared preferences under headImg.
        assertEquals(saved.getHeadImg(), SharedPreferencesUtils.getParam("headImg", ""));
        assertTrue(saved.getHeadImg().startsWith("upload/"));
    }

    /** The manager publishes notices: every user has unread messages. */
    static void publish(String... titles) {
        // Leaves ADMIN logged in, so callers must log in again as the user whose messages they
        // check.
        TestSupport.login(ADMIN);
        for (String title : titles) ask(true, 13, InterfaceData.DO_ADD_NOTICE, "title", title, "content", title + "的内容");
    }

    private static List<String> messages() {
        List<String> titles = new ArrayList<>();
        // A length of 999 asks for every message in one page, so the result is the full list used
        // as total.
        for (MessageEntity.DataBean m : Screens.<MessageEntity>ask(false, 12, InterfaceData.GET_MY_MSG, "draw", "1", "length", "999").getData())
            titles.add(m.getTitle());
        return titles;
    }

    @Test
    public void messagesPageOpenAndDeleteAfterConfirming() {
        String[] titles = new String[11];
        // nanoTime keeps titles distinct between runs on the same backend; the suffix i orders
        // them, and the newest, index 10, is expected on top.
        for (int i = 0; i < titles.length; i++) titles[i] = "消息" + System.nanoTime() % 100000 + "-" + i;
        publish(titles);
        TestSupport.login(SALES);
        MessageActivity a = start(MessageActivity.class);
        ListView list = a.findViewById(R.id.list);
        // The first page holds ten rows, so the eleventh new notice only arrives with the
        // load-more.
        waitFor(() -> rows(list) == 10);
        assertEquals(titles[10], text(row(list, 0), R.id.tv_title));
        assertEquals(titles[10] + "的内容", text(row(list, 0), R.id.tv_content));
        tap(row(list, 0).findViewById(R.id.layout_item));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(NoticeDetailsAcitivity.class.getName(), open.getComponent().getClassName());
        assertEquals(titles[10], ((MessageEntity.DataBean) open.getSerializableExtra("data")).getTitle());

        int total = messages().size();
        pullUp(list);
        // The second page brings the list to 20 rows, or to the user's total if that is smaller.
        waitFor(() -> rows(list) == Math.min(20, total));
        tap(row(list, 1).findViewById(R.id.btnDelete));
        Dialog confirm = dialog();
        assertEquals("确认删除此消息？", text(confirm.getWindow().getDecorView(), R.id.tv_dialog_title));
        says("删除成功!", () -> confirm.findViewById(R.id.btn_ok).performClick());
        // Row 1 holds titles[9], the second newest, so the delete must remove it on the server and
        // from the list.
        assertFalse(messages().contains(titles[9]));
        assertEquals(Math.min(20, total) - 1, rows(list));
        assertFalse(rows(list, R.id.tv_title).contains(titles[9]));
    }
}
