/*
 * Marker annotation kept at runtime and allowed only on fields, so reflection can find the
 * annotated fields.
 */
package com.talbetec.qingyingbang.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD })
public @interface Id {

}
