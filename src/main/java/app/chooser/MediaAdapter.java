package app.chooser;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;

import app.image.GlideHelper;
import app.text.span.GamerViewHolder;
import app.media.LocalMediaItem;

import java.util.Collections;
import java.util.List;

/**
 * Grid adapter with two view types: type 0 binds a media thumbnail with its selection state, and
 * type 1 inflates the camera cell and binds nothing. Tapping a thumbnail's check icon asks
 * SelectCallback whether the change is allowed, and only a true answer flips the icon and mask in
 * place. The order badge appears only in multi-select mode.
 */
public class MediaAdapter extends BaseMultiItemQuickAdapter<LocalMediaItem, GamerViewHolder> {

    public interface SelectCallback {

        /**
         * select is the requested new state; returning true lets the adapter update the cell.
         */
        boolean onBeforeSelect(LocalMediaItem item, boolean select);
    }

    /**
     * True only when maxCount is above 1; it controls whether the order badge is shown.
     */
    public boolean           multiSelect;
    public SelectCallback selectListener;

    public MediaAdapter(List<LocalMediaItem> data) {
        super(data);
        addItemType(0, R.layout.item_chooser_image);
        addItemType(1, R.layout.item_chooser_camera);
    }

    /**
     * Starts with an empty list; for example maxCount 1 gives single-select with no order badge.
     */
    public MediaAdapter(int maxCount, SelectCallback selectListener) {
        this(Collections.<LocalMediaItem>emptyList());
        this.multiSelect = maxCount > 1;
        this.selectListener = selectListener;
    }

    @Override
    public void convert(GamerViewHolder helper, LocalMediaItem item) {

        int itemType = helper.getItemViewType();

        // Camera cells (type 1) keep their layout unbound.
        if (itemType == 0) {

            bindMediaItem(helper, item);
        }
    }

    public final void bindMediaItem(GamerViewHolder helper, LocalMediaItem item) {

        ImageView imageView = (ImageView) helper.getView(R.id.id_iv_chosen);

        GlideHelper.getRequestManager(mContext).load(item.uri)
               .override(200, 200)
               .into((ImageView) helper.getView(R.id.id_iv_image));

        // Duration text, video icon and duration view appear only for videos; the mask alpha is
        // 0.7 when selected and 0.3 otherwise.
        helper.setTextIf(R.id.id_tv_duration, TimeUtil.formatDurationHMS(item.duration), item.isVideo())
              .setSelected(R.id.id_iv_chosen, item.selected)
              .setGone(R.id.id_iv_video_icon, item.isVideo())
              .setGone(R.id.id_tv_duration, item.isVideo())
              .setGone(R.id.id_tv_num_chosen, multiSelect && item.selectedOrder > 0)
              .setText(R.id.id_tv_num_chosen, "" + item.selectedOrder)
              .setAlpha(R.id.id_v_mask, item.selected ? 0.7f : 0.3f);

        // The listener is set again on every bind, so a recycled view acts on the item it now
        // shows.
        imageView.setOnClickListener(v -> toggleSelection(imageView, item, helper, v));
    }

    private void toggleSelection(ImageView iv, LocalMediaItem item, GamerViewHolder helper, View v) {
        // The current state comes from the view rather than the item, and the requested state is
        // its inverse.
        boolean selected = iv.isSelected();
        if (selectListener != null) {
            boolean needCallSelectAdapter = selectListener.onBeforeSelect(item, !selected);
            // A false answer, such as when the limit is reached, leaves the cell as it was; with
            // no callback set, taps change nothing.
            if (needCallSelectAdapter) {
                iv.setSelected(!selected);
                helper.setAlpha(R.id.id_v_mask, selected ? 0.3f : 0.7f);
            }
        }
    }


}
