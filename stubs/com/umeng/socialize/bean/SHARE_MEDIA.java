// Plain stand-in for Umeng social's com.umeng.socialize.bean.SHARE_MEDIA: the sign-in/share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Just five platforms here; Umeng's enum names many more.
     */
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
