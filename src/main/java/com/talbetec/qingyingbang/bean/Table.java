/*
 * Runtime-retained annotation placed on classes to give a table name, which reflection can read
 * while the app runs.
 */
package com.talbetec.qingyingbang.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表注解
 * 对于任何想用于存储到sqlite的bean都需要添加@Table(name="表名")
 * 在进行插入，查询，删除的时候会使用到，如果是对象必须继承Object
 * 
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	String name();
}
