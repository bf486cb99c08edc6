/*
 * Calls UpdataAPP.updataApp against the StubServer's getUpdateInfo.app endpoint twice. While the
 * server has no newer version, the toast says the app is current. Once the server is given version
 * 9.9, a dialog shows the release notes, and its positive button downloads the package into the
 * external cache and starts an intent of the package-archive type. The server's version is cleared
 * in a finally block so other tests see no update.
 */
package com.quadevan.wanchebao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.common.myapplibrary.update.UpdataAPP;
import com.quadevan.wanchebao.info.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checking for an app update: the version goes to getUpdateInfo.app, a newer one is offered and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {

    @Test
    public void newerVersionIsOfferedAndDownloadedForTheInstaller() throws Exception {
        StubServer server = TestSupport.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The endpoint URL is built from the app's SERVERIP constant, the same base the stub
        // server is started on.
        String url = Constants.SERVERIP + "getUpdateInfo.app";

        UpdataAPP.updataApp(activity, url);
        TestSupport.waitFor(() -> "当前版本已经是最新的啦!".equals(ShadowToast.getTextOfLatestToast()));

        server.setLatestVersion("9.9", "修复已知问题");
        try {
            UpdataAPP.updataApp(activity, url);
            TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(dialog).getMessage().toString().contains("修复已知问题"));

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The install intent is started only after the download finishes, so waiting for it
            // also waits for the file.
            TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(activity.getExternalCacheDir(), "wanchebao-9.9.apk");
            // The saved file holds exactly the bytes the server returned for version 9.9.
            assertEquals("wanchebao 9.9", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        } finally {
            server.setLatestVersion(null, null);
        }
    }
}
