/*
 * Re-checks the order id after every edit and turns the detail screen's commit button on or off.
 */
package com.pelrarel.giftbox.task.widget;

import android.text.Editable;
import android.text.TextWatcher;

/** Commit is enabled only for an Amazon order id: 3, 7 and 7 digits joined by hyphens. */
class OrderIdTextWatcher implements TextWatcher {
    private final AmazonTaskProductDetailActivity activity;

    OrderIdTextWatcher(AmazonTaskProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Spaces at either end are trimmed before matching. For example, " 123-1234567-1234567 "
        // enables commit, while a missing hyphen or an extra digit disables it.
        activity.commitButton.setEnabled(s.toString().trim().matches("[0-9]{3}-[0-9]{7}-[0-9]{7}"));
    }
}
