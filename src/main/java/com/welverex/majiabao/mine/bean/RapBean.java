/*
 * Holds one record as five string fields, id, rap_id, uid, rap_url and rap_time, each with a plain
 * getter and setter. There is no validation and there are no defaults, so every field stays null
 * until it is set.
 */
package com.welverex.majiabao.mine.bean;

public class RapBean {

    private String id;
    private String rap_id;
    private String uid;
    private String rap_url;
    private String rap_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRap_id() {
        return rap_id;
    }

    public void setRap_id(String rap_id) {
        this.rap_id = rap_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRap_url() {
        return rap_url;
    }

    public void setRap_url(String rap_url) {
        this.rap_url = rap_url;
    }

    public String getRap_time() {
        return rap_time;
    }

    public void setRap_time(String rap_time) {
        this.rap_time = rap_time;
    }
}
