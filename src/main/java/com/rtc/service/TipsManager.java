/*
 * Holds plain public fields that RtcService writes; nothing here synchronizes them.
 */
package com.rtc.service;

/**
 * The state of the current RTC room: the kind of room, the client role, the video preset, the
 * channel joined and the local uid. channel is null while no channel is joined.
 */
public class TipsManager {
    public String roomType;
    public int clientRole;
    public int videoProfile;
    public String channel;
    public int uid;

    /** Forgets the channel after leaving it. */
    public void reset() {
        // roomType, clientRole and videoProfile survive reset, so they carry over to the next join
        // unless setRoomConfig changes them.
        channel = null;
        uid = 0;
    }
}
