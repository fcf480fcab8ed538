/*
 * A grid adapter for the media chooser with two tile kinds, chosen by each item's pFromType. Image
 * tiles show a 200x200 thumbnail loaded from the item path, a video duration and icon, the pick
 * number and a dimming mask. Tapping the check mark asks the listener whether the change is
 * allowed before the tile's look changes.
 */
package com.tencent.gamermm.image.chooser;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.image.Constants;
import com.tencent.gamermm.image.ImageItemWrapperBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

import java.util.Collections;
import java.util.List;

public class ImageChooserAdapter extends BaseMultiItemQuickAdapter<ImageItemWrapperBean, GamerViewHolder> {



    public interface OnImageSelectListener{
        /**
         * 是否被选择
         * @param item
         * @param isChecked
         * @return 是否选中
         */
        boolean onImageSelectChange(ImageItemWrapperBean item, boolean isChecked);
    }

    private OnImageSelectListener mListener;

    /**
     * Registers one layout per getItemType value, so each item needs pFromType of MEDIA_FROM_IMAGE
     * or MEDIA_FROM_CAMERA.
     */
    public ImageChooserAdapter(List<ImageItemWrapperBean> data) {
        super(data);
        addItemType(Constants.MEDIA_FROM_IMAGE, R.layout.item_chooser_image);
        addItemType(Constants.MEDIA_FROM_CAMERA, R.layout.item_chooser_camera);
    }

    public ImageChooserAdapter(OnImageSelectListener listener){
        // Starts with an empty list; data is supplied later.
        this(Collections.<ImageItemWrapperBean>emptyList());
        this.mListener = listener;
    }

    @Override
    protected void convert(GamerViewHolder gamerViewHolder, ImageItemWrapperBean item) {
        // Camera tiles get no binding here; their layout is shown as inflated.
        switch (gamerViewHolder.getItemViewType()){
            case Constants.MEDIA_FROM_IMAGE:
                convert4TypeImage(gamerViewHolder, item);
                break;
            default:
                break;
        }

    }

    private void convert4TypeImage(GamerViewHolder gamerViewHolder, ImageItemWrapperBean item){
        ImageView chosenImageView = gamerViewHolder.getView(R.id.id_iv_chosen);

        gamerViewHolder.displayImageWithFixedSize(
                R.id.id_iv_image,
                "file://" + item.path,
                200,
                200
        ).setTextIfMatch(
                R.id.id_tv_duration,
                TimeUtil.formatDurationHMS(item.duration),
                item.isVideo()
        ).setSelected(
                R.id.id_iv_chosen,
                item.pIsChosen
        ).setGone(
                R.id.id_iv_video_icon,
                item.isVideo()
        ).setGone(
                R.id.id_tv_duration,
                item.isVideo()
        ).setGone(
                R.id.id_tv_num_chosen,
                item.choosePosition > 0
        ).setText(
                R.id.id_tv_num_chosen,
                item.choosePosition + ""
        ).setAlpha(
                R.id.id_v_mask,
                item.pIsChosen ? 0.7f : 0.3f
        );

        // The click reads the current selected state and asks for the opposite state. The view and
        // mask flip only if the listener returns true, and with no listener the tap does nothing.
        // For example, unchecking (isChecked true) sets the alpha to 0.3. The pick number is not
        // redrawn here.
        chosenImageView.setOnClickListener(v->{
            boolean isChecked = chosenImageView.isSelected();
            if (null != mListener){
                if (mListener.onImageSelectChange(item, !isChecked)) {
                    chosenImageView.setSelected(!isChecked);
                    gamerViewHolder.setAlpha(
                            R.id.id_v_mask,
                            isChecked ? 0.3f : 0.7f
                    );
                }
            }
        });

    }
}
