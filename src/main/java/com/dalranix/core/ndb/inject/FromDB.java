/*
 * Annotation on a field that names the database column it maps to. It is kept at run time so
 * reflection can read it.
 */
package com.dalranix.core.ndb.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库mapping字段名称
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FromDB {
    String column() default "";
}
