/*
 * Builds the detail screen for one wall app and fills it from a WallAppBean. bindApp stores the
 * bean in wallApp, fills the app, install, daily and extra reward rows, splits the details text on
 * dots into up to ten numbered lines, then calls refreshSignButton. wallApp is the state shared by
 * refreshSignButton and the sign-button tap, so both do nothing until bindApp has accepted an app.
 * A sign tap passes the app object to handleOfferClick, which saves a click record, opens a dialog
 * and may report a click URL, but only for a WallOfferBean; the tap then tracks an install and
 * reports the campaign id. The back button only forwards to the BackListener, and a back key seen
 * by onKey sends a fixed report and lets the event continue.
 */
package com.pelrarel.giftbox.wall.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.statistics.StatisticsReporter;
import com.pelrarel.giftbox.util.AppInstallChecker;
import com.pelrarel.giftbox.util.ImageLoader;
import com.pelrarel.giftbox.util.Logger;
import com.pelrarel.giftbox.wall.bean.WallAppBean;
import com.pelrarel.giftbox.wall.bean.WallOfferBean;
import com.pelrarel.giftbox.wall.util.AdClickData;
import com.pelrarel.giftbox.wall.util.AdClickedUtils;
import com.pelrarel.giftbox.wall.util.AdReporter;
import com.pelrarel.giftbox.wall.util.BackKeyReporter;
import com.pelrarel.giftbox.wall.util.ClickTrackData;
import com.pelrarel.giftbox.wall.util.DialogActivity;
import com.pelrarel.giftbox.wall.util.OfferTracker;
import com.pelrarel.giftbox.wall.util.UrlBuilder;

/**
 * 详情页展示控件
 */
public class WallDetailLayout extends FrameLayout implements View.OnClickListener,View.OnKeyListener{

	/**
	 * Decimal text of Integer.MAX_VALUE, "2147483647", and the only value onKey ever passes to
	 * BackKeyReporter.
	 */
	private static final String maxIntText = String.valueOf(Integer.MAX_VALUE);
	/**
	 * Kept for the install check, image loading and every tracker and reporter call below.
	 */
	private Context context;
	public interface BackListener{
		void onBack();
	}
	//listener
	private BackListener backListener;

	//back button
	private ImageView backButton;
	//sign Button
	private TextView signButton;
	/**
	 * Set only by bindApp and null until then, which makes refreshSignButton and the sign-button
	 * branch of onClick do nothing.
	 */
	private WallAppBean wallApp;
	//title
	private TextView titleView;
	//app part
	private ImageView appIcon;
	/**
	 * Each of the four reward rows (app, install, daily, extra) has the same common_item_* child
	 * ids, so initViews first finds the row by its container id and then searches inside it.
	 */
	private TextView appTitle;
	private TextView appDes;
	private TextView appCoinAmount;

	//install part
	private ImageView installIcon;
	private TextView installTitle;
	private TextView installDes;
	private TextView installCoinAmount;
	//daily part
	private ImageView dailyIcon;
	private TextView dailyTitle;
	private TextView dailyDes;
	private TextView dailyCoinAmount;
	//extra part
	private ImageView extraIcon;
	private TextView extraTitle;
	private TextView extraDes;
	private TextView extraCoinAmount;
	//desc content part
	private LinearLayout descContent;
	//1
	private TextView firstDesc;
	//2
	private TextView secondDesc;
	//3
	private TextView thirdDesc;
	//4
	private TextView fourDesc;
	//5
	private TextView fiveDesc;
	//6
	private TextView sixDesc;
	//7
	private TextView sevenDesc;
	//8
	private TextView eightDesc;
	//9
	private TextView nineDesc;
	//10
	private TextView tenDesc;


	//Initialize
	public WallDetailLayout(Context context) {
		super(context);
		this.context = context;
		// Views are looked up once here, and every later method assumes these fields are already
		// set.
		initViews();
	}


	private void initViews() {
		LayoutInflater inflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as the root attaches the layout to this FrameLayout and returns
		// this view, so root.findViewById searches the inflated tree.
		View root =inflater.inflate(R.layout.wall_detail_main, this);
		//back Button
		backButton = (ImageView) root.findViewById(R.id.wall_detail_back);
		// The back and sign buttons both report to this class's onClick, which tells them apart by
		// comparing views.
		backButton.setOnClickListener(this);
		//title
		titleView = (TextView) root.findViewById(R.id.wall_detail_title);

		//app part
		appIcon = (ImageView) root.findViewById(R.id.wall_detail_app)
				.findViewById(R.id.common_item_icon);
		appTitle = (TextView) root.findViewById(R.id.wall_detail_app)
				.findViewById(R.id.common_item_title);
		appDes = (TextView) root.findViewById(R.id.wall_detail_app)
				.findViewById(R.id.common_item_des);
		appCoinAmount = (TextView) root.findViewById(R.id.wall_detail_app)
				.findViewById(R.id.common_item_coin_amount);

		//install part
		installIcon = (ImageView) root.findViewById(R.id.wall_detail_install)
				.findViewById(R.id.common_item_icon);
		installTitle = (TextView) root.findViewById(R.id.wall_detail_install)
				.findViewById(R.id.common_item_title);
		installDes = (TextView) root.findViewById(R.id.wall_detail_install)
				.findViewById(R.id.common_item_des);
		installCoinAmount = (TextView) root.findViewById(R.id.wall_detail_install)
				.findViewById(R.id.common_item_coin_amount);

		//daily part
		dailyIcon = (ImageView) root.findViewById(R.id.wall_detail_daily)
				.findViewById(R.id.common_item_icon);
		dailyTitle = (TextView) root.findViewById(R.id.wall_detail_daily)
				.findViewById(R.id.common_item_title);
		dailyDes = (TextView) root.findViewById(R.id.wall_detail_daily)
				.findViewById(R.id.common_item_des);
		dailyCoinAmount = (TextView) root.findViewById(R.id.wall_detail_daily)
				.findViewById(R.id.common_item_coin_amount);

		//extra part
		extraIcon = (ImageView) root.findViewById(R.id.wall_detail_extra)
				.findViewById(R.id.common_item_icon);
		extraTitle = (TextView) root.findViewById(R.id.wall_detail_extra)
				.findViewById(R.id.common_item_title);
		extraDes = (TextView) root.findViewById(R.id.wall_detail_extra)
				.findViewById(R.id.common_item_des);
		extraCoinAmount = (TextView) root.findViewById(R.id.wall_detail_extra)
				.findViewById(R.id.common_item_coin_amount);
		//desc content part
		descContent = (LinearLayout) root.findViewById(R.id.wall_detail_desc_content);
		//1
		firstDesc = (TextView) root.findViewById(R.id.wall_detail_first_desc);
		//2
		secondDesc = (TextView) root.findViewById(R.id.wall_detail_second_desc);
		//3
		thirdDesc = (TextView) root.findViewById(R.id.wall_detail_third_desc);
		//4
		fourDesc = (TextView) root.findViewById(R.id.wall_detail_four_desc);
		//5
		fiveDesc = (TextView) root.findViewById(R.id.wall_detail_five_desc);
		//6
		sixDesc = (TextView) root.findViewById(R.id.wall_detail_six_desc);
		//7
		sevenDesc = (TextView) root.findViewById(R.id.wall_detail_seven_desc);
		//8
		eightDesc = (TextView) root.findViewById(R.id.wall_detail_eight_desc);
		//9
		nineDesc = (TextView) root.findViewById(R.id.wall_detail_nine_desc);
		//10
		tenDesc = (TextView) root.findViewById(R.id.wall_detail_ten_desc);

		//signButton
		signButton = (TextView) root.findViewById(R.id.reconnect_detail_sign_btn);
		signButton.setOnClickListener(this);

	}


	/**
	 * 设置返回监听处理
	 *
	 * @param l--listener
	 */
	public void setWallDetailBackListener(BackListener l) {
		// Only one listener is kept: a later call replaces it, and null makes the back button do
		// nothing.
		backListener = l;
	}

	/**
	 * 刷新点击按钮
	 */
	public void refreshSignButton() {
			// Enables the button with white "Earn Now!" text only when the app's mobile_app_id is
			// not installed; an installed app disables the button and turns its text grey. bindApp
			// calls this as its last step, and being public it can be run again when the install
			// state may have changed.
			if (signButton != null && wallApp!=null) {
				//已安装则禁用按钮
				if(!AppInstallChecker.isInstalled(context,wallApp.getApp().getMobile_app_id())){
					signButton.setEnabled(true);
					signButton.setTextColor(Color.parseColor("#ffffff"));
					signButton.setText("Earn Now!");
				}else{
					signButton.setEnabled(false);
					signButton.setTextColor(Color.GRAY);
					signButton.setText("is exit!");
				}
			}
	}


	/**
	 * 绑定数据
	 * @param app
     */
	public void bindApp(WallAppBean app) {

			// A null bean, or one with no app, is ignored, so the previous contents and wallApp
			// stay as they were.
			if (app != null && app.getApp() != null) {
				Logger.log("walldetail", app.getInstall_amount() + "= install");
				Logger.log("walldetail", app.getReconnect_amount() + "= reconnect");
				Logger.log("walldetail", app.getDetails_desc() + "= Details");
				// Stored before the views are filled so that refreshSignButton, called at the end,
				// sees the new app.
				wallApp = app;
				//icon
				loadIcon(appIcon, app.getApp().getIcon());
				appTitle.setText(""+app.getApp().getName());
				appDes.setVisibility(View.GONE);
				// The top row shows base plus promotion: amount 100 and quantity 20 give "+120",
				// the same total the list row shows.
				appCoinAmount.setText("+" + (app.getAmount()+app.getQuantity()));
				// install
				installIcon.setImageResource(R.drawable.wall_detail_install_icon);
				installTitle.setVisibility(View.GONE);
				installDes.setText("Install first time and experience 5 minutes");
				installCoinAmount.setText("+"+app.getInstall_amount());
				//daily
				dailyIcon.setImageResource(R.drawable.reconnect_detail_daily_icon);
				dailyTitle.setVisibility(View.GONE);
				dailyDes.setText("Daily open and experience 7 days");
				dailyCoinAmount.setText("＋"+app.getReconnect_amount());
				//extra
				extraIcon.setImageResource(R.drawable.wall_detail_extra_bg);
				extraTitle.setVisibility(View.GONE);
				extraDes.setText("Extra bonus for signing in 7 consecutive days");
				extraCoinAmount.setText("+"+app.getExtra_amount());

				//split the desc
				String first = splitDesc(0,app.getDetails_desc());
				String second = splitDesc(1,app.getDetails_desc());
				String third = splitDesc(2,app.getDetails_desc());
				String four = splitDesc(3,app.getDetails_desc());
				String five = splitDesc(4,app.getDetails_desc());
				String six = splitDesc(5,app.getDetails_desc());
				String seven = splitDesc(6,app.getDetails_desc());
				String eight = splitDesc(7,app.getDetails_desc());
				String nine = splitDesc(8,app.getDetails_desc());
				String ten = splitDesc(9,app.getDetails_desc());
				//1
				if(first.equals("")){
					firstDesc.setVisibility(View.GONE);
				}else{
					firstDesc.setVisibility(View.VISIBLE);
					firstDesc.setText(first);
				}
				//2
				if(second.equals("")){
					secondDesc.setVisibility(View.GONE);
				}else{
					secondDesc.setVisibility(View.VISIBLE);
					secondDesc.setText(second);
				}
				//3
				if(third.equals("")){
					thirdDesc.setVisibility(View.GONE);
				}else{
					thirdDesc.setVisibility(View.VISIBLE);
					thirdDesc.setText(third);
				}
				//4
				if(four.equals("")){
					fourDesc.setVisibility(View.GONE);
				}else{
					fourDesc.setVisibility(View.VISIBLE);
					fourDesc.setText(four);
				}
				//5
				if(five.equals("")){
					fiveDesc.setVisibility(View.GONE);
				}else{
					fiveDesc.setVisibility(View.VISIBLE);
					fiveDesc.setText(five);
				}
				//6
				if(six.equals("")){
					sixDesc.setVisibility(View.GONE);
				}else{
					sixDesc.setVisibility(View.VISIBLE);
					sixDesc.setText(six);
				}
				//7
				if(seven.equals("")){
					sevenDesc.setVisibility(View.GONE);
				}else{
					sevenDesc.setVisibility(View.VISIBLE);
					sevenDesc.setText(seven);
				}
				//8
				if(eight.equals("")){
					eightDesc.setVisibility(View.GONE);
				}else{
					eightDesc.setVisibility(View.VISIBLE);
					eightDesc.setText(eight);
				}
				//9
				if(nine.equals("")){
					nineDesc.setVisibility(View.GONE);
				}else{
					nineDesc.setVisibility(View.VISIBLE);
					nineDesc.setText(nine);
				}
				//10
				if(ten.equals("")){
					tenDesc.setVisibility(View.GONE);
				}else{
					tenDesc.setVisibility(View.VISIBLE);
					tenDesc.setText(ten);
				}
				// Runs last, after wallApp is set, so the button reflects the install state of the
				// newly bound app.
				refreshSignButton();
			}

	}

	//split detail desc
	private String splitDesc(int index, String desc){
		// With a null desc, split throws and the catch returns "" for every index, so all ten
		// lines hide while descContent keeps whatever visibility it already had.
		String result = "";
		try{
            Logger.log("fb_ad","tips = "+desc);
            // split takes a regex, so the dot must be escaped. Trailing empty pieces are dropped,
            // so "a.b." yields two pieces. A string made only of dots yields none and hides the
            // container, as does a blank one, which yields one blank piece.
            String[] descs =  desc.split("\\.");
            Logger.log("fb_ad","temp = "+descs.length);
            if(descs!=null && descs.length!=0 && !desc.trim().equals("")) {
                //有数据
                descContent.setVisibility(VISIBLE);
                // Guards the index range; the loop then only selects descs[index].
                if (index + 1 <= descs.length) {
                    for (int i = 0; i < descs.length; i++) {
                        if(i == index){
                            // Numbering is 1-based, and the piece keeps its own leading spaces:
                            // index 2 over "a.b. c" gives "3. c".
                            result = (i + 1) + "." + descs[i];
                            return result;
                        }
                    }
                }
            }else{
                //没有数据
                descContent.setVisibility(GONE);
            }
		}catch(Exception ex){

		}
		return result;
	}

	private void loadIcon(ImageView view, String url) {
		ImageLoader.display(context, view, url, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
	}

	@Override
	public void onClick(View v) {
		// Views are compared with equals; taps on any other view are ignored.
		if (v.equals(backButton)) {
			if (backListener != null) {
				backListener.onBack();
			}
		}else if(v.equals(signButton) && wallApp != null){
            // Order: open the offer and record the click, then track the install, then report the
            // campaign id as a string. Before bindApp took an app, the tap does nothing.
            handleOfferClick(wallApp.getApp());
            OfferTracker.getInstance(context).trackInstall(wallApp.getApp().getMobile_app_id());
            StatisticsReporter.report(context,""+wallApp.getApp().getCamp_id());
		}
	}

	/**
	 * Any object that is not a WallOfferBean, null included, is ignored. For an offer, this saves
	 * an AdClickData stamped with the current time and opens the offer dialog through
	 * trackAndOpen. Only when a click callback URL is present does it build a report URL with
	 * UrlBuilder and send it through AdReporter.
	 */
	public void handleOfferClick(Object adClickObj){
		if(adClickObj!=null&& adClickObj instanceof WallOfferBean){
			WallOfferBean wallOfferBean=(WallOfferBean)adClickObj;
			// Only the camp id, click time, install callback URL, app id and click URL come from
			// the offer; the remaining arguments are fixed empty strings and zeros.
			AdClickData data=new AdClickData(""+wallOfferBean.getCamp_id(), System.currentTimeMillis(),wallOfferBean.getInstall_callback_url(),
					wallOfferBean.getMobile_app_id(), "", wallOfferBean.getClick_url(),0L, 0, "");
			AdClickedUtils.getInstance(context).saveClick(data);

			ClickTrackData trackData = new ClickTrackData(""+wallOfferBean.getCamp_id(),wallOfferBean.getMobile_app_id(),wallOfferBean.getClick_url(),0L);
			trackAndOpen(wallOfferBean,trackData);

			if(!TextUtils.isEmpty(wallOfferBean.getClick_callback_url())){
				//上报点击
				String url = UrlBuilder.build(wallOfferBean.getClick_callback_url(),"","",null).toString();
				AdReporter.getInstance(context).report(url);
			}
		}
	}

	/**
	 * Only delegates to openDialog.
	 */
	public void trackAndOpen(WallOfferBean wallOfferBean,ClickTrackData trackData){
		openDialog(wallOfferBean,trackData);
	}


	/**
	 * 打开对话框
	 * @param wallOfferBean
     */
	private void openDialog(final WallOfferBean wallOfferBean,final ClickTrackData trackData){
		// Any Throwable from DialogActivity.show is printed instead of escaping into the click
		// handler, so the tracking and reporting after it in onClick still run.
		try{
			DialogActivity.show(context, wallOfferBean);
		}catch (Throwable throwable){
			throwable.printStackTrace();
		}
	}

	/**
	 * An OnKeyListener receives both the press and the release of a key, so each back-key event
	 * with this code sends its own report. Returning false for every key leaves the event to the
	 * normal handlers, so back still works as usual.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				//上报信息
				BackKeyReporter.getInstance(context).report(maxIntText);
				break;
		}
		return false;
	}
}
