/*
 * Header view that shows daily and weekly descriptions and coin counts supplied by callers. It can
 * pulse the weekly description, and a tap on its background area opens MainActivity with the
 * boolean extra "wall" set to true.
 */
package com.pelrarel.giftbox.wall.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.main.widget.MainActivity;

/**
 * Head view
 */

public class WallHeadView extends LinearLayout implements View.OnClickListener {
	private TextView headDesDay;
	private TextView headDesWeek;
	private TextView earnCoinDay;
	private TextView earnCoinWeek;
	private Context context;
	RelativeLayout processBg;
	String colors[]=new String[]{"#ffffff","#41f7bb00"};

	int colorIndex;

	private Runnable colorTask=new ColorCycleTask(this);
	/**
	 * All three constructors run the same initViews, so the header can be created in code or
	 * inflated from XML.
	 */
	public WallHeadView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public WallHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public WallHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.wall_head_view, this);
		// 每日描述
		headDesDay = (TextView) root.findViewById(R.id.reconnect_earn_day_des);
		// 每周描述
		headDesWeek = (TextView) root.findViewById(R.id.reconnect_earn_week_des);
		// 每日金币
		earnCoinDay = (TextView) root.findViewById(R.id.reconnect_earn_day_coin);
		// 每周金币
		earnCoinWeek = (TextView) root.findViewById(R.id.reconnect_earn_week_coin);
		processBg = (RelativeLayout) root.findViewById(R.id.wall_head_process_bg);
		// 点击事件
		processBg.setOnClickListener(this);
	}

	/**
	 * 设置描述文字
	 * @param day
	 * @param week
     */
	public void setHeadDes(String day, String week){
		// An exception from either setText is printed and swallowed; if the day text fails, the
		// week text is not set.
		try {
			headDesDay.setText(day);
			headDesWeek.setText(week);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * 设置币信
	 * @param day
	 * @param week
     */
	public void setEarnCoins(String day, String week) {
		// Unlike setHeadDes this is not wrapped in a try, and ""+ shows a null argument as the
		// text "null".
		earnCoinDay.setText("" + day);
		earnCoinWeek.setText("" + week);
	}
	
	/**
	 * 循环动画
	 */
	public void startPulse() {
		// Scales the weekly description between 1.0 and 1.2 on both axes, reversing direction each
		// cycle and repeating forever. The AnimatorSet is not kept, so each call starts another
		// set on the same view.
		ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(headDesWeek, SCALE_X, 1.0f, 1.2f); 
		objectAnimatorX.setRepeatCount(ValueAnimator.INFINITE);  
		objectAnimatorX.setRepeatMode(ValueAnimator.REVERSE);
		ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(headDesWeek, SCALE_Y, 1.0f, 1.2f);
		objectAnimatorY.setRepeatCount(ValueAnimator.INFINITE);  
		objectAnimatorY.setRepeatMode(ValueAnimator.REVERSE);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(objectAnimatorX).with(objectAnimatorY);
		// A duration set on the AnimatorSet applies to its child animators, so each grow or shrink
		// lasts 1500 ms.
		animatorSet.setDuration(1500);
		animatorSet.start();
	}

	@Override
	public void onClick(View v) {
		if(v.equals(processBg)){
			try{
				// Any exception from building or starting the intent is printed and swallowed,
				// leaving the user on the current screen.
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("wall",true);
				context.startActivity(intent);
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}
}
