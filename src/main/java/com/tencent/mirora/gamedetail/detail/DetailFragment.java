/*
 * Shows a game's detail page from one JSON string passed as the route parameter
 * "game_detail_json". onInitParams injects that string and parses it into gameDetail and gameId.
 * onInitView then fills the info rows, the screenshot gallery and an optional banner from that
 * bean. The banner list, indicator views and currentPage are fields shared by setupBanner,
 * createIndicators and the page-change listener. previewItems is filled by setupGallery and read
 * when a gallery item is clicked. Clicks on the authority, privacy and banner entries open a page
 * through Router and report a "game_click" event that carries gameId.
 */
package com.tencent.mirora.gamedetail.detail;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.DefaultRouteCallback;
import com.tencent.mirora.R;
import com.tencent.xfcg.biz.ui.config.DetailBannerBean;
import com.tencent.mirora.model.bean.GameDetailBean;
import com.tencent.mirora.model.bean.GameStoreExt;
import com.tencent.gamermm.image.preview.PreviewActivity;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.ModuleRouteDefine;
import com.tencent.gamermm.ui.widget.EllipsizeTextView;
import com.tencent.gamermm.ui.widget.banner.GamerBanner;
import com.tencent.gamermm.ui.widget.scroll.CommonNestedScrollView;

import app.shared.base.common.image.ImageLoader;
import app.shared.base.common.infra.log.Logger;
import app.shared.main.CommonUtils;
import app.shared.main.ui.widget.dialog.DialogFactory;
import app.shared.main.gamedetail.gallery.GalleryAdapter;
import app.shared.main.gamedetail.gallery.GalleryItem;
import app.shared.main.gamedetail.gallery.MultiItem;
import app.shared.lib.report.event.EventTracker;
import app.shared.lib.media.preview.PreviewItem;
import app.shared.lib.mvp.base.MvpFragment;
import app.shared.lib.mvp.holder.GameLibraryViewHolder;
import app.shared.lib.mvp.view.list.decoration.GridSpacingDecoration;
import app.shared.lib.mvp.view.list.footer.GalleryLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Route(value = "mirora://native.page.gamedetail.DetailPage", stringParams = "game_detail_json")
public class DetailFragment extends MvpFragment {
    /**
     * Filled by Router.injectParams from the fragment arguments; stays null when no arguments are
     * set, and parseGameDetail then leaves gameDetail untouched.
     */
    @InjectParam(keys = "game_detail_json")
    public String gameDetailJson;

    public GameDetailBean gameDetail;

    /**
     * Copied from gameDetail by parseGameDetail; used as the game_id of each tracking event and to
     * build the authority page URL.
     */
    public long gameId;

    /**
     * Rebuilt by setupGallery with one entry per screenshot URL, in the same order, and handed to
     * PreviewActivity together with the clicked position.
     */
    public ArrayList<PreviewItem> previewItems = new ArrayList<>();


    @Override
    public int provideContentLayoutId() {
        return R.layout.zx_fragment_game_detail;
    }

    public DetailFragment() {
        Log.i("ufo","DetailFragment constructor");
    }

    @Override
    public void onInitParams() {
        // Injection must come first, because parseGameDetail reads gameDetailJson, which holds the
        // route value only after this call.
        Router.injectParams(this);
        parseGameDetail();
    }


    @Override
    public void onInitView() {
        // Everything below reads gameDetail, so parseGameDetail must already have produced it.
        GameLibraryViewHolder viewHolder = getViewHolder();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        viewHolder.setLayoutManager(R.id.game_gallery, linearLayoutManager);
        viewHolder.addItemDecoration(R.id.game_gallery, new GridSpacingDecoration(1, DisplayUtil.DP2PX(6)));
        ((CommonNestedScrollView) getViewHolder().getView(R.id.detail_scroll_content)).addOnScrollListener(new CommonNestedScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(CommonNestedScrollView scrollView, int x, int y, int oldx, int oldy) {
                Logger.debug("detail", "CommonNestedScrollView scroll Y: " + y);
            }

            @Override
            public void onScrollStateChanged(CommonNestedScrollView scrollView, int state) {
                Logger.debug("detail", "CommonNestedScrollView state: " + state);
            }
        });

        // The size passed in is 85 dp when getScreenOrientation() returns 0 and 171 dp for any
        // other value, converted to pixels before the adapter gets it.
        final GalleryAdapter galleryAdapter = new GalleryAdapter(
                DisplayUtil.DP2PX(gameDetail.getScreenOrientation() == 0 ? 85 : 171)
        );
        galleryAdapter.setLoadMoreView(new GalleryLoadMoreView());



        // The publisher is shown only when both the game info and a non-empty publisher exist;
        // otherwise the value and its label are both hidden.
        if (gameDetail.getGameInfo() != null && gameDetail.getGameInfo().szPublisher != null && gameDetail.getGameInfo().szPublisher.length() > 0) {
            getViewHolder().setText(R.id.game_infos_publish, gameDetail.getGameInfo().szPublisher);
        } else {
            viewHolder.setVisible(R.id.game_infos_publish, false);
            viewHolder.setVisible(R.id.game_infos_publish_label, false);
        }

        viewHolder.setEllipsizeText(R.id.game_introduce, gameDetail.getDescription(), tv -> {

        });
        viewHolder.setText(R.id.game_infos_version, gameDetail.getVersion());
        viewHolder.setText(R.id.game_infos_date, gameDetail.getReleaseDate());
        viewHolder.setText(R.id.game_infos_producer, gameDetail.getProducer());
        // A QQ group of 0 hides the number and its label, but the text is still set, so the hidden
        // row holds "0".
        viewHolder.setVisible(R.id.game_infos_player_qq_group, gameDetail.getQqGroup() != 0);
        viewHolder.setVisible(R.id.game_infos_player_qq_group_label, gameDetail.getQqGroup() != 0);
        viewHolder.setText(R.id.game_infos_player_qq_group, String.valueOf(gameDetail.getQqGroup()));
        viewHolder.setAdapter(R.id.game_gallery, galleryAdapter);

        viewHolder.setOnClickListener(R.id.game_infos_player_qq_group, v -> {
            // The group number is copied as plain text under the clipboard label "qq", then a
            // toast confirms the copy.
            SystemUtil.copyTextToClipboard("qq", String.valueOf(gameDetail.getQqGroup()));
            GamerProvider.provideLib().showToastMessage("复制成功，快去QQ搜群吧");
        });

        // 应用权限
        viewHolder.setOnClickListener(R.id.game_infos_authority, v -> {
            // Opens the permissions web page for gameId, then reports a game_click event with
            // action 9 and the game id.
            Router.build(CommonUtils.get().buildWebUrl(CommonUtils.get().getAuthorityUrl(String.valueOf(gameId)), "应用权限")).go(getContext());

            EventTracker eventTracker = new EventTracker("game_click", "1");
            eventTracker.add("action", "9");
            eventTracker.add("game_id", String.valueOf(gameId));
            eventTracker.report();
        });
        // 产品功能
        viewHolder.setOnClickListener(R.id.game_infos_function, this::showProductDesc);

        // 隐私条款
        viewHolder.setOnClickListener(R.id.game_info_privacy, this::openPrivacyPolicy);

        // 更新 banner
        if (!TextUtils.isEmpty(gameDetail.getExtraJson()) && !gameDetail.getExtraJson().equals("{}")) {
            // Reached only when the extra JSON is non-empty and not exactly "{}". bannerItems is a
            // field, so entries from an earlier run are cleared before the JSON is parsed again.
            if (bannerItems != null && bannerItems.size() > 0) {
                bannerItems.clear();
                Logger.debug("ufo", "convert: 清空图片所有数据");
            }
            // A missing "banner" key falls back to "[]", which gives an empty array. Each element
            // becomes a DetailBannerBean built from its "img" and "redirect" strings. For example,
            // [{"img":"a","redirect":"b"}] yields one bean, and the banner is then shown without
            // indicators.
            String bannerStr = JsonUtil.getStringFromJsonObject(JsonUtil.getJsonObjectFromString(gameDetail.getExtraJson()), "banner", "[]");
            JSONArray jsonArray = JsonUtil.getJSONArrayFromString(bannerStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = JsonUtil.getJsonObjectFromJsonArray(jsonArray, i);
                bannerItems.add(new DetailBannerBean(JsonUtil.getStringFromJsonObject(jsonObject, "img"), JsonUtil.getStringFromJsonObject(jsonObject, "redirect")));
            }
            // The banner view is made visible only when at least one entry was parsed; with none,
            // it keeps the visibility its layout gives it.
            if (bannerItems.size() > 0) {
                getViewHolder().findView(R.id.detail_banner).setVisibility(View.VISIBLE);
                setupBanner(bannerItems);
            }
        }

        ((RecyclerView) getViewHolder().getView(R.id.game_gallery)).setNestedScrollingEnabled(false);
        // Fills the adapter attached to the gallery above; with no screenshots, the adapter gets
        // neither items nor a click listener.
        setupGallery(galleryAdapter, gameDetail);

        ((EllipsizeTextView) getViewHolder().getView(R.id.game_introduce)).setOnEllipsizeClickListener(this::showGameInfos);

    }

    private void showProductDesc(View v) {
        // Shows the full description in a dialog tagged "productDesc" on the child fragment
        // manager.
        DialogFactory.Builder.create("产品功能", gameDetail.getDescription()).show(getChildFragmentManager(), "productDesc");
    }

    private void openPrivacyPolicy(View v) {
        // 展示隐私条例
        String url = "https://policy.example/privacy_guide.shtml";
        // The default policy URL is used unless the game's store extension has a non-empty
        // privacyPolicyURL.
        GameStoreExt gameStoreExt = gameDetail.gameStoreExt;
        if (gameStoreExt != null && !TextUtils.isEmpty(gameStoreExt.privacyPolicyURL)) {
            url = gameDetail.gameStoreExt.privacyPolicyURL;
        }
        Router.build(CommonUtils.get().buildWebUrl(url, "隐私政策")).go(getContext());

        // Reported after navigation starts, with action 8 to tell privacy clicks apart from the
        // other game_click events.
        EventTracker eventTracker = new EventTracker("game_click", "1");
        eventTracker.add("action", "8");
        eventTracker.add("game_id", String.valueOf(gameId));
        eventTracker.report();
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public boolean isLazyLoadEnabled() {
        return true;
    }

    public void parseGameDetail() {
        // With empty JSON nothing is parsed, so gameDetail keeps its previous value (null on first
        // use) and gameId stays as it was (0 on first use).
        if (!TextUtils.isEmpty(gameDetailJson)) {
            gameDetail = JsonUtil.fromJson(gameDetailJson, GameDetailBean.class);

            gameId = gameDetail.getGameId();
        }
    }

    // 图片轮播
    public final void setupBanner(List<DetailBannerBean> bannerItems) {
        // Indicator views from an earlier call are dropped from both the list and the layout, so
        // repeated calls do not stack extra dots.
        indicatorLayout = (LinearLayout) getViewHolder().findView(R.id.indicator);

        indicatorViews.clear();
        indicatorLayout.removeAllViews();

        BGABanner bgaBanner = (GamerBanner) getViewHolder().findView(R.id.banner);
        // Auto-play and the indicator row are enabled only for two or more items; a single image
        // stays still and its dots are hidden.
        bgaBanner.setAutoPlayAble(bannerItems.size() > 1);
        bgaBanner.setData(R.layout.detail_banner_item, bannerItems, null);
        if (bannerItems.size() <= 1) {
            bgaBanner.setAutoPlayAble(false);
            indicatorLayout.setVisibility(View.GONE);
            Logger.debug("ufo","只有一张图停止自动滚动");
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
            createIndicators();
        }
        // Reset to match createIndicators, which marks index 0 as selected.
        currentPage = 0;
        bgaBanner.setDelegate(new BGABanner.Delegate<ConstraintLayout, DetailBannerBean>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ConstraintLayout itemView, DetailBannerBean model, int position) {
                // Items without a redirect ignore clicks. Otherwise the redirect is routed with a
                // DefaultRouteCallback and reported as action 7, with the redirect in extra_info.
                if (model != null && !TextUtils.isEmpty(model.redirect)) {
                    Router.build(model.redirect)
                            .callback(new DefaultRouteCallback(DetailFragment.this, "", true))
                            .go(DetailFragment.this);

                    EventTracker eventTracker = new EventTracker("game_click", "1");
                    eventTracker.add("action", "7");
                    eventTracker.add("game_id", String.valueOf(gameId));
                    eventTracker.add("extra_info", model.redirect);
                    eventTracker.report();
                }

            }
        });


        bgaBanner.setAdapter(new BGABanner.Adapter<ConstraintLayout, DetailBannerBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ConstraintLayout itemView, DetailBannerBean feed, int position) {
                ImageView simpleDraweeView = itemView.findViewById(R.id.sdv_item_game_detail);
                // Images load as webp with a gray rounded placeholder; an empty img skips the load
                // and leaves the ImageView as it is.
                if (!TextUtils.isEmpty(feed.img)) {
                    ImageLoader.Request request = new ImageLoader.Request(feed.img);
                    request.setFormat("webp");
                    request.compress(0, 70);
                    request.placeholder(R.drawable.shape_gray_bg_radius5);
                    ImageLoader.getInstance().load(itemView.getContext(), request, simpleDraweeView);
                }
            }
        });

        bgaBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The empty check covers the single-item case, where no indicators were created.
                if (indicatorViews != null && indicatorViews.size() > 0) {
                    // Deselects the previous dot, then selects the new one. Adding the size before
                    // the modulo keeps the index within 0..size-1 for any position from -size
                    // upward. For example, with 3 items, currentPage 2 and position 4, dot (2+3)%3
                    // = 2 is cleared and dot (4+3)%3 = 1 is set.
                    indicatorViews.get((currentPage + bannerItems.size()) % bannerItems.size()).setImageResource(unselectedIndicatorRes);
                    indicatorViews.get((position + bannerItems.size()) % bannerItems.size()).setImageResource(selectedIndicatorRes);
                    currentPage = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public final void setupGallery(GalleryAdapter galleryAdapter, GameDetailBean gameDetailBean) {
        // Only a non-empty screenshot list changes the adapter and previewItems; otherwise both
        // stay as they were.
        List<String> galleryUrls = gameDetailBean.getScreenshots();
        if (galleryUrls != null && galleryUrls.size() > 0) {
            List<GalleryItem> galleryItems = new ArrayList<>();
            previewItems.clear();
            for (String galleryUrl : galleryUrls) {
                // Every gallery item carries the same video URL; previewItems is cleared above,
                // so calling this twice does not double the previews.
                galleryItems.add(new GalleryItem(galleryUrl, gameDetailBean.getVideoUrl()));
                previewItems.add(PreviewItem.fromUrl(galleryUrl));
            }

            galleryAdapter.setGalleryItems(galleryItems);
            galleryAdapter.setOnItemClickListener(this::onGalleryItemClick);
        }
    }

    private void showGameInfos(EllipsizeTextView view) {
        getViewHolder().setVisible(R.id.game_infos, true);
    }

    private void onGalleryItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks on a null item or on an item whose type is 0 are ignored.
        final MultiItem item = (MultiItem) adapter.getItem(position);
        if (item != null && item.getItemType() != 0) {
            // Position 0 opens the video player only when the game has a video URL. Every other
            // accepted click opens the image preview, starting at the adapter position, which is
            // used as an index into previewItems.
            if (position == 0 && StringUtil.notEmpty(gameDetail.getVideoUrl())) {
                // 第一个是视频的预览
                Router.build(GamerProvider.provideComm().getUrlProvider(ModuleRouteDefine.class)
                         .urlOfTvkPlayer(gameDetail.getVideoUrl(), "", true))
                        .go(this);
            } else {
                PreviewActivity.launch(getContext(), previewItems, position);
            }
        }
    }

    /**
     * Looked up by setupBanner before createIndicators adds its dots here, so createIndicators
     * depends on setupBanner running first.
     */
    public LinearLayout indicatorLayout;
    /**
     * The drawable for the current page's dot; unselectedIndicatorRes is used for all other dots.
     */
    public int selectedIndicatorRes = R.drawable.date_picker_item_border;
    public int unselectedIndicatorRes = R.drawable.shape_border_normal_circle_style;
    /**
     * The last selected banner page, kept so onPageSelected can reset that dot before marking the
     * new one.
     */
    public int currentPage = 0;
    /**
     * Holds one dot per banner item, in item order, so an index into bannerItems is also an index
     * here.
     */
    public List<ImageView> indicatorViews = new ArrayList<>();
    /**
     * Filled in onInitView from the extra JSON and passed to setupBanner; its size sets the dot
     * count and the modulo in onPageSelected.
     */
    public List<DetailBannerBean> bannerItems = new ArrayList<>();
    public final void createIndicators() {
        for (int i = 0; i < bannerItems.size(); i++) {
            ImageView imageView = new ImageView(getContext());

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins are raw pixels, 10 on each side, with no dp conversion.
            params.leftMargin = 10;
            params.rightMargin = 10;

            // The first dot starts selected, matching the currentPage of 0 set in setupBanner.
            if (i == 0) {
                imageView.setImageResource(selectedIndicatorRes);
            } else {
                imageView.setImageResource(unselectedIndicatorRes);
            }
            // Kept in indicatorViews so onPageSelected can swap the dot's image later.
            indicatorViews.add(imageView);
            indicatorLayout.addView(imageView, params);
        }
    }
}
