/*
 * Robolectric tests that drive the app's shell screens against the StubServer from TestSupport:
 * phone and SMS-code login through LoginOneActivity and LoginTwoActivity into MainActivity, the
 * service-line dialog and agreement link, the role-dependent tabs and double-back exit, the update
 * check at start, forced offline after a token is replaced, and a push broadcast opening the
 * messages. The click helper performs a click and then drains the main looper. The started helper
 * drains the application's queue of started intents until one of the wanted class appears. Tests
 * share the server and the SharedPreferences written by SharedPreferencesUtils, so the update test
 * resets the server's latest version in a finally block.
 */
package com.quadevan.wanchebao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.quadevan.wanchebao.activity.MainActivity;
import com.quadevan.wanchebao.activity.WebInfoActivity;
import com.quadevan.wanchebao.activity.login.LoginOneActivity;
import com.quadevan.wanchebao.activity.login.LoginTwoActivity;
import com.quadevan.wanchebao.activity.login.OfflineActivity;
import com.quadevan.wanchebao.activity.personal.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static com.quadevan.wanchebao.TestSupport.ADMIN;
import static com.quadevan.wanchebao.TestSupport.SALES;
import static com.quadevan.wanchebao.TestSupport.type;
import static com.quadevan.wanchebao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, the main tabs, the update check, forced offline and the push notification, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Its shadow's started-activity queue feeds started(), and jpushAlias reads its preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Clicks and lets the main looper run (ButterKnife takes the next click only after that). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until an activity of this class is started (by any context) and returns its intent. */
    private Intent started(Class<?> activity) {
        // A one-element array lets the lambda hand the match back, since a lambda can only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            // getNextStartedActivity removes each intent it returns, so non-matching intents are
            // discarded. The loop stops at the first match and leaves later intents queued. On an
            // empty queue, waitFor idles the looper and tries again.
            while (found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                // Implicit intents with no component, such as a tel: dial, are skipped.
                if (next.getComponent() != null && activity.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String jpushAlias(Application app) {
        // Mode 0 is MODE_PRIVATE. The result is null when no alias was stored.
        return app.getSharedPreferences("jpush", 0).getString("alias", null);
    }

    @Test
    public void logInByPhoneAndSmsCodeOpensTheMainTabs() {
        // The server has to be up before LoginTwoActivity asks for a code, and its reference is
        // kept to read that code.
        StubServer server = TestSupport.server();
        LoginOneActivity one = Robolectric.buildActivity(LoginOneActivity.class).setup().get();
        // An empty phone field only toasts and starts nothing.
        click(one, R.id.btn_next);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        // Seven digits are rejected as not a valid phone number.
        type(one, R.id.et_inputTel, "1380000");
        click(one, R.id.btn_next);
        assertEquals("请输入合法的手机号！", ShadowToast.getTextOfLatestToast());
        type(one, R.id.et_inputTel, SALES);
        click(one, R.id.btn_next);
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals(LoginTwoActivity.class.getName(), next.getComponent().getClassName());

        // the code is asked for on arrival (timestamp, then secret): the countdown starts when it is sent
        LoginTwoActivity two = Robolectric.buildActivity(LoginTwoActivity.class, next).setup().get();
        TextView btnCode = two.findViewById(R.id.btn_code);
        // The label ends with 秒 only once the countdown runs, which is after the code was sent, so
        // the server holds a code for SALES from here on.
        waitFor(() -> btnCode.getText().toString().endsWith("秒"));
        String code = server.lastCode(SALES);
        click(two, R.id.btn_login);
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        // This always types a code that differs from the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        type(two, R.id.et_inputCode, code.equals("000000") ? "111111" : "000000");
        click(two, R.id.btn_login);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(two).getNextStartedActivity());

        type(two, R.id.et_inputCode, code);
        click(two, R.id.btn_login);
        // peek leaves the intent queued so the next line can take it.
        waitFor(() -> shadowOf(two).peekNextStartedActivity() != null);
        Intent main = shadowOf(two).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(two.isFinishing());
        assertEquals(SALES, SharedPreferencesUtils.getParam("account", ""));
        // The default is true, so this only passes if login stored false.
        assertFalse((Boolean) SharedPreferencesUtils.getParam("isAdmin", true));
        // The push alias is the stored user id.
        assertEquals(SharedPreferencesUtils.getParam("id", ""), jpushAlias(app));

        // a salesperson gets the work tab, not the console
        MainActivity tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.menu_work).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.menu_console).getVisibility());
    }

    @Test
    public void serviceLineAndUserAgreement() {
        TestSupport.server();
        LoginOneActivity one = Robolectric.buildActivity(LoginOneActivity.class).setup().get();
        // Tapping the phone number opens a dialog showing it.
        click(one, R.id.tv_tel);
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("000-00000000", shadowOf(call).getMessage().toString());
        call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts a tel: intent for the same number.
        assertEquals("tel:000-00000000", shadowOf(one).getNextStartedActivity().getData().toString());

        // The "tel" extra is supplied directly, skipping the first screen. LoginTwoActivity still
        // asks the server for a code on arrival, which is why the server was started.
        LoginTwoActivity two = Robolectric.buildActivity(LoginTwoActivity.class,
                new Intent(app, LoginTwoActivity.class).putExtra("tel", SALES)).setup().get();
        TextView xieyi = two.findViewById(R.id.tv_xieyi);
        Spanned text = (Spanned) xieyi.getText();
        // links[0] is the first clickable span, checked by the text it covers.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // The span's onClick is called directly rather than through a touch.
        links[0].onClick(xieyi);
        Intent info = shadowOf(two).getNextStartedActivity();
        WebInfoActivity web = Robolectric.buildActivity(WebInfoActivity.class, info).setup().get();
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tv_bar_title)).getText().toString());
        WebView page = web.findViewById(R.id.web_view);
        // The page arrives from the server after the activity is set up, so the test waits for
        // loadDataWithBaseURL to be recorded.
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h3>用户协议</h3>"));
    }

    @Test
    public void adminTabsSwitchAndBackTwiceLeaves() {
        // The admin login saves the prefs that MainActivity reads to choose its tabs.
        TestSupport.login(ADMIN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.menu_work).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_console).getVisibility());
        click(main, R.id.menu_console);
        // Tab fragments are added under their tags when first selected, so the test waits for
        // "console" to exist.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("console") != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("console").isVisible());
        // Switching hides the previous fragment instead of removing it.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isHidden());
        click(main, R.id.menu_my);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("my") != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("console").isHidden());

        // The same key event serves for both presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only toasts and leaves the activity running. A second press right after
        // finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次回到桌面", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateCheckAtStartLogsNoUpdateAndOffersANewerVersion() {
        StubServer server = TestSupport.server();
        TestSupport.login(SALES);
        Robolectric.buildActivity(MainActivity.class).setup();
        // With no newer version on the server, MainActivity logs 没有新版本 under the tag "error" at
        // start.
        waitFor(() -> ShadowLog.getLogsForTag("error").stream().anyMatch(l -> "没有新版本".equals(l.msg)));

        server.setLatestVersion("9.9", "修复已知问题");
        try {
            // A fresh MainActivity repeats the check and now shows a dialog carrying the release
            // notes.
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("修复已知问题"));
        } finally {
            // Resetting keeps the newer version from leaking into other tests that share the
            // server.
            server.setLatestVersion(null, null);
        }
    }

    @Test
    public void loginElsewhereSendsThisOneOffline() {
        String old = TestSupport.login(SALES).getToken();
        // A second login replaces the server's token, so the first one becomes stale.
        TestSupport.login(SALES);
        // The stale token goes back into the prefs, so MainActivity's requests are rejected.
        SharedPreferencesUtils.setParam("u_token", old);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // OfflineActivity is found through the application's queue.
        Intent offline = started(OfflineActivity.class);

        OfflineActivity dialog = Robolectric.buildActivity(OfflineActivity.class, offline).setup().get();
        // Its OK button clears the token, finishes MainActivity and starts LoginOneActivity.
        click(dialog, R.id.btn_ok);
        assertEquals("", SharedPreferencesUtils.getParam("u_token", ""));
        assertTrue(main.isFinishing());
        started(LoginOneActivity.class);
    }

    @Test
    public void openedPushNotificationOpensTheMessages() {
        // setPackage limits delivery to this app's own receivers.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName()));
        Intent messages = started(MessageActivity.class);
        // A start from a receiver's context rather than an activity needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((messages.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
