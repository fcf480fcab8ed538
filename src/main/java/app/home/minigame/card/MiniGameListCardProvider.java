/*
 * Renders a home card (view type 21) that holds up to six games split over two vertical lists of
 * three. Each convert sets the shared icon padding, sends a show report, gives both lists the same
 * width, and builds a fresh GameItemAdapter per list through bindGameList. Each list is tinted
 * with the banner colors of its first game. The second list is shown and filled only when the item
 * has more than three tabs.
 */
package app.home.minigame.card;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.minigame.MiniGameUtil;

import app.game.model.GameCardInfo;
import app.home.card.HomeItem;
import app.login.GlideColorLoader;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

import java.util.List;

public class MiniGameListCardProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {
    /**
     * Icon placeholder padding read by every child GameItemAdapter. It stays 0 until the first
     * convert sets it.
     */
    public int cardPadding = 0;

    @Override
    public int layout() {
        return R.layout.item_minigame_list_card;
    }

    @Override
    public int viewType() {
        return 21;
    }

    /**
     * Replaces the list's layout manager and adapter on every call. It passes the card item as
     * both item and cardItem, so the click listeners report against the same object either way.
     */
    public void bindGameList(RecyclerView recyclerView, List<GameCardInfo> data, HomeItem item, int pos) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        GameItemAdapter adapter = new GameItemAdapter(this, R.layout.item_minigame_ver_item, item, item);
        adapter.setNewData(data);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        super.convert(holder, item, position);
        this.cardPadding = DisplayUtil.dip2px(mContext,25);
        if(!item.hasMore) {
            MiniGameUtil.INSTANCE.reportGameIssueShowDefault(item);
        } else {
            MiniGameUtil.INSTANCE.reportIssueShow(item, item.collectionInfo);
        }
        // Setting even an empty listener makes the item view clickable, so taps on the card body
        // are consumed here.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the card itself do nothing
            }
        });

        RecyclerView gameListRv = holder.getView(R.id.game_list_rv);
        RecyclerView gameListRv2 = holder.getView(R.id.game_list_rv2);

        holder.setVisible(R.id.game_list_rv2, item.tabs.size() > 3);

        // Both lists get the screen width less 104 dp of fixed insets. If dip2px gives 3 px per
        // dp, a 1080 px screen leaves 1080 - 312 = 768 px.
        int width = DisplayUtil.getScreenWidth(mContext) -
                DisplayUtil.dip2px(mContext, 16) -
                DisplayUtil.dip2px(mContext, 12) -
                DisplayUtil.dip2px(mContext, 76);

        gameListRv.getLayoutParams().width = width;
        gameListRv2.getLayoutParams().width = width;

        // With 5 tabs the first list gets indices 0-2 and the second gets 3-4. With 8 tabs the
        // second list gets 3-5.
        bindGameList(gameListRv, item.tabs.subList(0, Math.min(item.tabs.size(), 3)), item, position);
        GlideColorLoader.loadPaletteLight(mContext, item.tabs.get(0).banner, gameListRv, null, new GlideColorLoader.OnColorBack() {
            @Override
            public void onColorBack(Bitmap loadedImage, int backgroundColorInt, int titleColorInt, int contentColorInt) {
                gameListRv.setBackgroundColor(titleColorInt);
            }
        });

        if(item.tabs.size() > 3) {
            bindGameList(gameListRv2, item.tabs.subList(3, Math.min(item.tabs.size(), 6)), item, position);
            GlideColorLoader.loadPaletteLight(mContext, item.tabs.get(3).banner, gameListRv2, null, new GlideColorLoader.OnColorBack() {
                @Override
                public void onColorBack(Bitmap loadedImage, int backgroundColorInt, int titleColorInt, int contentColorInt) {
                    gameListRv2.setBackgroundColor(titleColorInt);
                }
            });
        }
    }

}
