package com.welverex.sns.utils;

import com.welverex.sns.MyApplication;

import java.io.File;

/**
 * Where a downloaded gift animation lives: the zip under the app's files folder, named after the
 * gift's request id, and the folder it is unpacked to.
 */
public class GiftFileUtil {

    private static File giftRoot() {
        File root = new File(MyApplication.getContext().getFilesDir(), "gift");
        if (!root.exists()) {
            root.mkdirs();
        }
        return root;
    }

    private static String baseName(String requestId, String filePath) {
        if (requestId != null && !requestId.isEmpty()) {
            return requestId;
        }
        String name = new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getFilesFold(String requestId, String filePath) {
        return new File(giftRoot(), baseName(requestId, filePath)).getAbsolutePath();
    }

    public static String getZipFile(String requestId, String filePath) {
        return new File(giftRoot(), baseName(requestId, filePath) + ".zip").getAbsolutePath();
    }
}
