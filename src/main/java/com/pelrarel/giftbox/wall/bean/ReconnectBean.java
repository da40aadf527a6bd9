/*
 * Serializable data for one reconnect offer. ReconnectDetailActivity receives it as the
 * "reconnect_detail" extra and later replaces it with the entry of equal camp id from fresh info.
 */
package com.pelrarel.giftbox.wall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the default one is computed from the class's shape; changing
 * fields or methods changes the serialized form.
 */
public class ReconnectBean implements Serializable {

    /**
     * Compared with == as a primitive int in ReconnectDetailActivity.onInfoLoaded to find the
     * refreshed entry.
     */
    private int camp_id;
    /**
     * Package name used to check installation, launch the app, open the store and start a sign.
     */
    private String pkg_name;
    private String name;
    private String currency;
    private String task_desc;
    private String icon;
    /**
     * Per-sign entries of type ReconnectSignBean; no default is set, so the list stays null until
     * assigned.
     */
    private List<ReconnectSignBean> detail;
    private long countdown;
    private String guide_desc;
    private String details_desc;
    private int extra_reward;

    public int getCamp_id() {
        return camp_id;
    }

    public void setCamp_id(int camp_id) {
        this.camp_id = camp_id;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<ReconnectSignBean> getDetail() {
        return detail;
    }

    public void setDetail(List<ReconnectSignBean> detail) {
        this.detail = detail;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public String getGuide_desc() {
        return guide_desc;
    }

    public void setGuide_desc(String guide_desc) {
        this.guide_desc = guide_desc;
    }

    public String getDetails_desc() {
        return details_desc;
    }

    public void setDetails_desc(String details_desc) {
        this.details_desc = details_desc;
    }

    public int getExtra_reward() {
        return extra_reward;
    }

    public void setExtra_reward(int extra_reward) {
        this.extra_reward = extra_reward;
    }
}
