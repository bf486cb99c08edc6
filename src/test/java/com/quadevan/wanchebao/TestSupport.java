package com.quadevan.wanchebao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.MD5Utils;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.quadevan.wanchebao.entity.UserEntity;
import com.quadevan.wanchebao.info.InterfaceData;
import com.quadevan.wanchebao.model.UserMode;
import com.yancy.gallerypick.config.GalleryPick;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the tests. */
public class TestSupport {
    /** Seed accounts of the backend stand-in: the store's manager and a salesperson. */
    public static final String ADMIN = "13800000001", SALES = "13800000002";

    private static StubServer server;

    /** Runs the main looper until cond holds (replies come from OkHttp threads); fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The backend stand-in, started once on the port of the wcb.server property (the app's SERVERIP). */
    public static StubServer server() {
        if (server == null || !server.isRunning()) {
            try {
                server = StubServer.start(URI.create(System.getProperty("wcb.server")).getPort());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return server;
    }

    public static HashMap<String, String> params(String... keysAndValues) {
        HashMap<String, String> p = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) p.put(keysAndValues[i], keysAndValues[i + 1]);
        return p;
    }

    /** Runs `send`, a request of `mode`, and returns what the model hands its listener (the exception on an error). */
    public static Object reply(BaseModel mode, Runnable send) {
        Object[] got = new Object[1];
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object o, int tag) {
                got[0] = o;
            }

            @Override
            public void onError(Exception e, int tag) {
                got[0] = e;
            }

            @Override
            public void onNet() {
                got[0] = "no network";
            }
        });
        send.run();
        waitFor(() -> got[0] != null);
        return got[0];
    }

    /** Asks for an SMS code as LoginTwoActivity does (timestamp, then secret) and returns the code the server made. */
    public static String smsCode(UserMode mode, String account) {
        server();
        String time = ((HttpResult<String>) reply(mode, () -> mode.sendGet(UserMode.GET_TIME, InterfaceData.GET_TIME,
                params("account", account)))).getData();
        String secret = MD5Utils.MD5(account + time + "wcb");
        HttpResult<?> sent = (HttpResult<?>) reply(mode, () -> mode.sendGet(UserMode.GET_VERIFCODE, InterfaceData.GET_VERIFCODE,
                params("account", account, "secret", secret, "msgType", "register")));
        assertEquals(sent.getMsg(), "1", sent.getState());
        return server().lastCode(account);
    }

    /** Logs the account in through UserMode against the stand-in and saves the prefs as LoginTwoActivity does. */
    public static UserEntity login(String account) {
        UserMode mode = new UserMode(Robolectric.buildActivity(Activity.class).setup().get());
        String code = smsCode(mode, account);
        HttpResult<UserEntity> result = (HttpResult<UserEntity>) reply(mode, () -> mode.sendPost(UserMode.POST_URL_LOGIN,
                InterfaceData.POST_URL_LOGIN, params("account", account, "msgCode", code)));
        assertEquals(result.getMsg(), "1", result.getState());
        UserEntity userEntity = result.getData();
        SharedPreferencesUtils.setParam("account", userEntity.getAccount());
        SharedPreferencesUtils.setParam("headImg", userEntity.getHeadImg());
        SharedPreferencesUtils.setParam("sex", userEntity.getSex());
        SharedPreferencesUtils.setParam("birthday", userEntity.getBirthday());
        SharedPreferencesUtils.setParam("nickName", userEntity.getNickname());
        SharedPreferencesUtils.setParam("id", userEntity.getId());
        SharedPreferencesUtils.setParam("job", userEntity.getJob());
        SharedPreferencesUtils.setParam("u_token", userEntity.getToken());
        SharedPreferencesUtils.setParam("isAdmin", userEntity.isAdmin());
        SharedPreferencesUtils.setParam("storeName", userEntity.getStoreName());
        SharedPreferencesUtils.setParam("isRead", userEntity.getIsRead());
        return userEntity;
    }

    // ---- the screens, as a user works them ----

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click the screens let through FastDoubleClick only 500 ms (of the real clock it reads) after the last one. */
    public static void tap(View v) {
        allowClick();
        v.performClick();
        idle();
    }

    public static void allowClick() {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Does `action` and waits for the toast `text`. */
    public static void says(String text, Runnable action) {
        ShadowToast.reset();
        action.run();
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    public static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Drags the list's refresh layout up past its end, as a user loads more. */
    public static void pullUp(ListView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the last load's footer closes
        list.setSelection(rows(list) - 1);
        View layout = (View) list.getParent();
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        long t = SystemClock.uptimeMillis();
        float[] ys = {600, 560, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, ys[i], 0));
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a photo through the GalleryPick stand-in, as the user's pick would, and waits for its upload. */
    public static void pickPhoto(Activity a, int id) throws Exception {
        tap(a.findViewById(id));
        File png = new File(a.getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GalleryPick.getInstance().getGalleryConfig().getIHandlerCallBack().onSuccess(Collections.singletonList(png.getPath()));
        Dialog waiting = dialog();
        waitFor(() -> !waiting.isShowing());
    }

    /** Picks a photo of 200 KB that cannot be decoded: the wait dialog closes and the screen says so. */
    public static void pickBrokenPhoto(Activity a, int id) throws Exception {
        tap(a.findViewById(id));
        File jpg = new File(a.getCacheDir(), "broken" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            out.write(new byte[200 * 1024]);
        }
        says("图片压缩失败，请重新选择！", () -> GalleryPick.getInstance().getGalleryConfig().getIHandlerCallBack()
                .onSuccess(Collections.singletonList(jpg.getPath())));
        assertFalse(dialog().isShowing());
    }

    /** The views of class `cls` in `root`, added to `found`. */
    public static <V extends View> List<V> all(View root, Class<V> cls, List<V> found) {
        if (cls.isInstance(root)) found.add(cls.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), cls, found);
        return found;
    }
}
