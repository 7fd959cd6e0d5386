/*
 * Runtime field annotation giving the database column a field maps to; DAOBase reads only name().
 */
package com.o2o.app.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
/**
 * @ClassName: Column 
 * @Description: 数据表列
 * 
 */
public @interface Column {
	String name();
	String type() default "";
	int length() default 0;
}
