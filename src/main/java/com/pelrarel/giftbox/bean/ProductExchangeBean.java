/*
 * Holds the reply to a redemption request: the ProtocolHeader result, the redeem code, a
 * processing status, the remaining balance, and tips and error message text. It is a mutable
 * Serializable holder with one getter and one setter per field and no logic of its own.
 */
package com.pelrarel.giftbox.bean;

import java.io.Serializable;

/**
 * 兑换响应类
 */
public class ProductExchangeBean implements Serializable{
    private ProtocolHeader result;
    private String redeem_code;
    private int status;//处理状态
    private int balance;
    private String tips;
    private String error_msg;

    public ProductExchangeBean() {
    }

    /**
     * Parameters do not follow field order: error_msg comes before tips, and balance comes last.
     * For example, new ProductExchangeBean(h, code, 1, err, tip, 50) stores err in error_msg, tip
     * in tips and 50 in balance.
     */
    public ProductExchangeBean(ProtocolHeader result, String redeem_code, int status, String error_msg, String tips,int balance) {
        this.result = result;
        this.redeem_code = redeem_code;
        this.status = status;
        this.balance = balance;
        this.tips = tips;
        this.error_msg = error_msg;
    }

    public ProtocolHeader getResult() {
        return result;
    }

    public void setResult(ProtocolHeader result) {
        this.result = result;
    }

    public String getRedeem_code() {
        return redeem_code;
    }

    public void setRedeem_code(String redeem_code) {
        this.redeem_code = redeem_code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    @Override
    public String toString() {
        return "ProductExchangeBean{" +
                "result=" + result +
                ", redeem_code='" + redeem_code + '\'' +
                ", status=" + status +
                ", tips='" + tips + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", balance=" + balance +
                '}';
    }
}
