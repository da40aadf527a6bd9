/*
 * Holds a prize list reply: the ProtocolHeader result, the balance and amount counts, the list of
 * PrizeBean entries, a status code, and the state of free draws, which covers finished ad tasks,
 * the free draw count, the draw text, whether free draws are open and when they next open. Every
 * field is plain mutable state with a getter and a setter. Nothing is computed or checked here, so
 * any relation between the counts is left to the code that reads them.
 */
package com.pelrarel.giftbox.bean;

import java.io.Serializable;
import java.util.List;

public class PrizeListBean implements Serializable {
    private ProtocolHeader result;
    private int balance;
    private int amount;
    private List<PrizeBean> prizes;
    private int status;
    private int fb_ad_count;//可免费抽奖的fb广告任务完成数量
    private int free_count;//可免费抽奖次数
    private String lucky_desc;//抽奖的文字描述
    private int free_status;//免费是否开放
    /**
     * Declared long, unlike the other numeric fields, so values beyond the int range fit here
     * without overflow.
     */
    private long next_free_time;//下次免费开放时间戳

    public PrizeListBean() {
    }

    /**
     * Arguments follow field order one to one. The prizes list is assigned as given, not copied,
     * so later changes to the caller's list show up in this bean.
     */
    public PrizeListBean(ProtocolHeader result, int balance, int amount, List<PrizeBean> prizes, int status, int fb_ad_count, int free_count, String lucky_desc, int free_status, long next_free_time) {
        this.result = result;
        this.balance = balance;
        this.amount = amount;
        this.prizes = prizes;
        this.status = status;
        this.fb_ad_count = fb_ad_count;
        this.free_count = free_count;
        this.lucky_desc = lucky_desc;
        this.free_status = free_status;
        this.next_free_time = next_free_time;
    }

    public ProtocolHeader getResult() {
        return result;
    }

    public void setResult(ProtocolHeader result) {
        this.result = result;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this bean. It is null when
     * neither the constructor nor the setter supplied one.
     */
    public List<PrizeBean> getPrizes() {
        return prizes;
    }

    public void setPrizes(List<PrizeBean> prizes) {
        this.prizes = prizes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFb_ad_count() {
        return fb_ad_count;
    }

    public void setFb_ad_count(int fb_ad_count) {
        this.fb_ad_count = fb_ad_count;
    }

    public int getFree_count() {
        return free_count;
    }

    public void setFree_count(int free_count) {
        this.free_count = free_count;
    }

    public String getLucky_desc() {
        return lucky_desc;
    }

    public void setLucky_desc(String lucky_desc) {
        this.lucky_desc = lucky_desc;
    }

    public int getFree_status() {
        return free_status;
    }

    public void setFree_status(int free_status) {
        this.free_status = free_status;
    }

    public long getNext_free_time() {
        return next_free_time;
    }

    public void setNext_free_time(long next_free_time) {
        this.next_free_time = next_free_time;
    }

    @Override
    public String toString() {
        // Prints prizes through the list's own toString, which in turn calls each PrizeBean's
        // toString.
        return "PrizeListBean{" +
                "result=" + result +
                ", balance=" + balance +
                ", amount=" + amount +
                ", prizes=" + prizes +
                ", status=" + status +
                ", fb_ad_count=" + fb_ad_count +
                ", free_count=" + free_count +
                ", lucky_desc='" + lucky_desc + '\'' +
                ", free_status=" + free_status +
                ", next_free_time=" + next_free_time +
                '}';
    }
}
