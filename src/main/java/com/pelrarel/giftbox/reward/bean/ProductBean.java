/*
 * One product as Gson fills it from JSON, read through getters only. It is Serializable, so it can
 * travel whole as an Intent extra, as RewardView sends it.
 */
package com.pelrarel.giftbox.reward.bean;

import java.io.Serializable;

/**
 * A product of the catalogue's "products" array; the field names are its JSON keys.
 * discount_type 0 is a physical product shipped to an address, any other a redeem code.
 */
public class ProductBean implements Serializable {
    /**
     * A key missing from the JSON leaves its field at 0 or null. For example, a product without
     * discount_type reads as 0 and is treated as a physical product.
     */
    private int id;
    private String name;
    private String icon;
    private String banner;
    private String url;
    private int remain;
    private String how_to_use;
    private int amount;
    private String discount_info;
    private int discount_type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getBanner() {
        return banner;
    }

    public String getUrl() {
        return url;
    }

    /** Stock left. */
    public int getRemain() {
        return remain;
    }

    /**
     * The getter names keep the JSON keys' underscores, so code reading these fields uses the same
     * names as the server.
     */
    public String getHow_to_use() {
        return how_to_use;
    }

    /** Cost in coins. */
    public int getAmount() {
        return amount;
    }

    /**
     * Free text from the server, returned unchanged.
     */
    public String getDiscount_info() {
        return discount_info;
    }

    public int getDiscount_type() {
        return discount_type;
    }
}
