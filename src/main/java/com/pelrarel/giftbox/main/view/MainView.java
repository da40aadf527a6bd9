/*
 * Callbacks the DataLoader uses to push the title, balance, notifications, failures and the guide
 * check back to the main screen.
 */
package com.pelrarel.giftbox.main.view;

import com.pelrarel.giftbox.bean.NotificationInformationsBean;

/**
 * The main screen, as its DataLoader calls it back on the main thread.
 */
public interface MainView {
    void setTitle(String title);

    /** The balance, and the coins earned since the last load (0 on the first). */
    void onBalanceUpdated(int balance, int earn);

    void handleNotifications(NotificationInformationsBean data);

    /**
     * Receives the message of whichever load step failed.
     */
    void onLoadFailed(String reason);

    /** After each balance load: the screen may now prompt for the lottery. */
    void checkGuide();
}
