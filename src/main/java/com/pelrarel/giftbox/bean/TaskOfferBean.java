/*
 * Read-only offer row: task_id names the task, task_type_id picks what it opens, amount is its
 * reward and name its label.
 */
package com.pelrarel.giftbox.bean;

/**
 * One task offer of the Earn tab. task_type_id says what the task opens (see TaskWidget).
 */
public class TaskOfferBean {
    private int task_id;
    private int task_type_id;
    private int amount;
    private String name;

    public int getTask_id() {
        return task_id;
    }

    public int getTask_type_id() {
        return task_type_id;
    }

    public int getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }
}
