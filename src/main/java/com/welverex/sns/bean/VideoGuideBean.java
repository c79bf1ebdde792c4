/*
 * Holds one guide video URL, read-only and null until filled by deserialization.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class VideoGuideBean implements Serializable {
    private String video_url;

    public String getVideo_url() {
        return video_url;
    }
}
