/*
 * Base for activities that use the real-time communication service held by BaseApplication.
 * onCreate asks the application to start that service. Each accessor fetches the service from the
 * application again and returns its engine, the service itself, its TipsManager or its RtcConfig.
 * Subclasses supply setupViews and setupData.
 */
package com.welverex.sns.activity;

import android.os.Bundle;

import com.common.sns.BaseApplication;
import com.welverex.sns.base.BaseActivity;
import com.rtc.service.RtcConfig;
import com.rtc.service.RtcService;
import com.rtc.service.TipsManager;

import io.agora.rtc.RtcEngine;

public abstract class AgoraBaseActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 启动 Rtc service
    ((BaseApplication)getApplication()).startService();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Not final, so a subclass may supply its own engine lookup.
   */
  protected RtcEngine getRtcEngine() {
    return ((BaseApplication)getApplication()).getService().getRtcEngine();
  }

  protected final RtcService getRtcService() {
    return ((BaseApplication)getApplication()).getService();
  }

  protected final TipsManager getChannelConfig() {
    return ((BaseApplication)getApplication()).getService().getTipsManager();
  }

  protected final RtcConfig getRtcConfig() {
    return ((BaseApplication)getApplication()).getService().getRtcConfig();
  }

  protected abstract void setupViews();

  protected abstract void setupData();
}
