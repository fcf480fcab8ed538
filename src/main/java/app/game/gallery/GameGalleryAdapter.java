/*
 * Shows gallery pictures in a multi-type list. bindGalleryItems wraps each GalleryMedia as a
 * type-1 item and replaces the adapter's data. convert gives each picture the fixed imageHeight
 * and loads its URL; type-0 rows bind nothing.
 */
package app.game.gallery;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;

import app.text.span.GamerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GameGalleryAdapter extends BaseMultiItemQuickAdapter<GalleryMultiItem, GamerViewHolder> {
    public int imageHeight;

    public GameGalleryAdapter(int imageHeight) {
        // Starts with no data; items arrive through bindGalleryItems. The view type numbers map to
        // the layouts registered here.
        super(null);
        this.imageHeight = imageHeight;
        addItemType(0, R.layout.item_game_gallery_no_more);
        addItemType(1, R.layout.item_item_game_recommend_detail_gallery);
    }

    @Override
    public void convert(@NonNull GamerViewHolder helper, GalleryMultiItem item) {
        switch (helper.getItemViewType()) {
            case 0:
                break;
            case 1:
                GalleryMedia data = item.getGalleryItem();
                int position = helper.getAdapterPosition();
                ImageView imageView = helper.getView(R.id.game_detail_gallery_pic);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Every picture gets the same height, whatever the size of its image.
                layoutParams.height = imageHeight;
                imageView.setLayoutParams(layoutParams);
                helper.loadImageDefault(mContext, R.id.game_detail_gallery_pic, data.picUrl);
                // The play icon's flag is true only at position 0 when videoUrl is not empty, so
                // only the first picture can mark a video.
                helper.setGone(R.id.iv_video_play, position == 0 && StringUtil.notEmpty(data.videoUrl));
                break;
        }
    }

    public void bindGalleryItems(@NonNull List<GalleryMedia> galleryItems) {
        List<GalleryMultiItem> list = new ArrayList<>();
        for (GalleryMedia galleryItem : galleryItems) {
            GalleryMultiItem item = GalleryMultiItem.create(galleryItem);
            list.add(item);
        }
        // Replaces the whole list; an empty input clears the gallery.
        setNewData(list);
    }
}
