/*
 * Shows a form for adding or editing one address, prefilled from an optional AddressBean passed as
 * the "address" extra. Saving needs all seven trimmed text fields to be non-empty; it then builds
 * a new AddressBean with the original id and a fixed country and hands it to AddressPresenter. A
 * successful save sets RESULT_OK and finishes, while a failure shows the message as a toast; the
 * other AddressView callbacks do nothing here. The last field to gain focus is tracked so the soft
 * keyboard can be hidden when the screen is destroyed.
 */
package com.pelrarel.giftbox.address.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.giftbox.BaseActivity;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.address.presenter.AddressPresenter;
import com.pelrarel.giftbox.address.view.AddressView;
import com.pelrarel.giftbox.bean.AddressBean;
import com.pelrarel.giftbox.util.Logger;
import com.pelrarel.giftbox.statistics.StatisticsReporter;

import java.util.List;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AddressView {

    private TextView saveButton;
    private TextView removeButton;
    private EditText phoneEdit;
    private TextView countryView;
    private EditText zipEdit;
    private EditText regionEdit;
    private EditText cityEdit;
    private EditText line2Edit;
    private EditText line1Edit;
    private EditText fullNameEdit;

    private AddressBean address;
    /**
     * The last EditText that gained focus; onDestroy uses it to drop focus and hide the keyboard.
     */
    private EditText focusedEdit;
    private AddressPresenter addressPresenter;
    /**
     * Stays 0 when no address extra was given; otherwise it is copied from the extra and sent back
     * unchanged on save.
     */
    private int addressId;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_and_edit_address);

        // loadAddress must run before initViews, which reads address to prefill the fields; the
        // presenter is only used later, on a save click.
        loadAddress();
        initViews();
        addressPresenter = new AddressPresenter(this);
    }

    private void initViews() {

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        fullNameEdit = (EditText) findViewById(R.id.edit_full_name);
        fullNameEdit.setOnFocusChangeListener(this);
        line1Edit = (EditText) findViewById(R.id.edit_line1);
        line1Edit.setOnFocusChangeListener(this);
        line2Edit = (EditText) findViewById(R.id.edit_line2);
        line2Edit.setOnFocusChangeListener(this);
        cityEdit = (EditText) findViewById(R.id.edit_city);
        cityEdit.setOnFocusChangeListener(this);
        regionEdit = (EditText) findViewById(R.id.edit_region);
        regionEdit.setOnFocusChangeListener(this);
        zipEdit = (EditText) findViewById(R.id.edit_zip);
        zipEdit.setOnFocusChangeListener(this);
        // The country view gets no focus listener and is disabled below, and its text is never
        // read when saving.
        countryView = (TextView) findViewById(R.id.edit_country);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        phoneEdit.setOnFocusChangeListener(this);
        removeButton = (TextView) findViewById(R.id.remove);
        saveButton = (TextView) findViewById(R.id.save);

        if (address != null) {
            fullNameEdit.setText(address.getFull_name());
            line1Edit.setText(address.getAddress_line_1());
            line2Edit.setText(address.getAddress_line_2());
            cityEdit.setText(address.getCity());
            regionEdit.setText(address.getProvince());
            zipEdit.setText(address.getZip());
            phoneEdit.setText(address.getPhone_number());
            addressId = address.getId();
        }
        countryView.setEnabled(false);

        removeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

    }

    private void loadAddress() {
        Intent intent = getIntent();
        // Null when the extra is missing, in which case initViews leaves every field empty.
        address = (AddressBean) intent.getSerializableExtra("address");
    }

    @Override
    public void onAddressesLoaded(List<AddressBean> addressList) {

    }

    @Override
    public void onAddressesLoadFailed(String message) {

    }

    @Override
    public void onAddressSaved(List<AddressBean> addressList) {
        // SelectAddressActivity reloads its list when it receives RESULT_OK for request 272.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onAddressSaveFailed(String message) {
        Logger.showToast(this, message);
    }

    @Override
    public void onAddressDeleted(int id) {

    }

    @Override
    public void onAddressDeleteFailed(String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                StatisticsReporter.reportEditAddressBack(this);
                finish();
                break;
            case R.id.remove:
                StatisticsReporter.reportEditAddressClear(this);
                // Only clears the seven text fields; nothing is deleted through the presenter and
                // the country view is left as it is.
                fullNameEdit.setText("");
                line1Edit.setText("");
                line2Edit.setText("");
                cityEdit.setText("");
                regionEdit.setText("");
                zipEdit.setText("");
                phoneEdit.setText("");
                break;
            case R.id.save:
                StatisticsReporter.reportEditAddressSave(this);
                AddressBean addressBean = new AddressBean();
                String fullName = fullNameEdit.getText().toString().trim();
                String line1 = line1Edit.getText().toString().trim();
                String line2 = line2Edit.getText().toString().trim();
                String city = cityEdit.getText().toString().trim();
                String zip = zipEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                String region = regionEdit.getText().toString().trim();
                // All seven fields are required, including the second address line, and because
                // each was trimmed, a field holding only spaces counts as empty.
                if (!"".equals(fullName) && !"".equals(line1) &&
                        !"".equals(line2) && !"".equals(city) && !"".equals(region) &&
                        !"".equals(zip) && !"".equals(phone)) {
                    addressBean.setId(addressId);
                    addressBean.setFull_name(fullName);
                    addressBean.setAddress_line_1(line1);
                    addressBean.setAddress_line_2(line2);
                    addressBean.setCity(city);
                    addressBean.setProvince(region);
                    addressBean.setZip(zip);
                    addressBean.setPhone_number(phone);
                    // The country is always this fixed string, whatever the country view shows.
                    addressBean.setCountry("American");
                    addressPresenter.saveAddress(this, addressBean);
                } else {
                    Logger.showToast(this, getString(R.string.information_must_not_null));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Null if no field ever gained focus, so then there is nothing to clear.
        if (focusedEdit != null) {
            focusedEdit.clearFocus();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isActive()) {
                // The keyboard is hidden before super.onDestroy, while the field's window token
                // can still be read.
                inputManager.hideSoftInputFromWindow(focusedEdit.getWindowToken(), 0);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus is ignored, so focusedEdit keeps the last field that had focus; the cast
        // holds because this listener is set only on EditTexts in initViews.
        if (hasFocus) {
            this.focusedEdit = (EditText) v;
        }
    }

}
