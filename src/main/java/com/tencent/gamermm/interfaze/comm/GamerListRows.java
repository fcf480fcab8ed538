/*
 * notEmpty() treats a null rows list the same as an empty one.
 */
package com.tencent.gamermm.interfaze.comm;

import java.util.List;

public class GamerListRows<T> {

    public int total;
    public List<T> rows;

    public boolean notEmpty() {
        return rows != null && rows.size() > 0;
    }

}
