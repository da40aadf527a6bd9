/*
 * Holds the product task history reply: the ProtocolHeader result and a list of
 * TaskProductHistoryBean records. Unlike the task list bean, it does not implement Serializable,
 * so Java object serialization can't write it as it stands.
 */
package com.pelrarel.giftbox.bean;

import java.util.List;

/**
 * 产品任务历史列表数据信息类
 */
public class ProductTaskHistoryBean {
    private ProtocolHeader result;
    private List<TaskProductHistoryBean> business_tasks;

    public ProductTaskHistoryBean() {
    }

    public ProductTaskHistoryBean(ProtocolHeader result, List<TaskProductHistoryBean> business_tasks) {
        this.result = result;
        this.business_tasks = business_tasks;
    }

    public ProtocolHeader getResult() {
        return result;
    }

    public void setResult(ProtocolHeader result) {
        this.result = result;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<TaskProductHistoryBean> getBusiness_tasks() {
        return business_tasks;
    }

    public void setBusiness_tasks(List<TaskProductHistoryBean> business_tasks) {
        this.business_tasks = business_tasks;
    }

    @Override
    public String toString() {
        return "ProductTaskHistoryBean{" +
                "result=" + result +
                ", business_tasks=" + business_tasks +
                '}';
    }
}
