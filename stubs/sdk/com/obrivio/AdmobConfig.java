// Stand-in for the Obrivio mediation ad SDK (no public artifact), written from the project's calls:
// the size of an AdMob express ad the mediation may fall back to (the stand-in has no AdMob fill).
package com.obrivio;

public final class AdmobConfig {
    public AdmobConfig(int width, int height) {
    }
}
