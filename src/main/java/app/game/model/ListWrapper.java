package app.game.model;

import com.tencent.gamermm.interfaze.comm.GamerListRows;

import java.util.ArrayList;

/**
 * 分页列表：rows 为本页数据，total 为总数
 */
public class ListWrapper<T> extends GamerListRows<T> {

    /** A new page starts with no rows (an empty list: the Me tab adds to a new one's rows). */
    public ListWrapper() {
        rows = new ArrayList<>();
    }

    /**
     * rows 不为空且至少有一项
     */
    public boolean hasRows() {
        return notEmpty();
    }
}
