/*
 * Serializable record of an app offer: its package name, camp id, install time and whether it has
 * been displayed.
 */
package com.pelrarel.giftbox.wall.bean;

import java.io.Serializable;

public class DelayOpenAppOffer implements Serializable {

    private String pkgName;
    /**
     * camp id is a String here, while ReconnectBean and WallOfferBean keep it as an int.
     */
    private String campId;
    private long installTime;
    private boolean isDisplayed;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getCampId() {
        return campId;
    }

    public void setCampId(String campId) {
        this.campId = campId;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public boolean isDisplayed() {
        return isDisplayed;
    }

    public void setIsDisplayed(boolean isDisplayed) {
        this.isDisplayed = isDisplayed;
    }
}
