/*
 * Shared keys and codes. The two strings are keys into ConfigUtil storage, so renaming one loses
 * the values saved under the old key.
 */
package com.pelrarel.giftbox.common;

public final class CommonConstants {
    /** The result a screen returns to send the main screen to the Earn tab. */
    public static final int RESULT_CODE = 1001;
    /** The balance the lottery screen last showed, in ConfigUtil. */
    public static final String CASH_AMOUNT = "cash_amount";
    /** Whether the daily sign-in reminder is on, in ConfigUtil. */
    public static final String KEY_DAILY_NOTIFY = "daily_notify";

    private CommonConstants() {
    }
}
