/*
 * Binds a home feed card whose ViewPager shows one page per VersionInfo in the item's tagList.
 * convert reports the card's exposure and builds a fresh RecruitPagerAdapter. It hands the adapter
 * its list before attaching it, then sizes the pager from the screen width. The adapter inflates
 * every page anew: it loads the cover and its colours through GlideColorLoader and fills icon,
 * tags and name. It also wires a click that opens version detail, and sets the signup button and
 * countdown from the days left until dtApplyEnd.
 */
package app.home.cards;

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
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.minigame.MiniGameUtil;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;

import app.ui.list.checkable.FlowTagAdapter;
import ui.recycler.provider.HostedItemProvider;
import app.text.span.GamerViewHolder;
import app.core.AppNavigation;
import app.game.model.ActivityResponse.VersionInfo;
import app.home.card.CardPageTransformer;
import app.home.card.HomeItem;
import app.login.GlideColorLoader;

import java.util.List;

public class RecruitCardBinder extends HostedItemProvider<HomeItem, GamerViewHolder> {

    /**
     * Target width in pixels passed to GlideColorLoader when each page's cover image is loaded.
     */
    public int cardWidth = DisplayUtil.DP2PX(340f);

    @Override
    public int viewType() {
        return 27;
    }

    @Override
    public int layout() {
        return R.layout.item_home_recruit_mytest_card;
    }

    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        super.convert(holder, item, position);
        List<VersionInfo> testList = item.tagList;
        // A null or empty list leaves the card unbound: no exposure is reported and the pager
        // keeps whatever adapter it already had.
        if (testList == null || testList.size() == 0) {
            return;
        }
        // Exposure is reported on every bind that reaches this point, not once per item.
        MiniGameUtil.INSTANCE.reportGameIssueShowWithAction(item,"14");

        final ViewPager recruitViewPager = holder.getView(R.id.appointment_vp);
        RecruitPagerAdapter homeTimePagerAdapter = new RecruitPagerAdapter(mContext,item);
        // setList must come before setAdapter, because getCount reads games and would fail on a
        // null list when the pager asks for the count.
        homeTimePagerAdapter.setList(item.tagList);
        recruitViewPager.setAdapter(homeTimePagerAdapter);
        // The card transformer is set only for two or more pages; passing null otherwise clears a
        // transformer left on this pager by an earlier bind.
        if (item.tagList.size() > 1) {
            recruitViewPager.setPageTransformer(
                    true,
                    new CardPageTransformer(DisplayUtil.dip2px(mContext, 8), DisplayUtil.dip2px(mContext, 24))
            );
        } else {
            recruitViewPager.setPageTransformer(true, null);
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recruitViewPager.getLayoutParams();
        // Height is half of the screen width less 16dp, plus 62dp. For example, a 1080px screen at
        // density 3 gives (1080 - 48) * 180 / 360 = 516, plus 186, for 702px. Multiplying before
        // dividing keeps integer precision.
        layoutParams.height = ((DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 16)) * 180 / 360) + DisplayUtil.dip2px(mContext, 62);

        recruitViewPager.setLayoutParams(layoutParams);
        recruitViewPager.setLayoutParams(layoutParams);
        // Keeps up to three pages on each side alive, so a list of up to seven pages is never
        // destroyed and re-inflated while swiping.
        recruitViewPager.setOffscreenPageLimit(3);
        homeTimePagerAdapter.notifyDataSetChanged();
    }

    /**
     * Creates one view per VersionInfo and uses that view itself as the page key, which
     * isViewFromObject compares by identity and destroyItem removes.
     */
    public class RecruitPagerAdapter extends PagerAdapter {

        public List<VersionInfo> games;
        public Context context;
        public int pageWidth;
        public int pageMargin;
        public HomeItem card;


        public RecruitPagerAdapter(Context context, HomeItem card) {
            this.context = context;
            this.pageWidth = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 30) - (DisplayUtil.dip2px(context, 80) * 4)) / 6;
            this.card = card;
            this.pageMargin = DisplayUtil.dip2px(context, 25);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(final @NonNull ViewGroup container, int position) {
            final View root = LayoutInflater.from(context).inflate(R.layout.item_home_test_mytest_card, container, false);

            // A lone page gets a 16dp right margin on its parent layout; with more pages the
            // margins stay as inflated.
            if (this.games.size() == 1) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.findViewById(R.id.parent_layout).getLayoutParams();
                params.rightMargin = DisplayUtil.dip2px(context, 16f);
                root.findViewById(R.id.parent_layout).setLayoutParams(params);
            }

            GamerViewHolder holder = new GamerViewHolder(root);

            // Since getCount equals the list size, position is already in range and the modulo
            // maps it to itself.
            int pos = position % this.games.size();
            final VersionInfo info = this.games.get(pos);

            // 设置游戏头图
            final ImageView ivCover = (ImageView) holder.getView(R.id.game_cover);
            // The callback sets the bitmap only when one is returned. It always paints card_bg
            // with g2 and gives the shadow view a gradient from g1 to g2.
            GlideColorLoader.loadImage(context, info.szCoverPic, ivCover, cardWidth, null, new GlideColorLoader.OnColorBack() {
                @Override
                public void onColorBack(Bitmap resource, int g1, int g2,int textColor) {
                    if (resource != null) {
                        ivCover.setImageBitmap(resource);
                    }
                    holder.setBackgroundColor(R.id.card_bg, g2);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    int[] colors = new int[2];
                    colors[0] = g1;
                    colors[1] = g2;
                    gradientDrawable.setColors(colors);
                    holder.getView(R.id.shadow_bg_view).setBackground(gradientDrawable);
                }
            });

            // 设置游戏标题和版本信息
            holder.loadImageFromView(R.id.game_icon, info.szVerPic, DisplayUtil.dip2px(context, 12))
                    .setTextOrHide(R.id.game_tip, info.bannerDes)
                    .setGone(R.id.game_tags, info.buildTagViews(context).size() > 0)
                    .setTagAdapter(R.id.game_tags, new FlowTagAdapter<View>(info.buildTagViews(context)) {
                        @Override
                        public View getView(FlowLayout parent, int position, View item) {
                            return item;
                        }
                    })
                    .setTextOrHide(R.id.game_name, info.szVerName);
            // The click opens the version detail route built from the product and version IDs,
            // then reports the click against the whole card rather than the page.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = AppNavigation.getUrlApi().openVersionDetail(info.iProductID, info.iVerId);
                    Router.build(url).requestCode(Router.getRequestCode(url)).go(context);
                    MiniGameUtil.INSTANCE.reportGameIssueClickWithAction(card,"14");
                }
            });

            // The days left until signup ends decide the button. Zero or less means closed, where
            // users who joined see the joined label and everyone else sees the ended label.
            long leftInDays = TimeUtil.calcTimeLeftInDays(info.dtApplyEnd);
            boolean hasApply = info.userTaskStats != null && info.userTaskStats.iJoinedApply == 1;
            if (leftInDays <= 0) {
                if (hasApply) {
                    holder.setText(R.id.game_play, "已报名").setButtonStyle(R.id.game_play, 31);
                } else {
                    holder.setText(R.id.game_play, "已结束").setButtonStyle(R.id.game_play, 31);
                }

                // Each page is inflated fresh, so countdown views hidden here never carry over to
                // another page.
                holder.setVisible(R.id.recruit_left_text1, false);
                holder.setVisible(R.id.recruit_left_time, false);
                holder.setVisible(R.id.recruit_left_text2, false);
            } else {
                // While signup is open a joined user sees "已报名", anyone else "报名".
                holder.setText(R.id.game_play, hasApply ? "已报名" : "报名").setButtonStyle(R.id.game_play, 31);
                holder.setText(R.id.recruit_left_time, String.valueOf(leftInDays));
            }


            // The pager needs the page added to the container here; destroyItem removes it again.
            container.addView(root);
            return root;
        }

        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        public void setList(List<VersionInfo> activityList) {
            this.games = activityList;
        }
    }
}
