package com.calnovia.socket.im;

/**
 * The game rooms' socket service (bound by GameLiveBaseActivity and VideoLiveWithFaceUActivity).
 */
public class GameSocketService extends IMSocketService {
}
