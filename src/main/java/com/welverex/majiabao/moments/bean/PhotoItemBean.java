/*
 * Describes one photo entry for a multi-type list, and through Serializable it can be serialized
 * whole, for example into an Intent extra. getItemType returns only what setItemType stored, or 0
 * until it is set. isSelect holds a selection flag set through setSelect.
 */
package com.welverex.majiabao.moments.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoItemBean implements MultiItemEntity, Serializable {
   private boolean isSelect;
   private String id;
    private String image_url;
    private String _request_id;
    private int ItemType;
    public void setItemType(int itemType) {
        ItemType = itemType;
    }
    @Override
    public int getItemType() {
        return ItemType;
    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String album_status;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String get_request_id() {
        return _request_id;
    }

    public void set_request_id(String _request_id) {
        this._request_id = _request_id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getAlbum_status() {
        return album_status;
    }

    public void setAlbum_status(String album_status) {
        this.album_status = album_status;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    /**
     * Gson fills this field from the JSON key check_status; the other fields are matched by their
     * own names.
     */
    @SerializedName(value = "check_status")
    private String checkStatus;
}
