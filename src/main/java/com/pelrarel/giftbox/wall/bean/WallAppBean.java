/*
 * Serializable data for one wall offer: amounts, texts and a nested WallOfferBean describing the
 * app.
 */
package com.pelrarel.giftbox.wall.bean;

import java.io.Serializable;

/**
 * Passed whole as the "wall_detail" extra, so the nested app type must be Serializable too; no
 * serialVersionUID is declared.
 */
public class WallAppBean implements Serializable {

    private int ad_type;

    /**
     * May be null. IntegralwallActivity keeps such entries, skipping the installed check, and
     * never matches them when a package is added.
     */
    private WallOfferBean app;

    private int amount;

    /**
     * The currency of the first entry in the server list is the one shown in the wall's totals.
     */
    private String currency;

    private String task_desc;

    private int screen_type;

    private int quantity;

    private String guide_desc;

    private int install_amount;

    private int reconnect_amount;

    private String details_desc;

    private int extra_amount;

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public WallOfferBean getApp() {
        return app;
    }

    public void setApp(WallOfferBean app) {
        this.app = app;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTask_desc() {
        return task_desc;
    }

    public void setTask_desc(String task_desc) {
        this.task_desc = task_desc;
    }

    public int getScreen_type() {
        return screen_type;
    }

    public void setScreen_type(int screen_type) {
        this.screen_type = screen_type;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getGuide_desc() {
        return guide_desc;
    }

    public void setGuide_desc(String guide_desc) {
        this.guide_desc = guide_desc;
    }

    public int getInstall_amount() {
        return install_amount;
    }

    public void setInstall_amount(int install_amount) {
        this.install_amount = install_amount;
    }

    public int getReconnect_amount() {
        return reconnect_amount;
    }

    public void setReconnect_amount(int reconnect_amount) {
        this.reconnect_amount = reconnect_amount;
    }

    public String getDetails_desc() {
        return details_desc;
    }

    public void setDetails_desc(String details_desc) {
        this.details_desc = details_desc;
    }

    public int getExtra_amount() {
        return extra_amount;
    }

    public void setExtra_amount(int extra_amount) {
        this.extra_amount = extra_amount;
    }

}
