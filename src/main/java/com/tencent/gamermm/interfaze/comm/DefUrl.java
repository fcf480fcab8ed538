package com.tencent.gamermm.interfaze.comm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * URL, 可标注在 {@link retrofit2.http.GET} 等 Methods 上.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface DefUrl {

    /**
     * 值可以使用 %s 进行占位待处理
     */
    String value() default "";

}
