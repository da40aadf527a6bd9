/*
 * Draws a horizontal row of daily sign-in circles joined by connector lines, with a badge and a
 * "+amount" label above each circle. setSignValues or setReconnectSigns turn caller data into
 * SignItem entries, set count and the disabled flag, then request layout and a redraw. onLayout
 * derives the connector length from the view width. onDraw then makes three passes over the items
 * (circles with markers and connectors, then badges, then labels), placing each item one step of
 * two radii plus one connector to the right. The Paint objects are shared, and the drawing helpers
 * recolour them per item, so the colours depend on the order of the calls; until a setter runs,
 * nothing is drawn.
 */
package com.pelrarel.giftbox.task.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.view.View;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.util.Logger;
import com.pelrarel.giftbox.wall.bean.ReconnectSignBean;
import com.pelrarel.giftbox.wall.bean.ReconnectStateType;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义签到view
 */
public class DailyView extends View {

	/**
	 * Chooses the badge above each circle: RECTANGLE draws a yellow or grey banner polygon with a
	 * pointer, CIRCLE draws a scaled bitmap, rightBitmap for RIGHT and CURRENTSIGN items and
	 * digitBitmap otherwise.
	 */
	public enum Shape {
		RECTANGLE, CIRCLE
	}
	
	/**
	 * How a circle is rendered: RIGHT is blue with a white tick, FORK white with two red crossing
	 * strokes, DIGIT white with its 1-based position, CURRENTSIGN #FFCC66 with its position, IMAGE
	 * white with no marker. When disabled, every circle is grey #cfcfcf instead.
	 */
	public enum SignState{
		RIGHT, FORK, DIGIT, IMAGE,CURRENTSIGN
	}
	
	/**
	 * Colour of the connector after an item's circle, which drawFillLine splits into halves: FULL
	 * is blue on both halves, HALF is blue then white (grey when disabled), BLANK is white on both
	 * (grey when disabled).
	 */
	public enum FillState{
		FULL, HALF, BLANK
	}

	/**
	 * One entry per item, built only by the two setters: amount becomes the "+amount" label, state
	 * picks the circle colour and marker, fill colours the connector to the next circle, and last
	 * marks the entry that gets the check or uncheck overlay.
	 */
	class SignItem{
		private int amount;
		private FillState fill;
		private SignState state;
		private int index;
		private boolean last;
		
		public int getAmount() {
			return amount;
		}
		public void setAmount(int amount) {
			this.amount = amount;
		}
		public FillState getFill() {
			return fill;
		}
		public void setFill(FillState fill) {
			this.fill = fill;
		}
		public SignState getState() {
			return state;
		}
		public void setState(SignState state) {
			this.state = state;
		}
		public void setIndex(int index) {
			this.index = index;
		}
		public boolean isLast() {
			return last;
		}
		public void setLast(boolean last) {
			this.last = last;
		}
	}
	
	private Shape shape;
	/**
	 * Mirrors signs.size() after either setter; onDraw draws nothing while it is below 1.
	 */
	private int count = 0;
	private List<SignItem> signs;
	private Bitmap rightBitmap;
	private Bitmap digitBitmap;
	
	private int viewWidth;
	/**
	 * Pixel length of one connector, computed in onLayout; it stays 0 until a layout runs with
	 * count other than 1.
	 */
	private int lineWidth;
	private Paint fillPaint;
	private Paint whiteLinePaint;
	private Paint whiteFillPaint;
	private Paint bluePaint;
	private Paint yellowPaint;
	private Paint textPaint;
	private Paint bitmapPaint;
	private Paint numberPaint;
	private Paint redLinePaint;

	/**
	 * Set false by setSignValues and true by setReconnectSigns; when true, circles and blank
	 * connector halves turn grey and ticks turn blue.
	 */
	private boolean disabled;

	/**
	 * When true, the last circle is drawn dpToPx(3)/2 pixels larger and the connector before it
	 * takes the shortened form.
	 */
	private boolean highlightLast = false;
	
	public DailyView(Context context) {
		this(context, Shape.RECTANGLE);
	}

	/**
	 * Paints and the two badge bitmaps are created once here; the one-argument constructor uses
	 * RECTANGLE.
	 */
	public DailyView(Context context, Shape shape) {
		super(context);
		this.shape = shape;
		initPaints();
	}
	
	
	/**
	 * Stroke widths of the tick, fork and connector paints step with the device screen width in
	 * pixels (up to 720, up to 1080, wider), not with the view width. Text sizes scale with
	 * density through dpToPx instead.
	 */
	private void initPaints(){
		signs = new ArrayList<SignItem>();
		int screenWidth = getScreenWidth();
		rightBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.daily_sign_indicator_right);
		digitBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.daily_sign_indicator_digit);
		
		//填充圆
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Style.FILL);
		fillPaint.setColor(Color.parseColor("#2ea5de"));
		
		//白色线
		whiteLinePaint = new Paint();
		whiteLinePaint.setAntiAlias(true);
		whiteLinePaint.setStyle(Style.FILL);
        if(screenWidth <= 720){
        	whiteLinePaint.setStrokeWidth(5);
        }else if (screenWidth <= 1080) {
        	whiteLinePaint.setStrokeWidth(7);
		}else {
			whiteLinePaint.setStrokeWidth(9);
		}
		whiteLinePaint.setColor(Color.WHITE);
		
		//红色线
		redLinePaint = new Paint();
		redLinePaint.setAntiAlias(true);
		redLinePaint.setStyle(Style.FILL);
		if(screenWidth <= 720){
			redLinePaint.setStrokeWidth(5);
		}else if (screenWidth <= 1080) {
			redLinePaint.setStrokeWidth(7);
		}else {
			redLinePaint.setStrokeWidth(9);
		}
		redLinePaint.setColor(Color.RED);
		
		// whiteFillPaint and bluePaint draw the two halves of a connector, and drawFillLine
		// recolours both before each segment.
		whiteFillPaint = new Paint();
		whiteFillPaint.setAntiAlias(true);
		whiteFillPaint.setStyle(Style.FILL);
		if(screenWidth <= 720){
			whiteFillPaint.setStrokeWidth(12);
		}else if (screenWidth <= 1080) {
			whiteFillPaint.setStrokeWidth(15);
		}else {
			whiteFillPaint.setStrokeWidth(20);
		}
		whiteFillPaint.setColor(Color.WHITE);
		
		bluePaint = new Paint();
		bluePaint.setAntiAlias(true);
		bluePaint.setStyle(Style.FILL);
		bluePaint.setColor(Color.parseColor("#2ea5de"));
		if(screenWidth <= 720){
			bluePaint.setStrokeWidth(12);
		}else if (screenWidth <= 1080) {
			bluePaint.setStrokeWidth(15);
		}else {
			bluePaint.setStrokeWidth(20);
		}
		
		yellowPaint = new Paint();
		yellowPaint.setAntiAlias(true);
		yellowPaint.setStyle(Style.FILL);
		// Fills only the banner polygons; onDraw switches it between #f1b500 and grey for each
		// item.
		yellowPaint.setStrokeWidth(3);
		yellowPaint.setColor(Color.parseColor("#f1b500"));
		
		textPaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(DailyView.dpToPx(getContext(), 15));
		textPaint.setStrokeWidth(DailyView.dpToPx(getContext(), (float) 1.7));
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setColor(Color.WHITE);
		textPaint.setStyle(Style.FILL);
		
		// Filtering smooths the bitmaps when drawBitmapRect scales them into their destination
		// rects.
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		bitmapPaint.setTextAlign(Align.CENTER);
		
		// Draws the 1-based position inside DIGIT and CURRENTSIGN circles.
		numberPaint = new Paint();
		numberPaint.setAntiAlias(true);
		numberPaint.setTextSize(DailyView.dpToPx(getContext(), 20));
		numberPaint.setStrokeWidth(DailyView.dpToPx(getContext(), (float) 2.6));
		numberPaint.setTextAlign(Align.CENTER);
		numberPaint.setColor(Color.parseColor("#2ea5de"));
		numberPaint.setStyle(Style.FILL);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = getWidth();
		int circleWidth = DailyView.dpToPx(getContext(), 15) * 2;
		// Subtracts all circle diameters and a 3dp margin on each side from the width and shares
		// the rest among count-1 gaps. The guard avoids dividing by zero for a single item.
		// Example at density 2, 7 items, 700px: (700 - 420 - 12) / 6 = 268 / 6 = 44px, with the
		// remainder truncated.
		if (count != 1) {
			this.lineWidth = (viewWidth - count * circleWidth - DailyView.dpToPx(getContext(), 3) * 2) / (count - 1);
		}
		
		Logger.log("daily", "circleWidth = " + circleWidth);
		Logger.log("daily", "lineWidth = " + lineWidth);
		Logger.log("daily", "view_screen = "+getWidth());
		Logger.log("daily", "screen_screen = "+getScreenWidth());
	}
	
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// Both setters reject empty input, so count stays 0 until valid data arrives, and the
		// signs.get calls below need at least one item.
		if (count <1){
			return;
		}
		final int offset = DailyView.dpToPx(getContext(), 3);
		final int radio = DailyView.dpToPx(getContext(), 15);
		final int radio2 = radio * 2;
		// Circle tops lie 80dp minus one diameter down: at density 2 that is 160 - 60 = 100px, so
		// the centres are at y 130. Circle k (0-based) is centred at offset + radio + k*(radio2 +
		// lineWidth).
		final int startHeight = DailyView.dpToPx(getContext(), 80) - radio2;
		int startWidth = offset + radio;
		// The first connector starts at the first circle's right edge.
		int lineStartWidth = startWidth + radio;
		int lineStartHeight = startHeight + radio;
		
		//定义tick参数
		final int tickWidth = DailyView.dpToPx(getContext(), 12);
		// Tick points are fixed pixel offsets from the circle centre, and drawTick shifts them
		// again by screen width. Only the x values advance per item, because every circle shares
		// one y.
		int tickStartWidth = startWidth - tickWidth + 5;
		int tickStartHeigth =  startHeight + radio - tickWidth + 24;
		int tickCenterWidth = startWidth;
		int tickCenterHeight = startHeight + radio + 16;
		int tickEndWidth = startWidth + tickWidth - 5;
		int tickEndHeight = startHeight + radio - tickWidth + 8;
		
		//定义fork参数
		final int forkWidth2 = radio2; //外框大小
		final int forkMarginHeight = DailyView.dpToPx(getContext(), 7);
		final int forkMarginWidth = DailyView.dpToPx(getContext(), 6);
		// The cross fits the circle's bounding square, with x inset by forkMarginHeight (7dp) and
		// y by forkMarginWidth (6dp); each stroke joins opposite corners of the inset box.
		int forkUpLeftWidth = offset + forkMarginHeight;
		int forkUpLeftHeight = startHeight + forkMarginWidth;
		int forkUpRightWidth = offset + forkWidth2 - forkMarginHeight;
		int forkUpRightHeight = startHeight + forkWidth2 - forkMarginWidth;
		
		int forkDownLeftWidth = offset + forkWidth2 - forkMarginHeight;
		int forkDownLeftHeight = startHeight + forkMarginWidth;
		int forkDownRightWidth = offset + forkMarginHeight;
		int forkDownRightHeight = startHeight + forkWidth2 - forkMarginWidth;
		
		//数字参数
		final int amountMarginHeight = DailyView.dpToPx(getContext(), 7);
		int amountStartWidth = offset + radio;
		// The number is centred horizontally on the circle (numberPaint aligns CENTER), with its
		// baseline 7dp below the centre.
		int amountStartHeight = startHeight + radio + amountMarginHeight;
		
		
		for (int i = 1; i <= count; i++) {
			//签到圆
			if (i == count && signs.get(i - 1).isLast()) {
				drawSignCircle(canvas, radio, startWidth, startHeight + radio, fillPaint, highlightLast, signs.get(i-1).getState());
				Bitmap tBitmap;
				if (signs.get(i-1).getState() == SignState.RIGHT) {
					tBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.daily_last_sign_check);
				}else {
					tBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.daily_last_sign_uncheck);
				}
				// The overlay is a square one diameter plus half of 3dp wide (63px at density 2),
				// centred on the circle and raised 2dp. extractThumbnail scales and crops the
				// decoded drawable to that size.
				int lastX = radio2 + DailyView.dpToPx(getContext(), 3)/2;
				int llX = startWidth - lastX/2;
				int llY = startHeight+radio - lastX/2;
				tBitmap = ThumbnailUtils.extractThumbnail(tBitmap, lastX, lastX);
				drawBitmapRect(canvas, tBitmap, new Rect(0, 0, tBitmap.getWidth(), tBitmap.getHeight()),
						new Rect(llX, llY - DailyView.dpToPx(getContext(), 2), llX + tBitmap.getWidth(), llY + tBitmap.getHeight() - DailyView.dpToPx(getContext(), 2)));
				Logger.log("daily", "tBitmap.getwidth = "+tBitmap.getWidth());
				Logger.log("daily", "tBitmap.getheight = "+tBitmap.getHeight());
			}else {
				drawSignCircle(canvas, radio, startWidth, startHeight + radio, fillPaint, false, signs.get(i-1).getState());
			}
			
			// Advances to the next circle's centre. The markers below still use the current item's
			// positions, which are advanced only after they are drawn.
			startWidth = i * (radio*2) + lineWidth * i + radio + offset;
			
			//签对号 阿拉
			if (signs.get(i-1).getState() == SignState.RIGHT) {
				drawTick(canvas, 
						tickStartWidth, tickStartHeigth, 
						tickCenterWidth, tickCenterHeight, 
						tickEndWidth, tickEndHeight, whiteLinePaint);
			}else if(signs.get(i-1).getState() == SignState.DIGIT || signs.get(i-1).getState() == SignState.CURRENTSIGN){ //数字
				drawLabel(canvas, "" + i, amountStartWidth,
						amountStartHeight, numberPaint);
			}else if (signs.get(i-1).getState() == SignState.FORK) { //fork
				drawDoubleLine(canvas, forkUpLeftWidth, forkUpLeftHeight, forkUpRightWidth, forkUpRightHeight, 
								forkDownLeftWidth, forkDownLeftHeight, forkDownRightWidth, forkDownRightHeight, 
								redLinePaint);
			}
			
			// Each marker x moves one step of radio2 + lineWidth from its value for the first
			// circle.
			tickStartWidth = i * (radio*2) + lineWidth * i + (radio - tickWidth + 5) + offset;
			tickCenterWidth = i * (radio*2) + lineWidth * i + radio + offset;
			tickEndWidth = i * (radio*2) + lineWidth * i + (radio + tickWidth - 5) + offset;
			
			//number
			amountStartWidth = offset + radio + i * (radio2) + lineWidth * i;
			
			//fork
			forkUpLeftWidth = offset + forkMarginHeight + i * (forkWidth2) + lineWidth * i;
			forkUpRightWidth = offset + forkWidth2 - forkMarginHeight + i * (forkWidth2) + lineWidth * i;
			forkDownLeftWidth = offset + forkWidth2 - forkMarginHeight + i * (forkWidth2) + lineWidth * i;
			forkDownRightWidth = offset + forkMarginHeight + i * (forkWidth2) + lineWidth * i;
			
			// Draws count-1 connectors, one after every circle except the last, each coloured by
			// the fill of the item before it; with highlightLast, the connector into the last
			// circle is shortened.
			if (i == count-1 && highlightLast && count > 1) {
				drawFillLine(canvas, lineStartWidth, lineStartHeight, lineWidth, bluePaint, whiteFillPaint, highlightLast, signs.get(i-1).getFill());
			}else if(i != count && count > 1) {
				drawFillLine(canvas, lineStartWidth, lineStartHeight, lineWidth, bluePaint, whiteFillPaint, false, signs.get(i-1).getFill());
			}
			// Right edge of circle i (0-based), which is where the next connector starts.
			lineStartWidth = (i + 1) * (radio*2) + lineWidth * i + offset;
		}
		
		// amountSize is a diameter plus both side margins (72px at density 2), amountOffset adds a
		// fifth of that for the bitmap height (72 + 14 = 86px), and amountHeight is half the
		// banner width (34px).
		int amountWidth = radio + offset;
		int amountHeight = radio + offset - 2;
		int amountSize = radio2 + offset * 2;
		int amountOffset =  amountSize + amountSize / 5;
		if (shape == Shape.CIRCLE) {
			// The badges end 7dp above the circles: at density 2, 100 - 72 - 10 - 4 = 14px.
			int bitmapY = startHeight - amountSize - DailyView.dpToPx(getContext(), 5) - DailyView.dpToPx(getContext(), 2);
			Bitmap miniRight;
			if (signs.get(0).getState() == SignState.RIGHT  || signs.get(0).getState() == SignState.CURRENTSIGN ) {
				miniRight = ThumbnailUtils.extractThumbnail(rightBitmap, amountSize, amountOffset);
			}else {
				miniRight = ThumbnailUtils.extractThumbnail(digitBitmap, amountSize, amountOffset);
			}
			Rect tSrcRect = new Rect(0, 0, miniRight.getWidth(), miniRight.getHeight());
			Rect tDstRect = new Rect(2, bitmapY, miniRight.getWidth() + 2, miniRight.getHeight() + bitmapY);
			
			// Each pass draws the bitmap already chosen for item i-1 and then picks the one for
			// item i; the i < count guard stops the lookahead at the end of the list. Badge k's
			// left edge is k*(radio2 + lineWidth), which centres its amountSize width on circle k.
			// The first badge sits at x 2.
			for (int i = 1; i <= count; i++) {
				drawBitmapRect(canvas, miniRight, tSrcRect, tDstRect);
				if (i < count && (signs.get(i).getState() == SignState.RIGHT || signs.get(i).getState() == SignState.CURRENTSIGN)) {
					miniRight = ThumbnailUtils.extractThumbnail(rightBitmap, amountSize, amountOffset);
				} else {
					miniRight = ThumbnailUtils.extractThumbnail(digitBitmap, amountSize, amountOffset);
				}
				int cx = i * radio2 + lineWidth * i;
				tDstRect.set(cx, bitmapY, miniRight.getWidth() + cx, miniRight.getHeight() + bitmapY);
				
			}
		}else {
			// The banner is a rectangle amountHeightW wide whose bottom edge turns inward a third
			// of the way from each side to a point, 1dp above the circle top. At density 2 the top
			// is at y 56, the bottom at 90 and the point at (36, 98), which is circle 0's centre
			// x.
			int amountHeightW = amountHeight * 2;
			int amountHeightTriangleTop = DailyView.dpToPx(getContext(), 5);
			int ahtStartW1 = 2;
			int ahtStartH1 = startHeight - amountHeight - amountHeightTriangleTop;
			int ahtStartW2 = amountHeightW + 2;
			int ahtStartH2 = startHeight - amountHeightTriangleTop ;
			int ahtStartW3 = ahtStartW2 - amountHeightW / 3;
			int ahtStartH3 = ahtStartH2;
			int ahtStartW4 = amountHeightW / 2 + 2;
			int ahtStartH4 = startHeight - DailyView.dpToPx(getContext(), 1);
			int ahtStartW5 = amountHeightW / 3 + 2;
			int ahtStartH5 = ahtStartH2;
			int ahtStartW6 = 2;
			int ahtStartH6 = ahtStartH2;
			
			for (int i = 1; i <= count; i++) {
				// && binds tighter than ||, so the banner is yellow for RIGHT or CURRENTSIGN
				// items, or for a lone last item, and grey otherwise.
				if (signs.get(i-1).getState() == SignState.RIGHT ||
						signs.get(i-1).getState() == SignState.CURRENTSIGN || (signs.get(i-1).isLast()) && count == 1) {
					yellowPaint.setColor(Color.parseColor("#f1b500"));
				}else {
					yellowPaint.setColor(Color.GRAY);
				}
				// 矩形上边两角，再经底边与下方三角尖
				drawPolygon(canvas, ahtStartW1, ahtStartH1, ahtStartW2, ahtStartH1, ahtStartW2, ahtStartH2, ahtStartW3, ahtStartH3, ahtStartW4, ahtStartH4, ahtStartW5, ahtStartH5, ahtStartW6, ahtStartH6);
				
				// Every x shifts by one step; all banners share the same y values.
				ahtStartW1 = i * radio2 + 2 + lineWidth * i;
				ahtStartW2 = amountHeightW + 2 + i * radio2 + lineWidth * i;
				ahtStartW3 = amountHeightW + 2 + i * radio2 + lineWidth * i - amountHeightW / 3;
				ahtStartW4 = amountHeightW / 2 + 2 + i * radio2 + lineWidth * i;
				ahtStartW5 = amountHeightW / 3 + 2 + i * radio2 + lineWidth * i;
				ahtStartW6 = i * radio2 + 2 + lineWidth * i;
			}
		}
		
		// The paint holds 15dp from initPaints, the size the labels below are drawn at.
		int textHeight = (int) (textPaint.descent() - textPaint.ascent());

		// In CIRCLE mode the label baseline is 7/12 of the way down the badge bitmap: 14 + 86*7/12
		// = 14 + 50 = 64px at density 2.
		int amountCirclePlusY = startHeight - amountSize - DailyView.dpToPx(getContext(), 5) - DailyView.dpToPx(getContext(), 2) + amountOffset * 7 / 12;
		
		// In RECTANGLE mode the baseline lies two thirds of amountHeight above the circle top plus
		// a quarter of the text height, which at density 2 is 100 - 22 + textHeight/4, inside the
		// banner spanning 56 to 90.
		int amountTextHeight = startHeight - amountHeight *2/3 + textHeight / 4;
		
		int amountWidth2 = amountWidth;
		this.textPaint.setTextSize(DailyView.dpToPx(getContext(), 15));
		// Each label is centred (textPaint aligns CENTER) at radio + offset + k*(radio2 +
		// lineWidth), which is circle k's centre x.
		for (int i = 1; i <= count; i++) {
			if (shape == Shape.CIRCLE) {
				drawLabel(canvas, "+"+signs.get(i-1).getAmount(), amountWidth2, amountCirclePlusY, textPaint);
				amountWidth2 = i * (radio2) + amountWidth + lineWidth * i;
			}else {
				drawLabel(canvas, "+"+signs.get(i-1).getAmount(), amountWidth2, amountTextHeight, textPaint);
				amountWidth2 = i * (radio2) + amountWidth + lineWidth * i;
			}
		}
		
	}
	
	/**
	 * 绘制签到点
	 * @param canvas
	 * @param radio
	 * @param startWidth
	 * @param startHeight
	 * @param fillPaint
	 */
	private void drawSignCircle(Canvas canvas, int radio, int startWidth, int startHeight, Paint fillPaint, boolean plus, SignState state){
		// fillPaint is shared across calls, so a null state matches no branch and keeps the
		// previous circle's colour. disabled then overrides every state with grey.
		if (state == SignState.RIGHT) {
			fillPaint.setColor(Color.parseColor("#2ea5de"));
		} else if(state == SignState.DIGIT){
			fillPaint.setColor(Color.WHITE);
		}else if (state == SignState.FORK) {
			fillPaint.setColor(Color.WHITE);
		}else if (state == SignState.IMAGE) {
			fillPaint.setColor(Color.WHITE);
		}else if (state == SignState.CURRENTSIGN) {
			fillPaint.setColor(Color.parseColor("#FFCC66"));
		}
		
		if (disabled)
			fillPaint.setColor(Color.parseColor("#cfcfcf"));
		
		// The plus form grows the radius by dpToPx(3)/2, which is 3px at density 2.
		if (plus) {
			canvas.drawCircle(startWidth, startHeight, radio + DailyView.dpToPx(getContext(), 3)/2, fillPaint);
		}else {
			canvas.drawCircle(startWidth, startHeight, radio, fillPaint);
		}
	}
	
	/**
	 * 绘制连线
	 * 
	 * @param canvas
	 * @param x
	 * @param y
	 * @param width
	 * @param fillPaint
	 * @param whiteFillPaint
	 */
	private void drawFillLine(Canvas canvas, int x, int y, int width, Paint fillPaint, Paint whiteFillPaint, boolean plus, FillState fillState) {
		// Recolours both shared paints: fillPaint draws the first half and whiteFillPaint the
		// second. A null fill changes neither paint, so the previous segment's colours remain.
		if (fillState == FillState.BLANK) {
			if (disabled) {
				fillPaint.setColor(Color.parseColor("#cfcfcf"));
				whiteFillPaint.setColor(Color.parseColor("#cfcfcf"));
			}else{
				fillPaint.setColor(Color.WHITE);
				whiteFillPaint.setColor(Color.WHITE);
			}
		}else if (fillState == FillState.FULL){
			fillPaint.setColor(Color.parseColor("#2ea5de"));
			whiteFillPaint.setColor(Color.parseColor("#2ea5de"));
		}else if (fillState == FillState.HALF) {
			if (disabled) {
				fillPaint.setColor(Color.parseColor("#2ea5de"));
				whiteFillPaint.setColor(Color.parseColor("#cfcfcf"));
			}else{
				fillPaint.setColor(Color.parseColor("#2ea5de"));
				whiteFillPaint.setColor(Color.WHITE);
			}
		}
		int circleOffect = x + width / 2;
		// Both forms start 1dp back inside the left circle and run 2dp past the gap. The plus form
		// is dpToPx(3) - 3 px shorter, the amount the highlighted circle grows at density 2.
		// Example with width 44 at density 2: the normal halves split at x + 22 and end at x + 48;
		// the plus halves split at x + 20 and end at x + 45.
		if (plus) {
			// 前一半线
			canvas.drawLine(x - DailyView.dpToPx(getContext(), 1), y, (width - DailyView.dpToPx(getContext(), 3) + 3) / 2 
					+ x, y, fillPaint);
			// 后一半线
			canvas.drawLine((width - DailyView.dpToPx(getContext(), 3) + 3) / 2
					+ x, y, width - DailyView.dpToPx(getContext(), 3) + 3 + x 
							+ DailyView.dpToPx(getContext(), 2), y, whiteFillPaint);
		}else {
			// 前一半线
			canvas.drawLine(x - DailyView.dpToPx(getContext(), 1), y, width / 2
					+ x, y, fillPaint);
			// 后一半线
			canvas.drawLine(circleOffect, y, width / 2 + circleOffect
					+ DailyView.dpToPx(getContext(), 2), y, whiteFillPaint);
		}
	}
	
	/**
	 * 绘制数字
	 * @param canvas
	 */
	private void drawLabel(Canvas canvas, String text, int x, int y, Paint textPaint){
		canvas.drawText(text, x, y, textPaint);
	}

	/**
	 * 画打勾
	 */
	private void drawTick(Canvas canvas, int tickStartWidth, int tickStartHeight, int tickCenterWidth, int tickCenterHeight,
						int tickEndWidth, int tickEndHeight, Paint paint){
		// Shifts the fixed-pixel tick points by screen width: exactly 1080 and wider move them
		// right and down, below 600 moves them left and up, and other widths keep them.
		int screenWidth = getScreenWidth();
		if (screenWidth == 1080) {
			tickStartWidth = tickStartWidth + DailyView.dpToPx(getContext(), 2);
			tickStartHeight = tickStartHeight + DailyView.dpToPx(getContext(), 3);
			tickCenterHeight = tickCenterHeight + DailyView.dpToPx(getContext(), 2);
			tickEndHeight = tickEndHeight + DailyView.dpToPx(getContext(), 2);
		}else if (screenWidth > 1080) {
			tickStartWidth = tickStartWidth + DailyView.dpToPx(getContext(), 2);
			tickStartHeight = tickStartHeight + DailyView.dpToPx(getContext(), 5);
			tickCenterHeight = tickCenterHeight + DailyView.dpToPx(getContext(), 4);
			tickEndHeight = tickEndHeight + DailyView.dpToPx(getContext(), 4);
		}else if (screenWidth < 600) {
			tickStartWidth = tickStartWidth - DailyView.dpToPx(getContext(), 2);
			tickStartHeight = tickStartHeight - DailyView.dpToPx(getContext(), 3);
			tickCenterHeight = tickCenterHeight - DailyView.dpToPx(getContext(), 2);
			tickEndHeight = tickEndHeight - DailyView.dpToPx(getContext(), 2);
		}
		
		// A blue tick on the grey disabled circles, a white tick on the blue ones.
		if (disabled) {
			paint.setColor(Color.parseColor("#2ea5de"));
		}else {
			paint.setColor(Color.WHITE);
		}
		//上面斜线
		canvas.drawLine(tickStartWidth, tickStartHeight, tickCenterWidth, tickCenterHeight, paint);
		//下面斜线
		if (screenWidth > 1080) {
			canvas.drawLine(tickCenterWidth - 5, tickCenterHeight , tickEndWidth, tickEndHeight, paint);
		}else if (screenWidth == 1080) {
			canvas.drawLine(tickCenterWidth - 4, tickCenterHeight , tickEndWidth, tickEndHeight, paint);
		}else if (screenWidth < 720) {
			canvas.drawLine(tickCenterWidth - 3, tickCenterHeight, tickEndWidth, tickEndHeight, paint);
		}else {
			canvas.drawLine(tickCenterWidth - 3, tickCenterHeight, tickEndWidth, tickEndHeight, paint);
		}
			
	}
	
	
	private void drawBitmapRect(Canvas canvas, Bitmap bitmap, Rect srcRect, Rect dstRect){
		canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
	}
	
	private void drawDoubleLine(Canvas canvas, int ulx, int uly, int urx, int ury,
			int dlx, int dly, int drx, int dry, Paint linePaint){
		canvas.drawLine(ulx, uly, urx, ury, linePaint);
		canvas.drawLine(dlx, dly, drx, dry, linePaint);
	}
	
	
	private void drawPolygon(Canvas canvas, int ahtStartW1, int ahtStartH1, int ahtStartW2, int ahtStartH2,
			int ahtStartW3, int ahtStartH3, int ahtStartW4, int ahtStartH4, int ahtStartW5, int ahtStartH5, int ahtStartW6, int ahtStartH6, int ahtStartW7, int ahtStartH7){
		// Joins the seven points in order and closes back to the first, filling with yellowPaint
		// in whatever colour onDraw last gave it.
		Path path = new Path();
		path.moveTo(ahtStartW1, ahtStartH1);
		path.lineTo(ahtStartW2, ahtStartH2);
		path.lineTo(ahtStartW3, ahtStartH3);
		path.lineTo(ahtStartW4, ahtStartH4);
		path.lineTo(ahtStartW5, ahtStartH5);
		path.lineTo(ahtStartW6, ahtStartH6);
		path.lineTo(ahtStartW7, ahtStartH7);
		path.close();
		canvas.drawPath(path, yellowPaint);
	}
	
	
	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 15dp at
		// density 2.75 is 41.25 + 0.5, giving 41; at density 3 it is 45.5, giving 45.
		return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }
	
	private int getScreenWidth() {
		// This is the display width in pixels, not this view's width; it picks stroke widths and
		// tick offsets.
		return getContext().getResources().getDisplayMetrics().widthPixels;
	}
	
	public void setSignValues(List<Integer> values, int time){
		// Invalid input returns early and leaves the previous items on screen.
		if (values == null || values.size() == 0 || time < 0)
			return;
		if (signs == null) 
			signs = new ArrayList<SignItem>();
		if (signs.size() > 0)
			signs.clear();
		disabled = false;
		count = values.size();
		for (int i = 0; i < count; i++) {
			SignItem signItem = new SignItem();
			signItem.setAmount(values.get(i));
			signItem.setIndex(i+1);
			if (i == count - 1)
				signItem.setLast(true);
			
			// The final item always gets IMAGE. Before it, items up to and including time are
			// RIGHT and later ones are DIGIT.
			if (i == count - 1)
				signItem.setState(SignState.IMAGE);
			else if (i <= time) {
				signItem.setState(SignState.RIGHT);
			}else if (i > time) {
				signItem.setState(SignState.DIGIT);
			}
			
			// time is the 0-based index of the current item. Example with 7 values and time 2: the
			// fills are FULL, FULL, HALF, BLANK, BLANK, BLANK, BLANK. A time at or past the end
			// makes every fill FULL.
			if (i == time) {
				signItem.setFill(FillState.HALF);
			}else if (i < time) {
				signItem.setFill(FillState.FULL);
			}else if (i > time) {
				signItem.setFill(FillState.BLANK);
			}
			
			signs.add(signItem);
		}
		// lineWidth is set in onLayout, so a new count needs a layout pass as well as a redraw.
		requestLayout();
		invalidate();
	}
	
	public void setReconnectSigns(List<ReconnectSignBean> reconnectSigns){
		if (reconnectSigns == null || reconnectSigns.size() == 0)
			return;
		if (signs == null) 
			signs = new ArrayList<SignItem>();
		if (signs.size() > 0)
			signs.clear();
		disabled = true;
		count = reconnectSigns.size();
		for (int i = 0; i < count; i++) {
			SignItem signItem = new SignItem();
			signItem.setAmount(reconnectSigns.get(i).getAmount());
			signItem.setIndex(i+1);
			if (i == count - 1)
				signItem.setLast(true);
			
			ReconnectSignBean reconnectSignBean = reconnectSigns.get(i);
			// Statuses are compared with each ReconnectStateType's getState(). A status that
			// matches none leaves state and fill null, so the drawing helpers keep the previous
			// item's paint colours.
			if (i == count - 1)
				signItem.setState(SignState.IMAGE);
			else if (reconnectSignBean.getStatus() == ReconnectStateType.CHECKED.getState()) {
				signItem.setState(SignState.RIGHT);
			}else if (reconnectSignBean.getStatus() == ReconnectStateType.EXPIRED.getState()) {
				signItem.setState(SignState.FORK);
			}else if (reconnectSignBean.getStatus() == ReconnectStateType.NOTSIGIN.getState()) {
				signItem.setState(SignState.DIGIT);
			}else if (reconnectSignBean.getStatus() == ReconnectStateType.CURRENTSIGN.getState()) {
				signItem.setState(SignState.CURRENTSIGN);
			}
			
			if (reconnectSignBean.getStatus() == ReconnectStateType.CURRENTSIGN.getState()) {
				signItem.setFill(FillState.HALF);
			}else if (reconnectSignBean.getStatus() == ReconnectStateType.CHECKED.getState()) {
				// A checked item's connector is FULL only when the next item is also checked or
				// current, and HALF otherwise. The i + 1 < count test keeps the lookahead inside
				// the list, so a checked final item gets HALF.
				if ((i + 1 < count)
						&&(reconnectSigns.get(i + 1).getStatus() == ReconnectStateType.CURRENTSIGN.getState()
						|| reconnectSigns.get(i + 1).getStatus() == ReconnectStateType.CHECKED.getState())) {
					signItem.setFill(FillState.FULL);
				}else {
					signItem.setFill(FillState.HALF);
				}
			}else if (reconnectSignBean.getStatus() == ReconnectStateType.NOTSIGIN.getState()) {
				signItem.setFill(FillState.BLANK);
			}else if (reconnectSignBean.getStatus() == ReconnectStateType.EXPIRED.getState()) {
				signItem.setFill(FillState.BLANK);
			}
			
			signs.add(signItem);
		}
		requestLayout();
		invalidate();
	}
	
	
}
