package app.game.model;

import com.tencent.gamermm.interfaze.comm.GamerListRows;

/**
 * 分页列表：rows 为本页数据，total 为总数
 */
public class ListWrapper<T> extends GamerListRows<T> {

    /**
     * rows 不为空且至少有一项
     */
    public boolean hasRows() {
        return notEmpty();
    }
}
