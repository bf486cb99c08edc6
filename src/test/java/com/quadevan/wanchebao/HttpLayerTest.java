/*
 * Tests the app's request layer through UserMode against a JDK HttpServer on a free local port.
 * The server records each request and answers with a fixed user JSON, with a 500 for paths ending
 * in bad.app, or with HTML for junk.app. The listener set up before each test collects successes,
 * error tags, the calling thread and a no-network flag. With these, tests check that results
 * arrive on the main thread, that failures reach onError, that an unparsable reply reaches neither
 * callback, and that nothing is sent when there is no network.
 */
package com.quadevan.wanchebao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.quadevan.wanchebao.entity.UserEntity;
import com.quadevan.wanchebao.model.UserMode;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import static com.quadevan.wanchebao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's HTTP layer (BaseModel through UserMode) against a small local peer. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    private HttpServer peer;
    private String base;
    /** what the peer saw: method, token header, content type, query, body */
    private final List<String> seen = new ArrayList<>();
    private final List<Object> successes = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();
    private boolean noNet;
    private UserMode mode;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back after start to build
        // base.
        peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        peer.createContext("/wcb/", ex -> {
            // The \A delimiter makes next() return the whole body; an empty body has no token,
            // hence the hasNext check.
            Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = in.hasNext() ? in.next() : "";
            // The handler runs on the server's thread, so appends to seen are synchronized.
            synchronized (seen) {
                // Query and body are joined with a bar and then decoded together; a POST has no
                // query, so it logs as null|body, while a GET logs as query| with an empty body.
                seen.add(ex.getRequestMethod() + "|" + ex.getRequestHeaders().getFirst("token") + "|"
                        + ex.getRequestHeaders().getFirst("Content-Type") + "|"
                        + URLDecoder.decode(ex.getRequestURI().getRawQuery() + "|" + body, "UTF-8"));
            }
            String path = ex.getRequestURI().getPath();
            String reply = path.endsWith("junk.app") ? "<html>oops</html>"
                    : "{\"resultState\":\"1\",\"msg\":\"ok\",\"data\":{\"id\":\"7\",\"nickname\":\"小王\",\"token\":\"t2\",\"isAdmin\":true}}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The status depends on the path: 500 only for bad.app, while junk.app still gets 200
            // with HTML.
            ex.sendResponseHeaders(path.endsWith("bad.app") ? 500 : 200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        peer.start();
        base = "http://127.0.0.1:" + peer.getAddress().getPort() + "/wcb/";

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mode = new UserMode(activity);
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object data, int tag) {
                successes.add(data);
                // Recording the thread lets tests check that callbacks arrive on the main looper.
                threads.add(Thread.currentThread());
            }

            @Override
            public void onError(Exception e, int tag) {
                errors.add(tag);
                threads.add(Thread.currentThread());
            }

            @Override
            public void onNet() {
                noNet = true;
            }
        });
    }

    @After
    public void tearDown() {
        // stop(0) closes at once, so each test's port is freed.
        peer.stop(0);
    }

    @Test
    public void loginPostsFormWithTokenAndHandsTheParsedUserToTheMainThread() {
        // The token saved under u_token is sent as the token header.
        SharedPreferencesUtils.setParam("u_token", "t1");
        HashMap<String, String> params = new HashMap<>();
        params.put("account", "13800000000");
        params.put("code", "验证 1&2");
        // A null value is left out of the form, as the assertion on skipped checks.
        params.put("skipped", null);
        mode.sendPost(UserMode.POST_URL_LOGIN, base + "user/login.app", params);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !successes.isEmpty());

        String req = seen.get(0);
        assertTrue(req, req.startsWith("POST|t1|application/x-www-form-urlencoded"));
        // The decoded log shows that the space, the & and the non-ASCII characters round-trip
        // through form encoding.
        assertTrue(req, req.contains("account=13800000000") && req.contains("code=验证 1&2"));
        assertFalse(req, req.contains("skipped"));
        HttpResult<UserEntity> result = (HttpResult<UserEntity>) successes.get(0);
        assertEquals("1", result.getState());
        assertEquals("小王", result.getData().getNickname());
        assertTrue(result.getData().isAdmin());
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
        // The loading dialog is closed once the success has been delivered.
        assertFalse(loading.isShowing());

        // GET puts its parameters into the query string; no token once none is saved
        SharedPreferencesUtils.setParam("u_token", null);
        mode.sendGet(UserMode.POST_URL_LOGIN, base + "user/login.app", params);
        waitFor(() -> successes.size() == 2);
        assertTrue(seen.get(1), seen.get(1).startsWith("GET|null|null|"));
        assertTrue(seen.get(1), seen.get(1).contains("code=验证 1&2") && seen.get(1).endsWith("|"));
    }

    @Test
    public void failuresReachOnErrorAndUnparsableRepliesNoListener() throws Exception {
        int closedPort;
        // Binding port 0 and then closing the socket gives a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        mode.sendPost(UserMode.POST_URL_LOGIN, "http://127.0.0.1:" + closedPort + "/wcb/user/login.app", null);
        waitFor(() -> errors.size() == 1);
        mode.sendPost(UserMode.POST_URL_LOGIN, base + "bad.app", null);
        waitFor(() -> errors.size() == 2);
        assertEquals(Looper.getMainLooper().getThread(), threads.get(1));

        // The HTML reply can't be parsed: the dialog closes but neither callback runs, so errors
        // stays at 2. The server logged 2 requests, bad.app and junk.app, since the closed port
        // never reached it.
        mode.sendPost(UserMode.POST_URL_LOGIN, base + "junk.app", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(2, seen.size());
        assertTrue(successes.isEmpty());
        assertEquals(2, errors.size());

        // no connected network: onNet, nothing sent
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, sendPost calls onNet and sends nothing, so seen stays at 2.
        shadowOf(cm).setActiveNetworkInfo(null);
        mode.sendPost(UserMode.POST_URL_LOGIN, base + "user/login.app", null);
        assertTrue(noNet);
        assertEquals(2, seen.size());
    }
}
