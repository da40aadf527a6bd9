/*
 * Read-only holder with getters and no setters, so its values are set only when the object is
 * filled from a reply.
 */
package com.pelrarel.giftbox.bean;

/**
 * The answer to signing in today: the coins that day gave, and its index in the strip.
 */
public class DailyAttendanceBean {
    private ProtocolHeader result;
    private int amount;
    private int current_index;

    public int getAmount() {
        return amount;
    }

    public int getCurrent_index() {
        return current_index;
    }
}
