// Replacement for the ahibernate ORM (com.tgb.lk.ahibernate): a stored field and its column. The
// SQL type comes from the field's Java type unless type is given; length is added to it.
package com.tgb.lk.ahibernate.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

	String name();

	String type() default "";

	int length() default 0;
}
