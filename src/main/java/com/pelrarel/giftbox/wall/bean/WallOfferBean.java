/*
 * Serializable app data nested in WallAppBean; it travels with its parent in the wall detail
 * extra.
 */
package com.pelrarel.giftbox.wall.bean;

import java.io.Serializable;

/**
 * Data bean
 */
public class WallOfferBean implements Serializable {

    /**
     * int camp id, logged by WallDetailActivity.
     */
    private int camp_id;
    private String click_url;
    private String click_callback_url;
    private String install_callback_url;
    /**
     * Treated as the Android package name: it is checked against installed packages and compared
     * with the package of a newly added app.
     */
    private String mobile_app_id;
    private String icon;
    private String description;
    private String name;
    private float rate;
    private float store_rating;
    /**
     * installs and size are kept as strings as received, so any arithmetic on them needs parsing
     * first.
     */
    private String installs;
    private String size;
    private int app_type;

    public int getCamp_id() {
        return camp_id;
    }

    public void setCamp_id(int camp_id) {
        this.camp_id = camp_id;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public String getClick_callback_url() {
        return click_callback_url;
    }

    public void setClick_callback_url(String click_callback_url) {
        this.click_callback_url = click_callback_url;
    }

    public String getInstall_callback_url() {
        return install_callback_url;
    }

    public void setInstall_callback_url(String install_callback_url) {
        this.install_callback_url = install_callback_url;
    }

    public String getMobile_app_id() {
        return mobile_app_id;
    }

    public void setMobile_app_id(String mobile_app_id) {
        this.mobile_app_id = mobile_app_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getStore_rating() {
        return store_rating;
    }

    public void setStore_rating(float store_rating) {
        this.store_rating = store_rating;
    }

    public String getInstalls() {
        return installs;
    }

    public void setInstalls(String installs) {
        this.installs = installs;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getApp_type() {
        return app_type;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }
}
