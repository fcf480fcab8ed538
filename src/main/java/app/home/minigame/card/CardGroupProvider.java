/*
 * Binds a list row to a horizontally paged set of game cards. convert sends the row's show report,
 * builds a CardPagerAdapter from item.tabs, sets a page transformer only when there is more than
 * one card, and sizes the pager from the screen width. The adapter inflates one card per page,
 * loads the icon, texts and cover, tints the card from colors returned by the cover loader, and
 * wires detail and play clicks. The item.hasMore flag decides which show, click and play reports
 * run, both here and inside the adapter.
 */
package app.home.minigame.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.minigame.MiniGameUtil;

import app.core.AppNavigation;
import app.game.model.GameCardInfo;
import app.home.card.CardPageTransformer;
import app.home.card.HomeItem;
import app.login.GlideColorLoader;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

import java.util.List;

public class CardGroupProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {
    public int cardWidth = DisplayUtil.DP2PX(340);

    @Override
    public int viewType() {
        return 20;
    }

    @Override
    public int layout() {
        return R.layout.item_minigame_group_card;
    }

    @Override
    public void convert(GamerViewHolder helper, HomeItem item, int pos) {
        super.convert(helper, item, pos);

        // Rows without more content use the default show report; others report against their
        // collectionInfo.
        if (!item.hasMore) {
            MiniGameUtil.INSTANCE.reportGameIssueShowDefault(item);
        } else {
            MiniGameUtil.INSTANCE.reportIssueShow(item, item.collectionInfo);
        }

        ViewPager viewPager = helper.getView(R.id.appointment_vp);

        // A new adapter is built on every bind, so pages never carry a previous row's games.
        CardPagerAdapter adapter = new CardPagerAdapter(mContext);
        adapter.setData(item);

        viewPager.setAdapter(adapter);
        // The transformer is only attached when there are neighbouring cards to offset; a single
        // card is shown plainly.
        if (item.tabs.size() > 1) {
            viewPager.setPageTransformer(
                    true,
                    new CardPageTransformer(
                            DisplayUtil.dip2px(mContext, 8),
                            DisplayUtil.dip2px(mContext, 24)));
        } else {
            viewPager.setPageTransformer(true, null);
        }

        //计算比例 343:174 适配屏幕宽度
        ConstraintLayout.LayoutParams layoutParams
                = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
        // Cover area keeps 343:174 of the width left after 32dp of margins, plus 84dp for the text
        // block; at 1080px and density 3 that is (1080 - 96) * 174 / 343 + 252 = 499 + 252 =
        // 751px.
        layoutParams.height = (DisplayUtil.getScreenWidth(mContext)
                - DisplayUtil.dip2px(mContext, 32))
                * 174 / 343
                + DisplayUtil.dip2px(mContext, 84);
        viewPager.setLayoutParams(layoutParams);
        viewPager.setLayoutParams(layoutParams);

        // Keeps up to three pages on each side of the current one alive, so neighbouring cards
        // offset by the transformer stay inflated.
        viewPager.setOffscreenPageLimit(3);
        adapter.notifyDataSetChanged();
    }

    public class CardPagerAdapter extends PagerAdapter {
        public List<GameCardInfo> games;
        public Context context;
        public int itemWidth;
        public int iconSize;
        public HomeItem data;

        /**
         * Sizes are fixed from the context's display when the adapter is built; iconSize is the
         * 25dp size handed to the icon loader.
         */
        public CardPagerAdapter(Context context) {
            this.context = context;
            itemWidth = (DisplayUtil.getScreenWidth(this.context)
                    - DisplayUtil.dip2px(this.context, 30)
                    - (DisplayUtil.dip2px(this.context, 80)) * 4)
                    / 6;
            iconSize = DisplayUtil.dip2px(this.context, 25);
        }


        /**
         * Must run before the adapter reaches a pager, since getCount reads games and a null list
         * would throw; data keeps the whole row for the click reports.
         */
        public void setData(HomeItem games) {
            this.games = games.tabs;
            this.data = games;
        }

        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Pages are keyed by their root view, which instantiateItem both adds and returns.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View parent = LayoutInflater.from(context)
                    .inflate(R.layout.item_minigame_topic_item, container, false);

            // A lone card gets an 8dp right margin on its parent layout.
            if (this.games.size() == 1) {
                FrameLayout.LayoutParams layoutParams
                        = (FrameLayout.LayoutParams) parent.findViewById(R.id.parent_layout).getLayoutParams();
                layoutParams.rightMargin = DisplayUtil.dip2px(context, 8);
                parent.findViewById(R.id.parent_layout).setLayoutParams(layoutParams);
            }

            GamerViewHolder holder = new GamerViewHolder(parent);
            // position is already below getCount, so the modulo leaves it unchanged here.
            final int pos = position % this.games.size();
            final GameCardInfo game = games.get(pos);

            holder.loadImageWithPlaceholder(holder.itemView.getContext(), R.id.game_icon, game.logo, iconSize)
                    .setText(R.id.game_name, game.app_name)
                    .setText(R.id.game_tags, game.getCategoryText())
                    .setText(R.id.game_brief, game.brief_intro);

            final ImageView ivCover = holder.getView(R.id.game_cover);
            // A placeholder shows until the cover loader calls back.
            ivCover.setImageResource(R.mipmap.app_minigame_card_placeorder);
            // On load, the callback swaps in the bitmap, paints the card with the second color and
            // sets a first-to-second color gradient behind the shadow view.
            GlideColorLoader.loadPaletteLight(context, game.banner, ivCover,
                    null, new GlideColorLoader.OnColorBack() {
                        @Override
                        public void onColorBack(Bitmap resource, int color1, int color2, int color3) {
                            ivCover.setImageBitmap(resource);
                            holder.setBackgroundColor(R.id.card_layout, color2);

                            GradientDrawable drawable = new GradientDrawable();
                            int[] intArray = new int[] { color1, color2 };
                            drawable.setColors(intArray);
                            holder.getView(R.id.shadow_bg_view).setBackground(drawable);

                        }
                    });

            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Tapping the card opens the game's detail page and reports the click with false as
            // the last argument, where the play button below passes true.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.build(AppNavigation.getUrlApi().openMiniGameDetail(game.app_id)).go(context);
                    MiniGameUtil.INSTANCE.reportIssueClick(data, data.collectionInfo, false);
                }
            });
            holder.getView(R.id.game_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiniGameUtil.INSTANCE.playGame(game, context);

                    // Play reports source 7 for rows with more content and 3 otherwise, following
                    // the same flag as the show report in convert.
                    if (data.hasMore) {
                        MiniGameUtil.INSTANCE.reportIssueClick(data, data.collectionInfo, true);
                        MiniGameUtil.INSTANCE.reportMiniGamePlay("7", data.pageState, data.timestamp, game.app_id);
                    } else {
                        MiniGameUtil.INSTANCE.reportGameIssueClick(data);
                        MiniGameUtil.INSTANCE.reportMiniGamePlay("3", data.pageState, data.timestamp, game.app_id);
                    }
                }
            });

            container.addView(parent);

            return parent;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem returned as this page's key.
            container.removeView((View) object);
        }

    }
}
