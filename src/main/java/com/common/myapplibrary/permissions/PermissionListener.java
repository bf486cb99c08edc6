/*
 * Receives the outcome of PermissionsUtil.requestPermission as arrays of permission names.
 */
package com.common.myapplibrary.permissions;

import android.support.annotation.NonNull;

/**
 * 描述:权限申请结果
 */
public interface PermissionListener {

    void permissionGranted(@NonNull String[] permissions);

    void permissionDenied(@NonNull String[] permissions);
}
