/*
 * A text span that draws its characters shifted by an x/y offset while keeping their normal width.
 * The setters only store the offset, so the host view has to be redrawn to show a change, for
 * example by an InvalidateViewOnUpdate on the animator.
 */
package com.pelrarel.giftbox.reward.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class JumpingSpan extends ReplacementSpan {
	
	private float mTranslationX = 0.0f;
	private float mTranslationY = 0.0f;
	

	@Override
	public int getSize(Paint paint, CharSequence text,
			int start, int end,
			Paint.FontMetricsInt fm) {
		
		// The width comes from the unshifted text and fm is left unchanged, so moving the glyphs
		// never alters line layout or line height.
		return (int) paint.measureText(text, start, end);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text,
			int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		
		// y is the baseline, so a negative mTranslationY raises the characters and a positive one
		// lowers them.
		canvas.drawText(text, start, end, x + mTranslationX, y + mTranslationY, paint);
	}
	
	public void setTranslationX(float translationX) {
		this.mTranslationX = translationX;
	}

	public void setTranslationY(float translationY) {
		this.mTranslationY = translationY;
	}

}
