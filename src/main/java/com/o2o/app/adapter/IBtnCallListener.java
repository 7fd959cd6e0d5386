/*
 * Declares one callback taking no arguments and returning nothing, for implementers to supply.
 */
package com.o2o.app.adapter;

public interface IBtnCallListener {
    /**
     * 通过接口回调来实现
     */
    public void transfermsg();
}
