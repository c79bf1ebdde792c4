// Plain stand-in for Tencent LiteAV's com.tencent.rtmp.TXLivePlayConfig: settings for a live player.
package com.tencent.rtmp;

import java.util.HashMap;
import java.util.Map;

public class TXLivePlayConfig {
    private Map<String, String> headers = new HashMap<>();

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
