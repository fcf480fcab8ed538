/*
 * Binds a row of three entry images: the recruit list, my tests and an optional shop image. The
 * row height scales with the screen width. The shop image's visibility and the artwork of the
 * other two images depend on item.hasShop. Each image's click first checks login: logged-in users
 * go through the router to that entry's page, and everyone else goes to the login page. Every
 * click also sends its own tracking event, whether or not the user is logged in.
 */
package com.tencent.mirora.home.discover.gametest.recruit;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.game.model.HomeMultiItem;
import app.core.AppUrls;
import app.core.AppNavigation;
import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

//“我的招募”、商城、我的测试入口的排版
public class RecruitFragmentKingKongProvider extends HostedItemProvider<HomeMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        // Fixed view type for this provider; the other providers alongside it return 9, 4 and 11,
        // so each row kind has its own value.
        return 10;
    }

    @Override
    public int layout() {
        return R.layout.item_mytest_fragment_kingkong;
    }

    @Override
    public void convert(final GamerViewHolder holder, final HomeMultiItem item, int position) {
        int screenWidth;
        if (item.hasShop) {
            screenWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 32);
        } else {
            screenWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 32);
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.getView(R.id.kingkong_layout).getLayoutParams();
        // Keeps a 343:63 width-to-height ratio, computed from the width left after 32dp of
        // margins; for example, a 1080px screen at density 3 gives (1080 - 96) * 63 / 343 = 180px,
        // because integer division drops the remainder.
        layoutParams.height = screenWidth * 63 / 343;
        holder.getView(R.id.kingkong_layout).setLayoutParams(layoutParams);
        //有商店
        if (item.hasShop) {
            // Both branches set the shop image's visibility and the other two images' artwork, so
            // a recycled row never keeps the previous item's state.
            holder.setGone(R.id.shop_iv, true);
            holder.setImageResource(R.id.myrecruit_iv, R.mipmap.app_test_icon_tab_resurch);
            holder.setImageResource(R.id.mytest_iv, R.mipmap.app_test_icon_tab_mytest);

        } else {
            holder.setGone(R.id.shop_iv, false);
            holder.setImageResource(R.id.myrecruit_iv, R.mipmap.app_test_icon_tab_resurch_big);
            holder.setImageResource(R.id.mytest_iv, R.mipmap.app_test_icon_tab_mytest_big);
        }
        holder.setOnClickListener(R.id.myrecruit_iv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GamerProvider.provideAuth().isAlreadyLogin()) {
                    Router.build(GamerProvider.provideComm().getUrlProvider(AppUrls.class).openRecruitEndList(1))
                            .go(mContext);
                } else {
                    Router.build(AppNavigation.getUrlApi().openLogin())
                            .go(mContext);
                }
                // Tracked after routing, on both the logged-in path and the login path.
                new EventTracker("recruit_result_cilck", "1").track();
            }

        });
        holder.setOnClickListener(R.id.shop_iv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GamerProvider.provideAuth().isAlreadyLogin()) {
                    // Only the shop entry takes its target from item data: it opens item.linkUrl
                    // as a web page.
                    Router.build(GamerProvider.provideComm().getUrlProvider(AppUrls.class).openWebPage(item.linkUrl, "内测商城", true)).go(mContext);
                } else {
                    Router.build(AppNavigation.getUrlApi().openLogin())
                            .go(mContext);
                }
                new EventTracker("recruit_shop_cilck", "1").track();
            }
        });
        holder.setOnClickListener(R.id.mytest_iv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GamerProvider.provideAuth().isAlreadyLogin()) {
                    //已经登陆
                    Router.build(GamerProvider.provideComm().getUrlProvider(AppUrls.class).openMyTestFragment())
                            .go(mContext);
                } else {
                    Router.build(AppNavigation.getUrlApi().openLogin())
                            .go(mContext);
                }
                new EventTracker("recruit_minetest_cilck", "1").track();
            }
        });
    }

}
