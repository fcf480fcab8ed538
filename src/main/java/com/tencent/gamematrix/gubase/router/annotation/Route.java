package com.tencent.gamematrix.gubase.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a page or fragment as the target of one or more router URLs. The route table
 * (apt/AppRouteTable) lists the same URLs; the param names tell the router how to type the query
 * values, and interceptors names the RouteInterceptors that run before the page opens.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {

    String[] value();

    String[] interceptors() default {};

    String[] intParams() default {};

    String[] longParams() default {};

    String[] booleanParams() default {};

    String[] stringParams() default {};
}
