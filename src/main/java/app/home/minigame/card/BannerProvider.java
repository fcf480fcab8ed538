/*
 * Binds a list row to an auto-playing image carousel with a row of dot indicators. convert copies
 * the row's banner links into the shared banners list, sizes the carousel from the screen width,
 * hands it data, then wires click routing, image loading and a page listener. initIndicator builds
 * one dot per entry in banners, and the page listener later swaps the selected dot by index.
 * Because of this, indicatorViews, banners and currentPos are reset together on each bind before
 * anything reads them. Page positions are reduced modulo the item count before they are used as
 * indexes.
 */
package app.home.minigame.card;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.DefaultRouteCallback;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.banner.GamerBanner;

import app.image.GlideHelper;
import app.game.model.ActivityResponse;
import app.home.card.HomeItem;
import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

import java.util.ArrayList;
import java.util.List;

public class BannerProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {
    /**
     * Looked up again on every bind; initIndicator appends dots to it, so it must be set before
     * that call.
     */
    public LinearLayout indicatorLayout;
    public int selectedRes = R.drawable.app_home_shape_banner_selected;
    public int normalRes = R.drawable.app_home_shape_banner_normal;
    /**
     * Index of the dot currently drawn with selectedRes; reset to 0 on each bind to match
     * initIndicator, which selects dot 0.
     */
    public int currentPos = 0;
    /**
     * Copy of the bound row's links kept on the provider; the page listener uses its size to pick
     * dots.
     */
    public List<ActivityResponse.BannerLink> banners = new ArrayList<>();
    public List<ImageView> indicatorViews = new ArrayList<>();

    @Override
    public int viewType() {
        return 23;
    }

    @Override
    public int layout() {
        return R.layout.item_minigame_head_banner;
    }

    @Override
    public void convert(GamerViewHolder helper, HomeItem item, int pos) {
        List<ActivityResponse.BannerLink> items = item.tagItems;

        // A row without tagItems leaves the view exactly as it was last bound.
        if (items == null) {
            return;
        }
        indicatorLayout = helper.getView(R.id.indicator);

        // Dots from an earlier bind are dropped first so the page listener never indexes views of
        // a previous row.
        indicatorViews.clear();
        indicatorLayout.removeAllViews();
        if (banners != null && banners.size() > 0) {
            banners.clear();
            GULog.i("UfoHomeBannerProvider", "convert: 清空图片所有数据");
        }
        banners.addAll(items);
        GamerBanner banner = helper.itemView.findViewById(R.id.banner);

        //计算比例 690:264 适配屏幕宽度
        ConstraintLayout.LayoutParams layoutParams
                = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
        // Height keeps a 690:264 ratio of the width left after 30dp of margins; on a 1080px screen
        // at density 3 it is (1080 - 90) * 264 / 690 = 378px with integer division.
        layoutParams.height = (DisplayUtil.getScreenWidth(mContext)
                - DisplayUtil.dip2px(mContext, 30))
                * 264 / 690;
        banner.setLayoutParams(layoutParams);

        // With exactly two banners the carousel gets A, B, A, B, while only two dots exist; pages
        // 2 and 3 reduce modulo items.size() back to dots 0 and 1.
        if (banners.size() == 2) {
            List<ActivityResponse.BannerLink> tmp = new ArrayList<>();
            tmp.addAll(banners);
            tmp.addAll(banners);
            banner.setData(R.layout.item_minigame_image_banner, tmp, null);
        } else {
            banner.setData(R.layout.item_minigame_image_banner, banners, null);
        }

        // With zero or one banner there is nothing to cycle, so auto-play is off and no dots are
        // built.
        if (banners.size() <= 1) {
            banner.setAutoPlayAble(false);
            indicatorLayout.setVisibility(View.GONE);
            GULog.i("UfoHomeBannerProvider", "只有一张图停止自动滚动");
        } else {
            banner.setAutoPlayAble(true);
            indicatorLayout.setVisibility(View.VISIBLE);
            initIndicator();
        }

        banner.setAutoPlayInterval(5000);
        currentPos = 0;

        banner.setDelegate((BGABanner.Delegate<ConstraintLayout, ActivityResponse.BannerLink>)
                (bannerView, itemView, bannerLink, position) -> {

            int index;
            if (items.size() > 0) {
                index = position % items.size();
            } else {
                index = 0;
            }

            // Only links with a non-empty url are tracked and routed; taps on other banners do
            // nothing.
            if (!TextUtils.isEmpty(bannerLink.szUrl)) {
                new EventTracker("minicontent_banner_click", "1")
                        .addParam("action", String.valueOf(bannerLink.bannerId))
                        .addParam("extra_info", bannerLink.szUrl)
                        .track();
                Router.build(bannerLink.szUrl)
                        .callback(new DefaultRouteCallback(itemView.getContext(), "", true))
                        .pageSource("22")
                        .go(itemView.getContext());
            }
        });

        banner.setAdapter((BGABanner.Adapter<ConstraintLayout, ActivityResponse.BannerLink>)
                (bannerView, itemView, bannerLink, position) -> {
            // Each page's image view is filled from the link's image url as the carousel binds it.
            ImageView imageView = itemView.findViewById(R.id.sdv_item_fresco_content);
            GlideHelper.getRequestManager(itemView.getContext()).load(bannerLink.szImgUrl).into(imageView);
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Carousel positions can exceed the real count (for example the doubled two-banner
                // list), so they are folded back into 0..size-1.
                if (items.size() > 0) {
                    position %= items.size();
                }
                if (indicatorViews != null && indicatorViews.size() > 0) {
                    // Unmarks the previously selected dot and marks the new one, then remembers
                    // it; the check above guarantees banners holds at least two entries here.
                    indicatorViews.get((currentPos + banners.size()) % banners.size()).setImageResource(normalRes);
                    indicatorViews.get((position + banners.size()) % banners.size()).setImageResource(selectedRes);
                    currentPos = position;
                }

                // 统计曝光
                if (position < items.size()) {
                    new EventTracker("minicontent_banner_show", "2")
                            .addParam("action", String.valueOf(items.get(position).bannerId))
                            .addParam("extra_info", items.get(position).szUrl)
                            .track();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Appends one dot per banner to indicatorLayout with 10px side margins, dot 0 selected; it
     * never clears, so callers must empty indicatorViews and the layout first, as convert does.
     */
    public final void initIndicator() {
        for (int i = 0; i < banners.size(); i++) {
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            if (i == 0) {
                iv.setImageResource(selectedRes);
            } else {
                iv.setImageResource(normalRes);
            }
            indicatorViews.add(iv);
            indicatorLayout.addView(iv, layoutParams);
        }
    }

}
