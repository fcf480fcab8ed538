package com.tencent.gamerevacommon.bussiness.Provide;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A whole address without its scheme (e.g. "game.qq.com/contract_software.shtml"); the scheme is
 * added when the URL is built. ApiDefPath is the form for paths on the TV API server.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ApiDefUrl {

    String value() default "";
}
