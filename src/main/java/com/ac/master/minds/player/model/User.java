package com.ac.master.minds.player.model;

import java.io.Serializable;

/**
 * The panel's user_info. Gson fills it from the authentication reply; host_url is set by the login
 * screen to the host the user typed. exp_date is in seconds and null for an unlimited account.
 */
public class User implements Serializable {

    private String username, password, auth, host_url;
    private Long exp_date;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getAuth() {
        return auth;
    }

    public Long getExp_date() {
        return exp_date;
    }

    public String getHost_url() {
        return host_url;
    }

    public void setHost_url(String host_url) {
        this.host_url = host_url;
    }
}
