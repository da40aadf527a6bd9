/*
 * The single implementation, WallPresenterImpl, reports the outcome through WallView.
 */
package com.pelrarel.giftbox.wall.presenter;

/**
 * Loads the offer wall's list from the server.
 */
public interface WallPresenter {
    void loadTasks();
}
