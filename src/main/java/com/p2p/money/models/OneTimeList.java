package com.p2p.money.models;

/**
 * One sold pin under help_report_one_time_List/<epin key>.
 */
public class OneTimeList {

    private String key;
    private String date;
    private String mobile_number;
    private String name;
    private String dateformat;
    private String status;

    public void setKey(String key) {
        this.key = key;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDateformat(String dateformat) {
        this.dateformat = dateformat;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
