/*
 * Feeds prebuilt tag views to a FlowLayout. getView returns each view from the list unchanged and
 * ignores parent and position.
 */
package app.home.minigame.card;

import android.view.View;

import com.tencent.gamermm.ui.widget.flow.FlowLayout;

import app.ui.list.checkable.FlowTagAdapter;

import java.util.List;

public class TagFlowAdapter extends FlowTagAdapter<View> {
    public final GameItemAdapter adapter;
    public TagFlowAdapter(GameItemAdapter adapter, List<View> data) {
        super(data);
        this.adapter = adapter;
    }

    @Override
    public View getView(FlowLayout parent, int position, View view) {
        return view;
    }
}
