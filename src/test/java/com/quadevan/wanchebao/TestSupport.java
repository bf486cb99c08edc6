package com.quadevan.wanchebao;

import android.app.Activity;
import android.os.Looper;

import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.quadevan.wanchebao.entity.UserEntity;
import com.quadevan.wanchebao.info.InterfaceData;
import com.quadevan.wanchebao.model.UserMode;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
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
        String secret;
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((account + time + "wcb").getBytes(StandardCharsets.UTF_8));
            secret = String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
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
}
