package com.dalranix.core.ndb.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库id，对应数据库表中字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /**
     * 字段名称
     */
    String name() default "";

    /**
     * 字段类型
     */
    String type() default "";

    /**
     * 默认值
     */
    String def() default "null";

    /**
     * 检查语句
     */
    String check() default "";

    /**
     * 长度
     */
    int len() default 0;

    /**
     * 字段唯一id
     */
    float id();

    /**
     * 主键
     */
    boolean pk() default false;

    /**
     * 是否唯一
     */
    boolean unique() default false;

    /**
     * 是否为自增长主键
     */
    boolean aicr() default false;

    /**
     * 是否可为空
     */
    boolean canull() default false;
}
