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
        LotteryActivity a = activity;
        if (isRotating || a.isFinishing()) {
            return;
        }
        a.pointerView.setEnabled(true);
        a.startFrameAnimation();
        int prize = a.preferences.getInt("current_lottery_coin", -1);
        if (prize < 0) {
            return;
        }
        a.preferences.putInt("current_lottery_coin", -1);
        float volume = (float) a.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / a.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        a.soundPool.play(a.crystalSoundId, volume, volume, 1, 0, 1);
        a.balanceText.setText("" + a.preferences.getInt("lottery_balance", 0));
        a.launcherDialog = new LauncherDialog(a);
        a.launcherDialog.setPrize(prize);
        a.launcherDialog.build();
        a.launcherDialog.show();
    }
}
