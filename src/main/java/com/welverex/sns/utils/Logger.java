/*
 * Static logging helpers that send each message to Logcat and also append it to a dated text file
 * on external storage. Each level method checks the shared enabled flag and the message, calls the
 * matching android.util.Log method, then passes the level name to writeLog. writeLog asks
 * getLogDirectory for a folder and writes one line per call.
 */
package com.welverex.sns.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger
{
    /**
     * Defaults to false. While it is false, every level method returns without logging anything.
     */
    private static boolean enabled;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static String logFileName = "log.txt";
    private static String logFolderName = "PA-VTM";

    public static void debug(String tag, String message)
    {
        // A null or empty message is dropped here, before it reaches Logcat or the file.
        if (enabled && !TextUtils.isEmpty(message))
        {
            Log.d(tag, message);
            writeLog("debug", tag, message);
        }
    }

    public static void info(String tag, String message)
    {
        if (enabled && !TextUtils.isEmpty(message))
        {
            Log.i(tag, message);
            writeLog("info", tag, message);
        }
    }

    public static void warn(String tag, String message)
    {
        if (enabled && !TextUtils.isEmpty(message))
        {
            Log.w(tag, message);
            writeLog("warn", tag, message);
        }
    }

    public static void error(String tag, String message)
    {
        if (enabled && !TextUtils.isEmpty(message))
        {
            Log.e(tag, message);
            writeLog("error", tag, message);
        }
    }

    private static void writeLog(String type, String tag, String message)
    {
        Date date = new Date();
        // This date text is used as a filename prefix, not as a folder, giving names shaped like
        // yyyy-MM-ddlog.txt, so a new file starts each day.
        String logFolder = dateFormat.format(date);
        // Fields are separated by four spaces: timestamp, level name, tag, then message.
        String logContent = dateTimeFormat.format(date) + "    " + type + "    " + tag + "    " + message;
        String logPath = getLogDirectory();
        // getLogDirectory returns "" when storage isn't mounted, which skips file writing and
        // leaves only the Logcat output.
        if (logPath != null && !"".equals(logPath))
        {
            try
            {
                File dirFile = new File(logPath);
                if (!dirFile.exists())
                {
                    // mkdir creates only the final folder. Its result is ignored, and if it fails,
                    // the FileWriter below throws and the catch handles it.
                    dirFile.mkdir();
                }
                File logFile = new File(logPath + File.separator + logFolder + logFileName);
                // The true flag appends, so each day's file accumulates lines across calls. The
                // writer is opened and closed on every log call.
                FileWriter fileWriter = new FileWriter(logFile, true);
                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write(logContent);
                bufferedWriter.newLine();
                bufferedWriter.close();
                fileWriter.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    private static String getLogDirectory()
    {
        // Returns the folder path only when external storage reports MEDIA_MOUNTED, and otherwise
        // returns the empty string.
        String sdCardState = Environment.getExternalStorageState();
        String sdCardPath = "";
        if (sdCardState.equals(Environment.MEDIA_MOUNTED))
        {
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            sdCardPath = rootPath + File.separator + logFolderName;
        }
        return sdCardPath;
    }
}
