/*
 * Rebuilds a RewardBean from a Parcel for Android's Parcelable mechanism.
 */
package com.pelrarel.giftbox.reward.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a RewardBean in the order RewardBean.writeToParcel writes it. */
public class RewardBeanCreator implements Parcelable.Creator<RewardBean> {
    @Override
    public RewardBean createFromParcel(Parcel source) {
        RewardBean bean = new RewardBean();
        // Three ints first, then four strings. This is the reverse of BaseBean's layout, and it
        // must match RewardBean.writeToParcel read for read.
        bean.setCoin(source.readInt());
        bean.setTag(source.readInt());
        bean.setType(source.readInt());
        bean.setTitle(source.readString());
        bean.setDescription(source.readString());
        bean.setIcon(source.readString());
        bean.setBanner(source.readString());
        return bean;
    }

    @Override
    public RewardBean[] newArray(int size) {
        // The platform fills this array itself; its slots start as null.
        return new RewardBean[size];
    }
}
