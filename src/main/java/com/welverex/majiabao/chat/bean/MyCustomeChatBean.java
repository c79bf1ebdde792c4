/*
 * Models one customer-service chat message with sender, receiver, a request id and a typed
 * payload, as an item of a BaseQuickAdapter multi-type list through MultiItemEntity. getItemType
 * compares the payload's type string and the two user uids with the customer-service uid kept in
 * AppPrefs to pick a row layout code, and stores it in itemType. MessageInfo holds the type, text,
 * creation time, diamond values and a generic info object, and InfoBean describes an image by url,
 * width and height.
 */
package com.welverex.majiabao.chat.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.UserPrefs;
import com.welverex.majiabao.socket.bean.UserBaseBean;

public class MyCustomeChatBean<T> implements MultiItemEntity{

    /**
     * Holds the last code picked by getItemType, or the value given to setItemType; getItemType
     * returns it unchanged when none of its rules match.
     */
    private int itemType;

    private String _request_id;
    private UserBaseBean fromUser;
    private UserBaseBean toUser;
    private MessageInfo<T> data;

    /**
     * These are the values getItemType compares with data.type; private_image gets its own pair of
     * row codes, while every other type listed here falls into the plain send or receive code.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_VOICE = "voice";
    public static final String TYPE_IMAGE = "image";
    private static final String TYPE_PRVITE_IMAGE = "private_image";

    public static final String TYPE_GIFT = "gift";
    public static final String TYPE_CALL_VOICE = "call_voice";
    public static final String TYPE_CALL_VIDEO = "call_video";
    public static final String TYPE_BURN = "burn";


    private static final int ITEM_ANCHOR_TYPE_TEXT_SEND = 24;
    public static final int ITEM_USER_TYPE_TEXT_SEND = 23;

    private static final int ITEM_ANCHOR_TYPE_TEXT_RECEIVE = 34;
    private static final int ITEM_USER_TYPE_TEXT_RECEIVE = 33;

    private static final int ITEM_ANCHOR_TYPE_VOICE_SEND = 38;
    private static final int ITEM_USER_TYPE_VOICE_SEND = 37;

    private static final int ITEM_ANCHOR_TYPE_VOICE_RECEIVE = 36;
    private static final int ITEM_USER_TYPE_VOICE_RECEIVE = 35;



    public String get_request_id() {
        return _request_id;
    }

    public void set_request_id(String _request_id) {
        this._request_id = _request_id;
    }

    /**
     * Row codes for outgoing messages; each incoming code below is its outgoing code plus 10, for
     * example text 2 and 12, gift 8 and 18, private image 9 and 19.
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

    /**
     * data, fromUser and toUser must be set before this is called, because each of them is
     * dereferenced. A uid match on fromUser means the message came from customer service and shows
     * as received; a match on toUser means it shows as sent. Text is decided by its own if
     * statement, and the else-if chain after it covers the other types.
     */
    @Override
    public int getItemType() {
        String customerUid = AppPrefs.getInstance().getString("customeService","");
        UserPrefs.getInstance().getString("userType","");
        // Text uses the image codes, 10 or 0. fromUser is tested first, so it wins when both uids
        // match. The chain below has no text branch, so the value set here is the one returned.
        if (TYPE_TEXT.equals(data.type) && customerUid.equals(fromUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_RECEIVE; //更改为接收类型  10
        } else if (TYPE_TEXT.equals(data.type) && customerUid.equals(toUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_SEND; //更改为发送类型   0
        }


        // Every type in this chain except private_image ends at ITEM_TYPE_IMAGE_RECEIVE (10) or
        // ITEM_TYPE_IMAGE_SEND (0). Example: a gift whose toUser uid equals the customer-service
        // uid fails the image, voice, call and burn tests, then matches the gift-to-customer test
        // and gets 0.
        if (TYPE_IMAGE.equals(data.type) && customerUid.equals(fromUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_RECEIVE;//接收图片
        } else if (TYPE_IMAGE.equals(data.type) && customerUid.equals(toUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_SEND;  //发送图片
        } else if (TYPE_VOICE.equals(data.type) && customerUid.equals(fromUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_RECEIVE;
        } else if (TYPE_VOICE.equals(data.type) && customerUid.equals(toUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_SEND; //发送语音消息
        } else if (TYPE_CALL_VIDEO.equals(data.type) && customerUid.equals(fromUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_RECEIVE; //接收视频图片
        } else if (TYPE_CALL_VIDEO.equals(data.type) && customerUid.equals(toUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_SEND;//发送视频消息
        } else if(TYPE_BURN.equals(data.type) && customerUid.equals(fromUser.getUid())){
            itemType = ITEM_TYPE_IMAGE_RECEIVE;//接收阅后即焚图片
        }else if(TYPE_BURN.equals(data.type) && customerUid.equals(toUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_SEND;//发送阅后即焚图片
        }else if(TYPE_CALL_VOICE.equals(data.type)&& customerUid.equals(fromUser.getUid())){
            itemType = ITEM_TYPE_IMAGE_RECEIVE;
        }else if(TYPE_CALL_VOICE.equals(data.type)&& customerUid.equals(toUser.getUid())){
            itemType = ITEM_TYPE_IMAGE_SEND;
        }else if (TYPE_IMAGE.equals(data.type) && customerUid.equals(fromUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_RECEIVE;
        }else if (TYPE_GIFT.equals(data.type) && customerUid.equals(toUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_SEND;
        }else if (TYPE_GIFT.equals(data.type) && customerUid.equals(fromUser.getUid())) {
            itemType = ITEM_TYPE_IMAGE_RECEIVE;
        }else if(TYPE_PRVITE_IMAGE.equals(data.type) && customerUid.equals(toUser.getUid())){
            itemType = ITEM_TYPE_PRIVTE_IMAGE_SEND; //更改为可查看图片类型   9
        }else if(TYPE_PRVITE_IMAGE.equals(data.type) && customerUid.equals(fromUser.getUid())){
            itemType = ITEM_TYPE_PRIVTE_IMAGER_RECEIVE; //更改图片不可查看类型   19
        }

        // If neither uid equals the customer-service uid, or the type is not one of those tested,
        // nothing is assigned and the previous itemType is returned; for a new object that is 0.
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    /**
     * The generic parameter lets info hold whatever object a given message type carries, while
     * type is the field that drives getItemType.
     */
    public static class MessageInfo<T> {

        private String type;
        private String msg;
        private String create_at;
        private String is_visiable; //私照是否可见
        private T info;

        private String diamond;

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
         * Leaves out is_visiable, diamond and show_diamond, so logged messages do not show those
         * values.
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

        /**
         * This is a non-static inner class, so creating an InfoBean needs an enclosing MessageInfo
         * instance. Width and height are kept as strings, not numbers.
         */
        public class InfoBean {

            private String image_url;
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
     * Uses the raw MessageInfo type, so getInfo on the returned value gives an Object unless the
     * caller casts it.
     */
    public MessageInfo getData() {
        return data;
    }

    public void setData(MessageInfo data) {
        this.data = data;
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
}
