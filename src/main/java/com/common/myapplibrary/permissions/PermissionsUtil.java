/*
 * Requests Android runtime permissions and reports the result to a PermissionListener. denied()
 * lists the permissions not yet granted, and if there are none the listener is called at once as
 * granted. If some are missing and the context is a FragmentActivity, a headless RequestFragment
 * is added. It asks the system in onCreate, reports the result, and removes itself. For any other
 * context, the missing permissions are reported as denied without prompting.
 */
package com.common.myapplibrary.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:申请运行时权限,结果通过PermissionListener返回
 */
public class PermissionsUtil {

    /**
     * 已全部授权时直接回调permissionGranted;否则在context(FragmentActivity)上申请
     */
    public static void requestPermission(Context context, PermissionListener listener, String... permissions) {
        // An empty permissions array also counts as fully granted.
        if (denied(context, permissions).isEmpty()) {
            listener.permissionGranted(permissions);
        } else if (context instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            // Listener and permissions are set as plain fields before the transaction commits, so
            // they are present when the fragment's onCreate runs.
            fragment.listener = listener;
            fragment.permissions = permissions;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "permissions").commitAllowingStateLoss();
        } else {
            // A context that is not a FragmentActivity cannot host the fragment, so no prompt is
            // shown and the missing permissions are reported as denied.
            listener.permissionDenied(denied(context, permissions).toArray(new String[0]));
        }
    }

    /**
     * Returns the missing permissions in the order they were given.
     */
    private static List<String> denied(Context context, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * 没有界面的Fragment,负责申请并接收结果
     */
    public static class RequestFragment extends Fragment {
        PermissionListener listener;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // These fields are not saved in the fragment's state, so a fragment the system
            // recreates has a null listener.
            if (listener == null) {
                // 重建后没有回调,直接移除
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                // The request code is not checked when the result arrives.
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Re-queries the current grant state instead of reading grantResults. The listener
            // gets all requested names on success, or only the ones still missing.
            List<String> denied = denied(getActivity(), permissions);
            if (denied.isEmpty()) {
                listener.permissionGranted(permissions);
            } else {
                listener.permissionDenied(denied.toArray(new String[0]));
            }
            // Removes itself after every result, so each request uses a new fragment.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
