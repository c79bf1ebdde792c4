/*
 * A recommendation message holding the sending user (UserBaseBean) and a DataBean with an image
 * URL and a video URL. Either URL may be null, so consumers should check which one is present.
 */
package com.welverex.sns.bean.socket_bean;

import com.welverex.majiabao.socket.bean.UserBaseBean;
import java.io.Serializable;

public class RecommendBean implements Serializable {
    private DataBean data;
    private UserBaseBean fromUser;

    public DataBean getData() {
        return data;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public static class DataBean implements Serializable {
        private String image_url;
        private String video_url;

        public String getImage_url() {
            return image_url;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
