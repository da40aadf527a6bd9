/*
 * Sends the list and save requests through ApiClient and hands the parsed replies to the
 * AddressView given at construction. A successful load is also kept in a static field, so another
 * screen can read a row by index through getLoadedAddress without holding this presenter. The save
 * reply goes only to the view.
 */
package com.pelrarel.giftbox.address.presenter;

import android.content.Context;

import com.pelrarel.giftbox.address.view.AddressView;
import com.pelrarel.giftbox.bean.AddressBean;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;

import java.util.List;
import java.util.Map;

/** Loads and saves the user's shipping addresses on the server. */
public class AddressPresenter {
    /** The server's reply: the user's addresses. */
    static class AddressList {
        List<AddressBean> addresses;
    }

    /** The list last loaded, as the screen shows it (empty slots appended). */
    private static List<AddressBean> loaded;
    private final AddressView view;

    public AddressPresenter(AddressView view) {
        this.view = view;
    }

    /**
     * Returns null before any load succeeds or when index is past the end (index 3 of a 3-row
     * list). A negative index is not tested here, so callers such as ExchangeDialog check it
     * first.
     */
    public static AddressBean getLoadedAddress(int index) {
        return loaded != null && index < loaded.size() ? loaded.get(index) : null;
    }

    public void loadAddresses(Context context) {
        ApiClient.post(context, "address/list", null, new TaskListener() {
            @Override
            public void onSuccess(String response) {
                // Every successful load replaces the shared list, so an index kept from an earlier
                // load now points into the new list.
                loaded = JsonUtils.fromJson(response, AddressList.class).addresses;
                view.onAddressesLoaded(loaded);
            }

            @Override
            public void onFailure(int code, String message) {
                view.onAddressesLoadFailed(message);
            }
        });
    }

    /** Id 0 adds the address, another id replaces that one. */
    public void saveAddress(Context context, AddressBean address) {
        Map<String, Object> params = ApiClient.params("address", address);
        ApiClient.post(context, "address/save", params, new TaskListener() {
            @Override
            public void onSuccess(String response) {
                // The saved list is not stored in loaded, so getLoadedAddress keeps serving the
                // previous load until loadAddresses runs again.
                view.onAddressSaved(JsonUtils.fromJson(response, AddressList.class).addresses);
            }

            @Override
            public void onFailure(int code, String message) {
                view.onAddressSaveFailed(message);
            }
        });
    }
}
