package com.quadevan.wanchebao.telephone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.common.myapplibrary.utils.LogUtil;
import com.quadevan.wanchebao.activity.work.MemoActivity;
import com.quadevan.wanchebao.entity.TaskEntity;

import java.io.File;

/**
 * 通话录音: listens to the phone state. A call placed from a customer's call button (which sets
 * data) is recorded from off-hook to /sdcard/myrecord/PATH; when the phone is idle again the
 * recording stops and MemoActivity opens for that customer with isCall "1" and the call's length
 * in seconds as time, so that the memo is saved with the recording.
 */
public class PhoneCallReceiver extends BroadcastReceiver {

    /** 客户类型: "YXKH" 意向客户, "XSKH" 线索客户; starts the recording's file name */
    public static String ACTION = "";
    /** the customer being called */
    public static TaskEntity.DataBean data = null;
    /** file name of the last call recording under /sdcard/myrecord/ */
    public static String PATH = "";

    private static MediaRecorder recorder = null;
    private static boolean inCall = false;
    private static long startTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            if (data != null && !inCall) {
                inCall = true;
                startTime = SystemClock.elapsedRealtime();
                startRecord();
            }
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && inCall) {
            inCall = false;
            long len = (SystemClock.elapsedRealtime() - startTime) / 1000;
            stopRecord();
            Intent memo = new Intent(context, MemoActivity.class);
            memo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            memo.putExtra("data", data);
            memo.putExtra("isCall", "1");
            memo.putExtra("time", String.valueOf(len));
            data = null;
            context.startActivity(memo);
        }
    }

    private static void startRecord() {
        File dir = new File(Environment.getExternalStorageDirectory(), "myrecord");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        PATH = ACTION + System.currentTimeMillis() + ".amr";
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(new File(dir, PATH).getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LogUtil.e("PhoneCallReceiver", "record failed: " + e);
            stopRecord();
        }
    }

    private static void stopRecord() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                LogUtil.e("PhoneCallReceiver", "stop failed: " + e);
            }
            recorder.release();
            recorder = null;
        }
    }
}
