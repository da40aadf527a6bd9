/*
 * Both calls return at once; their results arrive later through the view.
 */
package com.pelrarel.giftbox.wall.presenter;

/**
 * Loads the installed wall apps that pay for being reopened, and signs today's bonus of one.
 */
public interface ReconnectPresenter {
    void loadReconnectInfo();

    void sign(String pkgName);
}
