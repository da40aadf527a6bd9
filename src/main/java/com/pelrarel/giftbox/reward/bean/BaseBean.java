/*
 * Holds the shared card fields, four strings and two ints, and flattens them into a Parcel so they
 * can be passed between components.
 */
package com.pelrarel.giftbox.reward.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseBean implements Parcelable{

	String mTitle, mDescription, mIcon, mBanner;
	int mTag, mType;

	public BaseBean() {
	}

	public String getTitle() {
		return mTitle;
	}
	
	public String getDescription() {
		return mDescription;
	}

	public String getIcon() {
		return mIcon;
	}

	public String getBanner() {
		return mBanner;
	}

	public int getType() {
		return mType;
	}

	public int getTag() {
		return mTag;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public void setIcon(String icon) {
		this.mIcon = icon;
	}

	public void setBanner(String banner) {
		this.mBanner = banner;
	}

	public void setType(int type) {
		this.mType = type;
	}

	public void setTag(int tag) {
		this.mTag = tag;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order is title, description, icon, banner, type, tag. Whatever BaseBeanCreator reads
	 * must follow this exact sequence, or the values land in the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTitle);
		dest.writeString(mDescription);
		dest.writeString(mIcon);
		dest.writeString(mBanner);
		dest.writeInt(mType);
		dest.writeInt(mTag);
	}

	/**
	 * Parcelable requires this public static CREATOR field; rebuilding an instance is delegated to
	 * BaseBeanCreator.
	 */
	public static final Parcelable.Creator<BaseBean> CREATOR = new BaseBeanCreator();

	@Override
	public String toString() {
		return "mTitle = " + mTitle + ";" +
				"mDescription = " + mDescription + ";" +
				"mIcon = " + mIcon + ";" +
				"mBanner = " + mBanner + ";" +
				"mTag = " + mTag + ";" +
				"mType = " + mType +  ";";
	}
}
