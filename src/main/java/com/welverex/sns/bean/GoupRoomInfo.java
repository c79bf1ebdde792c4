/*
 * Exposes four room fields under X-suffixed Java names, while Gson maps them from the plain
 * avatar, client_count, nickname and tips keys.
 */
package com.welverex.sns.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Room info of a group (audience) room; its JSON keys are those of GameRoomInfo.
 */
public class GoupRoomInfo implements Serializable {
    @SerializedName("avatar")
    private String avatarX;
    @SerializedName("client_count")
    private String client_countX;
    @SerializedName("nickname")
    private String nicknameX;
    @SerializedName("tips")
    private String tipsX;

    public String getAvatarX() {
        return avatarX;
    }

    public String getClient_countX() {
        return client_countX;
    }

    public String getNicknameX() {
        return nicknameX;
    }

    public String getTipsX() {
        return tipsX;
    }
}
