/*
 * Renders the banner carousel row from item.mBannerList in a GamerBanner, with a row of dot
 * ImageViews kept in step with the visible page. Each convert refills the shared bannerData and
 * indicator state and sets autoplay by banner count. It then installs three things: a click
 * delegate that tracks the tap and routes to the banner's url, an adapter that loads each image
 * with Glide, and a page listener that moves the selected dot and tracks each shown banner.
 * Indicator fields describe the most recently bound row.
 */
package com.tencent.mirora.home.discover.gametest.recruit;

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
import com.tencent.mirora.DefaultRouteCallback;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.banner.GamerBanner;

import app.game.model.ActivityResponse;
import app.game.model.HomeMultiItem;
import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;
import app.image.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class RecruitBannerProvider extends HostedItemProvider<HomeMultiItem, GamerViewHolder> {
    private static final String TAG = "UfoHomeBannerProvider";

    private int mIndicatorSelectedResId = R.drawable.app_home_shape_banner_selected;
    private int mIndicatorUnselectedResId = R.drawable.app_home_shape_banner_normal;
    public LinearLayout indicator;
    /**
     * Index of the dot currently selected. It is reset to 0 on each bind to match initIndicator,
     * which selects the first dot.
     */
    private int lastPosition = 0;

    /**
     * Copy of the bound row's banners. Its size is the dot count and the modulus used for dots in
     * onPageSelected.
     */
    public List<ActivityResponse.BannerLink> bannerData = new ArrayList<>();
    private List<ImageView> indicatorImages = new ArrayList<>();

    @Override
    public int viewType() {
        return 8;
    }

    @Override
    public int layout() {
        return R.layout.item_test_head_banner;
    }

    /**
     * Adds one dot per bannerData entry, the first one selected, with 10px side margins. It relies
     * on convert having cleared indicator and indicatorImages, or dots from earlier binds would
     * pile up.
     */
    private void initIndicator() {
        for (int i = 0; i < bannerData.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout_params.leftMargin = 10;
            layout_params.rightMargin = 10;
            if (i == 0) {
                imageView.setImageResource(mIndicatorSelectedResId);
            } else {
                imageView.setImageResource(mIndicatorUnselectedResId);
            }
            indicatorImages.add(imageView);
            indicator.addView(imageView, layout_params);
        }
    }

    @Override
    public void convert(GamerViewHolder helper, HomeMultiItem item, int position) {
        final List<ActivityResponse.BannerLink> topBannerBeans = item.mBannerList;

        // A null list leaves the recycled view exactly as it was.
        if (topBannerBeans == null) {
            return;
        }
        indicator = helper.getView(R.id.indicator);
        // Recycled views still hold the previous row's dots, so they are removed before
        // rebuilding.
        indicatorImages.clear();
        indicator.removeAllViews();
        if (bannerData != null && bannerData.size() > 0) {
            bannerData.clear();
            GULog.i(TAG, "convert: 清空图片所有数据");
        }

        bannerData.addAll(topBannerBeans);
        GamerBanner frameBanner = helper.itemView.findViewById(R.id.banner);
        // With exactly two banners the carousel gets [A, B, A, B]. There are still two dots
        // because initIndicator counts bannerData, and page 3 maps to 3 % 2 = 1, which is dot B.
        if (bannerData.size() == 2) {
            List<ActivityResponse.BannerLink> banners = new ArrayList<>();
            banners.addAll(bannerData);
            banners.addAll(bannerData);
            frameBanner.setData(R.layout.item_test_image_banner, banners, null);
        } else {
            frameBanner.setData(R.layout.item_test_image_banner, bannerData, null);
        }

        // With one banner or none, autoplay is off, the dots are hidden and initIndicator is not
        // called.
        if (bannerData.size() <= 1) {
            frameBanner.setAutoPlayAble(false);
            indicator.setVisibility(View.GONE);
            GULog.i(TAG, "只有一张图停止自动滚动");

        } else {
            frameBanner.setAutoPlayAble(true);
            indicator.setVisibility(View.VISIBLE);
            initIndicator();
        }

        // Autoplay advances every 5000 ms.
        frameBanner.setAutoPlayInterval(5000);
        lastPosition = 0;
        frameBanner.getViewPager().setNestedScrollingEnabled(true);
        frameBanner.setDelegate((BGABanner.Delegate<ConstraintLayout, ActivityResponse.BannerLink>) (banner, itemView, model, position1) -> {
            if (topBannerBeans.size() > 0) {
                int showBannerPosition = position1 % topBannerBeans.size();
            }

            // Banners without a url ignore clicks. The others track the banner id and url, then
            // route with page source "22".
            if (!TextUtils.isEmpty(model.szUrl)) {
                EventTracker eventTracker = new EventTracker("test_apply_banner_click", "1");
                eventTracker.addParam("action", String.valueOf(model.bannerId)).addParam("extra_info", model.szUrl).track();

                Router.build(model.szUrl).callback(new DefaultRouteCallback(itemView.getContext(), "", true))
                        .pageSource("22").go(itemView.getContext());
            }
        });

        frameBanner.setAdapter((BGABanner.Adapter<ConstraintLayout, ActivityResponse.BannerLink>) (banner, bannerItemView, data, pos) -> {
            ImageView imageView = bannerItemView.findViewById(R.id.sdv_item_fresco_content);
            GlideHelper.getRequestManager(bannerItemView.getContext()).load(data.szImgUrl).into(imageView);
        });

        frameBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps the carousel page back into the original list. For example, with three
                // banners, page 4 becomes 1. The previous dot is cleared before the new one is set
                // and remembered.
                int showBannerPosition = position;
                if (topBannerBeans.size() > 0) {
                    showBannerPosition = position % topBannerBeans.size();
                }
                if (indicatorImages != null && indicatorImages.size() > 0) {
                    indicatorImages.get((lastPosition + bannerData.size()) % bannerData.size()).setImageResource(mIndicatorUnselectedResId);
                    indicatorImages.get((showBannerPosition + bannerData.size()) % bannerData.size()).setImageResource(mIndicatorSelectedResId);
                    lastPosition = showBannerPosition;  // 每次选择完成后记录位置
                }

                // Tracks a show event for the banner now visible, using its id and url.
                if (showBannerPosition < topBannerBeans.size()) {
                    EventTracker eventTracker = new EventTracker("test_apply_banner_show", "2");
                    eventTracker.addParam("action", String.valueOf(topBannerBeans.get(showBannerPosition).bannerId))
                            .addParam("extra_info", topBannerBeans.get(showBannerPosition).szUrl).track();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
