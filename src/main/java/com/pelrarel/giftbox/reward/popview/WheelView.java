/*
 * Scrolling picker that shows its items as a column of single-line TextViews, with mOffset blank
 * rows added at each end so that the first and last real items can reach the middle row. The
 * visible height is fixed at 2*mOffset+1 item heights, two divider lines mark the middle band, and
 * each scroll re-colours the item nearest that band. Lifting a finger posts ScrollerTask after
 * mNewCheck ms, and setSeletion stores the padded index and posts SelectionRunnable. setmOffset
 * must be called before setmItems so that the padding and the height match.
 */
package com.pelrarel.giftbox.reward.popview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {
	private static final int SCROLL_DIRECTION_UP = 0;
	private static final int SCROLL_DIRECTION_DOWN = 1;
	public static final int OFF_SET_DEFAULT = 1;

	/**
	 * A concrete class with an empty method, so a listener overrides only onItemSelected.
	 */
	public static class OnSelectListener {

		public void onItemSelected(int selectedIndex, String item) {
		}
	}

	private Context mContext;
	private LinearLayout mViews;
	int mOffset = OFF_SET_DEFAULT;

	int mViewWidth;

	/**
	 * Index into the padded mItems; the default 1 equals the default offset, which is the first
	 * real item.
	 */
	int mSelectedIndex = 1;

	/**
	 * Delay in milliseconds before ScrollerTask runs after startScrollerTask.
	 */
	int mNewCheck = 50;

	int mInitialY;

	Runnable mScrollerTask;

	int mItemHeight = 0;

	private int[] mSelectedAreaBorder;

	private int mDisplayItemCount;

	private List<String> mItems;
	private OnSelectListener mOnWheelViewListener;

	private int mScrollDirection = -1;

	private List<String> getmItems() {
		return mItems;
	}

	/**
	 * mItemHeight is still nonzero from the earlier build, so the new rows are not measured again
	 * and the view keeps its earlier height.
	 */
	public void replace(List<String> newItems) {
		this.removeAllViews();
		init(mContext);
		setmItems(newItems);
	}

	public void setmItems(List<String> list) {
		if (null == mItems) {
			mItems = new ArrayList<String>();
		}
		mItems.clear();
		if (list != null) {
			mItems.addAll(list);
		}

		// 前面和后面补全
		for (int i = 0; i < mOffset; i++) {
			mItems.add(0, "");
			mItems.add("");
		}
		initData();
	}

	public int getmOffset() {
		return mOffset;
	}

	public void setmOffset(int mOffset) {
		this.mOffset = mOffset;
	}

	Paint mPaint;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		this.setVerticalScrollBarEnabled(false);

		mViews = new LinearLayout(context);
		mViews.setOrientation(LinearLayout.VERTICAL);
		this.addView(mViews);

		mScrollerTask = new ScrollerTask(this);
		this.startScrollerTask();
	}

	public void startScrollerTask() {

		mInitialY = getScrollY();
		this.postDelayed(mScrollerTask, mNewCheck);
	}

	private void initData() {
		mDisplayItemCount = mOffset * 2 + 1;
		
		for (String item : mItems) {
			mViews.addView(createView(item));
		}
		refreshItemView(0);
	}

	private TextView createView(String item) {
		TextView tv = new TextView(mContext);
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setText(item);
		tv.setGravity(Gravity.LEFT);
		int padding = DensityUtil.dpToPx(mContext, 13);
		final int pv = DensityUtil.dpToPx(mContext, 8);
		tv.setPadding(padding, pv, padding, pv);
		// Only the first row created is measured; every later row is taken to have the same
		// height, which fixes the wheel's height at mItemHeight*mDisplayItemCount.
		if (0 == mItemHeight) {
			mItemHeight = DensityUtil.measureHeight(tv);
			
			mViews.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight * mDisplayItemCount));
			
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
			this.setLayoutParams(new LinearLayout.LayoutParams(lp.width, mItemHeight * mDisplayItemCount));
		}
		return tv;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
		if (t > oldt) {

			mScrollDirection = SCROLL_DIRECTION_DOWN;

		} else {

			mScrollDirection = SCROLL_DIRECTION_UP;

		}
	}

	private void refreshItemView(int y) {
		// Rounds y to the nearest row. With mItemHeight 100 and offset 2, y=260 gives divided 2
		// and remainder 60 > 50, so row 5 is highlighted; y=240 stays at row 4.
		int position = y / mItemHeight + mOffset;
		int remainder = y % mItemHeight;
		int divided = y / mItemHeight;

		if (remainder == 0) {
			position = divided + mOffset;
		} else {
			if (remainder > mItemHeight / 2) {
				position = divided + mOffset + 1;
			}
		}

		int childSize = mViews.getChildCount();
		for (int i = 0; i < childSize; i++) {
			TextView itemView = (TextView) mViews.getChildAt(i);
			if (null == itemView) {
				return;
			}
			if (position == i) {
				itemView.setTextColor(Color.parseColor("#000000"));
			} else {
				itemView.setTextColor(Color.parseColor("#bbbbbb"));
			}
		}
	}

	final int[] obtainSelectedAreaBorder() {
		if (null == mSelectedAreaBorder) {
			mSelectedAreaBorder = new int[2];
			// Pixel edges of the middle row; offset 2 and height 100 give 200 and 300. They are
			// cached on the first call, so they keep the item height of that moment.
			mSelectedAreaBorder[0] = mItemHeight * mOffset;
			mSelectedAreaBorder[1] = mItemHeight * (mOffset + 1);
		}
		return mSelectedAreaBorder;
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {

		// The display width is used until onSizeChanged supplies the measured width; this path
		// needs an Activity context.
		if (mViewWidth == 0) {
			mViewWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
		}

		if (null == mPaint) {
			mPaint = new Paint();
			mPaint.setColor(mContext.getResources().getColor(R.color.line));
			mPaint.setStrokeWidth(DensityUtil.dpToPx(mContext, 1f));
		}

		// The argument is ignored; the background is always this drawable, which draws the two
		// dividers 10 dp in from each side.
		background = new Drawable() {
			@Override
			public void draw(Canvas canvas) {
				// 绘制分割线
				canvas.drawLine(DensityUtil.dpToPx(mContext, 10), obtainSelectedAreaBorder()[0],
						+mViewWidth - DensityUtil.dpToPx(mContext, 10), obtainSelectedAreaBorder()[0], mPaint);
				canvas.drawLine(DensityUtil.dpToPx(mContext, 10), obtainSelectedAreaBorder()[1],
						+mViewWidth - DensityUtil.dpToPx(mContext, 10), obtainSelectedAreaBorder()[1], mPaint);

			}

			@Override
			public void setAlpha(int alpha) {
			}

			@Override
			public void setColorFilter(ColorFilter cf) {
			}

			@Override
			public int getOpacity() {
				return PixelFormat.UNKNOWN;
			}
		};
		super.setBackgroundDrawable(background);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mViewWidth = w;
		// Rebuilds the background so that the dividers span the new width.
		setBackgroundDrawable(null);
	}

	 final void onSeletedCallBack() {
		if (null != mOnWheelViewListener) {
			// Passes the padded index, not the value that getSeletedIndex returns.
			mOnWheelViewListener.onItemSelected(mSelectedIndex, mItems.get(mSelectedIndex));
		}

	}

	public void setSeletion(int position) {
		// Position 0 with offset 2 stores 2, the first real item; getSeletedIndex subtracts the
		// offset again.
		mSelectedIndex = position + mOffset;
		this.post(new SelectionRunnable(this, position));
	}

	public String getSeletedItem() {
		return mItems.get(mSelectedIndex);
	}

	public int getSeletedIndex() {
		return mSelectedIndex - mOffset;
	}

	@Override
	public void fling(int velocityY) {
		// A fling of 3000 px/s scrolls like one of 1000, which slows the wheel.
		super.fling(velocityY / 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			startScrollerTask();
			break;
		}
		return super.onTouchEvent(ev);
	}

	public OnSelectListener getmOnWheelViewListener() {
		return mOnWheelViewListener;
	}

	public void setmOnWheelViewListener(OnSelectListener mOnWheelViewListener) {
		this.mOnWheelViewListener = mOnWheelViewListener;
	}

}
