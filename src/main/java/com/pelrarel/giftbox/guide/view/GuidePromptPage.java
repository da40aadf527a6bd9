/*
 * Inflates a one-image page into this LinearLayout and lets the caller set that image either from
 * a resource id or from a BitmapDrawable.
 */
package com.pelrarel.giftbox.guide.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrarel.giftbox.R;

public class GuidePromptPage extends LinearLayout {

    private int pageId;
    private ImageView pageBgView;

    public GuidePromptPage(Context context) {
        super(context);
        initView(context);
    }

    public GuidePromptPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated content directly to this layout, so the
        // returned view is this layout itself.
        View view = inflater.inflate(R.layout.guide_prompt_page, this);
        pageBgView = (ImageView) view.findViewById(R.id.page_bg);
    }

    @Override
    public void setId(int id) {
        // Stores the value only in pageId; super.setId is not called, so the view's own id stays
        // as it was.
        this.pageId = id;
    }


    public void setPageBg(int id) {
        // findViewById returns null when the layout has no page_bg view, and this check then turns
        // the call into a no-op.
        if (pageBgView != null) {
            pageBgView.setImageResource(id);
        }
    }

    public void setPageBg(BitmapDrawable drawable) {
        if (pageBgView != null) {
            pageBgView.setImageDrawable(drawable);
        }
    }

}
