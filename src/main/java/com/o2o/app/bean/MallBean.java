package com.o2o.app.bean;

public class MallBean {
}
