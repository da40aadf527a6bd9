/*
 * Rebuilds a BaseBean from a Parcel for Android's Parcelable mechanism.
 */
package com.pelrarel.giftbox.reward.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a BaseBean in the order BaseBean.writeToParcel writes it. */
public class BaseBeanCreator implements Parcelable.Creator<BaseBean> {
    @Override
    public BaseBean createFromParcel(Parcel source) {
        BaseBean bean = new BaseBean();
        // Parcel reads are positional: four strings and then two ints. Any change in this order
        // must be made in writeToParcel too, or fields get swapped values.
        bean.setTitle(source.readString());
        bean.setDescription(source.readString());
        bean.setIcon(source.readString());
        bean.setBanner(source.readString());
        bean.setType(source.readInt());
        bean.setTag(source.readInt());
        return bean;
    }

    @Override
    public BaseBean[] newArray(int size) {
        // The platform fills this array itself; its slots start as null.
        return new BaseBean[size];
    }
}
