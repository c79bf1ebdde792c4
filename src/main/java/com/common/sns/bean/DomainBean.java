/*
 * Holds the server addresses from one API answer; there are only getters, so the values come from
 * parsing.
 */
package com.common.sns.bean;

import java.io.Serializable;

/**
 * The servers the app talks to, from Home.Domain/lists: the API host, the web pages host and the
 * game socket server. AppUtils.setDomain keeps them in AppPrefs.
 */
public class DomainBean implements Serializable {
    /** Base URL of the API, e.g. "http://api.app.example". */
    private String api_domain;
    /** Base URL of the web pages (share, protocol, activity pages). */
    private String web_domain;
    /** Host of the game socket server. */
    private String game_host;
    /** Port of the game socket server. */
    private String game_port;

    public String getApi_domain() {
        return api_domain;
    }

    public String getWeb_domain() {
        return web_domain;
    }

    public String getGame_host() {
        return game_host;
    }

    /**
     * Returned as text, so it must become an int before it reaches an int port such as
     * NettyClientBuilder.address(host, port).
     */
    public String getGame_port() {
        return game_port;
    }
}
