/*
 * Pairs the ProtocolHeader, whose status 0 means success, with the entries. getData returns null
 * if the entries were never set.
 */
package com.pelrarel.giftbox.bean;

import java.util.List;

/**
 * The notifications reply: the entries MainActivity hands on to the push notifier.
 */
public class NotificationInformationsBean {
    private ProtocolHeader result;
    private List<NotificationInformationBean> data;

    public ProtocolHeader getResult() {
        return result;
    }

    public List<NotificationInformationBean> getData() {
        return data;
    }
}
