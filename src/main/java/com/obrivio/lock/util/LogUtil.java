package com.obrivio.lock.util;

/** The interstitial's name for {@link AdLogger}. */
public class LogUtil extends AdLogger {
}
