/*
 * Fills the reward screen from intent extras, then prefills the e-mail and the country from
 * CountryPreferences. Views must be bound before data is loaded, because initData writes straight
 * into them. Tapping the e-mail field opens the keyboard by hand. Tapping the country field opens
 * a RewardPopCity picker whose choice replaces countryCode. submitOrder, fetchReward and the show
 * and hide helpers are package-private, so same-package classes such as the callbacks created here
 * can call them.
 */
package com.pelrarel.giftbox.reward;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrarel.giftbox.BaseActivity;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.common.CommonConstants;
import com.pelrarel.giftbox.dialog.ErrorDialog;
import com.pelrarel.giftbox.reward.manager.RewardManager;
import com.pelrarel.giftbox.reward.prefs.CountryPreferences;
import com.pelrarel.giftbox.reward.dialog.ExchangeDialog;
import com.pelrarel.giftbox.reward.helper.OrderManager;
import com.pelrarel.giftbox.reward.helper.OrderRequest;
import com.pelrarel.giftbox.reward.db.CountryManage;
import com.pelrarel.giftbox.reward.popview.RewardPopCity;
import com.pelrarel.giftbox.reward.view.DotsTextView;
import com.pelrarel.giftbox.util.AppInstallChecker;
import com.pelrarel.giftbox.util.ImageLoader;

/**
 * Shows one reward card from intent extras and collects e-mail and country before ordering. The
 * exchange dialog reports its check through DialogListener. The country picker reports
 * through CountrySelectListener.
 */
public class RewardDetailActivity extends BaseActivity implements View.OnClickListener,
        ExchangeDialog.DialogListener, RewardPopCity.CountrySelectListener {
    private ImageView backButton, bannerImage;
    TextView orderButton;
    private EditText emailInput;
    private EditText countryInput;
    private TextView titleView, descView, priceView;
    private String title, price;
    /**
     * Both are -1 when the intent lacks the matching extra. cardId decides through
     * OrderManager.isOrderable whether the order button does anything.
     */
    int coin, cardId;
    private LinearLayout orderLayout;
    private DotsTextView orderCheck;
    private ExchangeDialog exchangeDialog;
    private InputTouchListener touchListener = new InputTouchListener();
    private CountryManage countryManage;
    /**
     * Country code sent with the order. It is read from CountryPreferences at start and replaced
     * whenever the picker reports a choice.
     */
    private String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_detail_layout);
        // initViews must run first, because initData and fillViews write into the views it binds.
        initViews();
        initData();
    }

    private void initViews() {
        emailInput = (EditText) findViewById(R.id.email_address);
        emailInput.setOnFocusChangeListener(new EmailFocusListener());
        emailInput.setOnTouchListener(touchListener);
        countryInput = (EditText) findViewById(R.id.email_country);
        countryInput.setOnTouchListener(touchListener);
        backButton = (ImageView) findViewById(R.id.reward_detail_back);
        backButton.setOnClickListener(this);
        orderButton = (TextView) findViewById(R.id.reward_detail_order);
        orderButton.setOnClickListener(this);
        bannerImage = (ImageView) findViewById(R.id.detail_banner_img);
        titleView = (TextView) findViewById(R.id.detail_title);
        descView = (TextView) findViewById(R.id.detail_desc);
        priceView = (TextView) findViewById(R.id.detail_price);
        orderLayout = (LinearLayout) findViewById(R.id.order_layout);
        orderCheck = (DotsTextView) findViewById(R.id.order_check);
    }

    private void initData() {
        handleIntent(getIntent());
        String savedEmail = CountryPreferences.getSavedEmail(this);
        if (savedEmail != null && !savedEmail.equals("")) {
            emailInput.setText(savedEmail);
        }
        countryManage = new CountryManage(this);
        // The field shows whatever getCountryCode returns, while a later picker choice shows the
        // country name instead.
        countryCode = CountryPreferences.getCountryCode(this, countryManage);
        if (countryCode != null && !countryCode.equals("")) {
            countryInput.setText(countryCode);
        }
        // Created once here and reused by showExchangeDialog; this activity serves as both its
        // context and its listener.
        exchangeDialog = new ExchangeDialog(this, this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            finish();
            return;
        }
        if (v.equals(orderButton)) {
            // When OrderManager reports the card as not orderable, the tap is dropped silently,
            // with no message.
            boolean canOrder = OrderManager.getInstance().isOrderable(cardId);
            if (!canOrder) {
                return;
            }
            String email = emailInput.getText().toString();
            boolean validEmail = (email != null && !email.equals(""))
                    && (AppInstallChecker.isValidEmail(email.trim()));
            if (!validEmail) {
                new ErrorDialog(this).show();
                return;
            }
            OrderRequest orderRequest = new OrderRequest(this);
            orderRequest.send(title, price, coin, new RewardOrderCallback(this, email));
        }
    }

    /**
     * Keeps the code for submitOrder but shows the name, and persists only the name through
     * CountryPreferences.
     */
    @Override
    public void onCountrySelected(String countryName, String countryCode) {
        this.countryCode = countryCode;
        countryInput.setText(countryName);
        CountryPreferences.saveCountry(this, countryName);
    }

    /**
     * Stops and hides only the dots animation; orderLayout keeps its visibility until
     * hideOrderLayout runs.
     */
    @Override
    public void onDialogClosed() {
        orderCheck.stop();
        orderCheck.setVisibility(View.GONE);
    }

    /**
     * Returns CommonConstants.RESULT_CODE to the starting activity, then closes this one.
     */
    @Override
    public void openTaskCenter() {
        setResult(CommonConstants.RESULT_CODE);
        finish();
    }

    private class InputTouchListener implements View.OnTouchListener {

        /**
         * Returning true consumes every touch, so the fields never handle touches themselves; that
         * is why showSoftKeyboard focuses the field and opens the keyboard by hand. Only
         * ACTION_DOWN triggers an action, so a tap fires once and not again on release.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.equals(emailInput) && event.getAction() == MotionEvent.ACTION_DOWN) {
                showSoftKeyboard();
            } else if (v.equals(countryInput) && event.getAction() == MotionEvent.ACTION_DOWN) {
                showCountryPicker();
            }
            return true;
        }
    }

    /**
     * Clears the hint while the e-mail field has focus and restores the prompt when it loses
     * focus.
     */
    class EmailFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                emailInput.setHint("");
            } else {
                emailInput.setHint("Tap to input your E-mail");
            }
        }
    }

    private void showSoftKeyboard() {
        // Focus is enabled and requested first so that the keyboard targets this field.
        emailInput.setFocusableInTouchMode(true);
        emailInput.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(emailInput, 0);
    }

    /**
     * Builds a new picker on every tap and registers this activity for its result.
     */
    private void showCountryPicker() {
        RewardPopCity builder = new RewardPopCity(this, countryManage).builder();
        builder.setSelectCoutryListener(this);
        if (!builder.isPopVisible()) {
            builder.show();
        }
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            title = intent.getStringExtra("reward_title");
            String description = intent.getStringExtra("reward_description");
            String banner = intent.getStringExtra("reward_banner");
            price = intent.getStringExtra("reward_price");
            // Missing int extras default to -1 and missing strings to null. fillViews runs even
            // when every extra is null.
            cardId = intent.getIntExtra("rewrad_card_id", -1);
            coin = intent.getIntExtra("reward_coin", -1);
            fillViews(title, description, banner, price);
        } else {
            Toast.makeText(this, "no data!", Toast.LENGTH_SHORT).show();
        }
    }

    private void fillViews(String title, String desc, String banner, String price) {
        titleView.setText(title);
        descView.setText(desc);
        priceView.setText(price);
        // The same default card background is passed as both fallback drawables for the banner
        // URL.
        ImageLoader.display(this, bannerImage, banner, R.drawable.reward_card_default_bg,
                R.drawable.reward_card_default_bg);
    }

    /**
     * Sends the trimmed e-mail and the current countryCode, so a picker choice made after the
     * screen opened is the one used.
     */
    void submitOrder(int cardId) {
        String email = emailInput.getText().toString().trim();
        OrderManager.getInstance().placeOrder(this, cardId,email,countryCode,
                new RewardDetailCallback(this));
    }

    void fetchReward(int orderId, int coin) {
        RewardManager.getInstance(this).request(
                new RewardDetailFetchCallback(this, coin, orderId));
    }

    /**
     * The isShowing check stops repeated calls from stacking the dialog.
     */
    final void showExchangeDialog() {
        if (exchangeDialog != null && !exchangeDialog.isShowing()) {
            exchangeDialog.show();
        }
    }

    /**
     * Acts only when the layout is GONE, so calling it while the layout is visible does not
     * restart the animation.
     */
    final void showOrderLayout() {
        if (orderLayout != null && orderLayout.getVisibility() == View.GONE) {
            orderLayout.setVisibility(View.VISIBLE);
            if (!orderCheck.isPlaying()) {
                orderCheck.start();
            }
        }
    }

    /**
     * Mirrors showOrderLayout: it acts only when the layout is visible, and stops the animation
     * only if it is playing.
     */
    final void hideOrderLayout() {
        if (orderLayout != null && orderLayout.getVisibility() == View.VISIBLE) {
            orderLayout.setVisibility(View.GONE);
            if (orderCheck.isPlaying()) {
                orderCheck.stop();
            }
        }
    }
}
