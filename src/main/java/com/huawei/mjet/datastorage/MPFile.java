package com.huawei.mjet.datastorage;

import java.io.File;

/**
 * File helpers of the storage package.
 */
public class MPFile {

    /** Deletes every file and sub directory below dirPath; the directory itself stays. */
    public static void deleteAllFiles(String dirPath) {
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteAllFiles(file.getAbsolutePath());
            }
            file.delete();
        }
    }
}
