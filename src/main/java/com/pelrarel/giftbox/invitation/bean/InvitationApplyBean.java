/*
 * Response bean whose only field, the protocol header result, is read through getResult.
 */
package com.pelrarel.giftbox.invitation.bean;

import com.pelrarel.giftbox.bean.ProtocolHeader;

/**
 * The reply to applying another user's invitation code (the screen has no apply flow).
 */
public class InvitationApplyBean {
    private ProtocolHeader result;

    public ProtocolHeader getResult() {
        return result;
    }
}
