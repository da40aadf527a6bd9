/*
 * Reacts to the wheel stopping by re-enabling the pointer and its frame animation. If a prize from
 * the last draw is stored under current_lottery_coin, it also plays the chime, shows the stored
 * balance and opens a LauncherDialog for that prize.
 */
package com.pelrarel.giftbox.lottery.widget;

import android.media.AudioManager;

import com.pelrarel.giftbox.dialog.LauncherDialog;
import com.pelrarel.giftbox.lottery.view.LotteryPlateView;

/**
 * When the wheel stops: the chime, the new balance, the pointer ready again, and the win shown once
 * per draw result (a wheel stopped after a failed draw has no result, so nothing is shown).
 */
final class RotatingListener implements LotteryPlateView.OnRotatingListener {
    private final LotteryActivity activity;

    RotatingListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRotatingChanged(boolean isRotating) {
        // Start-of-spin events and a closing activity get no handling.
        if (isRotating || activity.isFinishing()) {
            return;
        }
        activity.pointerView.setEnabled(true);
        activity.startFrameAnimation();
        // -1 marks no pending result; it is written back at once so each prize is shown only once.
        int prize = activity.preferences.getInt("current_lottery_coin", -1);
        if (prize < 0) {
            return;
        }
        activity.preferences.putInt("current_lottery_coin", -1);
        // Music volume as a fraction of its maximum, used for both channels; e.g. 7 of 15 gives
        // about 0.47.
        float volume = (float) activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / activity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        activity.soundPool.play(activity.crystalSoundId, volume, volume, 1, 0, 1);
        activity.balanceText.setText("" + activity.preferences.getInt("lottery_balance", 0));
        activity.launcherDialog = new LauncherDialog(activity);
        activity.launcherDialog.setPrize(prize);
        activity.launcherDialog.build();
        activity.launcherDialog.show();
    }
}
