/*
 * Turns timestamps into display strings for a chat list and turns second counts into clock-style
 * durations. getFriendChatTime converts a server time in seconds to milliseconds through
 * serverToClientTime. It then compares that time with the current time field by field in a
 * Calendar and picks a wording: just now, minutes ago, a time of day, yesterday, a weekday name, a
 * month-day, or a full date when the year differs. Every formatter uses the device's default time
 * zone and locale, and callers share one instance through getInstance.
 */
package com.welverex.majiabao.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MTimeUtils {
    private static MTimeUtils timeUtils;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar numbers Sunday as 1 through
     * Saturday as 7, so index 0 is Sunday (周日).
     */
    String[] daynames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private MTimeUtils() {
    }

    /**
     * Creates the shared instance on the first call and returns the same one afterwards; the
     * instance holds no per-call state, only the weekday table.
     */
    public static MTimeUtils getInstance() {
        if (timeUtils == null) {
            timeUtils = new MTimeUtils();
        }
        return timeUtils;
    }

    /**
     * s is a server timestamp in seconds. Each branch compares calendar fields rather than elapsed
     * time, so the wording follows calendar boundaries: a message at 23:59 read at 00:01 on the
     * next day of the same month lands in case 1 and shows as 昨天 23:59.
     */
    public String getFriendChatTime(long s) {
        String Time = "";
        // The value round-trips through text: the seconds become a string, gain three zeros in
        // serverToClientTime, and are parsed back as milliseconds, so 1500 becomes 1500000.
        long millis = Long.parseLong(serverToClientTime(s + ""));

        Calendar cs = Calendar.getInstance();
        cs.setTimeInMillis(System.currentTimeMillis());

        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(millis);

        String y3 = getyeartime(millis, "yyyy-MM-dd HH:mm");
        boolean isSame = cs.get(Calendar.YEAR) == ca.get(Calendar.YEAR);
        if (isSame) {
            if (cs.get(Calendar.MONTH) == ca.get(Calendar.MONTH)) {
                // The day-of-month difference is taken within one month; a timestamp later than
                // now gives a negative value and lands in default.
                switch (cs.get(Calendar.DAY_OF_MONTH) - ca.get(Calendar.DAY_OF_MONTH)) {
                    case 0:
                        Time = gethourandmin(millis);
                        // Within the same clock hour the minute difference is shown: now 14:35 and
                        // message 14:20 gives 15分钟前, and a zero difference becomes 刚刚. Across an
                        // hour boundary, such as 14:05 against 13:58, the plain HH:mm form from
                        // the line above stays.
                        if (cs.get(Calendar.HOUR_OF_DAY) - ca.get(Calendar.HOUR_OF_DAY) == 0) {
                            Time = (cs.get(Calendar.MINUTE) - ca.get(Calendar.MINUTE)) + "分钟前";
                            if (cs.get(Calendar.MINUTE) - ca.get(Calendar.MINUTE) == 0) {
                                Time = "刚刚";
                            }
                        }
                        break;
                    case 1:
                        Time = "昨天 " + gethourandmin(millis);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // Two to six days back shows a weekday name only when both dates fall in
                        // the same WEEK_OF_MONTH; the outer check has already made the months
                        // equal.
                        if(ca.get(Calendar.WEEK_OF_MONTH) == cs.get(Calendar.WEEK_OF_MONTH)){
                            // A Sunday message (DAY_OF_WEEK 1) falls back to MM-dd HH:mm.
                            // Otherwise a Wednesday gives daynames[3], 周三, joined to the time with
                            // no space, as in 周三09:05.
                            if(ca.get(Calendar.DAY_OF_WEEK) != 1){
                                Time = daynames[ca.get(Calendar.DAY_OF_WEEK)-1] + gethourandmin(millis);
                            }else{
                                Time = gettime(millis,"MM-dd HH:mm");
                            }
                        }else {
                            Time = gettime(millis,"MM-dd HH:mm");
                        }

                        break;
                    default:
                        Time = gettime(millis,"MM-dd HH:mm");
                        break;
                }
            } else {

                // A different month in the same year gets the month-day form without the year.
                Time = gettime(millis, "MM-dd HH:mm");
            }
        } else {
            Time = getyeartime(millis,"yyyy-MM-dd HH:mm");
        }
        return Time;
    }


    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * callers.
     */
    public String gethourandmin(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String hms = formatter.format(new Date(time));
        return hms;
    }

    public String gettime(long time, String simples) {
        SimpleDateFormat formatter = new SimpleDateFormat(simples);
        String ymd = formatter.format(new Date(time));
        return ymd;
    }

    /**
     * Formats exactly as gettime does; getFriendChatTime uses it with a year-bearing pattern for
     * timestamps from another year.
     */
    public String getyeartime(long time, String simples) {
        SimpleDateFormat formatter = new SimpleDateFormat(simples);
        String ymd = formatter.format(new Date(time));
        return ymd;
    }

    // Server timestamps are in seconds; converts to milliseconds.
    private String serverToClientTime(String time) {
        if (null == time) return "";

        String str = time;

        Calendar calendar = Calendar.getInstance();

        Date date = null;
        try {
            // Appending "000" to the decimal text multiplies by 1000. Text that does not parse as
            // a long is returned unchanged, and the caller's own Long.parseLong then throws.
            date = new Date(Long.parseLong(str + "000"));
        } catch (NumberFormatException e) {
            return str;
        }
        calendar.setTime(date);
        calendar.get(Calendar.HOUR_OF_DAY);
        calendar.get(Calendar.MINUTE);

        // Going from Date to Calendar and back yields the same millisecond value, which is
        // returned as decimal text.
        return calendar.getTime().getTime() + "";
    }

    /**
     * Formats a duration as mm:ss below one hour and as hh:mm:ss from 3600 up, padding each field
     * to two digits; hours of 100 or more print all their digits. For example, 7 gives 00:07, 75
     * gives 01:15 and 3725 gives 01:02:05.
     */
    public String secondsToHMS(int seconds) {
        if (seconds < 10) {
            return "00:0" + seconds;
        }
        if (seconds < 60) {
            return "00:" + seconds;
        }
        if (seconds < 3600) {
            int min = seconds / 60;
            int sec = seconds - min * 60;
            if (min < 10) {
                if (sec < 10) {
                    return "0" + min + ":0" + sec;
                }
                return "0" + min + ":" + sec;
            } else {
                if (sec < 10) {
                    return min + ":0" + sec;
                }
                return min + ":" + sec;
            }
        }
        // Splits the total into hours, leftover seconds, minutes and seconds: 3725 gives h 1, mis
        // 125, min 2 and sec 5.
        int h = seconds / 3600;
        int mis = seconds - h * 3600;
        int min = mis / 60;
        int sec = mis - min * 60;

        if (h < 10) {
            if (min < 10) {
                if (sec < 10) {
                    return "0" + h + ":0" + min + ":0" + sec;
                }
                return "0" + h + ":0" + min + ":" + sec;
            } else {
                if (sec < 10) {
                    return "0" + h + ":" + min + ":0" + sec;
                }
                return "0" + h + ":" + min + ":" + sec;
            }
        } else {
            if (min < 10) {
                if (sec < 10) {
                    return h + ":0" + min + ":0" + sec;
                }
                return h + ":0" + min + ":" + sec;
            } else {
                if (sec < 10) {
                    return h + ":" + min + ":0" + sec;
                }
                return h + ":" + min + ":" + sec;
            }
        }
    }
}
