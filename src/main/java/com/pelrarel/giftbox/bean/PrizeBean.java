/*
 * Serializable, so a prize can be put into an Intent extra. It is read-only.
 */
package com.pelrarel.giftbox.bean;

import java.io.Serializable;

/** One slice of the lottery wheel: its id and the coins it gives. */
public class PrizeBean implements Serializable {
    private int id;
    private int amount;

    public int getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }
}
