/*
 * Four reconnect states, each tied to an int code from 0 to 3 that getState returns.
 */
package com.pelrarel.giftbox.wall.bean;

/**
 * the data type of reconnect data
 */
public enum ReconnectStateType {

    EXPIRED(0),

    CHECKED(1),

    NOTSIGIN(2),

    CURRENTSIGN(3);

    private int mState;

    ReconnectStateType(int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }
}
