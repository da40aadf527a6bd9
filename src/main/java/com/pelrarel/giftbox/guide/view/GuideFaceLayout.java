package com.pelrarel.giftbox.guide.view;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.reward.view.DotsTextView;
import com.pelrarel.giftbox.util.AppInstallChecker;

public class GuideFaceLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Context passed to the constructor; the only use here is reading the version name.
     */
    private Context context;
    private RelativeLayout contentLayout;
    private DotsTextView loadingView;
    private Button startButton;
    private TextView linkText;
    private TextView versionText;
    private LinearLayout copyrightLayout;

    public GuideFaceLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GuideFaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setListener(OnStartListener listener) {
        this.listener = listener;
    }

    public interface OnStartListener {
        void onStartClicked();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the layout's own root layout params are dropped; the addView
        // call at the end supplies match-parent params instead.
        contentLayout = (RelativeLayout) inflater.inflate(R.layout.gift_guide_layout, null);
        loadingView = (DotsTextView) contentLayout.findViewById(R.id.guide_loading);

        startButton = (Button) contentLayout.findViewById(R.id.btn_start);

        copyrightLayout = (LinearLayout) contentLayout.findViewById(R.id.ll_copyright);

        versionText = (TextView) contentLayout.findViewById(R.id.tv_version);
        // Example: a version name of 2.1 is shown as V2.1.
        versionText.setText("V" + AppInstallChecker.getVersionName(context));

        linkText = (TextView) contentLayout.findViewById(R.id.tv_link);
        // Html.fromHtml turns the markup into styled text with two link spans; the movement method
        // set on the next line is what makes taps on those spans open their targets.
        linkText.setText(Html.fromHtml("Agree to the <font color='#727171'><a href=\"http://app.example/explain/policy.htm\">Privacy Policy</a> </font> and <font color='#727171'><a href=\"http://app.example/explain/term.htm\">Terms of Service</a></font>"));
        linkText.setMovementMethod(LinkMovementMethod.getInstance());

        // Fills this layout in both directions, so the inflated content covers the whole view.
        addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Starting only when not already playing keeps repeated calls from restarting the animation.
     */
    public void startLoading() {
        if (!loadingView.isPlaying()) {
            loadingView.start();
        }
    }

    public void stopLoading() {
        if (loadingView.isPlaying()) {
            loadingView.stop();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the start button is handled; any other view that sends its clicks here falls
        // through to the empty default.
        switch (v.getId()) {
            case R.id.btn_start:
                if (listener != null) {
                    listener.onStartClicked();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Null until setListener is called; onClick checks it, so a tap with no listener does nothing.
     */
    private OnStartListener listener;

    public void hideCopyright() {
        // INVISIBLE keeps the row's space in the layout, so the views around it do not shift.
        copyrightLayout.setVisibility(INVISIBLE);
    }

    public void hideLoading() {
        // Stops the animation first so it does not keep running while hidden.
        stopLoading();
        loadingView.setVisibility(INVISIBLE);
    }

    /**
     * Passing false only clears clickability; the click listener and background set by an earlier
     * true call stay in place.
     */
    public void setStartClick(boolean clickable) {
        startButton.setClickable(clickable);
        if (clickable) {
            startButton.setOnClickListener(this);
            startButton.setBackgroundResource(R.drawable.reward_card_detail_order);
        }
    }
}
