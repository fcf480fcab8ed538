/*
 * Binds the home list's header row: an auto-playing image carousel with dot indicators and a
 * background view that follows the swipe. convert filters the item's banner beans into bannerData
 * and a parallel shownBeans list, feeds the carousel, builds one dot per kept banner and passes
 * the background image URLs to UfoHomeBannerBgView. Listeners registered in that same call track
 * clicks and exposures, route to each banner's URL, keep dots and background in step with the
 * selected page, and forward play-button taps to the outer adapter. bannerData, indicatorImages
 * and lastPosition live on the provider, so each convert clears and rebuilds them.
 */
package com.tencent.gamereva.home.ufohome;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.imageloader.GlideApp;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.home.ufogame.GameButtonBuildUtil;
import com.tencent.mirora.model.bean.HomeBannerBean;
import com.tencent.gamereva.router.RouteStatus;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.banner.GamerBanner;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

import java.util.ArrayList;
import java.util.List;

public class UfoHomeBannerProvider extends GamerItemProvider<UfoHomeMultiItem, GamerViewHolder> {

    private static final String TAG = "UfoHomeBannerProvider";


    /**
     * Swapped onto the dots as selection moves; the selected drawable also marks the first dot
     * when dots are built.
     */
    private int mIndicatorSelectedResId = R.drawable.app_home_shape_banner_selected;
    private int mIndicatorUnselectedResId = R.drawable.app_home_shape_banner_normal;

    /**
     * Wrapped index of the dot drawn as selected; reset to 0 on each bind to match initIndicator,
     * which selects dot 0.
     */
    private int lastPosition = 0;
    LinearLayout indicator;
    /**
     * Rebuilt on every convert and read by the listeners created there, which use its size to wrap
     * dot indexes.
     */
    public List<SingleBannerData> bannerData = new ArrayList<>();

    private List<ImageView> indicatorImages = new ArrayList<>();


    /**
     * Everything one banner page needs: foreground image, target URL, background image and
     * optional game data for the overlay.
     */
    static class SingleBannerData {
        public HomeBannerBean.BannerGamer game;
        /**
         * convert passes the content's front URL as imgUrl and its image URL as bgImgUrl, so the
         * picture on the page and the picture behind the carousel come from different fields.
         */
        public SingleBannerData(String imgUrl, String szUrl, String bgImgUrl,HomeBannerBean.BannerGamer game) {
            this.imgUrl = imgUrl;
            this.szUrl = szUrl;
            this.bgImgUrl = bgImgUrl;
            this.game = game;
        }

        public String bgImgUrl;
        public String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String szUrl;



    }



    @Override
    public void convert(GamerViewHolder helper, UfoHomeMultiItem item, int position) {

        // With no banner list the call returns before touching any view, so the row keeps whatever
        // it showed before.
        final List<HomeBannerBean> bannerBeans = item.getBanner();
        if (bannerBeans == null) {
            return;
        }
        indicator = helper.getView(R.id.indicator);
        // Old dots and data are dropped first; otherwise a recycled row would collect duplicate
        // dots and entries.
        indicatorImages.clear();
        indicator.removeAllViews();
        if (bannerData != null && bannerData.size() > 0) {
            bannerData.clear();
            GULog.i(TAG,"convert: 清空图片所有数据");
        }
        final List<HomeBannerBean> shownBeans = new ArrayList<>();
        for (HomeBannerBean bannerBean : bannerBeans) {
            // Banners missing content, an image URL or a target URL are skipped, so bannerData can
            // be shorter than bannerBeans; shownBeans keeps the kept beans in the same order, and
            // positions below are taken modulo shownBeans.size().
            if (bannerBean.getBannerContent() != null && (!TextUtils.isEmpty(bannerBean.getBannerContent().getSzImgUrl())) && !TextUtils.isEmpty(bannerBean.getBannerContent().getSzUrl())) {
                HomeBannerBean.BannerContent content = bannerBean.getBannerContent();
                if (content.iHighFrame == 1) {
                    String url = content.getSzUrl();
                    if (!url.contains("game_id=")) {
                    }
                }
                bannerData.add(new SingleBannerData(content.szFrontUrl,content.getSzUrl(), content.getSzImgUrl(),bannerBean.game));
                shownBeans.add(bannerBean);
            }
            GULog.i(TAG,"convert: bannerData.size()="+bannerData.size());
        }

        GamerBanner mContentBanner = helper.itemView.findViewById(R.id.banner);

        // With exactly two banners the carousel gets four pages, A B A B, while dots and
        // backgrounds still use the two bannerData entries.
        if (bannerData.size() == 2) {
//            两张图的情况下复制一份数据
            List<SingleBannerData> tempBannerData = new ArrayList<>();
            tempBannerData.addAll(bannerData);
            tempBannerData.addAll(bannerData);
            mContentBanner.setData(R.layout.item_home_image_banner, tempBannerData, null);
        } else {
            mContentBanner.setData(R.layout.item_home_image_banner, bannerData, null);
        }
        //不超过一张图不轮播
        if (bannerData.size() <= 1) {
            // With zero or one banner no dots are created, so indicatorImages stays empty and
            // onPageSelected skips the dot update.
            mContentBanner.setAutoPlayAble(false);
            indicator.setVisibility(View.GONE);
            GULog.i(TAG,"只有一张图停止自动滚动");
        } else {
            mContentBanner.setAutoPlayAble(true);
            indicator.setVisibility(View.VISIBLE);
            initIndicator();
        }
        // When autoplay is on, the page advances every 5000 ms.
        mContentBanner.setAutoPlayInterval(5000);
        lastPosition = 0;
        List<String> bgImgList = new ArrayList<>();
        for (SingleBannerData datum : bannerData) {
            bgImgList.add(datum.bgImgUrl);
        }
        // One background URL per kept banner, starting on the first to match lastPosition.
        UfoHomeBannerBgView bannerBgView = (UfoHomeBannerBgView) helper.getView(R.id.home_banner_bg_view);
        bannerBgView.setData(bgImgList);
        bannerBgView.changeSelPos(0);

        mContentBanner.setDelegate(new BGABanner.Delegate<ConstraintLayout, SingleBannerData>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ConstraintLayout itemView, SingleBannerData model, int position) {
                // The banner reports positions past the list end, so the position is wrapped
                // before indexing shownBeans; with 3 beans, position 7 maps to bean 1.
                if (shownBeans.size() > 0) {
                    position = position % shownBeans.size();
                }
                // Banners without a URL ignore taps. Otherwise a click event is tracked with the
                // banner id, then the URL is routed; if the router reports it not found, the same
                // URI opens in the in-app web page.
                if (!TextUtils.isEmpty(model.szUrl)) {
                    new TrackBuilder("content_banner", "1")
                            .eventArg("page_name", "home")
                            .eventArg("page_source", "1")
                            .eventArg("action", String.valueOf(shownBeans.get(position).iBannerID))
                            .eventArg("extra_info", model.szUrl)
                            .track();
                    Router.build(model.szUrl).callback((routeStatus, uri, requestCode1) -> {
                        if (routeStatus == RouteStatus.NOT_FOUND) {
                            Router.build(UfoHelper.route().urlOfGamerWebPage(uri.toString(), "", true, false, true))
                                    .go(itemView.getContext());
                        }
                    })
                            .pageSource("22")
                            .go(itemView.getContext());
                }
            }
        });

        mContentBanner.setAdapter(new BGABanner.Adapter<ConstraintLayout, SingleBannerData>() {
            @Override
            public void fillBannerItem(BGABanner banner, ConstraintLayout itemView, SingleBannerData model, int bannerPosition) {
                // The carousel reuses page views, so every overlay view and the image are reset on
                // each fill, not only when game data exists.
                ImageView sdv_brand_reward_big_bg = itemView.findViewById(R.id.sdv_item_fresco_content);
                GamerViewHolder holder = GamerViewHolder.createFromView(itemView);
                // Overlay visibility follows whether this page has game data; the icon also needs
                // an icon URL.
                holder.setGone(R.id.sdv_game_icon_iv, model.game != null && model.game.szGameIcon != null)
                        .setGone(R.id.sdv_game_name_tv, model.game != null)
                        .setGone(R.id.sdv_game_intro_tv, model.game != null)
                        .setGone(R.id.sdv_game_play_button, model.game != null);
                if (model.game != null) {
                    holder.setText(R.id.sdv_game_name_tv, model.game.szGameName)
                            .setText(R.id.sdv_game_intro_tv, model.game.szGameBrief);
                    GUImageLoader.get().load(
                            itemView.getContext(), new GUImageLoader.Builder(model.game.szGameIcon)
                                    .roundedCorners(DisplayUtil.dip2px(mContext, 4)),
                            holder.getView(R.id.sdv_game_icon_iv)
                    );

                    String btnText = GameButtonBuildUtil.getButtonText(model.game.iAllowDownload,
                            model.game.iSubscribed, model.game.zennoRioInfo);
                    // The play button's visibility is tied to a non-null label of at most 3
                    // characters, and its tag carries the game for the click handler.
                    holder.setGone(R.id.sdv_game_play_button, btnText != null && btnText.length() <= 3)
                            .setText(R.id.sdv_game_play_button, btnText)
                            .setTag(R.id.sdv_game_play_button, model.game);
                    // The tap goes to the outer adapter's item-child click listener with the row
                    // position from convert; this happens only when the row is bound by a
                    // BaseQuickAdapter.
                    if (helper.getBindingAdapter() instanceof BaseQuickAdapter) {
                        holder.getView(R.id.sdv_game_play_button).setOnClickListener(v -> {
                            ((BaseQuickAdapter) helper.getBindingAdapter()).getOnItemChildClickListener()
                                    .onItemChildClick((BaseQuickAdapter) helper.getBindingAdapter(), v, position);
                        });
                    }
                }

                // Clearing first stops a reused page from showing the previous banner's picture
                // while loading, or when this banner has no image URL.
                sdv_brand_reward_big_bg.setImageBitmap(null);
                if (!TextUtils.isEmpty(model.imgUrl)) {
                    GlideApp.with(itemView.getContext())
                            .load(model.imgUrl)
                            .into(sdv_brand_reward_big_bg);
                }
            }
        });

        mContentBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Exposure is tracked only when a page rests exactly in place. Because the offset
                // is 0 here, the next check returns only when shownBeans is empty, so get never
                // reads an empty list.
                if (positionOffsetPixels == 0) {
                    if (positionOffsetPixels >= shownBeans.size()) {
                        return;
                    }
                    if (shownBeans.size() > 0) {
                        position = position % shownBeans.size();
                    }
                    // With 2 kept banners shown as 4 pages, page 3 tracks banner 1.
                    HomeBannerBean homeBannerBean = shownBeans.get(position);
                    if (null != homeBannerBean) {
                        HomeBannerBean.BannerContent content = homeBannerBean.getBannerContent();
                        //上报广告曝光
                        new TrackBuilder("banner_advmoduleshow", "2")
                                .eventArg("action", String.valueOf(homeBannerBean.iBannerID))
                                .eventArg("extra_info", content != null ? content.getSzUrl() : "")
                                .track();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The page index is wrapped by the shown bean count, while the indicator index is
                // wrapped again by bannerData.size(); with 4 doubled pages and 2 banners, page 3
                // selects indicator 1.
                if (shownBeans.size() > 0) {
                    position = position % shownBeans.size();
                }
                // The background selection uses the wrapped index, matching one entry per kept
                // banner.
                bannerBgView.changeSelPos(position);
                if (indicatorImages != null && indicatorImages.size() > 0) {
                    // Adding bannerData.size() before the modulo keeps the index non-negative.
                    // Only the previous and new dots change, and lastPosition then records the new
                    // one.
                    indicatorImages.get((lastPosition + bannerData.size()) % bannerData.size()).setImageResource(mIndicatorUnselectedResId);
                    indicatorImages.get((position + bannerData.size()) % bannerData.size()).setImageResource(mIndicatorSelectedResId);
                    lastPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //通过viewpager真实的页面切换监听同步背景的滑动
        mContentBanner.setRealOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Driven by the raw pager rather than wrapped positions, so the background gets
                // the current item, the scrolled position and the fraction to blend images
                // mid-swipe.
                bannerBgView.onPositionChange(mContentBanner.getViewPager().getCurrentItem(), position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When scrolling settles, the background's isSelect flag is cleared.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    bannerBgView.isSelect = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    @Override
    public void convertPayloads(GamerViewHolder helper, UfoHomeMultiItem item, int position, List<Object> payloads) {
        // A payload update only refreshes the existing pager adapter; data, dots and listeners
        // stay as the last full convert left them.
        super.convertPayloads(helper, item, position, payloads);
        GamerBanner mContentBanner = helper.itemView.findViewById(R.id.banner);
        if (mContentBanner.getViewPager().getAdapter() != null) {
            mContentBanner.getViewPager().getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Adds one dot per bannerData entry with 10-pixel side margins, the first drawn as selected.
     * convert clears indicator and indicatorImages beforehand and calls this only for two or more
     * banners.
     */
    private void initIndicator() {
        for (int i = 0; i < bannerData.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 10;
            params.rightMargin = 10;
            if (i == 0) {
                imageView.setImageResource(mIndicatorSelectedResId);
            } else {
                imageView.setImageResource(mIndicatorUnselectedResId);
            }

            indicatorImages.add(imageView);
            indicator.addView(imageView, params);
        }
    }

    @Override
    public int layout() {
        return R.layout.item_home_head_banner;
    }

    @Override
    public int viewType() {
        return 0;
    }
}
