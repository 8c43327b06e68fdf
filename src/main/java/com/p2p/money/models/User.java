/*
 * Holds a member as stored under user_data/<mobile> and as cached in JSON form by SessionManager.
 * The sponsor and the level series tie the member to the uplines who earn commission on their
 * payments, the two wallets carry balances, and block marks a member that commission skips.
 */
package com.p2p.money.models;

/**
 * A member's record in user_data, keyed by mobile number.
 */
public class User {

    private String mobile_number;
    private String name;
    private String city;
    private String sponsor_id;
    private String password;
    private String fcm_token;
    private String level_series = "";
    /**
     * Spending balance; a paid fund request adds its amount here and to the session copy.
     */
    private double cash_wallet;
    private double earning_wallet;
    /**
     * Has only a getter; the tests write user_data/<mobile>/block directly, and removing it leaves
     * false.
     */
    private boolean block;

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSponsor_id() {
        return sponsor_id;
    }

    public void setSponsor_id(String sponsor_id) {
        this.sponsor_id = sponsor_id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFcm_token() {
        return fcm_token;
    }

    public void setFcm_token(String fcm_token) {
        this.fcm_token = fcm_token;
    }

    public String getLevel_series() {
        return level_series;
    }

    public void setLevel_series(String level_series) {
        this.level_series = level_series;
    }

    public double getCash_wallet() {
        return cash_wallet;
    }

    public void setCash_wallet(double cash_wallet) {
        this.cash_wallet = cash_wallet;
    }

    public double getEarning_wallet() {
        return earning_wallet;
    }

    public void setEarning_wallet(double earning_wallet) {
        this.earning_wallet = earning_wallet;
    }

    public boolean isBlock() {
        return block;
    }
}
