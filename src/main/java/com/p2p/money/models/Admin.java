/*
 * Holds the admin record's fields behind getters only. With no setters and no constructor other
 * than the default, the fields stay at their defaults unless something fills them by reflection,
 * which matches on the field names exactly as written.
 */
package com.p2p.money.models;

/**
 * The admin's record in Admin_user: contact, news, support links and commission switches.
 */
public class Admin {

    private String mobile_number;
    private String fcm_token;
    private String news;
    private String facebook_page;
    private String facebook_group;
    private String youtube_videos;
    private String blog_post;
    private String whatsapp_group;
    /**
     * These two switches read false when they were never filled in, because a primitive boolean
     * has no null.
     */
    private boolean fund_commission;
    private boolean register_commission;

    public String getMobile_number() {
        return mobile_number;
    }

    public String getFcm_token() {
        return fcm_token;
    }

    public String getNews() {
        return news;
    }

    public String getFacebook_page() {
        return facebook_page;
    }

    public String getFacebook_group() {
        return facebook_group;
    }

    public String getYoutube_videos() {
        return youtube_videos;
    }

    public String getBlog_post() {
        return blog_post;
    }

    public String getWhatsapp_group() {
        return whatsapp_group;
    }

    public boolean isFund_commission() {
        return fund_commission;
    }

    public boolean isRegister_commission() {
        return register_commission;
    }
}
