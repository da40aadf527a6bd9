/*
 * Adds card id, coin amount, price and a prize list to the card fields, and turns JSON text into
 * lists of RewardBean or ProductBean. Each builder first parses the text with org.json to check
 * its shape. It then re-serializes the array and hands it to JsonUtils.fromJson with a list type.
 * Every exception is printed and swallowed, so callers always get a list, which is empty when
 * parsing fails up front. Card entries from buildRewardBeans pass through GsonConvertBean before
 * being copied into RewardBean.
 */
package com.pelrarel.giftbox.reward.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelrarel.giftbox.bean.PrizeListBean;
import com.pelrarel.giftbox.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardBean extends BaseBean {
    private int mCardId;
    int mCoin;
    private String mPrice;
    private PrizeListBean mPrizeListBean;

    public int getCoin() {
        return mCoin;
    }

    public void setCoin(int coin) {
        this.mCoin = coin;
    }

    public int getCardId() {
        return mCardId;
    }

    public void setCardId(int cardId) {
        this.mCardId = cardId;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        this.mPrice = price;
    }

    public void setPrizeListBean(PrizeListBean prizeListBean) {
        mPrizeListBean = prizeListBean;
    }

    public PrizeListBean getPrizeListBean() {
        return mPrizeListBean;
    }

    public RewardBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes coin, tag, type, then title, description, icon and banner. This differs from
     * BaseBean's order, so RewardBeanCreator must read exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCoin);
        dest.writeInt(getTag());
        dest.writeInt(getType());
        dest.writeString(getTitle());
        dest.writeString(getDescription());
        dest.writeString(getIcon());
        dest.writeString(getBanner());
    }

    /**
     * Hides BaseBean.CREATOR, so unparceling a RewardBean goes through RewardBeanCreator.
     */
    public static final Parcelable.Creator<RewardBean> CREATOR = new RewardBeanCreator();

    /**
     * Expects an object with a "cards" array; without that key the list stays empty. If "cards" is
     * not an array, optJSONArray returns null and the next toString throws, which the generic
     * catch absorbs.
     */
    public static List<RewardBean> buildRewardBeans(String source) {
        List<RewardBean> rewardBeans = new ArrayList<RewardBean>();
        try {
            JSONObject dataJson = new JSONObject(source);
            if (dataJson.has("cards")) {
                JSONArray cardsjson = dataJson.optJSONArray("cards");
                String jsonContext = cardsjson.toString();
                // The array goes back to text because JsonUtils.fromJson takes a string;
                // CardListType supplies the generic element type.
                List<GsonConvertBean> convertBeans = JsonUtils.fromJson(jsonContext,
                        new CardListType().getType());
                // If fromJson returns null, this loop throws and is caught, leaving the list
                // empty.
                for (GsonConvertBean g : convertBeans) {
                    rewardBeans.add(g.convertToRewardBean());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rewardBeans;
    }

    /**
     * Same shape check as buildRewardBeans, but for a "products" array parsed straight into
     * ProductBean with no conversion step.
     */
    public static List<ProductBean> buildProductBeans(String source) {
        List<ProductBean> productBeans = new ArrayList<>();
        try {
            JSONObject dataJson = new JSONObject(source);
            if (dataJson.has("products")) {
                JSONArray products = dataJson.optJSONArray("products");
                String jsonContext = products.toString();
                List<ProductBean> productBeansList = JsonUtils.fromJson(jsonContext,
                        new ProductListType().getType());
                for (ProductBean productBean : productBeansList) {
                    productBeans.add(productBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productBeans;
    }

    /**
     * Takes a bare JSON array rather than a wrapping object. Text that is not an array makes the
     * JSONArray constructor throw JSONException, which yields an empty list.
     */
    public static List<ProductBean> buildProducts(String source) {
        List<ProductBean> productBeans = new ArrayList<>();
        try {
            JSONArray productArray = new JSONArray(source);
            String jsonContext = productArray.toString();
            List<ProductBean> productBeansList = JsonUtils.fromJson(jsonContext,
                    new ProductListType().getType());
            for (ProductBean productBean : productBeansList) {
                productBeans.add(productBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productBeans;
    }

    /**
     * Like buildProducts, but each element is mapped by JsonUtils straight onto RewardBean through
     * RewardListType, without going through GsonConvertBean.
     */
    public static List<RewardBean> buildRewards(String source) {
        List<RewardBean> rewardBeans = new ArrayList<RewardBean>();
        try {
            JSONArray rewardArray = new JSONArray(source);
            String jsonContext = rewardArray.toString();
            List<RewardBean> rewardBeensList = JsonUtils.fromJson(jsonContext,
                    new RewardListType().getType());
            for (RewardBean rewardBean : rewardBeensList) {
                rewardBeans.add(rewardBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rewardBeans;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing RewardBean. Its
     * public fields hold one card entry before conversion.
     */
    public class GsonConvertBean {
        public int card_id;
        public int card_type_id;
        public String icon;
        public String banner;
        public String desc;
        public String price;
        public String card_type_name;
        public int amount;

        @Override
        public String toString() {
            return "card_id = " + card_id + ";" +
                    "card_type_id = " + card_type_id + ";" +
                    "card_type_name = " + card_type_name + ";" +
                    "icon = " + icon + ";" +
                    "banner = " + banner + ";" +
                    "desc = " + desc + ";" +
                    "amount = " + amount + ";" +
                    "price = " + price + ";";
        }

        /**
         * Maps card_type_id to type, card_type_name to title, desc to description and amount to
         * coin. For example, card_id 7, card_type_name "Gift" and amount 500 give a bean with
         * cardId 7, title "Gift" and coin 500. Tag is never set here and stays 0.
         */
        public RewardBean convertToRewardBean() {
            RewardBean rewardBean = new RewardBean();
            rewardBean.setCardId(card_id);
            rewardBean.setType(card_type_id);
            rewardBean.setTitle(card_type_name);
            rewardBean.setIcon(icon);
            rewardBean.setBanner(banner);
            rewardBean.setDescription(desc);
            rewardBean.setCoin(amount);
            rewardBean.setPrice(price);
            return rewardBean;
        }

        public int getCard_id() {
            return card_id;
        }

        public void setCard_id(int card_id) {
            this.card_id = card_id;
        }

        public int getCard_type_id() {
            return card_type_id;
        }

        public void setCard_type_id(int card_type_id) {
            this.card_type_id = card_type_id;
        }

        public String getCard_type_name() {
            return card_type_name;
        }

        public void setCard_type_name(String card_type_name) {
            this.card_type_name = card_type_name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    @Override
    public String toString() {
        return "cardId = " + mCardId + ";" +
                "type = " + getType() + ";" +
                "title = " + getTitle() + ";" +
                "icon = " + getIcon() + ";" +
                "banner = " + getBanner() + ";" +
                "description = " + getDescription() + ";" +
                "coin = " + getCoin() + ";" +
                "price = " + getPrice() + ";";
    }
}
