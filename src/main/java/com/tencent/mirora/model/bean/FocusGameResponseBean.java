/*
 * One page of FocusGame rows plus the total count.
 */
package com.tencent.mirora.model.bean;

public class FocusGameResponseBean {
    public FocusGameRow focusGameList;

    public static class FocusGameRow {
        public FocusGame[] rows;
        public int total;
    }
}
