package com.tencent.gamermm.interfaze.comm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * H5 的URL。
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface DefH5Url {

    /**
     * 值可以使用 %s 进行占位待处理
     */
    String value() default "";

}
