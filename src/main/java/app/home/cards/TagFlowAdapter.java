/*
 * FlowTagAdapter over tag views that are already built: getView returns each item unchanged, with
 * no inflation. Each constructor stores one back-reference, either a RecommendGameBinder or a
 * GameCardBinder, and leaves the other null.
 */
package app.home.cards;

import android.view.View;

import com.tencent.gamermm.ui.widget.flow.FlowLayout;

import app.ui.list.checkable.FlowTagAdapter;

import java.util.List;

public class TagFlowAdapter extends FlowTagAdapter<View> {
    public final RecommendGameBinder binder;
    public final GameCardBinder outer;

    public TagFlowAdapter(RecommendGameBinder binder, List<View> data) {
        super(data);
        this.binder = binder;
        this.outer = null;
    }

    /**
     * The raw List must hold Views, because getView returns its items as Views.
     */
    public TagFlowAdapter(GameCardBinder binder, List data) {
        super(data);
        this.binder = null;
        this.outer =binder;
    }

    @Override
    public View getView(FlowLayout parent, int position, View item) {
        // Returns the view as built, so any styling must be done before the list is passed in.
        return item;
    }
}
