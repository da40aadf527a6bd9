/*
 * A vertical card that inflates reward_card_layout into itself and fills it from a RewardBean:
 * banner, title, description, coin count, and the same price in two text views. A check overlay
 * with animated dots is shown by showCheck and hidden by hideCheck. Each acts only when the
 * visibility actually changes, so start and stop calls on the dots stay paired.
 */
package com.pelrarel.giftbox.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.util.ImageLoader;
import com.pelrarel.giftbox.reward.bean.RewardBean;

public class RewardCard extends LinearLayout {
	private ImageView bannerImage;
	private TextView priceText;
	private TextView topPriceText;
	private TextView coinText;
	private TextView titleText;
	private TextView descText;
	private RelativeLayout checkLayout;
	private DotsTextView checkCoinDots;
	private Context context;

	public RewardCard(Context context) {
		super(context);

		this.context = context;

		initViews();
	}

	public RewardCard(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		initViews();
	}

	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's children to the card, which lets the
		// findViewById calls below find them.
		layoutInflater.inflate(R.layout.reward_card_layout, this);

		bannerImage = (ImageView) findViewById(R.id.card_banner);
		priceText = (TextView) findViewById(R.id.card_price);
		topPriceText = (TextView) findViewById(R.id.top_card_price);
		coinText = (TextView) findViewById(R.id.card_coin);
		titleText = (TextView) findViewById(R.id.card_title);
		descText = (TextView) findViewById(R.id.card_desc);
		checkLayout = (RelativeLayout) findViewById(R.id.detail_check_layout);
		checkCoinDots = (DotsTextView) findViewById(R.id.detail_check_coin);
	}

	public void bindReward(RewardBean reward) {
		// A null reward changes nothing, so a reused card keeps its previous content.
		if (reward != null) {
			setCardBanner(reward.getBanner());

			titleText.setText(reward.getTitle());
			descText.setText(reward.getDescription());
			// "" turns the coin count into a String, so it is not taken as a resource id.
			coinText.setText(""+reward.getCoin());
            priceText.setText(reward.getPrice());
            topPriceText.setText(reward.getPrice());
		}
	}

	private void setCardBanner(final String bannerLink) {

		// The same default drawable is passed for both fallback drawable arguments.
		ImageLoader.display(context, bannerImage, bannerLink, R.drawable.reward_card_default_bg, R.drawable.reward_card_default_bg);
	}

	public void showCheck() {
		// Acts only from GONE. An INVISIBLE layout stays as it is and the dots are not started.
		if (checkLayout.getVisibility() == View.GONE) {
			checkLayout.setVisibility(View.VISIBLE);
			checkCoinDots.start();
		}
	}

	public void hideCheck() {
		if (checkLayout.getVisibility() == View.VISIBLE){
			// The dots are stopped before the layout is hidden, matching the start in showCheck.
			checkCoinDots.stop();
			checkLayout.setVisibility(View.GONE);
		}
	}
}
