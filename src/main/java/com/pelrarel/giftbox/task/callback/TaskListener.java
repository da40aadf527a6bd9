/*
 * This is the callback pair every ApiClient.post request reports to, with the response text on
 * success.
 */
package com.pelrarel.giftbox.task.callback;

/**
 * The answer to one server request, on the main thread.
 */
public interface TaskListener {
    void onSuccess(String response);

    /** code is the reply's status, or -1 when no reply came. */
    void onFailure(int code, String message);
}
