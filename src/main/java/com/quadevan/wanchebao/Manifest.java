/*
 * Holds the app's JPush message permission name as a constant.
 */
package com.quadevan.wanchebao;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.quadevan.wanchebao.permission.JPUSH_MESSAGE";
    }
}
