/*
 * Carries an image id and a text label as a Parcelable so the pair can be put into an Intent or
 * Bundle. writeToParcel writes the two strings, the Parcel constructor reads them back in the same
 * order, and CREATOR builds instances and typed arrays from a Parcel.
 */
package com.welverex.majiabao.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendChatBottomRvItemBean implements Parcelable {

    private String imgId;
    private String text;

    public FriendChatBottomRvItemBean(String imgId, String text) {
        this.imgId = imgId;
        this.text = text;
    }

    @Override
    public String toString() {
        return "FriendChatBottomRvItemBean{" +
                "imgId='" + imgId + '\'' +
                ", text='" + text + '\'' +
                '}';
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes imgId and then text; the Parcel constructor must read in that same order, or each
     * value would land in the other's field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgId);
        dest.writeString(this.text);
    }

    public FriendChatBottomRvItemBean() {
    }

    protected FriendChatBottomRvItemBean(Parcel in) {
        this.imgId = in.readString();
        this.text = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it unparcels the bean; newArray
     * gives correctly typed arrays when a whole array is unparcelled.
     */
    public static final Parcelable.Creator<FriendChatBottomRvItemBean> CREATOR = new Parcelable.Creator<FriendChatBottomRvItemBean>() {
        @Override
        public FriendChatBottomRvItemBean createFromParcel(Parcel source) {
            return new FriendChatBottomRvItemBean(source);
        }

        @Override
        public FriendChatBottomRvItemBean[] newArray(int size) {
            return new FriendChatBottomRvItemBean[size];
        }
    };
}
