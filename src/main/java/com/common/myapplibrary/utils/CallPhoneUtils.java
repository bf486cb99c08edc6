/*
 * Shows a dialog with the number and, on confirmation, either places the call directly or opens
 * the dialer.
 */
package com.common.myapplibrary.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

/**
 * 描述:确认后拨打电话
 */
public class CallPhoneUtils {

    private Context context;

    private CallPhoneUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns a new instance bound to the given context on every call.
     */
    public static CallPhoneUtils getInstent(Context context) {
        return new CallPhoneUtils(context);
    }

    /**
     * 弹框显示号码,点击呼叫后拨打;没有拨号权限时打开拨号盘
     */
    public void showDialogPhone(final String phone) {
        new AlertDialog.Builder(context)
                .setMessage(phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The permission is checked at click time, so a grant made while the
                        // dialog is open is used.
                        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                                == PackageManager.PERMISSION_GRANTED;
                        // ACTION_CALL dials immediately and needs CALL_PHONE. ACTION_DIAL only
                        // opens the dialer with the number filled in and needs no permission.
                        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phone));
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
