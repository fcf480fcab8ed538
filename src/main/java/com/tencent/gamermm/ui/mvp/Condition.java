/*
 * Int constants naming the preconditions a method can declare through Require; kept in source
 * only.
 */
package com.tencent.gamermm.ui.mvp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Condition {
    int NONE = 0;
    int USER_LOGIN = 1;
    int BIND_PHONE = 2;
    int HIGHER_AUTH = 3; // 二级鉴权
}
