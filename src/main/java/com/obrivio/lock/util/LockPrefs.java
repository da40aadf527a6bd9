package com.obrivio.lock.util;

/** The ad cards' name for {@link PrefsUtil} (same file, same keys). */
public class LockPrefs extends PrefsUtil {
}
