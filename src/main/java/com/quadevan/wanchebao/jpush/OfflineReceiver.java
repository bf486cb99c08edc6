/*
 * Opens OfflineActivity for any broadcast it receives; onReceive never checks the intent's action.
 */
package com.quadevan.wanchebao.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadevan.wanchebao.activity.login.OfflineActivity;

/**
 * 描述:收到下线广播后打开下线页面的广播接受者。<br/>
 */
public class OfflineReceiver extends BroadcastReceiver {
	public static final String ACTION_FLAG = "com.quadevan.exit";

	@Override
	public void onReceive(Context context, Intent intent) {
		// 跳转至下线页面
		Intent loginIntent = new Intent(context, OfflineActivity.class);
		// Required when starting an activity from a receiver's non-Activity context.
		loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(loginIntent);
	}
}
