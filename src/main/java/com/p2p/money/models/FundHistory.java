/*
 * Holds one cash wallet movement as written under cash_wallet. The tests store amounts as positive
 * numbers and let tnType give the direction, which the history list shows as "+ 500" for cr and "-
 * 120" for db.
 */
package com.p2p.money.models;

/**
 * One cash wallet movement in cash_wallet: tnType "cr" adds, "db" spends.
 */
public class FundHistory {

    private String key;
    private int amount;
    /**
     * The fund tests store epoch milliseconds as a string here; the history list shows it as a
     * day-month-year date such as 10-03-2024 and puts the newest first.
     */
    private String date;
    /**
     * The owner's mobile number; the history list keeps only rows whose value matches the
     * signed-in member.
     */
    private String mobile_number;
    /**
     * Rows added by a Razorpay payment carry "1".
     */
    private String status;
    private String tnType;
    private String title;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTnType() {
        return tnType;
    }

    public void setTnType(String tnType) {
        this.tnType = tnType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
