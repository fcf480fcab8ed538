/*
 * Source-only annotation grouping two String constants, WX and QQ; since they are strings, compare
 * them with equals rather than ==.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoginType {
    String WX = "2";
    String QQ = "1";
}
