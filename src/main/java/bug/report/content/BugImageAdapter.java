/*
 * RecyclerView adapter for the bug report attachment grid: it shows each selected image or video
 * thumbnail followed by one extra add cell, and reports taps through ImageActionListener.
 * setImages replaces the list and redraws every row, and getItemCount always counts one more than
 * the images so the last position is the add cell. Each holder's bind chooses which of the image,
 * add and video-icon views to show from its position, and hides the whole cell from position 5 on.
 */
package bug.report.content;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.SquareFrameLayout;

import app.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class BugImageAdapter extends RecyclerView.Adapter<BugImageAdapter.ImageViewHolder> {

    /**
     * Number of columns; the cell size below is the screen width divided by this.
     */
    public static final int IMAGES_SHOW_SPAN_COUNT = 3;

    private List<String> mImages;

    /**
     * Width and height get the same value, making square cells; e.g. a 1080 px wide screen gives
     * 360 for both.
     */
    private int mItemWidth;
    private int mItemHeight;

    private ImageActionListener mListener;

    /**
     * When true, every image cell also shows the video icon.
     */
    private boolean mIsVideo = false;


    public BugImageAdapter(ImageActionListener l) {
        mImages = new ArrayList<>();
        mListener = l;
        mItemWidth = DisplayUtil.SCREEN_WIDTH() / IMAGES_SHOW_SPAN_COUNT;
        mItemHeight = mItemWidth;

    }

    public BugImageAdapter(ImageActionListener l, boolean isVideo) {
        mImages = new ArrayList<>();
        mListener = l;
        mIsVideo = isVideo;
        mItemWidth = DisplayUtil.SCREEN_WIDTH() / IMAGES_SHOW_SPAN_COUNT;
        mItemHeight = mItemWidth;

    }

    /**
     * pos must be non-negative; pos equal to the list size, which is the add cell, gives null.
     */
    public final String getImageAt(int pos) {
        if (pos < mImages.size()) {
            return mImages.get(pos);
        }
        return null;
    }

    /**
     * Returns the adapter's own list, so changes made through it are not redrawn until a notify
     * call.
     */
    public List<String> getImages() {
        return mImages;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // The item count is passed so the holder can tell whether this position is the add cell.
        holder.bind(getImageAt(position), position, getItemCount(), mListener, mIsVideo);
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bug_submit_pic, parent, false));
    }

    /**
     * Copies into the existing list rather than keeping the caller's list, then redraws all rows.
     */
    public void setImages(List<String> images) {
        mImages.clear();
        mImages.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The +1 reserves the final slot for the add button, so an empty list still shows one
        // cell.
        return mImages.size() + 1;
    }

    public interface ImageActionListener {
        void onImageClick(int position);

        void onAddClick();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public SquareFrameLayout mFrameLayout;
        public ImageView mIVImage;
        public ImageView mIVImageAdd;
        public ImageView mIVVideoIcon;


        /**
         * Looks up the four child views once so that bind only toggles their visibility.
         */
        public ImageViewHolder(View itemView) {
            super(itemView);
            mFrameLayout = (SquareFrameLayout) itemView.findViewById(R.id.id_fl_layout);
            mIVImage = (ImageView) itemView.findViewById(R.id.id_iv_image);
            mIVImageAdd = (ImageView) itemView.findViewById(R.id.id_iv_image_add);
            mIVVideoIcon = (ImageView) itemView.findViewById(R.id.id_iv_video_icon);

        }

        public void bind(String url, final int position, int itemCount, final ImageActionListener listener, boolean isVideo) {
            // Positions 5 and beyond are hidden as whole cells, so at most five cells appear; e.g.
            // with 5 images the add cell sits at position 5 and is hidden too.
            int minImageCount = 5;
            //规定一行只能显示最多5张图片
            if (position >= minImageCount) {
                // The video icon is hidden as well, so no icon is left showing from an earlier use
                // of this recycled holder.
                mFrameLayout.setVisibility(View.GONE);
                mIVVideoIcon.setVisibility(View.GONE);
            } else {
                mFrameLayout.setVisibility(View.VISIBLE);
                // The last position is always the add cell because getItemCount adds one; its url
                // argument is null and is not read on this branch.
                if (position == itemCount - 1) {
                    //最后一项显示加号按钮
                    mIVImage.setVisibility(View.GONE);
                    mIVVideoIcon.setVisibility(View.GONE);
                    mIVImageAdd.setVisibility(View.VISIBLE);
                    // The click listener is set again on every bind because holders are recycled
                    // between add cells and image cells.
                    mFrameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onAddClick();
                            }
                        }
                    });
                } else {
                    mIVImageAdd.setVisibility(View.GONE);
                    mIVImage.setVisibility(View.VISIBLE);
                    mIVVideoIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);

                    if (!url.startsWith("http")) {
                        url = "file://" + url;
                    }

                    // Loads into mIVImage through ImageLoader2, asking for webp format.
                    ImageLoader2.getInstance().loadWithOptions(itemView.getContext(), new ImageLoader2.ImageUrlBuilder(url).setFormat("webp").setQuality(0, 70), mIVImage);
                    mFrameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                // position is fixed when the cell is bound and is an index into
                                // getImages(), since image cells always come before the add cell.
                                listener.onImageClick(position);
                            }
                        }
                    });
                }
            }
        }
    }
}
