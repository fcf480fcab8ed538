package ui.recycler.decoration;

import com.tencent.xfcg.biz.util.ui.GamerSpaceItemDecoration;

/**
 * The item gap decoration under the name the app's lists import: GamerSpaceItemDecoration.
 */
public class SpacingItemDecoration extends GamerSpaceItemDecoration {

    public SpacingItemDecoration(int orientation, int space) {
        super(orientation, space);
    }
}
