/*
 * Describes one entry of the task history: the TaskProductBean it refers to, its creation time, a
 * tag image string and a status code. It is the element type of the history list bean and, like
 * that bean, is not Serializable.
 */
package com.pelrarel.giftbox.bean;

/**
 * 产品任务历史信息类
 */
public class TaskProductHistoryBean {
    private TaskProductBean business_task;
    /**
     * Kept as the text it was given. Nothing here parses it into a date, so any format checks fall
     * to the code that reads it.
     */
    private String create_time;
    private String tag_img;
    private int status;

    public TaskProductHistoryBean() {
    }

    /**
     * The task object is stored by reference, not copied.
     */
    public TaskProductHistoryBean(TaskProductBean business_task, String create_time, String tag_img, int status) {
        this.business_task = business_task;
        this.create_time = create_time;
        this.tag_img = tag_img;
        this.status = status;
    }

    public TaskProductBean getBusiness_task() {
        return business_task;
    }

    public void setBusiness_task(TaskProductBean business_task) {
        this.business_task = business_task;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTag_img() {
        return tag_img;
    }

    public void setTag_img(String tag_img) {
        this.tag_img = tag_img;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "TaskProductHistoryBean{" +
                "business_task=" + business_task +
                ", create_time='" + create_time + '\'' +
                ", tag_img='" + tag_img + '\'' +
                ", status=" + status +
                '}';
    }
}
