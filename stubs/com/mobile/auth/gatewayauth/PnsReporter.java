// Plain stand-in for Alibaba phone-number auth's com.mobile.auth.gatewayauth.PnsReporter: the SDK's own logging switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        // The flag is only stored, and no log is written.
        this.loggerEnable = enable;
    }
}
