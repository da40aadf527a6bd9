// Stand-in for the Obrivio mediation ad SDK (no public artifact), written from the project's calls:
// why a load failed.
package com.obrivio;

public final class AdError {
    private final int errorCode;
    private final String msg;

    public AdError(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }
}
