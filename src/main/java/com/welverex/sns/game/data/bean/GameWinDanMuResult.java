/*
 * Parsed winners notice. Each entry has a nickname, avatar text and a win amount as text. The list
 * is null when the notice carries none.
 */
package com.welverex.sns.game.data.bean;

import java.io.Serializable;
import java.util.List;

/** "public_notice": the round's winners. */
public class GameWinDanMuResult implements Serializable {
    private String type;
    private List<MessageBean> message;

    public List<MessageBean> getMessage() {
        return message;
    }

    public static class MessageBean implements Serializable {
        private String nickname;
        private String avatar;
        private String win_money;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getWin_money() {
            return win_money;
        }
    }
}
