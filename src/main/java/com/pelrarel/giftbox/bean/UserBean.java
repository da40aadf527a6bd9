/*
 * Holds the user reply: the ProtocolHeader result, the user status, uid and account id, a list of
 * test entries, and the new-user and novice-guide flags. There is no declared constructor, so
 * instances start with nulls and zeros and are filled through setters. The status can be reached
 * under two names, getStatus/setStatus and getUser_status/setUser_status, and both pairs read and
 * write the same user_status field.
 */
package com.pelrarel.giftbox.bean;

import java.util.List;

public class UserBean {
    private ProtocolHeader result;
    private int user_status;
    private String uid;
    private String account_id;

    /**
     * The element type is Object, so callers must cast or inspect each entry; this class imposes
     * no shape on them.
     */
    private List<Object> test_infos;//ab test信息

    private int is_fresh_user;//是否为新增用户

    private int novice_guide;//是否显示新手引导功能

    public ProtocolHeader getResult() {
        return result;
    }

    public void setResult(ProtocolHeader result) {
        this.result = result;
    }

    /**
     * Alias for getUser_status; a value set through either setter is seen by both getters.
     */
    public int getStatus() {
        return user_status;
    }

    public void setStatus(int status) {
        user_status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public int getUser_status() {
        return user_status;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    public List<Object> getTest_infos() {
        return test_infos;
    }

    public void setTest_infos(List<Object> test_infos) {
        this.test_infos = test_infos;
    }

    public int getIs_fresh_user() {
        return is_fresh_user;
    }

    public void setIs_fresh_user(int is_fresh_user) {
        this.is_fresh_user = is_fresh_user;
    }

    public int getNovice_guide() {
        return novice_guide;
    }

    public void setNovice_guide(int novice_guide) {
        this.novice_guide = novice_guide;
    }

    @Override
    public String toString() {
        return "UserBean{" +
                "result=" + result +
                ", user_status=" + user_status +
                ", uid='" + uid + '\'' +
                ", account_id='" + account_id + '\'' +
                ", test_infos=" + test_infos +
                ", is_fresh_user=" + is_fresh_user +
                ", novice_guide=" + novice_guide +
                '}';
    }
}
