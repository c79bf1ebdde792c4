// Plain stand-in for Alibaba phone-number auth's com.mobile.auth.gatewayauth.AuthUIConfig: the look of the auth
// page (kept only; the page never opens here: the carrier check fails).
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    private final int statusBarColor;
    private final boolean lightColor;
    private final boolean navHidden;
    private final boolean switchAccHidden;
    private final String logBtnText;
    private final int screenOrientation;

    private AuthUIConfig(Builder builder) {
        this.statusBarColor = builder.statusBarColor;
        this.lightColor = builder.lightColor;
        this.navHidden = builder.navHidden;
        this.switchAccHidden = builder.switchAccHidden;
        this.logBtnText = builder.logBtnText;
        this.screenOrientation = builder.screenOrientation;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    public static class Builder {
        private int statusBarColor;
        private boolean lightColor;
        private boolean navHidden;
        private boolean switchAccHidden;
        private String logBtnText;
        private int screenOrientation;

        public Builder setStatusBarColor(int color) {
            this.statusBarColor = color;
            return this;
        }

        public Builder setLightColor(boolean lightColor) {
            this.lightColor = lightColor;
            return this;
        }

        public Builder setNavHidden(boolean hidden) {
            this.navHidden = hidden;
            return this;
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            this.switchAccHidden = hidden;
            return this;
        }

        public Builder setLogBtnText(String text) {
            this.logBtnText = text;
            return this;
        }

        public Builder setScreenOrientation(int orientation) {
            this.screenOrientation = orientation;
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(this);
        }
    }
}
