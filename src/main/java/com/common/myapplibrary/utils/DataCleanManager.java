/*
 * Recursively deletes a file or directory tree.
 */
package com.common.myapplibrary.utils;

import java.io.File;

/**
 * 描述:清理文件
 */
public class DataCleanManager {

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are deleted first because a directory can only be deleted once it is
                // empty. Their results are ignored, so the return value reflects only the final
                // delete.
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
