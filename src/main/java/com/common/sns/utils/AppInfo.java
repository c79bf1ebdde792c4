/*
 * Reads the installed package's version through the PackageManager, and measures or empties the
 * internal and external cache folders. getCacheSize walks both folders recursively with folderSize
 * and formats the byte total with formatSize and trim. clearCache deletes children depth-first
 * with deleteContent and leaves the cache roots in place. A missing folder, such as an absent
 * external cache, counts as zero and is skipped.
 */
package com.common.sns.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.util.Locale;

/**
 * The installed app's version and its cache.
 */
public class AppInfo {
    private static final AppInfo instance = new AppInfo();

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return instance;
    }

    public String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Any lookup failure gives "" instead of an exception.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Gives 0 when the package lookup fails.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Size of the internal and external cache folders, as "0k", "12.5k", "3.2M" or "1.1G". */
    public String getCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir());
        size += folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /** Deletes the content of the internal and external cache folders. */
    public void clearCache(Context context) {
        deleteContent(context.getCacheDir());
        deleteContent(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable folder or on an I/O error; such a folder adds
        // nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContent(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete only removes empty directories; a
                // delete that fails is left behind silently.
                deleteContent(child);
            }
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        double kb = bytes / 1024.0;
        // Under 1024 bytes the size shows as "0k", e.g. 800 bytes is 0.78 kb.
        if (kb < 1) {
            return "0k";
        }
        if (kb < 1024) {
            // e.g. 12800 bytes is 12.5 kb and shows as "12.5k"; 2048 bytes formats as "2.0" and is
            // trimmed to "2k".
            return trim(kb) + "k";
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return trim(mb) + "M";
        }
        return trim(mb / 1024.0) + "G";
    }

    private static String trim(double value) {
        // Locale.US keeps the decimal separator a dot on any device language, which the ".0" check
        // relies on.
        String s = String.format(Locale.US, "%.1f", value);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }
}
