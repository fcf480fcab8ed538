package com.tencent.gamermm.interfaze.comm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 本应用的URL。跟 {@link DefUrl } 的区别是前者是网络 HTTP 请求的地址，而本注解定义的是内部交互的 url，路由
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface DefAppUrl {

    /**
     * 值可以使用 %s 进行占位待处理
     */
    String value() default "";

}
