/*
 * Order change callbacks. Deletion passes id, status and flag; editing passes the same plus an
 * order list string.
 */
package com.o2o.app.utils.listener;

/**
 * 订单信息更改监听
 */

public interface MineOrdUpdateListener {
    void MineOrderDeleteDeal(String _id, String _status, int _flag);

    public void MineOrderEditDeal(String _olist, String _id, String _status, int _flag);
}
