/*
 * One row of the offer wall list: it inflates integral_wall_item_layout, and setData fills the
 * icon, name, task text, guide text and coin badge from a WallAppBean. WallListAdapter reuses
 * rows, so each branch of setData sets or resets every view the other branch changes. A non-zero
 * quantity gives the promotion look, with a promotion label, an orange total and a price
 * background; zero restores the plain padded badge. Both divider views are hidden on every call.
 */
package com.pelrarel.giftbox.wall.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.util.DensityUtil;
import com.pelrarel.giftbox.util.ImageLoader;
import com.pelrarel.giftbox.wall.bean.WallAppBean;

/**
 * 选项组件
 */
public class WallItemLayout extends LinearLayout {

	//icon view
	private ImageView iconView;

	//title view
	private TextView titleView;

	//description
	private TextView desView;

	//introduction
	private TextView introView;

	//reward coin
	private TextView coinView;

	//promote view
	private TextView promoteView;

	//divide line
	private LinearLayout divideLine;

	//divide content
	private LinearLayout divideContent;

	//price
	private LinearLayout priceLayout;

	private Context context;

	public WallItemLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public WallItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root =inflater.inflate(R.layout.integral_wall_item_layout, this);
		//<!-- app icon -->
		iconView = (ImageView) root.findViewById(R.id.wall_item_icon);
		//<!-- app name -->
		titleView = (TextView) root.findViewById(R.id.wall_item_title);
		//<!-- tips -->
		desView = (TextView) root.findViewById(R.id.wall_item_des);
		//<!-- app introduction -->
		introView = (TextView) root.findViewById(R.id.wall_item_introduction);
		//<!-- reward coin -->
		coinView = (TextView) root.findViewById(R.id.wall_item_coin);
		//<!-- promote coin -->
		promoteView = (TextView) root.findViewById(R.id.wall_item_promote);
		//<!-- divide line -->
		divideLine = (LinearLayout) root.findViewById(R.id.wall_item_divide_line);
		//<!-- divide content -->
		divideContent = (LinearLayout) root.findViewById(R.id.wall_item_divide_content);
		//<!-- promote price -->
		priceLayout = (LinearLayout) root.findViewById(R.id.wall_item_price);
	}

	/**
	 * 设置布局数据
	 *
	 * @param bean
	 */
	public void setData(WallAppBean bean) {
		// The bean must not be null. For example, amount 50 and quantity 30 show "50" in the
		// promotion label and "+80" on the badge, while quantity 0 hides the label and shows "+50"
		// on the plain badge.
		if (bean.getQuantity()!=0) {
			//促销奖励
			if (promoteView.getVisibility()==View.GONE) {
				promoteView.setVisibility(View.VISIBLE);
				promoteView.setText("" + bean.getAmount());
			}else{
				promoteView.setText("" + bean.getAmount());
			}
			// Background resource 0 removes the badge drawable that the plain branch may have set
			// on this reused row.
			coinView.setBackgroundResource(0);
			priceLayout.setBackgroundResource(R.drawable.wall_item_icon_promote_bg);
			setIcon(bean.getApp() == null ? null : bean.getApp().getIcon());
			// The null checks keep trim() from throwing, and a missing text clears the reused row's;
			// the other branch sets these texts untrimmed.
			if(bean.getApp() != null && bean.getApp().getName()!=null) {
				titleView.setText(bean.getApp().getName().trim());
			}else{
				titleView.setText("");
			}
			if(bean.getTask_desc()!=null) {
				desView.setText(bean.getTask_desc().trim());
			}else{
				desView.setText("");
			}
			introView.setText(bean.getGuide_desc());
			// Zero padding goes with the removed badge background; the plain branch restores 6 dp.
			int paddingSize = 0;
			coinView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
			coinView.setTextColor(Color.parseColor("#ff9a33"));
			coinView.setText("+" + (bean.getAmount()+bean.getQuantity()));
			
		}else {
			if (promoteView.getVisibility()==View.VISIBLE) {
				promoteView.setVisibility(View.GONE);
			}
			// Clearing the price background undoes the promotion look left by an earlier bind.
			priceLayout.setBackgroundResource(0);
			setIcon(bean.getApp() == null ? null : bean.getApp().getIcon());
			// Passing null clears the title of a reused row when the bean has no app.
			titleView.setText(bean.getApp() == null ? null : bean.getApp().getName());
			desView.setText(bean.getTask_desc());
			introView.setText(bean.getGuide_desc());

			int paddingSize = DensityUtil.dpToPx(context, 6.0F);
			coinView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
			coinView.setTextColor(Color.parseColor("#ffffff"));
			coinView.setText("+" + bean.getAmount());
			// setBackground exists only from the level after ICE_CREAM_SANDWICH_MR1, so older
			// systems use setBackgroundDrawable with the same drawable.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
				coinView.setBackground(getResources().getDrawable(R.drawable.wall_item_icon_normal_bg));
			}else{
				coinView.setBackgroundDrawable(getResources().getDrawable(R.drawable.wall_item_icon_normal_bg));
			}
		}
		// Both dividers are hidden whatever the bean holds.
		if (divideContent.getVisibility()==View.VISIBLE) {
			divideContent.setVisibility(View.GONE);
		}
		if (divideLine.getVisibility()==View.VISIBLE) {
			divideLine.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载图标
	 * @param url
     */
	private void setIcon(String url){
		ImageLoader.display(context, iconView, url, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
	}
}
