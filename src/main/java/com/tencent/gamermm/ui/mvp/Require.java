/*
 * Runtime-visible method annotation listing the Condition codes a method needs; with no value it
 * lists only NONE.
 */
package com.tencent.gamermm.ui.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Require {
    int[] value() default {Condition.NONE};
}
