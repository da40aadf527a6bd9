/*
 * Response holding a result header, a list of reconnect offers and two int counts, today and
 * future.
 */
package com.pelrarel.giftbox.wall.bean;

import com.pelrarel.giftbox.bean.ProtocolHeader;

import java.util.List;

public class ReconnectInfoBean {

    private ProtocolHeader result;
    /**
     * Null or empty datas makes ReconnectDetailActivity.onInfoLoaded return without changing
     * anything.
     */
    private List<ReconnectBean> datas;
    private int today;
    private int future;

    public ProtocolHeader getResult() {
        return result;
    }

    public void setResult(ProtocolHeader result) {
        this.result = result;
    }

    public List<ReconnectBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ReconnectBean> datas) {
        this.datas = datas;
    }

    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public int getFuture() {
        return future;
    }

    public void setFuture(int future) {
        this.future = future;
    }
}
