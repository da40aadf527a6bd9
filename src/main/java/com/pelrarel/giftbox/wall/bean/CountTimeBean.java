/*
 * Holds one long time value behind a getter and setter.
 */
package com.pelrarel.giftbox.wall.bean;

public class CountTimeBean {

    private long mTime;

    public long getmTime() {
        return mTime;
    }

    public void setmTime(long mTime) {
        this.mTime = mTime;
    }
}
