/*
 * Backs the article list with two row providers: the text provider for type 0 and the video
 * provider for type 1, chosen by each item's type. For video rows, the container's tag tracks
 * playback: null means never requested, and attaching then calls onPlayUrl once and sets it to 0.
 * Detaching calls onStopPlay only when the tag equals 1, then sets it to 2 and hides the volume
 * control. All listener calls are skipped while no listener is set.
 */
package app.game.detail.info;

import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.R;

import app.game.model.ArticleInfo2;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ThrottledClickProviderAdapter;

public class InformationAdapter extends ThrottledClickProviderAdapter<ArticleItem, GamerViewHolder> {

    public InformationAdapter() {
        //初始化列表
        finishInitialize();
    }

    @Override
    public int getViewType(ArticleItem item) {
        return item.getItemType();
    }

    /**
     * Null-safe, so callers can pass whatever getItem returns.
     */
    public final boolean isVideoItem(ArticleItem item) {
        return item != null && item.videoFlag == 1;
    }

    @Override
    public void onViewAttachedToWindow(GamerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ArticleItem item = getItem(holder.getAdapterPosition());
        if (isVideoItem(item)) {
            if (item.videoFlag == 1) {
                ArticleInfo2 data = item.article;
                FrameLayout ufoContainer = (FrameLayout) holder.findView(R.id.video_ufo_container);
                // The tag stays on the view, so later attaches of this holder skip the play
                // request while it is non-null.
                if (null != ufoContainer && ufoContainer.getTag() == null && null != listener) {
                    listener.onPlayUrl(data.getVid());
                    ufoContainer.setTag(0);
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull GamerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ArticleItem item = getItem(holder.getAdapterPosition());
        if (isVideoItem(item)) {
            FrameLayout ufoContainer = (FrameLayout) holder.findView(R.id.video_ufo_container);
            // Tag values are Integers here; only state 1 triggers a stop, and 0 or 2 leave
            // playback alone.
            if (ufoContainer.getTag() != null && (Integer) ufoContainer.getTag() == 1 && null != listener) {
                listener.onStopPlay(holder.getAdapterPosition());
                ufoContainer.setTag(2);
                GULog.i(TAG, "onViewDetachedFromWindow: onStopPlay Position： " + holder.getAdapterPosition());
            }
            hideVolume(holder, item);
        }
    }

    /**
     * Hides the volume control only for a row that currently has a view holder; an off-screen
     * position gives a null holder and is skipped.
     */
    public void resetPlayableCard(int position) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) return;
        GamerViewHolder viewHolder = ((GamerViewHolder) recyclerView.findViewHolderForAdapterPosition(position));
        ArticleItem item = getItem(position);
        Log.i(TAG, "resetPlayableCard:Position： " + position);
        if (viewHolder != null && isVideoItem(item)) {
            hideVolume(viewHolder, item);
        }
    }

    public final void hideVolume(GamerViewHolder viewHolder, ArticleItem item) {
        if (item.videoFlag == 1) {
            viewHolder.setGone(R.id.video_volume, false);
        }
    }

    /**
     * May stay null; every call site checks it first.
     */
    public PlayListener listener;

    public interface PlayListener {
        void onPlayUrl(String vid);

        void onStopPlay(int page);
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    /**
     * Provider view types 0 and 1 must match the values getViewType returns from ArticleItem.
     */
    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new TextItemProvider());
        mProviderDelegate.registerProvider(new VideoItemProvider());
    }

}
