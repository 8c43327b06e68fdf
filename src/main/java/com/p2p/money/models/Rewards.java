/*
 * Holds one link a member submitted for a reward: the link itself, its type, the submitter's
 * mobile number and a creation date kept as a string. It has plain getters and setters only, and
 * nothing here checks the link or the type.
 */
package com.p2p.money.models;

/**
 * One video link submitted for a reward, in rewards.
 */
public class Rewards {

    private String key;
    private String link;
    private String type;
    private String mobile;
    private String create_dt;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCreate_dt() {
        return create_dt;
    }

    public void setCreate_dt(String create_dt) {
        this.create_dt = create_dt;
    }
}
