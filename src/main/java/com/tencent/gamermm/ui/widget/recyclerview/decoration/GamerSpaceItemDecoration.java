package com.tencent.gamermm.ui.widget.recyclerview.decoration;

/**
 * The item gap decoration under the name the app's lists import: the xfcg GamerSpaceItemDecoration.
 */
public class GamerSpaceItemDecoration extends com.tencent.xfcg.biz.util.ui.GamerSpaceItemDecoration {

    public GamerSpaceItemDecoration(int orientation, int space) {
        super(orientation, space);
    }
}
