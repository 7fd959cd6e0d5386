package com.o2o.app.bean;

/**
 * 益服务类
 */
public class YongServiceBean {

}
