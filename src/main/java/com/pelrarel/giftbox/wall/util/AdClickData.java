/*
 * A value holder filled once through the constructor. Only the package name and the install
 * callback URL have getters. AdClickedUtils stores the whole object as JSON, keyed by the package
 * name.
 */
package com.pelrarel.giftbox.wall.util;

/**
 * The record of one click on a wall offer, kept until the offer's app is installed.
 */
public class AdClickData {
    private String campId;
    private long clickTime;
    private String installCallbackUrl;
    private String pkgName;
    private String referrer;
    private String clickUrl;
    private long installTime;
    private int reportState;
    private String extra;

    /**
     * Takes every field in declaration order, and no shown code changes a field after
     * construction.
     */
    public AdClickData(String campId, long clickTime, String installCallbackUrl, String pkgName,
                       String referrer, String clickUrl, long installTime, int reportState, String extra) {
        this.campId = campId;
        this.clickTime = clickTime;
        this.installCallbackUrl = installCallbackUrl;
        this.pkgName = pkgName;
        this.referrer = referrer;
        this.clickUrl = clickUrl;
        this.installTime = installTime;
        this.reportState = reportState;
        this.extra = extra;
    }

    /**
     * OfferTracker reads this to decide whether an install should be reported, and skips the
     * report when it is empty.
     */
    public String getInstallCallbackUrl() {
        return installCallbackUrl;
    }

    public String getPkgName() {
        return pkgName;
    }
}
