/*
 * Generic page wrapper: total from the response plus the rows list, which starts empty rather than
 * null.
 */
package com.tencent.mirora.model.bean;

import java.util.ArrayList;
import java.util.List;

public class Rows<T> {
    public int total;
    public List<T> rows = new ArrayList<>();

    /**
     * 判断rows是否非空
     */
    public boolean notEmpty() {
        // rows is public and can be set to null, so the null check comes before size(); total is
        // not consulted.
        return rows != null && rows.size() > 0;
    }
}
