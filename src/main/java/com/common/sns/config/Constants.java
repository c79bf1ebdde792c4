/*
 * Mutable static tags and counters shared across screens; the three plain tags start empty and
 * both ints start at 0.
 */
package com.common.sns.config;

public class Constants {
    public static String currentTag = "";
    public static  String videoTag = "video_tag";
    public static  String gameTag = "game_tag";
    public static String pendingTag = "";
    public static String lastTag = "";
    public static int sourceType;
    public static int pageType;
}
