/*
 * Inherits onClick unchanged, so it opens EditAddressActivity with no address extra, exactly as a
 * tap on an empty slot does.
 */
package com.pelrarel.giftbox.address.widget;

/** An empty slot's edit button opens a new address, as a tap on the slot does. */
class EmptyEditClickListener extends EmptyItemClickListener {
    EmptyEditClickListener(SelectAddressActivity activity) {
        super(activity);
    }
}
