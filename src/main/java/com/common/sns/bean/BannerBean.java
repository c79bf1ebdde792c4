/*
 * Carries one banner entry from an API answer; only the image URL has a setter, so the kind and
 * the target keep the values they came with.
 */
package com.common.sns.bean;

import java.io.Serializable;

/**
 * One banner slide: its image, its kind (bannerType "0" nothing, "1" open the URL, "2" route by
 * the URL) and its URL.
 */
public class BannerBean implements Serializable {
    private String bannerUrl;
    private String bannerType;
    private String url;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getUrl() {
        return url;
    }
}
