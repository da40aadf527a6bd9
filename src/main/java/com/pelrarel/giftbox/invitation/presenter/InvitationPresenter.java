package com.pelrarel.giftbox.invitation.presenter;

import com.pelrarel.giftbox.invitation.view.InvitationView;

/**
 * The invitation screen's presenter.
 */
public interface InvitationPresenter {
    /** Binds the view and loads the user's invitation code, friends, coins and rules into it. */
    void attachView(InvitationView view);
}
