/*
 * Shows picked images or videos as a RecyclerView grid of thumbnails followed by one add cell.
 * update replaces the list and redraws everything. Each bind decides per position whether to show
 * a thumbnail, the add cell or nothing, and routes taps to the OnItemListener. The video flag only
 * toggles a video icon on thumbnails; images are loaded through FrescoHelper at a third of the
 * screen width.
 */
package com.tencent.mirora.bugsubmit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.fresco.FrescoHelper;
import com.tencent.gamermm.ui.widget.SquareFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TaskBugMediaAdapter extends RecyclerView.Adapter<TaskBugMediaAdapter.MediaViewHolder> {

    /**
     * This is the grid column count. Thumbnails are screen width divided by it, so 1080 px gives
     * 360 px squares.
     */
    public static final int IMAGES_SHOW_SPAN_COUNT = 3;

    /**
     * Owned by the adapter; update copies into it rather than keeping the caller's list.
     */
    private List<String> mImages = new ArrayList<>();

    private OnItemListener mListener;
    private int mItemHeight, mItemWidth;

    private boolean mIsVideo = false;

    public TaskBugMediaAdapter(OnItemListener mListener) {
        this.mListener = mListener;
        mItemWidth = DisplayUtil.SCREEN_WIDTH() / IMAGES_SHOW_SPAN_COUNT;
        mItemHeight = mItemWidth;
    }

    public TaskBugMediaAdapter(OnItemListener mListener, boolean isVideo) {
        this.mListener = mListener;
        this.mIsVideo = isVideo;
        mItemWidth = DisplayUtil.SCREEN_WIDTH() / IMAGES_SHOW_SPAN_COUNT;
        mItemHeight = mItemWidth;
    }

    /**
     * urls must be non-null, since addAll throws on null.
     */
    public void update(List<String> urls) {
        mImages.clear();
        mImages.addAll(urls);
        notifyDataSetChanged();
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_bug_submit_pic, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        holder.bind(
                getItem(position),
                position,
                getItemCount(),
                mListener, mIsVideo
        );
    }

    /**
     * The count is never zero: an empty list still gives 1, the add cell alone.
     */
    @Override
    public int getItemCount() {
        // 最后一格为添加按钮
        return mImages.size() + 1;
    }

    /**
     * The extra last position yields null, and bind treats it as the add cell without reading the
     * url.
     */
    private String getItem(int index) {
        return index < mImages.size() ? mImages.get(index) : null;
    }

    /**
     * Returns the adapter's own list, so edits made through it are not shown until a notify call.
     */
    public List<String> getItems() {
        return mImages;
    }

    /**
     * onAdd fires from the add cell; onImage gets the thumbnail position, which is also its index
     * in getItems.
     */
    public interface OnItemListener {
        void onAdd();

        void onImage(int position);
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        public SquareFrameLayout mFrameLayout;
        public SimpleDraweeView mIVImage;
        public ImageView mIVImageAdd;
        public ImageView mIVVideoIcon;

        public MediaViewHolder(View itemView) {
            super(itemView);
            mFrameLayout = itemView.findViewById(R.id.id_fl_layout);
            mIVImage = itemView.findViewById(R.id.id_iv_image);
            mIVImageAdd = itemView.findViewById(R.id.id_iv_image_add);
            mIVVideoIcon = itemView.findViewById(R.id.id_iv_video_icon);
        }

        /**
         * Positions 5 and above are hidden, so at most five cells show. Example: 3 items give a
         * count of 4, with thumbnails at 0 to 2 and the add cell at 3. With 5 items the add cell
         * sits at 5 and is hidden, so the grid offers no more adding.
         */
        public void bind(String url, final int position, int itemCount,
                         final OnItemListener listener, boolean isVideo) {
            if (position >= 5) {
                mFrameLayout.setVisibility(View.GONE);
                mIVVideoIcon.setVisibility(View.GONE);
                return;
            }
            // Holders are recycled, so a cell hidden at a high position must be shown again here.
            mFrameLayout.setVisibility(View.VISIBLE);
            if (position == itemCount - 1) {
                mIVImage.setVisibility(View.GONE);
                mIVVideoIcon.setVisibility(View.GONE);
                mIVImageAdd.setVisibility(View.VISIBLE);
                mFrameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdd();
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
                int w = DisplayUtil.SCREEN_WIDTH() / IMAGES_SHOW_SPAN_COUNT;
                FrescoHelper.displayInSize(mIVImage, url, w, w);

                mFrameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The position is captured at bind time and stays fixed until the next
                            // rebind.
                            listener.onImage(position);
                        }
                    }
                });
            }
        }
    }

}
