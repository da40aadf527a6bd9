/*
 * An immutable holder whose four fields are set once in the constructor. It exposes no getters, so
 * nothing in this class reads the values back.
 */
package com.pelrarel.giftbox.wall.util;

/**
 * What a click on a wall offer tracks: the campaign, the package and the click URL.
 */
public class ClickTrackData {
    private final String campId;
    private final String pkgName;
    private final String clickUrl;
    private final long clickTime;

    public ClickTrackData(String campId, String pkgName, String clickUrl, long clickTime) {
        this.campId = campId;
        this.pkgName = pkgName;
        this.clickUrl = clickUrl;
        this.clickTime = clickTime;
    }
}
