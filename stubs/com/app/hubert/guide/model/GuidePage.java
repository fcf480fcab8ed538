// Stand-in for NewbieGuide's GuidePage (not served by a registry): one guide screen, a layout
// over a dimmed background with holes over the highlighted views.
package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {

    private static final int DEFAULT_BACKGROUND = 0xb2000000;

    private final List<View> highlights = new ArrayList<>();
    private final List<HighlightOptions> highlightOptions = new ArrayList<>();
    private int layoutRes;
    private int[] clickToDismissIds = new int[0];
    private int backgroundColor = DEFAULT_BACKGROUND;
    private OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(View view, HighlightOptions options) {
        highlights.add(view);
        highlightOptions.add(options);
        return this;
    }

    /** The page's layout; clicks on the views of these ids close the page. */
    public GuidePage setLayoutRes(int resId, int... id) {
        this.layoutRes = resId;
        this.clickToDismissIds = id;
        return this;
    }

    public GuidePage setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }

    public List<View> getHighlights() {
        return highlights;
    }

    public List<HighlightOptions> getHighlightOptions() {
        return highlightOptions;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public OnLayoutInflatedListener getOnLayoutInflatedListener() {
        return onLayoutInflatedListener;
    }
}
