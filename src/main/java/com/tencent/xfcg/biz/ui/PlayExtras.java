/*
 * Two string constants, each with a value equal to its name.
 */
package com.tencent.xfcg.biz.ui;

public class PlayExtras {

    public static final String WATCH_RESULT = "WATCH_RESULT";

    public static final String SESSION_ALIVE = "SESSION_ALIVE";

}
