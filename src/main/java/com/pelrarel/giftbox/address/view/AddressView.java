/*
 * Callbacks one screen implements to receive address results: a success and a failure for load,
 * save and delete, each failure carrying a message.
 */
package com.pelrarel.giftbox.address.view;

import com.pelrarel.giftbox.bean.AddressBean;

import java.util.List;

/** What AddressPresenter reports, on the main thread. */
public interface AddressView {
    void onAddressesLoaded(List<AddressBean> addressList);

    void onAddressesLoadFailed(String message);

    void onAddressSaved(List<AddressBean> addressList);

    void onAddressSaveFailed(String message);

    void onAddressDeleted(int id);

    void onAddressDeleteFailed(String message);
}
