/*
 * Item provider for view type 3 that rebuilds a LinearLayout of icon cells from item.dataList on
 * every bind. It first works out a cell width and a gap from the screen width. Then it inflates
 * one cell for each entry that has an image URL, loads its icon, and tracks a show event. GIFs
 * load through Glide and play once; other images are requested as webp through ImageLoader2. Each
 * cell's click tracks an event and routes to the entry's URL. If the entry needs login and the
 * user is logged out, it routes to the login URL instead.
 */
package app.home.cards;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.DefaultRouteCallback;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.core.AppNavigation;
import app.game.model.HomePageBean;
import app.home.card.HomeItem;
import app.image.ImageLoader2;
import app.text.span.GamerViewHolder;
import gamer.common.util.EventTracker;
import ui.recycler.provider.HostedItemProvider;

public class KingAreaProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        LinearLayout fl_king_style = (LinearLayout) holder.findView(R.id.fl_king_style);

        // Total gap between neighbouring cells. Each cell takes half of it as side padding.
        int itemLeftMargin = 0;
        int itemWidth;
        // With four entries or fewer, a cell is a quarter of the screen minus 32dp, capped at
        // 78dp. Example at 1080px and 3x density: (1080 - 96) / 4 = 246, which is capped to 234.
        // With 4 entries the gap is (984 - 936) / 3 = 16px.
        if (item.dataList.size() <= 4) {
            itemWidth = (DisplayUtil.getScreenWidth(holder.itemView.getContext()) - DisplayUtil.DP2PX(32)) / 4;
            // If the quarter is narrower than 78dp, the gap stays 0 and the cells fill the quarter
            // widths exactly.
            if (itemWidth >= DisplayUtil.DP2PX(78)) {
                itemWidth = DisplayUtil.DP2PX(78);
                // A single item has no gap to spread
                if (item.dataList.size() > 1) {
                    // Integer division drops any remainder pixels.
                    itemLeftMargin = (DisplayUtil.getScreenWidth(holder.itemView.getContext()) - DisplayUtil.DP2PX(32) - item.dataList.size() * itemWidth) / (item.dataList.size() - 1);
                }


            }
        } else {
            // With more than four entries, the width and gap are fixed regardless of count, so the
            // row can be wider than the screen.
            itemWidth = DisplayUtil.DP2PX(78);
            itemLeftMargin = DisplayUtil.DP2PX(4);
        }


        // Clears cells from the previous bind so a recycled holder does not pile them up.
        fl_king_style.removeAllViews();
        for (int i = 0; i < item.dataList.size(); i++) {
            HomePageBean.KingKongBean bean = item.dataList.get(i);
            // Inflated with a null parent, so the root layout params from the XML are not applied.
            // LinearLayout default params are used when the cell is added.
            View addView = LayoutInflater.from(mContext).inflate(R.layout.item_home_important_area_item, null);

            // The first cell pads only on the right, the last only on the left, and middle cells
            // on both sides. Each gap therefore totals itemLeftMargin, or one pixel less when it
            // is odd. A single entry takes the first branch with a gap of 0.
            if (i == 0) {
                addView.setPadding(0, 0, itemLeftMargin / 2, 0);
            } else if (i == item.dataList.size() - 1) {
                addView.setPadding(itemLeftMargin / 2, 0, 0, 0);
            } else {
                addView.setPadding(itemLeftMargin / 2, 0, itemLeftMargin / 2, 0);
            }
            ImageView icon = addView.findViewById(R.id.king_icon);

            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.width = itemWidth;
            // Keeps a 78:58 icon aspect. Example: width 234px gives 234 * 58 / 78 = 174px high.
            params.height = itemWidth * 58 / 78;
            icon.setLayoutParams(params);
            // Entries with an empty URL are neither added nor tracked, so the show actions can
            // skip numbers.
            if (!TextUtils.isEmpty(bean.getContent().szImgUrl)) {


                // The loader is chosen from the last three characters of the URL, case-sensitive.
                if (bean.getContent().szImgUrl.substring(bean.getContent().szImgUrl.length() - 3).equals("gif")) {
                    //是gif图
                    Glide.with(mContext).asGif().load(Uri.parse(bean.getContent().szImgUrl)).listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource != null) {
                                // One loop means the GIF plays once and stops. Returning false
                                // still lets Glide put the drawable into the icon.
                                resource.setLoopCount(1);
                            }
                            return false;
                        }
                    }).into(icon);
                } else {
                    ImageLoader2.getInstance().loadWithOptions(mContext, new ImageLoader2.ImageUrlBuilder(bean.getContent().szImgUrl).setFormat("webp").setQuality(0, 100), icon);
                }


                fl_king_style.addView(addView);

                // The action is the 1-based index in dataList and extra_info is the entry's txt.
                // The same pair is sent on click.
                new EventTracker("frame_jingang_show", "2")
                        .addParam("action", "" + (i+1))
                        .addParam("extra_info", item.dataList.get(i).getContent().txt)
                        .track();

                // An effectively final copy of i is needed because the anonymous listener captures
                // it.
                int finalI = i;
                addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new EventTracker("frame_jingang_click", "1")
                                .addParam("action", "" + (finalI + 1))
                                .addParam("extra_info", item.dataList.get(finalI).getContent().txt)
                                .track();
                        // The target path is logged at error level on every click.
                        GULog.e("Nadia", "path:" + item.dataList.get(finalI).getContent().szUrl);
                        // With a null szUrl, the click only tracks the event.
                        if (item.dataList.get(finalI).getContent().szUrl != null) {
                            if (item.dataList.get(finalI).getContent().iNeedLogin) {
                                // A logged-out user on a login-required entry is sent to the login
                                // URL. The entry's own URL is not opened by this code afterwards.
                                if (GamerProvider.provideAuth().isAlreadyLogin()) {

                                    Router.build(item.dataList.get(finalI).getContent().szUrl).callback(new DefaultRouteCallback(holder.itemView.getContext(), "", true))
                                            .go(holder.itemView.getContext());

                                } else {
                                    Router.build(AppNavigation.getUrlApi().getLoginUrl())
                                            .go(holder.itemView.getContext());
                                }
                            } else {
                                Router.build(item.dataList.get(finalI).getContent().szUrl).callback(new DefaultRouteCallback(holder.itemView.getContext(), "", true))
                                        .go(holder.itemView.getContext());
                            }
                        }
                    }
                });
            }

        }

    }

    @Override
    public int layout() {
        return R.layout.item_home_important_flow_layout;
    }

}
