/*
 * Filled by Gson from the reconnect answer; Serializable so it can travel in an Intent extra or a
 * Bundle.
 */
package com.pelrarel.giftbox.wall.bean;

import java.io.Serializable;

/**
 * One day of a reconnect offer's 7-day strip. status is a ReconnectStateType value.
 */
public class ReconnectSignBean implements Serializable {
    /**
     * The place of this entry in the 7-day strip.
     */
    private int day;
    private int status;
    private int amount;

    public int getDay() {
        return day;
    }

    public int getStatus() {
        return status;
    }

    public int getAmount() {
        return amount;
    }
}
