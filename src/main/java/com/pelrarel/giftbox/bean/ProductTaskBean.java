/*
 * Holds the product task list reply: the ProtocolHeader result, the is_fresh flag, an
 * AmazonUserBean with the user's details, the list of TaskProductBean tasks and a banner string.
 * Values enter through the full constructor or the setters and leave unchanged through the
 * getters. The class adds no checks, so the list and the user object may be null.
 */
package com.pelrarel.giftbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 产品任务列表信息类
 */
public class ProductTaskBean implements Serializable{
    private ProtocolHeader result;
    private int is_fresh;//是否第一次登陆
    private AmazonUserBean amzon_user_info;//亚马逊用户信息
    private List<TaskProductBean> business_tasks;
    private String banner;

    public ProductTaskBean() {
    }

    /**
     * Stores the list and the user object by reference, so the caller and this bean share them
     * afterwards.
     */
    public ProductTaskBean(ProtocolHeader result, int is_fresh, AmazonUserBean amzon_user_info, List<TaskProductBean> business_tasks, String banner) {
        this.result = result;
        this.is_fresh = is_fresh;
        this.amzon_user_info = amzon_user_info;
        this.business_tasks = business_tasks;
        this.banner = banner;
    }

    public ProtocolHeader getResult() {
        return result;
    }

    public void setResult(ProtocolHeader result) {
        this.result = result;
    }

    public int getIs_fresh() {
        return is_fresh;
    }

    public void setIs_fresh(int is_fresh) {
        this.is_fresh = is_fresh;
    }

    public AmazonUserBean getAmzon_user_info() {
        return amzon_user_info;
    }

    public void setAmzon_user_info(AmazonUserBean amzon_user_info) {
        this.amzon_user_info = amzon_user_info;
    }

    /**
     * Returns the shared list. When it was never set it is null rather than empty, so readers must
     * test for null before iterating.
     */
    public List<TaskProductBean> getBusiness_tasks() {
        return business_tasks;
    }

    public void setBusiness_tasks(List<TaskProductBean> business_tasks) {
        this.business_tasks = business_tasks;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    @Override
    public String toString() {
        return "ProductTaskBean{" +
                "result=" + result +
                ", is_fresh=" + is_fresh +
                ", amzon_user_info=" + amzon_user_info +
                ", business_tasks=" + business_tasks +
                ", banner='" + banner + '\'' +
                '}';
    }
}
