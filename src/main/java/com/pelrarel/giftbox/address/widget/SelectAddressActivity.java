/*
 * Lets the user choose a delivery address and add a remark before ordering the ProductBean passed
 * in the "product" extra through an ExchangeDialog. onCreate reads the product, builds the views
 * and the AddressPresenter, registers a "return_to_main" receiver and asks the presenter for
 * addresses while a loading indicator runs. On success the list is padded with id -1 placeholders
 * to at least three entries and drawn as inflated rows, each followed by an 8 dp grey spacer. On
 * failure the content is shown with an empty row set and a toast. A RESULT_OK for request 272
 * triggers a fresh load.
 */
package com.pelrarel.giftbox.address.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.BaseActivity;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.address.presenter.AddressPresenter;
import com.pelrarel.giftbox.address.view.AddressView;
import com.pelrarel.giftbox.bean.AddressBean;
import com.pelrarel.giftbox.dialog.ExchangeDialog;
import com.pelrarel.giftbox.util.Logger;
import com.pelrarel.giftbox.reward.bean.ProductBean;
import com.pelrarel.giftbox.reward.view.DotsTextView;
import com.pelrarel.giftbox.statistics.StatisticsReporter;
import com.giftbox.statistic.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity implements View.OnClickListener, AddressView {

    private ImageView backButton;

    private TextView costView;
    private TextView exchangeButton;
    private EditText remarkEdit;
    private LinearLayout addressContainer;

    private AddressPresenter addressPresenter;
    private DotsTextView loadingView;

    private BroadcastReceiver returnReceiver;
    private RelativeLayout contentContainer;

    /**
     * Read in loadProduct and dereferenced in initViews, so the "product" extra must be present.
     */
    private ProductBean product;

    /**
     * Holds only the row most recently inflated; each pass of the render loop overwrites it.
     */
    private View itemView;

    /**
     * Replaced by an empty list on every load result; while it is empty, the exchange click shows
     * a toast and stops.
     */
    ArrayList<RadioButton> radioButtons = new ArrayList<>();
    /**
     * Passed to ExchangeDialog as the chosen address index; it is 0 unless set elsewhere.
     */
    int selectedIndex;

    /**
     * The same list object that onAddressesLoaded pads, so it also holds the id -1 placeholders;
     * it stays null when the presenter passes null.
     */
    List<AddressBean> addresses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        // The product must be loaded before initViews formats the cost, and initViews must run
        // before loadAddresses because it creates the presenter.
        loadProduct();
        initViews();
        registerReturnReceiver();
        addressPresenter.loadAddresses(this);
    }

    private void registerReturnReceiver() {
        returnReceiver = new ReturnReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("return_to_main");
        registerReceiver(returnReceiver, filter);
    }

    private void initViews() {

        loadingView = (DotsTextView) findViewById(R.id.loading);
        contentContainer = (RelativeLayout) findViewById(R.id.container);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        costView = (TextView) findViewById(R.id.cost);
        costView.setText(getString(R.string.cost, product.getAmount()));
        exchangeButton = (TextView) findViewById(R.id.order_exchange);
        exchangeButton.setOnClickListener(this);
        remarkEdit = (EditText) findViewById(R.id.remark);
        addressContainer = (LinearLayout) findViewById(R.id.addresses);
        addressPresenter = new AddressPresenter(this);

        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    private void loadProduct() {
        product = (ProductBean) getIntent().getSerializableExtra("product");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.order_exchange:
                StatisticsReporter.reportExchangeClick(this);

                if (radioButtons.size() == 0) {
                    Logger.showToast(this, getString(R.string.address_not_null));
                    return;
                }
                ExchangeDialog dialog = new ExchangeDialog(this);
                dialog.setProduct(product);
                // The dialog gets the selected index and the trimmed remark, which may be empty.
                dialog.setSelectedIndex(selectedIndex);
                dialog.setRemark(remarkEdit.getText().toString().trim());
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddressesLoaded(List<AddressBean> addressList) {

        loadingView.stop();
        loadingView.setVisibility(View.GONE);

        // A fresh list on each load drops the buttons from any earlier render.
        radioButtons = new ArrayList<>();

        addresses = addressList;
        if (addressList == null) {
            addressList = new ArrayList<>();
        }

        // Pad the list with empty slots so at least three entries are shown
        while (addressList.size() < 3) {
            AddressBean address = new AddressBean();
            address.setId(-1);
            addressList.add(address);
        }

        renderAddresses(addressList);
    }

    private void renderAddresses(List<AddressBean> addresses) {
        // Cleared first so that a reload after an edit does not stack a second set of rows.
        addressContainer.removeAllViews();
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() != -1) {
                // Inflated with no parent, so the root layout params from the XML are not applied
                // and addView uses defaults.
                itemView = LayoutInflater.from(this).inflate(R.layout.item_address_normal, null);
                itemView.setOnClickListener(new AddressItemClickListener(this));
                TextView nameView = (TextView) itemView.findViewById(R.id.name);
                TextView phoneView = (TextView) itemView.findViewById(R.id.phone);
                TextView addressView = (TextView) itemView.findViewById(R.id.address);
                RadioButton selectButton = (RadioButton) itemView.findViewById(R.id.select);
                ImageView editButton = (ImageView) itemView.findViewById(R.id.edit);
                nameView.setText(addresses.get(i).getFull_name());
                phoneView.setText(addresses.get(i).getPhone_number());
                addressView.setText(addresses.get(i).getAddress_line_1() + "," + addresses.get(i).getAddress_line_2() +
                        "." + addresses.get(i).getCity() + "." + addresses.get(i).getProvince() + addresses.get(i).getCountry());

                // The listeners receive the whole list and the index i, not a single bean.
                editButton.setOnClickListener(new EditClickListener(this, addresses, i));
                selectButton.setOnCheckedChangeListener(new CheckedChangeListener(this, addresses, i));
            } else {
                itemView = LayoutInflater.from(this).inflate(R.layout.item_address_empty, null);
                itemView.setOnClickListener(new EmptyItemClickListener(this));
                RadioButton selectButton = (RadioButton) itemView.findViewById(R.id.select);
                ImageView editButton = (ImageView) itemView.findViewById(R.id.edit);

                editButton.setOnClickListener(new EmptyEditClickListener(this));
                selectButton.setOnCheckedChangeListener(new EmptyCheckedChangeListener(this));
            }
            addressContainer.addView(itemView);
            View padding = new View(this);
            // A spacer follows every row, including the last one; the 8 dp height is converted to
            // pixels by DimenUtil.
            padding.setBackgroundColor(Color.parseColor("#eeeeee"));
            padding.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(8.0F)));
            addressContainer.addView(padding);
        }
        contentContainer.setVisibility(View.VISIBLE);
    }

    public void uncheckAll(ArrayList<RadioButton> radioButtons) {
        // Unchecks every button in the list it is given, whatever the current selection.
        for (RadioButton radioButton : radioButtons) {
            radioButton.setChecked(false);
        }
    }

    @Override
    public void onAddressesLoadFailed(String message) {
        loadingView.stop();
        loadingView.setVisibility(View.GONE);
        // The content is shown even on failure, with no rows; because radioButtons is empty, an
        // exchange click gets the toast.
        contentContainer.setVisibility(View.VISIBLE);
        radioButtons = new ArrayList<>();
        Logger.showToast(this, message);
    }

    @Override
    public void onAddressSaved(List<AddressBean> addressList) {

    }

    @Override
    public void onAddressSaveFailed(String message) {

    }

    @Override
    public void onAddressDeleted(int id) {

    }

    @Override
    public void onAddressDeleteFailed(String message) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 272 with RESULT_OK reloads; the new result is drawn again through
        // onAddressesLoaded.
        if (requestCode == 272 && resultCode == Activity.RESULT_OK) {
            addressPresenter.loadAddresses(this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(returnReceiver);
    }


}
