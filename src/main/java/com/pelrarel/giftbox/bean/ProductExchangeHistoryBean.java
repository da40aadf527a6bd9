/*
 * One product exchange: the ProductBean, the redeem time and code as plain strings, and a status
 * code.
 */
package com.pelrarel.giftbox.bean;

import com.pelrarel.giftbox.reward.bean.ProductBean;

/** A product the user exchanged: status 2 unverified, 1 or 3 verifying, else completed. */
public class ProductExchangeHistoryBean {
    private ProductBean product;
    private String redeem_time;
    private String redeem_code;
    /**
     * Under the rule above, any value other than 1, 2 and 3, 0 included, counts as completed.
     */
    private int status;

    public ProductBean getProduct() {
        return product;
    }

    public String getRedeem_time() {
        return redeem_time;
    }

    public String getRedeem_code() {
        return redeem_code;
    }

    public int getStatus() {
        return status;
    }
}
