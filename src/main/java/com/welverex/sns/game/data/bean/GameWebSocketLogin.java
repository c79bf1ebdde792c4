/*
 * Outgoing login or gameOver message, the same shape as the bet message except that the last field
 * is avatar rather than anchor. Every field is text set once in the constructor, and only the type
 * can be read back.
 */
package com.welverex.sns.game.data.bean;

import java.io.Serializable;

/**
 * A message to the game socket (sent as JSON): login and gameOver. position and money are the
 * bet fields (null here), avatar the player's avatar (or the room tag on gameOver).
 */
public class GameWebSocketLogin implements Serializable {
    private String type;
    private String room_id;
    private String token;
    private String uid;
    private String nickname;
    private String game_type;
    private String position;
    private String money;
    private String remark;
    /**
     * Takes the place of the bet message's anchor field, so the same constructor slot produces a
     * different JSON key in each class.
     */
    private String avatar;

    public GameWebSocketLogin(String type, String room_id, String token, String uid, String nickname,
                              String game_type, String position, String money, String remark, String avatar) {
        this.type = type;
        this.room_id = room_id;
        this.token = token;
        this.uid = uid;
        this.nickname = nickname;
        this.game_type = game_type;
        this.position = position;
        this.money = money;
        this.remark = remark;
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }
}
