/*
 * Groups the role and video preset numbers that the RTC code passes around; for example,
 * CONFIG_PRESETS[3] is 30, the 360p entry. The class cannot be instantiated.
 */
package com.rtc.model;

/**
 * Constants of the RTC module.
 */
public class RtcConstants {
    /** Client role that sends audio and video. */
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    /** Client role that only receives. */
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    /**
     * Video presets a room can be configured with, by index: 120p, 180p, 240p, 360p, 480p, 720p
     * (the engine's video profile numbers).
     */
    public static final int[] CONFIG_PRESETS = {0, 10, 20, 30, 40, 50};

    private RtcConstants() {
    }
}
