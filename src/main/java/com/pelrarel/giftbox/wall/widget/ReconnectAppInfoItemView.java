/*
 * setAppData binds a bean and its shared CountTimeBean, then calls showTime. Through the ticker,
 * showTime reposts itself every second while time remains. The countdown lives in the
 * CountTimeBean, not in this view, so whoever made the holder sees the remaining time. The ticker
 * is removed on rebinding and on detach. Taps on the row or on the action text both reach
 * AppOperatorListener with the bound bean.
 */
package com.pelrarel.giftbox.wall.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.util.ImageLoader;
import com.pelrarel.giftbox.wall.bean.CountTimeBean;
import com.pelrarel.giftbox.wall.bean.ReconnectBean;
import com.pelrarel.giftbox.wall.bean.ReconnectSignBean;
import com.pelrarel.giftbox.wall.bean.ReconnectStateType;

import java.util.Locale;

/**
 * One reconnect app row: icon, name, task, today's coins and either "Earn Now!" or the time left
 * until the next sign, counted down each second in the CountTimeBean. A tap goes to the listener.
 */
public class ReconnectAppInfoItemView extends LinearLayout implements View.OnClickListener {

    public interface AppOperatorListener {
        void onOperate(ReconnectBean bean);
    }

    private final ImageView iconView;
    private final TextView nameView;
    private final TextView descView;
    private final TextView coinView;
    private final TextView actionView;
    private AppOperatorListener listener;
    private ReconnectBean bean;
    private CountTimeBean countTime;

    /**
     * Reads countTime, so it must only be posted after setAppData has set it, which showTime
     * guarantees.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Each tick subtracts a fixed 1000 ms, clamped at zero, so the next showTime reaches
            // Earn Now! and stops posting.
            countTime.setmTime(Math.max(0, countTime.getmTime() - 1000));
            showTime();
        }
    };

    public ReconnectAppInfoItemView(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.reconnect_app_info_item_view, this);
        iconView = (ImageView) root.findViewById(R.id.reconnect_app_icon);
        nameView = (TextView) root.findViewById(R.id.reconnect_app_name);
        descView = (TextView) root.findViewById(R.id.reconnect_app_desc);
        coinView = (TextView) root.findViewById(R.id.reconnect_app_coin);
        actionView = (TextView) root.findViewById(R.id.reconnect_app_action);
        setOnClickListener(this);
        actionView.setOnClickListener(this);
    }

    public void setAppData(ReconnectBean bean, CountTimeBean countTime) {
        this.bean = bean;
        this.countTime = countTime;
        ImageLoader.display(getContext(), iconView, bean.getIcon(), R.mipmap.ic_launcher, R.mipmap.ic_launcher);
        nameView.setText(bean.getName());
        descView.setText(bean.getTask_desc());
        // Cleared first, so a reused row shows no coins from its previous bean when no entry is
        // the current sign.
        coinView.setText("");
        if (bean.getDetail() != null) {
            for (ReconnectSignBean sign : bean.getDetail()) {
                // Only the first detail entry whose status equals CURRENTSIGN's state sets the
                // coin text, shown as a plus sign and the amount, for example +50.
                if (sign.getStatus() == ReconnectStateType.CURRENTSIGN.getState()) {
                    coinView.setText("+" + sign.getAmount());
                    break;
                }
            }
        }
        // Removing any pending tick before showTime posts a new one keeps one ticker per view.
        // Without it, rebinding would make the countdown run twice as fast.
        removeCallbacks(ticker);
        showTime();
    }

    private void showTime() {
        long left = countTime.getmTime();
        if (left <= 0) {
            actionView.setText("Earn Now!");
            return;
        }
        long seconds = left / 1000;
        // For 3725000 ms, seconds = 3725 gives 01:02:05. Hours are not wrapped, so 100 hours shows
        // 100:00:00.
        actionView.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        // Only a positive time posts the next tick, so the ticker stops by itself at zero.
        postDelayed(ticker, 1000);
    }

    public void setAppOperatorListner(AppOperatorListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ticking stops when the view is off screen. Since only the ticker subtracts, the
        // countdown does not advance while the view is detached.
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // Taps before setAppData are ignored.
        if (listener != null && bean != null) {
            listener.onOperate(bean);
        }
    }
}
