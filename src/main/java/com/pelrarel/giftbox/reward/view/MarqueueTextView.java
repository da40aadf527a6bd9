/*
 * A TextView whose isFocused always returns true. Focus-dependent behaviour such as marquee
 * scrolling therefore runs even when the view does not actually hold focus.
 */
package com.pelrarel.giftbox.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueueTextView extends TextView {

	public MarqueueTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	 
	public MarqueueTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	 public MarqueueTextView(Context context) {
		super(context);
	
	}
	 
	 @Override
	 public boolean isFocused() {
		  return true;
	 }

}
