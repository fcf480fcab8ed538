/*
 * A generic page of results, holding a total count plus rows that start as an empty list.
 */
package com.tencent.xfcg.biz.bean;

import java.util.ArrayList;
import java.util.List;

public class Rows<T> {

    public int total;
    public List<T> rows = new ArrayList<>();

    /**
     * False for a null or empty row list.
     */
    public boolean notEmpty() {
        return rows != null && rows.size() > 0;
    }
}
