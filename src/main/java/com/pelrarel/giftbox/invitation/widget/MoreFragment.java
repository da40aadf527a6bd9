/*
 * Fragment showing the coin balance and a link to InvitationActivity. It registers itself as
 * BalanceTracker's listener when its view is built. On each resume it shows RewardManager's stored
 * balance, then asks for a fresh one. Both paths end in onBalanceLoaded.
 */
package com.pelrarel.giftbox.invitation.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.reward.manager.RewardManager;
import com.pelrarel.giftbox.util.BalanceTracker;

/**
 * The main screen's More tab: the balance (also each one the main screen loads) and the entry to the
 * invitation screen.
 */
public class MoreFragment extends Fragment implements View.OnClickListener, RewardManager.BalanceListener {
    private TextView balanceText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        balanceText = (TextView) view.findViewById(R.id.more_balance);
        view.findViewById(R.id.more_invitation).setOnClickListener(this);
        BalanceTracker.getInstance().setListener(this);
        return view;
    }

    /** Shows the kept balance at once, then the server's. */
    @Override
    public void onResume() {
        super.onResume();
        RewardManager rewards = RewardManager.getInstance(getActivity());
        onBalanceLoaded(rewards.getBalance());
        rewards.request(this);
    }

    @Override
    public void onBalanceLoaded(int balance) {
        // Callbacks can arrive after the fragment is detached, when getString would throw, so the
        // update is dropped then.
        if (isAdded()) {
            balanceText.setText(getString(R.string.more_coins, balance));
        }
    }

    /**
     * A failure leaves whatever balance is already shown.
     */
    @Override
    public void onBalanceFailed(String message) {
    }

    @Override
    public void onClick(View v) {
        // The only click listener set is on more_invitation, so any click opens the invitation
        // screen.
        startActivity(new Intent(getActivity(), InvitationActivity.class));
    }
}
