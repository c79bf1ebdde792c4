/*
 * Outgoing game message whose fields are all text set once in the constructor, including position
 * and money. Only the type can be read back; the other fields exist to be written out as JSON.
 */
package com.welverex.sns.game.data.bean;

import java.io.Serializable;

/**
 * A message to the game socket (sent as JSON): gameStart, and gamePlay, a bet of money on the
 * group position (1..3). anchor is the call's anchor flag in a 1:1 call.
 */
public class GameWebSocketBet implements Serializable {
    /**
     * The field names become the JSON keys when written out by name, so renaming one changes what
     * the server receives.
     */
    private String type;
    private String room_id;
    private String token;
    private String uid;
    private String nickname;
    private String game_type;
    private String position;
    private String money;
    private String remark;
    private String anchor;

    public GameWebSocketBet(String type, String room_id, String token, String uid, String nickname,
                            String game_type, String position, String money, String remark, String anchor) {
        this.type = type;
        this.room_id = room_id;
        this.token = token;
        this.uid = uid;
        this.nickname = nickname;
        this.game_type = game_type;
        this.position = position;
        this.money = money;
        this.remark = remark;
        this.anchor = anchor;
    }

    public String getType() {
        return type;
    }
}
