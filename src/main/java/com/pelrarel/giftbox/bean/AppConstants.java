/*
 * Fixed English strings shared as constants. The private constructor keeps the class from being
 * instantiated.
 */
package com.pelrarel.giftbox.bean;

/**
 * Texts shown or logged by several screens.
 */
public final class AppConstants {
    public static final String NO_NETWORK_MESSAGE = "No network, please check your connection.";
    public static final String LOTTERY_NOT_READY = "Lottery is not loaded yet.";
    public static final String TASK_UNAVAILABLE_TIP = "The task needs a network connection, please try again.";

    private AppConstants() {
    }
}
