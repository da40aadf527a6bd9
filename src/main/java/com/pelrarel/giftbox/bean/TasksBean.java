/*
 * Holds a task list reply, made of a ProtocolHeader result and a list of TaskOfferBean offers. It
 * is built by the implicit no-arg constructor and filled through setters.
 */
package com.pelrarel.giftbox.bean;

import java.util.List;

public class TasksBean {
    private ProtocolHeader result;
    private List<TaskOfferBean> tasks;

    public ProtocolHeader getResult() {
        return result;
    }

    public void setResult(ProtocolHeader result) {
        this.result = result;
    }

    public List<TaskOfferBean> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskOfferBean> tasks) {
        this.tasks = tasks;
    }
}
