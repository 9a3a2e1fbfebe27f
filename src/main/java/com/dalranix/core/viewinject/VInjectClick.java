/*
 * Runtime field annotation with the same res, id and click members as VInject plus a tag string,
 * all defaulting to empty or 0.
 */
package com.dalranix.core.viewinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface VInjectClick {

    String res() default "";

    int id() default 0;

    String click() default "";

    String tag() default "";

}
