package com.obrivio.lock.util;

/** The interstitial's name for {@link StringUtil}. */
public class TextUtil extends StringUtil {
}
