/*
 * Declares a method annotation, kept at runtime, whose string is the path-and-query pattern added
 * after the server address for that method.
 */
package com.tencent.gamerevacommon.bussiness.Provide;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 应用：标记注解，通过java注解，将同一个域名 host，不同 API 路径匹配起来
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ApiDefPath {

    String value() default "";
}
