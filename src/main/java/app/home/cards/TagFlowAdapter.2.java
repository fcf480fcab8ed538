package app.home.cards;

import android.view.View;

import com.tencent.gamermm.ui.widget.flow.FlowLayout;

import app.ui.list.checkable.FlowTagAdapter;

import java.util.List;

/**
 * Flow adapter whose items are already built views, returned as they are.
 */
public class TagFlowAdapter extends FlowTagAdapter<View> {
    public final GameCardBinder outer;

    public TagFlowAdapter(GameCardBinder binder, List data) {
        super(data);
        this.outer =binder;
    }

    @Override
    public View getView(FlowLayout parent, int position, View o) {
        return o;
    }
}
