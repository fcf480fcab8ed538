/*
 * Annotation kept only in source, grouping two int constants, PRODUCT as 1 and DEVELOP as 0.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LiveLinkEnv {
    int PRODUCT = 1;
    int DEVELOP = 0;
}
