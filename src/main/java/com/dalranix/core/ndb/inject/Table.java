package com.dalranix.core.ndb.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表格字段
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {

    /**
     * 表格名称
     */
    String name() default "";

    /**
     * 表格版本
     */
    int ver() default 1;

    /**
     * 添加column就清空数据表
     */
    boolean clearOnAddColumn() default false;
}
