/*
 * The Rewards tab fragment. Each onResume posts reward/list with this fragment as the callback. A
 * reply clears the list, then adds a RewardCard for every gift card and an inflated row for every
 * product, all taken from that one response. A card opens its order screen through the hosting
 * activity, and a product opens its detail screen. A failed load is passed to the optional
 * listener, and rows already shown stay.
 */
package com.pelrarel.giftbox.reward.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.reward.RewardDetailActivity;
import com.pelrarel.giftbox.reward.bean.ProductBean;
import com.pelrarel.giftbox.reward.bean.RewardBean;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.ImageLoader;

/**
 * The Rewards tab: the gift cards and the products the server offers, reloaded each time the tab
 * shows. A card opens its order screen, a product its detail screen.
 */
public class RewardView extends Fragment implements TaskListener {

    public interface RewardListener {
        void onLoadFailed(String reason);
    }

    /**
     * Optional; without it, a failed load is silent.
     */
    private RewardListener listener;
    private LinearLayout list;

    public void setRewardListener(RewardListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reward, container, false);
        list = (LinearLayout) view.findViewById(R.id.reward_list);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the tab, for example after an order screen closes, so the coins
        // and stock shown are current.
        ApiClient.post(getActivity(), "reward/list", null, this);
    }

    @Override
    public void onSuccess(String response) {
        // The reply can arrive after the fragment has left its activity; there is then nothing to
        // build rows in.
        if (getActivity() == null) {
            return;
        }
        // Cleared first, so repeated resumes replace the rows instead of adding duplicates.
        list.removeAllViews();
        // Gift cards always come first, then products.
        for (final RewardBean card : RewardBean.buildRewardBeans(response)) {
            RewardCard view = new RewardCard(getActivity());
            view.bindReward(card);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCard(card);
                }
            });
            list.addView(view);
        }
        for (final ProductBean product : RewardBean.buildProductBeans(response)) {
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_reward_product, list, false);
            ImageLoader.loadImage(getActivity(), (ImageView) row.findViewById(R.id.product_icon), product.getIcon());
            ((TextView) row.findViewById(R.id.product_name)).setText(product.getName());
            ((TextView) row.findViewById(R.id.product_cost)).setText(getString(R.string.cost, product.getAmount()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole product is passed as a Serializable extra, so the detail screen
                    // needs no second request.
                    startActivity(new Intent(getActivity(), ProductDetailActivity.class).putExtra("product", product));
                }
            });
            list.addView(row);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // The rows from the last successful load stay on screen.
        if (listener != null) {
            listener.onLoadFailed(message);
        }
    }

    /** Started from the activity, so that its "earn more" result reaches the main screen. */
    private void openCard(RewardBean card) {
        Intent intent = new Intent(getActivity(), RewardDetailActivity.class);
        // These extra keys, including their spelling, have to match the ones RewardDetailActivity
        // reads.
        intent.putExtra("reward_title", card.getTitle());
        intent.putExtra("reward_description", card.getDescription());
        intent.putExtra("reward_banner", card.getBanner());
        intent.putExtra("reward_price", card.getPrice());
        intent.putExtra("rewrad_card_id", card.getCardId());
        intent.putExtra("reward_coin", card.getCoin());
        // The request code is always 0, whichever card was tapped.
        getActivity().startActivityForResult(intent, 0);
    }
}
