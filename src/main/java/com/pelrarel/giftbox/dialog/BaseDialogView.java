/*
 * Builds a dialog body as a LinearLayout. The constructor inflates base_dialog_layout into this
 * view, caches the title, the content area, the cancel and OK buttons with their wrapper layouts,
 * and the OK image, and then installs one click handler on each button. Callers then add content
 * with addContentView and use the setters for text, colors, visibility and listeners. The setters
 * only store listeners in negativeListener and positiveListener. Each click handler installed at
 * construction is given this view. Each visibility setter skips the call when the view already has
 * the requested state.
 */
package com.pelrarel.giftbox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.R;

public class BaseDialogView extends LinearLayout {
	private LinearLayout dialogLayout, contentLayout;
	/**
	 * Written by the setNegativeButton and setPositiveButton overloads. This class never attaches
	 * them to a button itself.
	 */
	View.OnClickListener negativeListener, positiveListener;
	private TextView titleView, cancelButton, okButton;
	private ImageView okImage;
	private Context context;
	private LinearLayout cancelLayout, okLayout;
	/**
	 * Set only by the two-argument constructor.
	 */
	Dialog dialog;

	public BaseDialogView(Context context, Dialog dialog) {
		super(context);

		this.context = context;
		this.dialog = dialog;

		initViews(context);
	}

	/**
	 * Leaves the context and dialog fields null. The layout lookup and click handlers are still
	 * set up.
	 */
	public BaseDialogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		// Inflating with this view as root attaches the layout's views as its children, so the
		// lookups below search this view's own tree.
		View dialogView = LayoutInflater.from(context).inflate(R.layout.base_dialog_layout, this);
		dialogLayout = (LinearLayout) dialogView.findViewById(R.id.base_dialog);
		contentLayout = (LinearLayout) dialogView.findViewById(R.id.base_dialog_content);
		titleView = (TextView) dialogView.findViewById(R.id.base_title);
		cancelButton = (TextView) dialogView.findViewById(R.id.base_cancel);
		okButton = (TextView) dialogView.findViewById(R.id.base_ok);
		cancelLayout = (LinearLayout) dialogView.findViewById(R.id.cancel_layout);
		okLayout = (LinearLayout) dialogView.findViewById(R.id.ok_layout);
		okImage = (ImageView)dialogView.findViewById(R.id.base_ok_img);
		// Must run after the buttons are looked up. A button missing from the layout stays null
		// and gets no handler.
		bindClickListeners();
	}

	/**
	 * Add your customized content view.
	 *
	 * @param view
	 */
	public void addContentView(View view) {
		// A null view throws instead of being ignored. Each non-null view is appended after any
		// content views added earlier.
		if (view != null) {
			contentLayout.addView(view);
		} else {
			throw new RuntimeException("content view must not null!");
		}
	}

	/**
	 * Set title of dialog
	 * 
	 * @param text
	 */
	public void setTitle(String text) {
		if (titleView != null) {
			titleView.setText(text);
		}
	}

	/**
	 * Set title color
	 * 
	 * @param color
	 */ 
	public void setTitleColor(String color) {
		// Color.parseColor throws on an unrecognised string or null. The exception is printed and
		// the title keeps its previous color.
		try {
			if (titleView != null) {
				titleView.setTextColor(Color.parseColor(color));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTitleVisible(int visibility) {
		if (titleView != null && titleView.getVisibility() != visibility) {
			titleView.setVisibility(visibility);
		}
	}

	public void setBothDividerVisible(int visibility) {
		// Each divider is looked up by id again for every check and set. A divider missing from
		// the layout is skipped.
		if (findViewById(R.id.divider_horizontal) != null && findViewById(R.id.divider_horizontal).getVisibility() != visibility) {
			findViewById(R.id.divider_horizontal).setVisibility(visibility);
		}
		if (findViewById(R.id.divider_vertical) != null && findViewById(R.id.divider_vertical).getVisibility() != visibility) {
			findViewById(R.id.divider_vertical).setVisibility(visibility);
		}
	}

	public void setDividerVisible(int visibility) {
		if (findViewById(R.id.divider_title) != null && findViewById(R.id.divider_title).getVisibility() != visibility) {
			findViewById(R.id.divider_title).setVisibility(visibility);
		}
	}

	public void setContentViewVisible(int visibility) {
		if (contentLayout != null && contentLayout.getVisibility() != visibility) {
			contentLayout.setVisibility(visibility);
		}
	}

	/**
	 * Keeps the current label. The listener is stored only if the cancel button exists in the
	 * layout.
	 */
	public void setNegativeButton(View.OnClickListener listener) {
		if (cancelButton != null) {
			negativeListener = listener;
		}
	}

	public void setNegativeButton(int negativeId, View.OnClickListener listener) {
		if (cancelButton != null) {
			// getText throws if negativeId is not a valid string resource, and nothing here
			// catches it.
			cancelButton.setText(getContext().getText(negativeId));
			negativeListener = listener;
		}
	}

	public void setCancelLayoutVisible(int visibility){
		if(cancelLayout != null && cancelLayout.getVisibility() != visibility){
			cancelLayout.setVisibility(visibility);
		}
	}

	public void setOkLayoutVisible(int visibility){
		if(okLayout != null && okLayout.getVisibility() != visibility){
			okLayout.setVisibility(visibility);
		}
	}

	public void setNegativeButton(String text,
			View.OnClickListener listener) {
		// Unlike the positive overload, a null text leaves both the label and the stored listener
		// unchanged.
		if (cancelButton != null && text != null) {
			cancelButton.setText(text);
			negativeListener = listener;
		}
	}

	public void setNegativeButton(String text, String color,
			View.OnClickListener listener) {
		try {
			if (cancelButton != null && text != null) {
				// The label is set before the color is parsed. With a bad color the text still
				// changes, but the listener below is never stored.
				cancelButton.setText(text);
				cancelButton.setTextColor(Color.parseColor(color));
				negativeListener = listener;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setNegativeButtonVisible(int visibility) {
		if (cancelButton != null && cancelButton.getVisibility() != visibility) {
			cancelButton.setVisibility(visibility);
		}
	}

	public void setPositiveButton(View.OnClickListener listener) {
		if (okButton != null) {
			positiveListener = listener;
		}
	}

	public void setPositiveButton(int positiveId, View.OnClickListener listener) {
		if (okButton != null) {
			okButton.setText(getContext().getText(positiveId));
			positiveListener = listener;
		}
	}

	public void setPositiveButton(String text,
			View.OnClickListener listener) {
		if (okButton != null) {
			// A null text keeps the current label, but the listener is still stored.
			if (text != null)
				okButton.setText(text);
			positiveListener = listener;
		}
	}

	public void setPositiveButton(String text, String color,
			View.OnClickListener listener) {
		try {
			if (okButton != null) {
				if (text != null)
					okButton.setText(text);
				// A color parse failure skips the listener assignment below, while any new label
				// already set above stays.
				okButton.setTextColor(Color.parseColor(color));
				positiveListener = listener;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPositiveButtionVisible(int visibility) {
		if (okButton != null && okButton.getVisibility() != visibility) {
			okButton.setVisibility(visibility);
		}
	}

	/**
	 * Each handler is constructed with this view. A button missing from the layout gets none.
	 */
	private void bindClickListeners() {
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new CancelClickListener(this));
		}
		if (okButton != null) {
			okButton.setOnClickListener(new OkClickListener(this));
		}
	}

	public void setOkImgVisible(int visibility){
		if(okImage != null && okImage.getVisibility() != visibility){
			okImage.setVisibility(visibility);
		}
	}

	public void setOkImg(int id){
		if(okImage != null){
			// Only GONE is turned into VISIBLE. An INVISIBLE image stays hidden while its resource
			// is replaced.
			if(okImage.getVisibility() == GONE){
				okImage.setVisibility(VISIBLE);
			}
			okImage.setImageResource(id);
		}
	}
}
