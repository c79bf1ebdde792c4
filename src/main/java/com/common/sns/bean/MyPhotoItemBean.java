/*
 * Describes one album photo cell. Only id and image_url have setters; the other fields keep their
 * parsed values. itemType is what MultiItemEntity hands to the list adapter to pick the cell
 * layout.
 */
package com.common.sns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A photo of a user's album (User.Album/lists). album_status "1" shows it as is, other values
 * locked; checkStatus "2" is a photo not yet checked. itemType 0 is a photo cell; select marks a
 * photo picked in edit mode.
 */
public class MyPhotoItemBean implements MultiItemEntity, Serializable {
    private String id;
    private String image_url;
    /**
     * Compared as text: "1" is shown, while any other value, such as "0" or null, is locked.
     */
    private String album_status;
    private String checkStatus;
    private int itemType;
    /**
     * Has no setter here, so it keeps the value it was parsed or built with, which is false by
     * default.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getAlbum_status() {
        return album_status;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isSelect() {
        return select;
    }
}
