/*
 * Holds one sold pin recorded under its batch's key: the member it is tied to (mobile number and
 * name), a status and two date strings, date and dateformat, kept side by side. Every field has a
 * getter and a setter.
 */
package com.p2p.money.models;

/**
 * One sold pin under help_report_one_time_List/<epin key>.
 */
public class OneTimeList {

    private String key;
    private String date;
    private String mobile_number;
    private String name;
    /**
     * A second date string stored beside date; nothing here keeps the two in step.
     */
    private String dateformat;
    private String status;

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

    public String getDateformat() {
        return dateformat;
    }

    public void setDateformat(String dateformat) {
        this.dateformat = dateformat;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
