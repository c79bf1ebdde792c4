/*
 * Models one chat message as a list row. data holds the message text, its time and an optional
 * card with title, description, image and a list of titled entries. fromUser and toUser are the
 * two sides of the message, and getItemType tells the multi-type adapter which row layout to use.
 */
package com.welverex.majiabao.chat.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welverex.majiabao.socket.bean.UserBaseBean;
import java.io.Serializable;
import java.util.List;

public class CustomeChatBean implements Serializable, MultiItemEntity {
    private MessageInfo data;
    private UserBaseBean fromUser;
    /**
     * Has no initializer, so it is 0 whenever the data carries no itemType.
     */
    private int itemType;
    private UserBaseBean toUser;

    public MessageInfo getData() {
        return data;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public static class MessageInfo implements Serializable {
        /**
         * create_at is kept as the server's text; nothing here parses it into a time.
         */
        private String create_at;
        private InfoBean info;
        private String msg;

        public String getCreate_at() {
            return create_at;
        }

        public InfoBean getInfo() {
            return info;
        }

        public String getMsg() {
            return msg;
        }

        public static class InfoBean implements Serializable {
            private String desc;
            private String image_url;
            /**
             * Null when the data has no lists key; each entry pairs a title with num.
             */
            private List<ListItemBean> lists;
            private String title;

            public String getDesc() {
                return desc;
            }

            public String getImage_url() {
                return image_url;
            }

            public List<ListItemBean> getLists() {
                return lists;
            }

            public String getTitle() {
                return title;
            }

            public static class ListItemBean implements Serializable {
                /**
                 * num is a String, so any counting or sorting by it must parse it first.
                 */
                private String num;
                private String title;

                public String getNum() {
                    return num;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
