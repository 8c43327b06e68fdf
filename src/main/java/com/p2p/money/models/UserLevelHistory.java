/*
 * Holds one member's downline, five levels deep; it is Serializable, so it can travel in an Intent
 * or a Bundle. Each level defaults to an empty string, so a level with no members reads as ""
 * rather than null, and the levels have getters only.
 */
package com.p2p.money.models;

import java.io.Serializable;

/**
 * A member's downline in user_level_history: level_N lists "mobile@@name" entries joined by "_".
 */
public class UserLevelHistory implements Serializable {

    private String mobile_number;
    private String name;
    private String level_1 = "";
    private String level_2 = "";
    private String level_3 = "";
    private String level_4 = "";
    private String level_5 = "";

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

    public String getLevel_1() {
        return level_1;
    }

    public String getLevel_2() {
        return level_2;
    }

    public String getLevel_3() {
        return level_3;
    }

    public String getLevel_4() {
        return level_4;
    }

    public String getLevel_5() {
        return level_5;
    }
}
