/*
 * Describes one video cell, with setters only for the video and cover URLs; status, length and
 * selection keep their parsed values. itemType goes through MultiItemEntity to the adapter to pick
 * the cell layout.
 */
package com.common.sns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A video of a user: its file and cover, videoStatus "1" shows it as is (other values locked),
 * checkStatus "2" not yet checked, videoTime its length in seconds. itemType 0 is a video cell;
 * select marks a video picked in edit mode. Passed between screens as a Serializable list.
 */
public class MyVideoItemBean implements MultiItemEntity, Serializable {
    private String videoUrl;
    private String imageUrl;
    private String videoStatus;
    /**
     * Seconds as text, so "75" is 1 minute 15 seconds; it must be parsed before any arithmetic.
     */
    private String videoTime;
    private String checkStatus;
    private int itemType;
    /**
     * Has no setter, so it stays false unless it was parsed or built as true.
     */
    private boolean select;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isSelect() {
        return select;
    }
}
