/*
 * One gift entry: a coin price, an icon, a name, giftData, a gift_lucky value, a requestId and a
 * checked flag, plus filesFold and zipFile values.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class GiftBean implements Serializable {
    /**
     * Defaults to false and has no setter here, so it changes only through reflective filling.
     */
    private boolean checked;
    private String coin;
    private String filesFold;
    private String giftData;
    private String gift_lucky;
    private String icon;
    private String name;
    private String requestId;
    private String zipFile;

    public boolean isChecked() {
        return checked;
    }

    public String getCoin() {
        return coin;
    }

    /**
     * Plain assignment with no checks, so passing null clears the stored value. The same holds for
     * setZipFile.
     */
    public void setFilesFold(String filesFold) {
        this.filesFold = filesFold;
    }

    public String getGiftData() {
        return giftData;
    }

    public String getGift_lucky() {
        return gift_lucky;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setZipFile(String zipFile) {
        this.zipFile = zipFile;
    }
}
