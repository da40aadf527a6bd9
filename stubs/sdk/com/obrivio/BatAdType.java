// Stand-in for the Obrivio mediation ad SDK (no public artifact), written from the project's calls:
// the ad type a request asks for.
package com.obrivio;

public enum BatAdType {
    NATIVE(1);

    private final int type;

    BatAdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
