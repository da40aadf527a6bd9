package com.pelrarel.giftbox.invitation.view;

import com.pelrarel.giftbox.invitation.bean.InvitationApplyBean;
import com.pelrarel.giftbox.invitation.bean.InvitationCodeBean;

/**
 * The invitation screen as its presenter calls it back.
 */
public interface InvitationView {
    void showLoading();

    void hideLoading();

    void onInvitationCodeLoaded(InvitationCodeBean invitationCodeResponse);

    /** The request failed: the screen shows what it cached from the last load. */
    void showCachedInvitation(String message);

    void onApplySuccess(InvitationApplyBean invitationApplyBean);

    void onApplyFailed(String reason);

    void onShareCancelled();
}
