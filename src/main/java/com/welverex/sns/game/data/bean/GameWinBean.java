/*
 * Mutable holder for one winner's danmaku entry, filled through setters, unlike the parsed
 * messages. It holds a decoded Bitmap rather than avatar text, and keeps the coins won as text.
 */
package com.welverex.sns.game.data.bean;

import android.graphics.Bitmap;

/** One winner's danmaku: avatar picture, nickname and the coins won. */
public class GameWinBean {
    /**
     * Holds the picture itself, so the bitmap's memory is kept for as long as the entry is
     * referenced.
     */
    private Bitmap bitmap;
    private String nickname;
    private String win_money;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getWin_money() {
        return win_money;
    }

    public void setWin_money(String win_money) {
        this.win_money = win_money;
    }
}
