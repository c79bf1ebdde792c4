/*
 * One video with its cover image_url and its video_url; VestMyVideoAdapter loads image_url as the
 * row's cover.
 */
package com.welverex.majiabao.home.bean;

import java.io.Serializable;

public class CityVideoBean implements Serializable {
    private String image_url;
    private String video_url;

    public String getImage_url() {
        return image_url;
    }

    public String getVideo_url() {
        return video_url;
    }
}
