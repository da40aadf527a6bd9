/*
 * Reuses the adapter's edit-button listener with a fixed position in place of a row index.
 */
package com.pelrarel.giftbox.address.adapter;

/** An empty slot's edit button: position -1, a new address. */
class EmptyEditClickListener extends EditButtonClickListener {
    EmptyEditClickListener(AddressAdapter adapter) {
        super(adapter, -1);
    }
}
