/*
 * Sums file sizes recursively, formats a byte count with 1024-based units, and builds temp file
 * names from the current time.
 */
package com.briratix.briratix.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小、临时文件名
 */
public class FileUtil {

    /**
     * 目录（或文件）总大小，单位字节
     */
    public static long getDirSize(File file) {
        // A null or missing path counts as 0 bytes, which also ends the recursion.
        if (null == file || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null on an I/O error or when access is denied; that directory then
        // adds 0.
        if (null != children) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Example: 1023 stays "1023B" with no decimals, 1536 becomes "1.50KB", and 1048576 becomes
        // "1.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 以时间戳生成的临时文件名（不含后缀）
     */
    public static String getTempFileName() {
        // Two calls within the same millisecond give the same name.
        return "temp_" + System.currentTimeMillis();
    }
}
