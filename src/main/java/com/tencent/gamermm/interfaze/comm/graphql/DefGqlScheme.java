/*
 * Runtime-retained annotation placed on methods, carrying one optional string value that defaults
 * to empty.
 */
package com.tencent.gamermm.interfaze.comm.graphql;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标记一个Gql方法
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DefGqlScheme {
    /**
     * Stays empty unless the use site sets it.
     */
    String value() default "";
}
