/*
 * Describes a room listing. It holds room and game ids, the owner's uid and nickname, a title, a
 * page_cover image, a room_type, a pull_url and a _request_id.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class GameRoomBean implements Serializable {
    private String _request_id;
    private String game_id;
    private String nickname;
    private String page_cover;
    private String pull_url;
    /**
     * Returned as stored; nothing here checks that it is present or well formed.
     */
    private String room_id;
    private String room_type;
    private String title;
    private String uid;

    /**
     * The getter keeps the field's leading underscore, so its name is get_request_id rather than a
     * camel-case form.
     */
    public String get_request_id() {
        return _request_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPage_cover() {
        return page_cover;
    }

    public String getPull_url() {
        return pull_url;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_type() {
        return room_type;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }
}
