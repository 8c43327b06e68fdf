/*
 * Holds one help link between a payer (ph) and a receiver (rh), each kept as a mobile number and a
 * name, with a whole-unit amount and two status strings. The receiver side and both status fields
 * have setters, but the payer side has only getters, so code holding an instance can change who
 * receives and how far the link has got, but not who pays.
 */
package com.p2p.money.models;

/**
 * One help link in help_report: ph pays (provides help), rh receives it.
 */
public class HelpReport {

    private String key;
    private String status;
    private String date_status;
    private int amount;
    private String rh_mobile;
    private String rh_name;
    private String ph_mobile;
    private String ph_name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate_status() {
        return date_status;
    }

    public void setDate_status(String date_status) {
        this.date_status = date_status;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getRh_mobile() {
        return rh_mobile;
    }

    public void setRh_mobile(String rh_mobile) {
        this.rh_mobile = rh_mobile;
    }

    public String getRh_name() {
        return rh_name;
    }

    public void setRh_name(String rh_name) {
        this.rh_name = rh_name;
    }

    public String getPh_mobile() {
        return ph_mobile;
    }

    public String getPh_name() {
        return ph_name;
    }
}
