package app.ui.list.checkable;

import com.tencent.gamermm.ui.widget.flow.TagAdapter;

import java.util.List;

/**
 * The tag adapter under the name the app's lists import: a TagAdapter.
 */
public abstract class FlowTagAdapter<T> extends TagAdapter<T> {

    public FlowTagAdapter(List<T> datas) {
        super(datas);
    }

    @SafeVarargs
    public FlowTagAdapter(T... datas) {
        super(datas);
    }
}
