package gamer.common.widget.tab;

import com.tencent.mirora.R;

/**
 * Layout ids, each an alias of the generated {@link R}.
 */
public final class Layouts {
    public static final int layout_tab_item = R.layout.layout_tab_item;
}
