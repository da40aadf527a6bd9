/*
 * Holds the reply after a redemption that reports an order's updated state: a ProtocolHeader
 * result, a status code, title and desc text, and next_time. It is a mutable Serializable holder
 * that is filled either by the full constructor or by the no-arg constructor followed by setters.
 */
package com.pelrarel.giftbox.bean;

import java.io.Serializable;

/**
 * 兑换后订单状态更新类
 */
public class OrderStatusUpdateBean implements Serializable{
    private ProtocolHeader result;
    private int status;
    private String title;
    private String desc;
    private int next_time;// 下一次请求的时间

    /**
     * Leaves status and next_time at 0 and the references at null until the setters run.
     */
    public OrderStatusUpdateBean() {
    }

    public OrderStatusUpdateBean(ProtocolHeader result, int status, String title, String desc, int next_time) {
        this.result = result;
        this.status = status;
        this.title = title;
        this.desc = desc;
        this.next_time = next_time;
    }

    public ProtocolHeader getResult() {
        return result;
    }

    public void setResult(ProtocolHeader result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getNext_time() {
        return next_time;
    }

    public void setNext_time(int next_time) {
        this.next_time = next_time;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null title or desc prints as 'null'.
        return "OrderStatusUpdateBean{" +
                "result=" + result +
                ", status=" + status +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", next_time=" + next_time +
                '}';
    }
}
