/*
 * Plain data holder for one commission entry under earning_wallet_history, with a getter and
 * setter per field so it can be filled field by field or mapped from a stored record. Each entry
 * names the credited upline, the paying member, a whole-unit amount and the level at which the
 * upline sits above the payer.
 */
package com.p2p.money.models;

/**
 * One level commission: from_user is the upline credited, to_user the member who paid.
 */
public class EarningWalletHistory {

    private String key;
    private String date;
    private int amount;
    private String to_user;
    private String from_user;
    /**
     * Counts from 1 for the nearest upline; the fund tests see rows at levels 1 to 3.
     */
    private int level_no;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getTo_user() {
        return to_user;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    public String getFrom_user() {
        return from_user;
    }

    public void setFrom_user(String from_user) {
        this.from_user = from_user;
    }

    public int getLevel_no() {
        return level_no;
    }

    public void setLevel_no(int level_no) {
        this.level_no = level_no;
    }
}
