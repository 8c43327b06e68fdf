/*
 * Read-only view of one e-pin batch: every field has only a getter, so nothing in this class
 * changes an instance once it is built. Counts and prices are whole numbers; status and date are
 * kept as strings.
 */
package com.p2p.money.models;

/**
 * An e-pin batch in epin: quantity, sold count, price and the help it pays out.
 */
public class Epin {

    private String key;
    private String status;
    private int epin_qty;
    private int sold_pin;
    private int pin_amount;
    private int help_amount;
    private String date;

    public String getKey() {
        return key;
    }

    public String getStatus() {
        return status;
    }

    public int getEpin_qty() {
        return epin_qty;
    }

    public int getSold_pin() {
        return sold_pin;
    }

    public int getPin_amount() {
        return pin_amount;
    }

    public int getHelp_amount() {
        return help_amount;
    }

    public String getDate() {
        return date;
    }
}
