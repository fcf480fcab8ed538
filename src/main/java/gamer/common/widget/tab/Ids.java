package gamer.common.widget.tab;

import com.tencent.mirora.R;

/**
 * Resource view ids, each an alias of the generated {@link R}.
 */
public final class Ids {
    public static final int tv_tab_title = R.id.tv_tab_title;
}
