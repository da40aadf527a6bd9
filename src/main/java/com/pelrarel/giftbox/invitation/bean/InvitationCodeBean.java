/*
 * Holds one invitation-code response: a ProtocolHeader result, the reward total, the
 * invited-friend count, the code itself and a description text. InvitationActivity reads every
 * field except result, both to fill its screen and to save the values to the settings preferences.
 * The underscore field names are matched by the getter and setter names.
 */
package com.pelrarel.giftbox.invitation.bean;

import com.pelrarel.giftbox.bean.ProtocolHeader;

public class InvitationCodeBean {
    private ProtocolHeader result;
    private int rewards;
    private int invitation_count;
    private String invitation_code;
    private String desc;

    public ProtocolHeader getResult() {
        return result;
    }

    public void setResult(ProtocolHeader result) {
        this.result = result;
    }

    public int getRewards() {
        return rewards;
    }

    public void setRewards(int rewards) {
        this.rewards = rewards;
    }

    public int getInvitation_count() {
        return invitation_count;
    }

    public void setInvitation_count(int invitation_count) {
        this.invitation_count = invitation_count;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
