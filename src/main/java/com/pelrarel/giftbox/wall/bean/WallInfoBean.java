/*
 * Server response for the wall: a result header, the offer list and the totals shown at the top of
 * the wall.
 */
package com.pelrarel.giftbox.wall.bean;

import com.pelrarel.giftbox.bean.ProtocolHeader;

import java.util.List;

/**
 * Wall task entities
 */
public class WallInfoBean {

    /**
     * The result of requesting task
     */
    private ProtocolHeader result;

    /**
     * Task list
     */
    private List<WallAppBean> datas;

    private int total_count;

    private int install_count;

    /**
     * This guide and the four total names and values below go straight to
     * IntegralwallLayout.setTotalInfo. The order is currency, top and bottom names, top and bottom
     * values, then the guide.
     */
    private String total_guide;

    private String total_top_field_value;

    private String total_bottom_field_value;

    private String total_top_field_name;

    private String total_bottom_field_name;

    public ProtocolHeader getResult() {
        return result;
    }

    public void setResult(ProtocolHeader result) {
        this.result = result;
    }

    /**
     * May be null. IntegralwallActivity treats null and empty alike, and stores whatever is here
     * in WallDataStore before filtering.
     */
    public List<WallAppBean> getDatas() {
        return datas;
    }

    public void setDatas(List<WallAppBean> datas) {
        this.datas = datas;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getInstall_count() {
        return install_count;
    }

    public void setInstall_count(int install_count) {
        this.install_count = install_count;
    }

    public String getTotal_guide() {
        return total_guide;
    }

    public void setTotal_guide(String total_guide) {
        this.total_guide = total_guide;
    }

    public String getTotal_top_field_value() {
        return total_top_field_value;
    }

    public void setTotal_top_field_value(String total_top_field_value) {
        this.total_top_field_value = total_top_field_value;
    }

    public String getTotal_bottom_field_value() {
        return total_bottom_field_value;
    }

    public void setTotal_bottom_field_value(String total_bottom_field_value) {
        this.total_bottom_field_value = total_bottom_field_value;
    }

    public String getTotal_top_field_name() {
        return total_top_field_name;
    }

    public void setTotal_top_field_name(String total_top_field_name) {
        this.total_top_field_name = total_top_field_name;
    }

    public String getTotal_bottom_field_name() {
        return total_bottom_field_name;
    }

    public void setTotal_bottom_field_name(String total_bottom_field_name) {
        this.total_bottom_field_name = total_bottom_field_name;
    }
}
