package com.o2o.app.bean;

/**
 * The app only holds and passes these along; it reads none of their fields, so none are declared.
 */
public class MallBean {
}
