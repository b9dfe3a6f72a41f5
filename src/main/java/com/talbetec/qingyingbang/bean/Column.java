/*
 * Runtime-retained field annotation giving a column name, with optional type (default empty) and
 * length (default 0), both readable by reflection.
 */
package com.talbetec.qingyingbang.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应数据表列的注解。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();
    String type() default "";
    int length() default 0;
}
