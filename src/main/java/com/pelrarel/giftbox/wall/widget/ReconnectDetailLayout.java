/*
 * Shows one reconnect bonus in full: a back button, the app row, a seven-day sign-in bonus row, a
 * strip of daily sign entries, an action button and up to ten numbered description lines. The host
 * builds the layout, registers a BackListener and a SignListener, and then calls setData with a
 * bean. setData stores that bean in currentBean, which showCurrentAmount, updateSignButton and
 * onClick all read afterwards. The action button's label is chosen from the install state, the
 * countdown and the sign list. onClick later dispatches on that same label to onEarn or onInstall.
 */
package com.pelrarel.giftbox.wall.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.task.widget.DailyView;
import com.pelrarel.giftbox.util.AppInstallChecker;
import com.pelrarel.giftbox.util.ImageLoader;
import com.pelrarel.giftbox.util.Logger;
import com.pelrarel.giftbox.wall.bean.ReconnectBean;
import com.pelrarel.giftbox.wall.bean.ReconnectSignBean;
import com.pelrarel.giftbox.wall.bean.ReconnectStateType;

import java.util.List;

public class ReconnectDetailLayout extends FrameLayout implements View.OnClickListener{

    private Context context;
    private ImageView backButton;

    private TextView signButton;
    private BackListener backListener;
    private SignListener signListener;
    private DailyView dailyView;
    /**
     * Bean from the last non-null setData call, and the source that updateSignButton,
     * showCurrentAmount and onClick read from.
     */
    private ReconnectBean currentBean;
    private ImageView appIcon;
    private TextView appTitle;
    private TextView appDesc;
    private TextView appCoinAmount;

    private ImageView signDescIcon;
    private TextView signDescTitle;
    private TextView signDescDes;
    private TextView signDescCoinAmount;

    /**
     * Ten fixed slots, filled from the first ten dot-separated sentences of the details
     * description; any later sentences are not shown.
     */
    private TextView firstDesc;
    private TextView secondDesc;
    private TextView thirdDesc;
    private TextView fourthDesc;
    private TextView fifthDesc;
    private TextView sixthDesc;
    private TextView seventhDesc;
    private TextView eighthDesc;
    private TextView ninthDesc;
    private TextView tenthDesc;

    public ReconnectDetailLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private LinearLayout descContent;
    private TextView titleView;

    private LinearLayout signContainer;

    private DaySignView daySignView;

    /**
     * Inflates into this layout itself. The app row and the sign description row use the same
     * common_item_* ids, so each view is looked up inside its own container first to keep the two
     * sets apart.
     */
    private void initViews() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.reconnect_detail_main, this);
        backButton = (ImageView) view.findViewById(R.id.reconnect_detail_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.reconnect_detail_title);
        signContainer = (LinearLayout) view.findViewById(R.id.reconnect_detail_sign);

        appIcon = (ImageView) view.findViewById(R.id.reconnect_detail_app).findViewById(R.id.common_item_icon);
        appTitle = (TextView) view.findViewById(R.id.reconnect_detail_app).findViewById(R.id.common_item_title);
        appDesc = (TextView) view.findViewById(R.id.reconnect_detail_app).findViewById(R.id.common_item_des);
        appCoinAmount = (TextView) view.findViewById(R.id.reconnect_detail_app).findViewById(R.id.common_item_coin_amount);

        signDescIcon = (ImageView) view.findViewById(R.id.reconnect_detail_sign_desc).findViewById(R.id.common_item_icon);
        signDescTitle = (TextView) view.findViewById(R.id.reconnect_detail_sign_desc).findViewById(R.id.common_item_title);
        signDescDes = (TextView) view.findViewById(R.id.reconnect_detail_sign_desc).findViewById(R.id.common_item_des);
        signDescCoinAmount = (TextView) view.findViewById(R.id.reconnect_detail_sign_desc).findViewById(R.id.common_item_coin_amount);

        descContent = (LinearLayout) view.findViewById(R.id.reconnect_detail_desc_content);

        firstDesc = (TextView) view.findViewById(R.id.reconnect_detail_first_desc);
        secondDesc = (TextView) view.findViewById(R.id.reconnect_detail_second_desc);
        thirdDesc = (TextView) view.findViewById(R.id.reconnect_detail_third_desc);
        fourthDesc = (TextView) view.findViewById(R.id.reconnect_detail_four_desc);
        fifthDesc = (TextView) view.findViewById(R.id.reconnect_detail_five_desc);
        sixthDesc = (TextView) view.findViewById(R.id.reconnect_detail_six_desc);
        seventhDesc = (TextView) view.findViewById(R.id.reconnect_detail_seven_desc);
        eighthDesc = (TextView) view.findViewById(R.id.reconnect_detail_eight_desc);
        ninthDesc = (TextView) view.findViewById(R.id.reconnect_detail_nine_desc);
        tenthDesc = (TextView) view.findViewById(R.id.reconnect_detail_ten_desc);

        signButton = (TextView) view.findViewById(R.id.reconnect_detail_sign_btn);
        signButton.setOnClickListener(this);
        // One DailyView instance is kept for the life of the layout and added to signContainer
        // again on every setData.
        dailyView = new DailyView(context, DailyView.Shape.CIRCLE);
    }


    public interface BackListener{
        public void onBack();
    }

    /**
     * Callbacks for the action button: onEarn when it reads Earn Now!, onInstall when it reads
     * Install. Both receive currentBean.
     */
    public interface SignListener{
        public void onEarn(ReconnectBean bean);
        public void onInstall(ReconnectBean bean);
    }

    public void setBackListener(BackListener listener){
        this.backListener = listener;
    }

    public void setSignListener(SignListener listener){
        this.signListener = listener;
    }

    /**
     * A null bean is ignored, and the previous content stays on screen.
     */
    public void setData(ReconnectBean bean){
        if(bean != null){
            Logger.log("walldetail","extra_coins = "+bean.getExtra_reward());
            Logger.log("walldetail","reconnect_details = "+bean.getDetails_desc());
            this.currentBean = bean;
            // dailyView is the same view each time, and adding a view that already has a parent
            // throws IllegalStateException, so the container is emptied before the view is added
            // again.
            if(signContainer.getChildCount() > 0){
                signContainer.removeAllViews();
            }

            //load app view
            loadIcon(appIcon,bean.getIcon());
            // A name that is blank, such as whitespace only, hides the title instead of leaving an
            // empty line.
            if(bean.getName() != null && !bean.getName().trim().equals("")){
                appTitle.setVisibility(VISIBLE);
                appTitle.setText(bean.getName());
            }else{
                appTitle.setVisibility(GONE);
            }

            if(bean.getGuide_desc() != null && !bean.getGuide_desc().trim().equals("")){
                appDesc.setVisibility(VISIBLE);
                appDesc.setText(bean.getGuide_desc());
            }else{
                appDesc.setVisibility(GONE);
            }
            // Must run after currentBean is assigned above, because it reads the sign list from
            // it.
            showCurrentAmount();

            //load app sign desc;
            signDescIcon.setImageResource(R.drawable.reconnect_detail_daily_icon);
            signDescTitle.setVisibility(GONE);
            signDescDes.setText("Extra bonus for signing in 7 consecutive days");
            // Example: an extra_reward of 50 shows +50.
            signDescCoinAmount.setText("+"+bean.getExtra_reward());

            daySignView  = new DaySignView(getContext());

            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            parms.gravity = Gravity.BOTTOM;
            signContainer.addView(dailyView, parms);

            dailyView.setReconnectSigns(bean.getDetail());
            //button layout

            updateSignButton();

            //load desc content
            String one = getDescLine(0,bean.getDetails_desc());
            // Each call splits the description again and resets descContent's visibility, so all
            // ten calls agree on whether the block shows.
            String two = getDescLine(1,bean.getDetails_desc());
            String three = getDescLine(2,bean.getDetails_desc());
            String four = getDescLine(3,bean.getDetails_desc());
            String five = getDescLine(4,bean.getDetails_desc());
            String six = getDescLine(5,bean.getDetails_desc());
            String seven = getDescLine(6,bean.getDetails_desc());
            String eight = getDescLine(7,bean.getDetails_desc());
            String nine = getDescLine(8,bean.getDetails_desc());
            String ten = getDescLine(9,bean.getDetails_desc());

            // A slot is hidden when its sentence is missing. A three-sentence description fills
            // slots one to three and hides the other seven.
            if(one.equals("")){
                firstDesc.setVisibility(GONE);
            }else{
                firstDesc.setVisibility(VISIBLE);
                firstDesc.setText(one);
            }

            if(two.equals("")){
                secondDesc.setVisibility(GONE);
            }else{
                secondDesc.setVisibility(VISIBLE);
                secondDesc.setText(two);
            }

            if(three.equals("")){
                thirdDesc.setVisibility(GONE);
            }else{
                thirdDesc.setVisibility(VISIBLE);
                thirdDesc.setText(three);
            }

            if(four.equals("")){
                fourthDesc.setVisibility(GONE);
            }else{
                fourthDesc.setVisibility(VISIBLE);
                fourthDesc.setText(four);
            }
            if(five.equals("")){
                fifthDesc.setVisibility(GONE);
            }else{
                fifthDesc.setVisibility(VISIBLE);
                fifthDesc.setText(five);
            }
            if(six.equals("")){
                sixthDesc.setVisibility(GONE);
            }else{
                sixthDesc.setVisibility(VISIBLE);
                sixthDesc.setText(six);
            }
            if(seven.equals("")){
                seventhDesc.setVisibility(GONE);
            }else{
                seventhDesc.setVisibility(VISIBLE);
                seventhDesc.setText(seven);
            }
            if(eight.equals("")){
                eighthDesc.setVisibility(GONE);
            }else{
                eighthDesc.setVisibility(VISIBLE);
                eighthDesc.setText(eight);
            }
            if(nine.equals("")){
                ninthDesc.setVisibility(GONE);
            }else{
                ninthDesc.setVisibility(VISIBLE);
                ninthDesc.setText(nine);
            }
            if(ten.equals("")){
                tenthDesc.setVisibility(GONE);
            }else{
                tenthDesc.setVisibility(VISIBLE);
                tenthDesc.setText(ten);
            }

        }

    }

    // Returns the given sentence of the dot-separated description, numbered, or "" if there is none.
    private String getDescLine(int line,String src){
        String result = "";
        try{
            // String.split drops trailing empty pieces, so a final dot adds no extra line. A null
            // description throws here, and the catch returns "" without touching descContent's
            // visibility.
            String[] descs = src.split("\\.");
            // split never returns null. Length 0 happens only when the text is nothing but dots,
            // for example "...". In that case, and for a blank text, which splits into one blank
            // piece, the whole description block is hidden.
            if(descs == null || descs.length == 0 || src.trim().equals("")){
                descContent.setVisibility(GONE);
                return "";
            }else{
                descContent.setVisibility(VISIBLE);
            }
            // The loop only picks descs[line]; a line past the last piece returns "".
            if(line + 1 <= descs.length){
                for(int i = 0;i < descs.length; i++){
                    if(i == line){
                        result = (i+1)+"."+descs[i];
                        return result;
                    }
                }
            }else{
                return "";
            }
        }catch (Exception e){
            return "";
        }

        return "";
    }

    /**
     * Picks the action button's state. Not installed gives Install. Installed with countdown 0 and
     * an entry in CURRENTSIGN state gives Earn Now!. Installed with any non-zero countdown gives
     * the gray Sign Tomorrow. Installed with countdown 0 but no current entry gives Error!. Needs
     * currentBean to be set.
     */
    private void updateSignButton(){
        if(AppInstallChecker.isInstalled(context,currentBean.getPkg_name())){
            if(findCurrentSign(currentBean.getDetail()) != null && currentBean.getCountdown() == 0){
                if(signButton.getVisibility() == GONE){
                    signButton.setVisibility(VISIBLE);
                }
                signButton.setTextColor(Color.parseColor("#ffffff"));
                signButton.setBackgroundResource(R.drawable.reward_detail_btn_bg);
                signButton.setText("Earn Now!");
            }else if(currentBean.getCountdown() != 0){
                if(signButton.getVisibility() == GONE){
                    signButton.setVisibility(VISIBLE);
                }
                signButton.setTextColor(Color.parseColor("#C0C0C0"));
                signButton.setBackgroundResource(R.drawable.reward_detail_gray_btn_bg);
                signButton.setText("Sign Tomorrow");
            }else if(currentBean.getCountdown() == 0){
                if(signButton.getVisibility() == GONE){
                    signButton.setVisibility(VISIBLE);
                }
                signButton.setBackgroundResource(R.drawable.reward_detail_btn_bg);
                signButton.setTextColor(Color.parseColor("#ffffff"));
                signButton.setText("Error!");
            }
        }else{
            // This branch leaves the button's visibility unchanged, so the button shows only if
            // the layout or an earlier call already made it visible.
            signButton.setBackgroundResource(R.drawable.reward_detail_btn_bg);
            signButton.setTextColor(Color.parseColor("#ffffff"));
            signButton.setText("Install");
        }

    }

    /**
     * Returns the first entry whose status equals CURRENTSIGN's state. Returns null for a null or
     * empty list, or when no entry matches.
     */
    private ReconnectSignBean findCurrentSign(List<ReconnectSignBean> signs){
        if(signs != null && signs.size() > 0){
            for(int i = 0;i < signs.size();i++){
                if(signs.get(i).getStatus() == ReconnectStateType.CURRENTSIGN.getState()){
                    return signs.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Shows +amount for the first current-sign entry when that amount is above zero. With a zero
     * amount or no such entry, the coin text keeps its old value, which may come from an earlier
     * bean.
     */
    private void showCurrentAmount(){
        if(currentBean != null && currentBean.getDetail() != null){
            for(ReconnectSignBean signBean : currentBean.getDetail()){
                if(signBean.getStatus() == ReconnectStateType.CURRENTSIGN.getState()){
                    if(signBean.getAmount() > 0){
                        appCoinAmount.setText("+"+signBean.getAmount());
                    }
                    break;
                }
            }
        }
    }

    private void loadIcon(ImageView imageView,String url){
        // The launcher icon serves both as the placeholder and as the error image.
        ImageLoader.display(context, imageView, url, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
    }

    @Override
    public void onClick(View v) {
        // The button labels double as state, so any change to the texts set in updateSignButton
        // must be matched here. Sign Tomorrow and Error! fire no callback.
        if(v.equals(backButton)){
            if(backListener != null){
                backListener.onBack();
            }
        }else if(v.equals(signButton)){
            if(signButton.getText().equals("Earn Now!")){
                if(signListener != null){
                    signListener.onEarn(currentBean);
                }
            }else if(signButton.getText().equals("Install")){
                if(signListener != null){
                    signListener.onInstall(currentBean);
                }
            }
        }

    }
}
