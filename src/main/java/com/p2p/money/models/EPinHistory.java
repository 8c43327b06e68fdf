/*
 * Plain record of one e-pin purchase, with a getter and a setter for each field. The date is a
 * free-form string that EPinHistoryAdapter shows unchanged.
 */
package com.p2p.money.models;

/**
 * One e-pin purchase in epin_history.
 */
public class EPinHistory {

    private String key;
    /**
     * epin and amount are primitive ints, so a record filled in without them reads 0 for both.
     */
    private int epin;
    private String date;
    private int amount;
    private String mobile_number;
    private String sponsor_id;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getEpin() {
        return epin;
    }

    public void setEpin(int epin) {
        this.epin = epin;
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

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getSponsor_id() {
        return sponsor_id;
    }

    public void setSponsor_id(String sponsor_id) {
        this.sponsor_id = sponsor_id;
    }
}
