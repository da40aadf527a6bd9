/*
 * Shows a bottom popup with a wheel of country names read through CountryManage, preselecting the
 * index saved in CountryPreferences. builder inflates the layout, fills the wheel in loadCity and
 * shows the window. show dims the host window to half alpha, and dismissal restores full alpha.
 * getCountryCode maps a chosen name back to its code by querying the database again. The context
 * must be an Activity, because setBackgroundAlpha casts it to one.
 */
package com.pelrarel.giftbox.reward.popview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.reward.prefs.CountryPreferences;
import com.pelrarel.giftbox.reward.db.CountryManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市选择
 * 
 *
 */
public class RewardPopCity {

	Context mContext;
	private CountryManage mManage;
	WheelView mWvProvince;
	List<String> mCountryList;
	private Display mDisplay;
	private PopupWindow mPopupWindow;
	private boolean mIsVisible;
	private TextView mBtnConfirm, mBtnCancel;
	private int mScreenWidth;
	CountrySelectListener mCountryListener;

	public interface CountrySelectListener {
		public void onCountrySelected(String country, String code);
	}

	public RewardPopCity(Context context, CountryManage manage) {
		this.mContext = context;
		mManage = manage;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mDisplay = windowManager.getDefaultDisplay();
		// Screen width in pixels, read once at construction; the popup is made 50 px narrower than
		// this, and the wheel is set to the full width.
		mScreenWidth = mDisplay.getWidth();
	}

	public RewardPopCity builder() {
		// 获取自定义布局文件reward_popview_country_layout.xml的视图
		View view = LayoutInflater.from(mContext).inflate(R.layout.reward_popview_country_layout, null);
		// 设置popupwindow视图
		loadCity(view);
		mPopupWindow = new PopupWindow(view, mScreenWidth - 50, LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// if use this, if you touch other places,will auto dismiss your popwindow
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// dismiss listener
		mPopupWindow.setOnDismissListener(new PopDismissListener());
		// layout position
		mPopupWindow.setAnimationStyle(R.style.PopAnimationDownUp);
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		return this;
	}

	private class PopDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// back to normal screen brightness
			setBackgroundAlpha(1f);
			mIsVisible = false;
		}

	}

	public void loadCity(View view) {

		HashMap<String, String> countryMap = mManage.getCountries();
		this.mBtnCancel = (TextView) view.findViewById(R.id.btn_cancel);
		mBtnCancel.setOnClickListener(new CancelClickListener(this));
		this.mBtnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
		mBtnConfirm.setOnClickListener(new ConfirmClickListener(this));
		this.mWvProvince = (WheelView) view.findViewById(R.id.wheel_view1);
		this.mWvProvince.getLayoutParams().width = mScreenWidth;
		this.mCountryList = new ArrayList<String>();
		// Names come in HashMap key order, so the wheel's order and the saved index both depend on
		// the map's iteration order; the list is not sorted.
		this.mCountryList.addAll(new ArrayList<String>(countryMap.keySet()));
		// The offset is set before setmItems because the wheel pads and sizes itself from it; 2
		// gives two blank rows above and below, so five rows are visible.
		mWvProvince.setmOffset(2);
		mWvProvince.setmItems(mCountryList);
		int index = CountryPreferences.getSelectedCountryIndex(mContext);
		mWvProvince.setSeletion(index);
		mWvProvince.setmOnWheelViewListener(new WheelCityListener(this));
	}

	final String getCountryCode(String country) {
		// Each lookup runs a fresh query. It returns null for a null name, a failed read or an
		// unknown name.
		HashMap<String, String> countryMap = mManage.getCountries();
		if (countryMap != null && country != null) {
			return countryMap.get(country);
		}
		return null;
	}

	public void show() {
		if (mPopupWindow != null) {
			mIsVisible = true;
			// Alpha 0.5 dims the activity behind the popup until PopDismissListener sets it back
			// to 1.
			setBackgroundAlpha(0.5f);
			mPopupWindow.update();
		}
	}

	public void dismiss() {
		if (mPopupWindow != null) {
			mIsVisible = false;
			mPopupWindow.dismiss();
		}
	}

	public boolean isPopVisible() {
		return mIsVisible;
	}

	private void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		((Activity) mContext).getWindow().setAttributes(lp);
	}

	public void setSelectCoutryListener(CountrySelectListener listener) {
		this.mCountryListener = listener;
	}
}
