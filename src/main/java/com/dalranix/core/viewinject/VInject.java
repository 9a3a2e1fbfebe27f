/*
 * Field annotation kept at runtime for reflection, carrying res, id and click values that default
 * to empty or 0.
 */
package com.dalranix.core.viewinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface VInject {

    String res() default "";

    int id() default 0;

    String click() default "";

}
