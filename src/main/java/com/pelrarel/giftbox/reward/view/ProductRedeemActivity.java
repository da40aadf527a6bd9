/*
 * A redeem confirmation screen for the product passed as the "product" extra. It shows the
 * product's name twice, its banner, remaining count, coin cost and discount text. The redeem
 * button routes by discount type: type 0 opens address selection, and any other type shows a
 * RedeemDialog. Tapping the container reopens the detail screen with from_detail cleared. A
 * receiver for "return_to_main" and "finish_product_redeem" is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.pelrarel.giftbox.reward.view;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.BaseActivity;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.address.widget.SelectAddressActivity;
import com.pelrarel.giftbox.dialog.RedeemDialog;
import com.pelrarel.giftbox.util.ConfigUtil;
import com.pelrarel.giftbox.util.ImageLoader;
import com.pelrarel.giftbox.reward.bean.ProductBean;
import com.pelrarel.giftbox.statistics.StatisticsReporter;

public class ProductRedeemActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton,bannerImage;
	private TextView titleText,nameText,remainText,needText,instructionText,redeemButton;
	private BroadcastReceiver receiver;
	private RelativeLayout container;
	private ProductBean product;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_redeem);
		// Must run before bindViews, which reads product to fill the views.
		readProductExtra();
		bindViews();
		registerFinishReceiver();
	}
	private void registerFinishReceiver() {
		receiver = new RedeemReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("return_to_main");
		filter.addAction("finish_product_redeem");
		registerReceiver(receiver, filter);
		
	}
	private void readProductExtra() {
		product = (ProductBean) getIntent().getSerializableExtra("product");
	}
	private void bindViews() {
		backButton=(ImageView) findViewById(R.id.iv_back);
		titleText=(TextView) findViewById(R.id.title);
		nameText=(TextView) findViewById(R.id.name);
		bannerImage=(ImageView) findViewById(R.id.banner);
		remainText=(TextView) findViewById(R.id.remain);
		needText=(TextView) findViewById(R.id.need);
		instructionText=(TextView) findViewById(R.id.instruction);
		redeemButton=(TextView) findViewById(R.id.redeem);
		container=(RelativeLayout) findViewById(R.id.container);
		titleText.setText(product.getName());
		nameText.setText(product.getName());
		ImageLoader.loadImage(this, bannerImage, product.getBanner());
		// Concatenating with "" makes a String, so setText(CharSequence) is called. setText(int)
		// would treat the number as a resource id.
		remainText.setText(""+product.getRemain());
		needText.setText(""+product.getAmount());
		String discountInfo = product.getDiscount_info();
        // Each '#' becomes a line break, as on the detail screen.
        String processedInfo = discountInfo.replace("#", "\n");
		instructionText.setText(processedInfo);
		backButton.setOnClickListener(this);
		redeemButton.setOnClickListener(this);
		container.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.container:
			// Cleared before the detail screen starts, so it shows the exchange label because no
			// showHowToUse extra is passed.
			ConfigUtil.putBoolean(this, "from_detail", false);
			intent=new Intent(this, ProductDetailActivity.class);
			intent.putExtra("product", product);
			startActivity(intent);
			break;
		case R.id.redeem:
			StatisticsReporter.reportRedeem(this);
			// Type 0 goes through address selection. Every other type is handled inside
			// RedeemDialog.
			if (product.getDiscount_type()==0) {
				intent=new Intent(this, SelectAddressActivity.class);
				intent.putExtra("product", product);
				startActivity(intent);
			}else {
				RedeemDialog dialog=new RedeemDialog(this);
				dialog.setProduct(product);
				dialog.showDialog();
			}
			
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerFinishReceiver. Skipping it would leak the receiver and the activity.
		ProductRedeemActivity.this.unregisterReceiver(receiver);
	}
	
}
