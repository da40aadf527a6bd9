/*
 * Serializable, so a task can be put whole into an Intent extra. OrderCommitDialog sends its id as
 * task_id when an order id is committed.
 */
package com.pelrarel.giftbox.bean;

import java.io.Serializable;

/**
 * One Amazon task: task_type 0 browses the product page, any other type buys it and commits the
 * order id.
 */
public class TaskProductBean implements Serializable {
    private int id;
    private String name;
    private String icon;
    private String banner;
    private String url;
    /**
     * Under the rule above, only 0 browses; 1, 2 or any other value is a buy task that needs an
     * order id.
     */
    private int task_type;
    private int task_amount;
    private String task_instruction;
    private String how_to_do;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getBanner() {
        return banner;
    }

    public String getUrl() {
        return url;
    }

    public int getTask_type() {
        return task_type;
    }

    public int getTask_amount() {
        return task_amount;
    }

    public String getTask_instruction() {
        return task_instruction;
    }

    public String getHow_to_do() {
        return how_to_do;
    }
}
