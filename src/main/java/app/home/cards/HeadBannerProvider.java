/*
 * Binds the home header card: a banner carousel built from the item's sections, a row of indicator
 * dots and a background view that follows the carousel. convert keeps only sections that have
 * content with both an image URL and a link, collecting them in shown in the same order as banners
 * so that carousel positions map back to section ids for tracking. The banners, dots and
 * currentPage fields are rebuilt on each convert and shared with the listeners it installs, which
 * reduce carousel positions modulo the number of kept banners because the carousel can hold a
 * doubled list. convertPayloads only asks the existing carousel adapter to redraw.
 */
package app.home.cards;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.DefaultRouteCallback;
import com.tencent.mirora.R;
import com.tencent.mirora.home.ufohome.UfoHomeBannerBgView;
import com.tencent.gamermm.ui.widget.banner.GamerBanner;

import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;
import app.game.model.BannerWrapperBean;
import app.feed.model.GameInfo;
import game.button.util.GameButtonBuildUtil2;
import app.home.card.HomeItem;
import app.image.GlideHelper;
import app.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class HeadBannerProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {

    public LinearLayout indicatorLayout;
    public int selectedDot = R.drawable.app_home_shape_banner_selected;
    public int normalDot = R.drawable.app_home_shape_banner_normal;
    /**
     * The dots list is filled by initIndicator in the same order as banners, one dot per banner;
     * currentPage is the index of the highlighted dot.
     */
    public List<BannerItem> banners = new ArrayList<>();
    public List<ImageView> dots = new ArrayList<>();
    public int currentPage = 0;


    @Override
    public void convert(GamerViewHolder helper, HomeItem item, int position) {
        List<BannerWrapperBean> sections = item.getSections();
        // Without sections the views keep whatever the previous bind left in them.
        if (sections == null) {
            return;
        }
        indicatorLayout = (LinearLayout) helper.getView(R.id.indicator);
        // Dots, indicator views and banners are cleared so repeated binds do not pile up entries.
        dots.clear();
        //底部圆点
        indicatorLayout.removeAllViews();
        if (banners != null && banners.size() > 0) {
            banners.clear();
            GULog.i("UfoHomeBannerProvider", "convert: 清空图片所有数据");
        }
        // headview-banner
        // The banners kept below, in order, so that positions name the banner shown.
        final List<BannerWrapperBean> shown = new ArrayList<>();
        for (BannerWrapperBean bannerInfo : sections) {
            // Sections without content, image URL or link are dropped: three sections with one
            // missing link give two banners.
            if (bannerInfo.getContent() != null && !TextUtils.isEmpty(bannerInfo.getContent().getImgUrl()) && !TextUtils.isEmpty(bannerInfo.getContent().getUrl())) {
                BannerWrapperBean.BannerContentBean jumpContent = bannerInfo.getContent();
                if (jumpContent.iHighFrame == 1) {
                    if (jumpContent.getUrl().contains("game_id=")) {
                        //没有用途了
                    }
                }
                // The front URL becomes the carousel image and the section's image URL feeds the
                // background view.
                banners.add(new BannerItem(jumpContent.szFrontUrl, jumpContent.getUrl(), jumpContent.getImgUrl(), bannerInfo.game));
                shown.add(bannerInfo);
            }
            GULog.i("UfoHomeBannerProvider", "convert: bannerData.size()=" + banners.size());
        }

        final GamerBanner banner = helper.itemView.findViewById(R.id.banner);
        // Exactly two banners are passed as A, B, A, B; positions 2 and 3 then reduce to 0 and 1
        // through the modulo in the listeners.
        if (banners.size() == 2) {
            List<BannerItem> list = new ArrayList<>();
            list.addAll(banners);
            list.addAll(banners);
            banner.setData(R.layout.item_home_image_banner, list, null);
        } else {
            banner.setData(R.layout.item_home_image_banner, banners, null);
        }
        // With one banner or none, autoplay stops and the dots stay hidden and empty, which keeps
        // the dot code in onPageSelected from running.
        if (banners.size() <= 1) {
            banner.setAutoPlayAble(false);
            indicatorLayout.setVisibility(View.GONE);
            GULog.i("UfoHomeBannerProvider", "只有一张图停止自动滚动");
        } else {
            banner.setAutoPlayAble(true);
            indicatorLayout.setVisibility(View.VISIBLE);
            initIndicator();
        }
        //设置自动播放间隔时间
        banner.setAutoPlayInterval(5000);
        currentPage = 0;

        // Background URLs follow banner order, so page index i in the carousel matches background
        // page i.
        final List<String> urls = new ArrayList<>();
        for (BannerItem bannerItem : banners) {
            urls.add(bannerItem.bgUrl);
        }

        UfoHomeBannerBgView bgView = helper.getView(R.id.home_banner_bg_view);
        bgView.setData(urls);
        bgView.showPage(0);

        banner.setDelegate(new BGABanner.Delegate<ConstraintLayout, BannerItem>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ConstraintLayout itemView, BannerItem model, int position) {
                //防止0,1,2,0
                if (shown.size() > 0) {
                    // With two kept banners shown twice, position 3 becomes 1, the second banner.
                    position = position % shown.size();
                }
                if (!TextUtils.isEmpty(model.linkUrl)) {
                    new EventTracker("content_banner" , "1" )
                            .addParam("page_name", "home")
                            .addParam("page_source", "22")
                            .addParam("action", shown.get(position).iBannerID + "")
                            .addParam("extra_info", model.linkUrl)
                            .track();
                    Router.build(model.linkUrl).callback(new DefaultRouteCallback(itemView.getContext(), "", true)).pageSource("22").go(itemView.getContext());
                }
            }
        });
        banner.setAdapter(new BGABanner.Adapter<ConstraintLayout, BannerItem>() {

            @Override
            public void fillBannerItem(BGABanner banner, ConstraintLayout itemView, BannerItem model, int itemPosition) {
                // Passes the card's adapter position as the index bindBanner forwards to the
                // host's child-click listener.
                bindBanner(helper, position, banner, itemView, model, itemPosition);

            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                // Logs an exposure only when the page is at rest, with no pixel offset.
                if (positionOffsetPixels == 0) {
                    // Inside the zero-offset branch this check reduces to shown being non-empty.
                    if (positionOffsetPixels < shown.size()) {
                        int index = position;
                        if (shown.size() > 0) {
                            index = position % shown.size();
                        }
                        final BannerWrapperBean bannerInfo = shown.get(index);
                        if (bannerInfo != null) {
                            final BannerWrapperBean.BannerContentBean content = bannerInfo.getContent();
                            new EventTracker("banner_advmoduleshow" , "2" )
                                    .addParam("action", bannerInfo.iBannerID + "")
                                    .addParam("extra_info", content == null ? "" : content.getUrl())
                                    .track();
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                //防止0,1,2,0
                if (shown.size() > 0) {
                    position = position % shown.size();
                }
                bgView.showPage(position);
                if (dots != null && dots.size() > 0) {
                    // Adding the size before the modulo keeps the index in 0 to size-1; with three
                    // banners, moving from page 2 to 0 resets dot 2 and highlights dot 0.
                    dots.get((currentPage + banners.size()) % banners.size()).setImageResource(normalDot);
                    dots.get((banners.size() + position) % banners.size()).setImageResource(selectedDot);
                    currentPage = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //处理背景
        banner.setRealOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Feeds the background view both the carousel's current item and the scrolled
                // position with its offset so it can blend between pages.
                bgView.onPageScrolled(banner.getViewPager().getCurrentItem(), position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Clears the background view's pageSelected flag once scrolling comes to rest.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    bgView.pageSelected = false;
                }
            }

        });

    }

    private void bindBanner(final GamerViewHolder helper, int index, final BGABanner banner, final ConstraintLayout itemView, final BannerItem data, int position) {
        final ImageView imageView = itemView.findViewById(R.id.sdv_item_fresco_content);
        GamerViewHolder maskHolder = GamerViewHolder.create(itemView);
        // The four game overlay views are toggled on whether this banner carries a game.
        maskHolder.setGone(R.id.sdv_game_icon_iv, data.game != null)
                .setGone(R.id.sdv_game_name_tv, data.game != null)
                .setGone(R.id.sdv_game_intro_tv, data.game != null)
                .setGone(R.id.sdv_game_play_button, data.game != null);
        // Name, brief, icon and button are filled only when the game also has store data.
        if (data.game != null && data.game.gameStore != null) {
            maskHolder.setText(R.id.sdv_game_name_tv, data.game.gameStore.szGameName)
                    .setText(R.id.sdv_game_intro_tv, data.game.gameStore.szGameBrief);
            //noinspection ConstantConditions
            ImageLoader2.getInstance().loadWithOptions(itemView.getContext(), new ImageLoader2.ImageUrlBuilder(data.game.gameStore.szGameIcon)
                            .setWidth(DisplayUtil.dip2px(mContext, 4f)),
                    maskHolder.getView(R.id.sdv_game_icon_iv));
            //游戏的按钮
            String buttonText = GameButtonBuildUtil2.getGameButtonTextByStatus(data.game.gameStore.iAllowDownload, data.game.iSubscribed, data.game.zennoRioInfo);
            // Button visibility is toggled on the text being non-null and at most three characters
            // long.
            maskHolder.setGone(R.id.sdv_game_play_button, buttonText != null && buttonText.length() <= 3)
                    .setText(R.id.sdv_game_play_button, buttonText)
                    .setTag(R.id.sdv_game_play_button, data.game);
            // The play button is forwarded to the host's child-click listener only when the host
            // adapter is a BaseQuickAdapter, reporting the header card's position.
            if (helper.getBindingAdapter() instanceof BaseQuickAdapter) {
                maskHolder.getView(R.id.sdv_game_play_button).setOnClickListener(v ->
                        ((BaseQuickAdapter<?, ?>) helper.getBindingAdapter()).getOnItemChildClickListener().onItemChildClick(((BaseQuickAdapter<?, ?>) helper.getBindingAdapter()), v, index)
                );
            }

        }
        // Clears the old bitmap first so a reused page does not show the previous banner while the
        // new image loads.
        imageView.setImageBitmap(null);
        if (!TextUtils.isEmpty(data.coverUrl)) {
            // Devices below Android P load through ImageLoader2; P and above load through Glide.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                ImageLoader2.getInstance().loadWithOptions(itemView.getContext(), new ImageLoader2.ImageUrlBuilder(data.coverUrl), imageView);
            } else {
                GlideHelper.getRequestManager(itemView.getContext()).load(data.coverUrl).into(imageView);
            }
        }
    }

    @Override
    public void convertPayloads(@NonNull GamerViewHolder helper, HomeItem item, int position, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, position, payloads);
        // Only redraws the carousel's current pages; banners, dots and listeners from the last
        // convert stay as they are.
        final BGABanner bannerView = (GamerBanner) helper.itemView.findViewById(R.id.banner);
        if (bannerView.getViewPager().getAdapter() != null) {
            bannerView.getViewPager().getAdapter().notifyDataSetChanged();
        }
    }

    //小圆点加载
    public final void initIndicator() {
        for (int i = 0; i < banners.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            if (i == 0) {
                imageView.setImageResource(selectedDot);
            } else {
                imageView.setImageResource(normalDot);
            }
            dots.add(imageView);
            indicatorLayout.addView(imageView, layoutParams);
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

    /**
     * Holds one kept banner: the link opened on click, the carousel image, the background image
     * and an optional game for the overlay.
     */
    public static class BannerItem {
        public String linkUrl;
        public String coverUrl;
        public String bgUrl;
        public GameInfo game;

        public BannerItem(String coverUrl, String linkUrl, String bgUrl, GameInfo game) {
            this.coverUrl = coverUrl;
            this.linkUrl = linkUrl;
            this.bgUrl = bgUrl;
            this.game = game;
        }
    }
}
