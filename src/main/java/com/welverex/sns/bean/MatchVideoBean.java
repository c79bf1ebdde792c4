/*
 * Pairs a target user, as a UserBaseBean, with a DataBean that holds a video_url and a
 * relation_attention value.
 */
package com.welverex.sns.bean;

import com.welverex.majiabao.socket.bean.UserBaseBean;
import java.io.Serializable;

public class MatchVideoBean implements Serializable {
    private DataBean data;
    private UserBaseBean toUser;

    public DataBean getData() {
        return data;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    /**
     * Both values are strings with no defaults, so an unfilled video_url reaches callers as null.
     */
    public static class DataBean implements Serializable {
        private String relation_attention;
        private String video_url;

        public String getRelation_attention() {
            return relation_attention;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
