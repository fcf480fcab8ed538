package com.tencent.gamematrix.gubase.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that Router.injectParams fills from the route's extras; keys names the extra
 * (the field name when empty). The injectors are the X$$Router$$ParamInjector classes.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface InjectParam {

    String[] keys() default {};
}
