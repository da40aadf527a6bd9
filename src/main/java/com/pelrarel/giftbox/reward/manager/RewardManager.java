/*
 * Keeps the user's coin balance in a private preferences file, so any screen can read the last
 * known value at once. request and the startup claim both overwrite that value from the server's
 * reply before they call their listener, so a listener reading getBalance sees the new number.
 * Claiming asks LoginUtil to log the user in first when needed. One instance serves the whole
 * process and uses the application context.
 */
package com.pelrarel.giftbox.reward.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrarel.giftbox.bean.UserBalance;
import com.pelrarel.giftbox.main.login.LoginUtil;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;

/**
 * Keeps the user's coin balance (stored, so screens show it before the server answers), loads it
 * from the server, and claims the startup reward.
 */
public final class RewardManager {
    /** The answer to request, on the main thread. */
    public interface BalanceListener {
        void onBalanceLoaded(int balance);

        void onBalanceFailed(String message);
    }

    /** The answer to claimRewards, on the main thread: the coins credited (0 if claimed before). */
    public interface ClaimListener {
        void onClaimed(int amount);

        void onClaimFailed(String message);
    }

    private static final String KEY_BALANCE = "balance";
    private static RewardManager instance;
    private Context context;

    private RewardManager() {
    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized RewardManager getInstance(Context context) {
        if (instance == null) {
            instance = new RewardManager();
        }
        // Replaced on every call with the application context, so keeping the singleton never
        // holds an activity alive.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** The last balance the server gave, 0 before any. */
    public int getBalance() {
        return prefs().getInt(KEY_BALANCE, 0);
    }

    /** Whether the server has given a balance yet. */
    public boolean hasBalance() {
        // Tells a stored balance of 0 apart from no balance stored yet, since getBalance returns 0
        // for both.
        return prefs().contains(KEY_BALANCE);
    }

    private void setBalance(int balance) {
        // apply writes to disk in the background, but the in-memory value changes at once, so
        // getBalance sees it right away.
        prefs().edit().putInt(KEY_BALANCE, balance).apply();
    }

    /** Loads the balance from the server and keeps it. */
    public void request(final BalanceListener listener) {
        ApiClient.post(context, "balance", null, new TaskListener() {
            @Override
            public void onSuccess(String response) {
                UserBalance balance = JsonUtils.fromJson(response, UserBalance.class);
                // Stored before the listener runs, so a listener reading getBalance gets the same
                // number it was given.
                setBalance(balance.getBalance());
                listener.onBalanceLoaded(balance.getBalance());
            }

            @Override
            public void onFailure(int code, String message) {
                // A failure leaves the stored balance as it was.
                listener.onBalanceFailed(message);
            }
        });
    }

    /** Claims the startup reward, logging in first when needed. */
    public void claimRewards(final ClaimListener listener) {
        // A failed login is reported as a failed claim, so the listener gets exactly one of its
        // two callbacks either way.
        if (LoginUtil.isLoggedIn(context)) {
            claim(listener);
            return;
        }
        LoginUtil.requireLogin(context, new LoginUtil.LoginListener() {
            @Override
            public void onLoginSuccess() {
                claim(listener);
            }

            @Override
            public void onLoginFailed(String message) {
                listener.onClaimFailed(message);
            }
        });
    }

    private void claim(final ClaimListener listener) {
        ApiClient.post(context, "startup_reward", null, new TaskListener() {
            @Override
            public void onSuccess(String response) {
                // The reply must be a JSON object with integer balance and amount keys.
                JsonObject reply = JsonParser.parseString(response).getAsJsonObject();
                // Stored first, so onClaimed sees the total after the credit.
                setBalance(reply.get("balance").getAsInt());
                listener.onClaimed(reply.get("amount").getAsInt());
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onClaimFailed(message);
            }
        });
    }

    /**
     * Looked up on each use; the platform returns the same cached SharedPreferences object for the
     * same name.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("giftbox_balance", Context.MODE_PRIVATE);
    }
}
