/*
 * Gives the RtcService base its app id from the shared AppPrefs at construction time, so an id
 * stored later only reaches a service that is built after it.
 */
package com.app.service;

import android.content.Context;

import com.common.sns.utils.AppPrefs;
import com.rtc.service.RtcService;

/**
 * The app's background RTC service, created once by BaseApplication.startService(). Its engine
 * uses the RTC app id kept in AppPrefs ("agora_app_id").
 */
public class BackgroundService extends RtcService {

    public BackgroundService(Context context) {
        super(context, AppPrefs.getInstance().getString("agora_app_id", ""));
    }
}
