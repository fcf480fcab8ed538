/*
 * Runtime-visible method annotation that ties a method to the PageState given in its required
 * state element.
 */
package com.tencent.gamermm.ui.page;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Page {
    PageState state();
}
