/*
 * Shows a comment's images as a four-column grid and opens a full-screen preview on tap. Callers
 * pass either a '|'-separated string or a URL list. bindImages keeps the whole list in imageUrls
 * but builds at most four cells in comment mode, with the fourth cell carrying the number of
 * hidden images. The grid adapter is created on the first bind and reused on later binds. Tapping
 * any cell opens the preview of the whole list at that cell's index.
 */
package com.tencent.mirora.gamedetail.comment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.image.chosenpreview.ImageChosenPreviewActivity;

import app.image.GlideHelper;
import app.image.ImageLoader2;
import app.media.LocalMediaItem;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import app.comment.publish.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentImageView extends LinearLayout {

    public RecyclerView recyclerView;
    public ListAdapter<CommentImageItem, GamerViewHolder> imageAdapter;
    /**
     * Full URL list from the last bind, not capped to the grid. The preview opens over this list.
     */
    public List<String> imageUrls = new ArrayList<>();

    public CommentImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView(context);
    }

    public static List getImageUrls(CommentImageView view) {
        return view.imageUrls;
    }

    public static RecyclerView getRecyclerView(CommentImageView view) {
        return view.recyclerView;
    }

    public final void initRecyclerView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.app_comment_image_layout, null, false);
        addView(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.comment_rv);
        recyclerView.addItemDecoration(new GridSpacingDecoration(DisplayUtil.dip2px(context, 8f)));
        // Four columns with 8dp spacing. bindImages sizes each square cell to fit a quarter of the
        // row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
    }

    public void setImagesFromString(String imagesString, boolean isComment) {
        // A null string keeps the current images. An empty string still binds one cell with an
        // empty URL.
        if (imagesString == null) {
            return;
        }
        List<String> imageUrls = new ArrayList<>();
        if (imagesString.contains("|")) {
            // Splits on a literal '|': "a|b|c" gives three URLs. Trailing empty pieces are dropped
            // by split, so "a|b|" gives two.
            imageUrls.addAll(Arrays.asList(imagesString.split("\\|")));
        } else {
            imageUrls.add(imagesString);
        }
        bindImages(imageUrls, isComment);
    }

    public void bindImages(List<String> imageUrls, boolean isComment) {
        // Copies into the field rather than keeping the caller's list, so later changes by the
        // caller do not reach the preview.
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        List<CommentImageItem> simpleUrls = new ArrayList<>();
        int max = imageUrls.size();
        // Comment mode caps the grid at four cells. Otherwise every URL gets a cell.
        if (isComment) max = Math.min(max, 4);

        for (int i = 0; i < max; i++) {
            // The fourth cell reports how many images are hidden. With 7 URLs it gets
            // overflowCount 3. With exactly 4 it gets 0, so no badge appears.
            if (i == 3 && isComment) {
                simpleUrls.add(new CommentImageItem(imageUrls.get(i), true, imageUrls.size() - 4, i));
            } else {
                simpleUrls.add(new CommentImageItem(imageUrls.get(i), false, 0, i));
            }
        }

        // Cell side in pixels. On a 1080px screen at density 3, 54dp is 162px, giving (1080 - 162)
        // / 4 = 229. The adapter below captures this value when it is created, and later binds
        // reuse that adapter.
        int width = (DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 54f)) / 4;

        // The adapter is built only when the RecyclerView has none. Later binds cast the existing
        // adapter back and only swap its data.
        if (recyclerView.getAdapter() == null) {
            imageAdapter = new ListAdapter<CommentImageItem, GamerViewHolder>(R.layout.app_comment_image_item) {
                @Override
                public void convert(@NonNull GamerViewHolder helper, CommentImageItem item) {
                    super.convert(helper, item);
                    ImageView imageView = helper.getView(R.id.image_iv);

                    // URLs ending in "gif" load through Glide unchanged. All others go through
                    // ImageLoader2 with webp format options.
                    if (item.url.endsWith("gif")) {
                        GlideHelper.getRequestManager(CommentImageView.this.getContext())
                                .load(item.url)
                                .into(imageView);
                    } else {
                        ImageLoader2.getInstance().loadWithOptions(CommentImageView.this.getContext(), new ImageLoader2.ImageUrlBuilder(item.url).setFormat("webp").setQuality(0, 60),
                                imageView);
                    }
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                    params.width = params.height = width;
                    imageView.setLayoutParams(params);
                    helper.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the whole list, not just the visible cells. With 7 URLs, the
                            // fourth cell opens the preview at index 3 of 7.
                            if (getImageUrls(CommentImageView.this) == null || getImageUrls(CommentImageView.this).size() <= 0) {
                                return;
                            }
                            openImagePreview(getImageUrls(CommentImageView.this), item.index);
                        }
                    });

                    // The count badge and its overlay switch on whether overflowCount is positive,
                    // so only the capped fourth cell can show them.
                    helper.setGone(R.id.image_num_layout, item.overflowCount > 0)
                            .setGone(R.id.mock_view, item.overflowCount > 0)
                            .setText(R.id.image_num_tv, item.overflowCount + "");
                }
            };
            recyclerView.setAdapter(imageAdapter);
        } else {
            imageAdapter = (ListAdapter<CommentImageItem, GamerViewHolder>) recyclerView.getAdapter();
        }
        // A new detector and touch listener are installed on every bind, replacing the previous
        // listener. Both overridden callbacks return false, so the RecyclerView keeps its own
        // touch handling while a single tap also fires its click.
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                getRecyclerView(CommentImageView.this).performClick();
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view instanceof RecyclerView) {
                    return detector.onTouchEvent(motionEvent);
                }
                return false;
            }
        });
        // Replaces the grid's items with the new cells, then redraws every cell.
        imageAdapter.setNewData(simpleUrls);
        imageAdapter.notifyDataSetChanged();
    }

    public void openImagePreview(List<String> imageUrls, int pos) {
        // Each URL becomes a media item marked remote before the list goes to the preview
        // activity.
        ArrayList<LocalMediaItem> localMedias = new ArrayList<>();
        for (String imageUrl : imageUrls) {
            LocalMediaItem item = LocalMediaItem.fromPath(imageUrl);
            item.isRemote = true;
            localMedias.add(item);
        }
        // The view's context must be an Activity, because it is cast both to launch the preview
        // and to set the opening transition.
        ImageChosenPreviewActivity.launch(4112, ((Activity) getContext()), localMedias.size(), false, localMedias, pos, false);
        ((Activity) getContext()).overridePendingTransition(R.anim.anim_scale_in, 0);
    }

    /**
     * One grid cell: its URL, its index in the full list (used to open the preview there) and the
     * hidden-image count shown on the capped fourth cell.
     */
    public static class CommentImageItem {

        public int index = 0;
        public String url;
        public boolean showOverflow;
        public int overflowCount;

        public CommentImageItem(String url, boolean showOverflow, int overflowCount, int index) {
            this.url = url;
            this.showOverflow = showOverflow;
            this.overflowCount = overflowCount;
            this.index = index;
        }
    }
}
