/*
 * Read-only. Any non-zero status is a failure, and msg carries the server's text with it.
 */
package com.pelrarel.giftbox.bean;

import java.io.Serializable;

/**
 * The header every server reply carries as "result": status 0 is success.
 */
public class ProtocolHeader implements Serializable {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
