/*
 * Holds one chat message with its sender and receiver, and picks the number of the list row layout
 * used to draw it. The nested MessageInfo carries the payload, and its type string is matched
 * against the TYPE_ constants. fromUser and toUser hold the two parties. getItemType compares
 * their uids with the id stored under the "customeService" key in AppPrefs and writes the chosen
 * number into itemType, so a value given to setItemType survives only when no branch matches.
 * MessageInfo keeps the text, creation time, diamond and visibility strings, and a generic info
 * object of type T.
 */
package com.welverex.majiabao.moments.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.UserPrefs;
import com.welverex.majiabao.socket.bean.UserBaseBean;

public class MMyCustomeChatBean<T> implements MultiItemEntity {
    /**
     * These values are compared with MessageInfo.type in getItemType. A type missing here, or one
     * whose parties both differ from the stored id, leaves itemType unchanged.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_VOICE = "voice";
    public static final String TYPE_CALL_VOICE = "call_voice";
    public static final String TYPE_CALL_VIDEO = "call_video";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_GIFT = "gift";
    public static final String TYPE_BURN = "burn";
    /**
     * Each receive number is its send counterpart plus 10; for example, ITEM_TYPE_GIFT_SEND 8
     * pairs with ITEM_TYPE_GIFT_RECEIVE 18. No constant uses 7 or 17.
     */
    public static final int ITEM_TYPE_IMAGE_SEND = 0;
    public static final int ITEM_TYPE_VIDEO_SEND = 1;
    public static final int ITEM_TYPE_TEXT_SEND = 2;
    public static final int ITEM_TYPE_VOICE_SEND = 3;
    public static final int ITEM_TYPE_VOICE_RESULT_SEND = 4;
    public static final int ITEM_TYPE_VODEO_RESULT_SEND = 5;
    public static final int ITEM_TYPE_BURN_IMAGE_SEND = 6;
    public static final int ITEM_TYPE_GIFT_SEND = 8;
    public static final int ITEM_TYPE_PRIVTE_IMAGE_SEND = 9;
    public static final int ITEM_TYPE_IMAGE_RECEIVE = 10;
    public static final int ITEM_TYPE_VIDEO_RECEIVE = 11;
    public static final int ITEM_TYPE_TEXT_RECEIVE = 12;
    public static final int ITEM_TYPE_VOICE_RECEIVE = 13;
    public static final int ITEM_TYPE_VOICE_RESULT_RECEIVE = 14;
    public static final int ITEM_TYPE_VODEO_RESULT_RECEIVE = 15;
    public static final int ITEM_TYPE_BURN_IMAGE_RECEIVE = 16;
    public static final int ITEM_TYPE_GIFT_RECEIVE = 18;
    public static final int ITEM_TYPE_PRIVTE_IMAGER_RECEIVE = 19;
    public static final int ITEM_USER_TYPE_TEXT_SEND = 23;
    private static final int ITEM_ANCHOR_TYPE_TEXT_SEND = 24;

    private static final int ITEM_USER_TYPE_TEXT_RECEIVE = 33;
    private static final int ITEM_ANCHOR_TYPE_TEXT_RECEIVE = 34;
    private static final int ITEM_USER_TYPE_VOICE_RECEIVE = 35;
    private static final int ITEM_ANCHOR_TYPE_VOICE_RECEIVE = 36;
    private static final int ITEM_USER_TYPE_VOICE_SEND = 37;
    private static final int ITEM_ANCHOR_TYPE_VOICE_SEND = 38;
    /**
     * Caches the row layout number. It starts at 0, can be preset with setItemType, and is
     * overwritten by every getItemType call whose type and uid match a branch.
     */
    private int itemType;
    private String _request_id;
    private UserBaseBean fromUser;
    private UserBaseBean toUser;
    private MessageInfo<T> data;
    /**
     * Only the last two branches of getItemType match this type, and they are the only branches
     * that produce ITEM_TYPE_PRIVTE_IMAGE_SEND (9) and ITEM_TYPE_PRIVTE_IMAGER_RECEIVE (19).
     */
    private static final String TYPE_PRVITE_IMAGE="private_image";
    public String get_request_id() {
        return _request_id;
    }

    public void set_request_id(String _request_id) {
        this._request_id = _request_id;
    }

    @Override
    public int getItemType() {

        // The stored id defaults to empty when nothing is saved. data, fromUser and toUser must be
        // set before this call, because a null one throws NullPointerException when its field or
        // uid is read.
        String kefuId = AppPrefs.getInstance().getString("customeService", "");
        UserPrefs.getInstance().getString("userType", "");
        // Text is settled in this first block, and the chain below never matches text. A text
        // message therefore yields 10 when the sender's uid equals the stored id and 0 when the
        // receiver's uid does.
        if (TYPE_TEXT.equals(data.type) && kefuId.equals(fromUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_RECEIVE;
        } else if (TYPE_TEXT.equals(data.type) && kefuId.equals(toUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_SEND;
        }
        // Most types test the sender first: a voice message from the stored id gives
        // ITEM_TYPE_IMAGE_RECEIVE (10), and one addressed to it gives ITEM_TYPE_IMAGE_SEND (0).
        // Gift and private_image test the receiver first, so a gift whose two uids both equal the
        // stored id gives 0 where image or voice would give 10.
        if (TYPE_IMAGE.equals(data.type) && kefuId.equals(fromUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_RECEIVE;
        } else if (TYPE_IMAGE.equals(data.type) && kefuId.equals(toUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_SEND;
        } else if (TYPE_VOICE.equals(data.type) && kefuId.equals(fromUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_RECEIVE;
        } else if (TYPE_VOICE.equals(data.type) && kefuId.equals(toUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_SEND;
        } else if (TYPE_CALL_VIDEO.equals(data.type) && kefuId.equals(fromUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_RECEIVE;
        } else if (TYPE_CALL_VIDEO.equals(data.type) && kefuId.equals(toUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_SEND;
        } else if (TYPE_BURN.equals(data.type) && kefuId.equals(fromUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_RECEIVE;
        } else if (TYPE_BURN.equals(data.type) && kefuId.equals(toUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_SEND;
        } else if (TYPE_CALL_VOICE.equals(data.type) && kefuId.equals(fromUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_RECEIVE;
        } else if (TYPE_CALL_VOICE.equals(data.type) && kefuId.equals(toUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_SEND;
        }  else if (TYPE_IMAGE.equals(data.type) && kefuId.equals(fromUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_RECEIVE;
        } else if (TYPE_GIFT.equals(data.type) && kefuId.equals(toUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_SEND;
        } else if (TYPE_GIFT.equals(data.type) && kefuId.equals(fromUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_RECEIVE;
        }else if (TYPE_PRVITE_IMAGE.equals(data.type) && kefuId.equals(toUser.getUid())) {
            itemType = ITEM_TYPE_PRIVTE_IMAGE_SEND;
        }else if (TYPE_PRVITE_IMAGE.equals(data.type) && kefuId.equals(fromUser.getUid())) {
            itemType = ITEM_TYPE_PRIVTE_IMAGER_RECEIVE;
        }
        // If neither uid equals the stored id, or the type is null or unknown, the previous value
        // of itemType is returned.
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public String toString() {
        return "MyCustomeChatBean{" +
                "itemType=" + itemType +
                ", _request_id='" + _request_id + '\'' +
                ", fromUser=" + fromUser +
                ", toUser=" + toUser +
                ", data=" + data +
                '}';
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserBaseBean fromUser) {
        this.fromUser = fromUser;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public void setToUser(UserBaseBean toUser) {
        this.toUser = toUser;
    }

    /**
     * Returns and accepts the raw MessageInfo type, so callers get info as Object unless they cast
     * it.
     */
    public MessageInfo getData() {
        return data;
    }

    public void setData(MessageInfo data) {
        this.data = data;
    }

    public static class MessageInfo<T> {
        private String type;

        /**
         * The output leaves out diamond, is_visiable and show_diamond.
         */
        @Override
        public String toString() {
            return "MessageInfo{" +
                    "type='" + type + '\'' +
                    ", msg='" + msg + '\'' +
                    ", info=" + info +
                    ", create_at='" + create_at + '\'' +
                    '}';
        }

        private String msg;
        private String create_at;//创建时间
        /**
         * diamond, is_visiable and show_diamond are held as plain strings; this class only stores
         * and returns them.
         */
        private String diamond;
        private T info;

        private String is_visiable;
        private String show_diamond;

        public String getShow_diamond() {
            return show_diamond;
        }

        public void setShow_diamond(String show_diamond) {
            this.show_diamond = show_diamond;
        }

        public String getIs_visiable() {
            return is_visiable;
        }

        public void setIs_visiable(String is_visiable) {
            this.is_visiable = is_visiable;
        }

        public String getDiamond() {
            return diamond;
        }

        public void setDiamond(String diamond) {
            this.diamond = diamond;
        }

        public T getInfo() {
            return info;
        }

        public void setInfo(T info) {
            this.info = info;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCreate_at() {
            return create_at;
        }

        public void setCreate_at(String create_at) {
            this.create_at = create_at;
        }

        /**
         * InfoBean is an inner, non-static class, so each instance needs an enclosing MessageInfo.
         * Its width and height are kept as strings, not numbers.
         */
        public class InfoBean {
            private String image_url;//图片地址
            private String image_width;
            private String image_height;

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public String getImage_width() {
                return image_width;
            }

            public void setImage_width(String image_width) {
                this.image_width = image_width;
            }

            public String getImage_height() {
                return image_height;
            }

            public void setImage_height(String image_height) {
                this.image_height = image_height;
            }
        }
    }


}
