/*
 * Receives the outcome of a request tagged by its action flag: either the response object or an
 * error code.
 */
package com.o2o.app.utils.listener;

/**
 * 数据请求
 */
public interface ApiRequestListener {
    void onSuccess(int actionflag, Object object);

    void onError(int actionflag, int code);
}
