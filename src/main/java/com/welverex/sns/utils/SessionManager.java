package com.welverex.sns.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Per-process session id (names the call log files) and the time texts of calls and chats.
 */
public class SessionManager {

    private static SessionManager instance;
    private final String sessionId = UUID.randomUUID().toString().replace("-", "");

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** Seconds as HH:mm:ss, e.g. 3725 -> 01:02:05. */
    public String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
    }

    /**
     * A unix time in seconds (chat messages) as HH:mm when it is today, otherwise MM-dd HH:mm;
     * a smaller value (an elapsed call time in seconds) as mm:ss.
     */
    public String formatTime(long value) {
        if (value < 100000000L) {
            return String.format(Locale.US, "%02d:%02d", value / 60, value % 60);
        }
        Date date = new Date(value * 1000L);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        boolean today = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
