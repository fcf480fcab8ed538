/*
 * Fills a banner view from a list of banner entries and adds a dot indicator when there is more
 * than one entry. Clicking an entry opens its redirect in a dialog web page, and a background
 * ViewPager is kept on the same entry as the banner. showBanner sets up the banner, the dots and
 * the listeners, then calls bindBgImage to give the background pager one page per entry.
 * indicatorImages and lastPosition are shared between showBanner's page listener and
 * initIndicator, and both are reset on each showBanner call.
 */
package com.tencent.gamereva.zennorio.play;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.xfcg.biz.ui.config.DetailBannerBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.banner.GamerBanner;

import java.util.ArrayList;
import java.util.List;

public class ZennoRioDrawerBanner {
    /**
     * Dot container, looked up again from the holder on every showBanner call.
     */
    LinearLayout indicator;
    private List<ImageView> indicatorImages;
    /**
     * Raw page index of the last selected banner page; it is wrapped by modulo before being used
     * as a dot index.
     */
    private int lastPosition = 0;

    private int mIndicatorSelectedResId = R.drawable.bg_game_play_banner_sel;
    private int mIndicatorUnselectedResId = R.drawable.bg_game_play_banner;
    private Context mContext;
    private GamerViewHolder holder;
    /**
     * Passed through to openDialogWebView when an item is clicked.
     */
    private boolean isHorizontal;

    public ZennoRioDrawerBanner(Context context, GamerViewHolder holder, boolean isHorizontal) {
        mContext = context;
        this.holder = holder;
        this.isHorizontal = isHorizontal;
    }

    /**
     * Returns at once for a null list. An empty list gets no dots and no auto play, and
     * bindBgImage then leaves the pager untouched.
     */
    public void showBanner(List<DetailBannerBean> bannerData, ViewPager bgPager) {
        if (bannerData == null) {
            return;
        }
        indicator = holder.$(R.id.indicator) ;
        indicatorImages = new ArrayList<>();
        indicatorImages.clear();
        indicator.removeAllViews();
        GamerBanner gamerBanner = holder.$(R.id.banner);
        gamerBanner.setAutoPlayAble(bannerData.size() > 1);
        gamerBanner.setData(R.layout.item_game_play_dialog_banner, bannerData, null);


        // One entry or none: auto play is turned off and the indicator is hidden, and no dots are
        // created, so indicatorImages stays empty and the page listener skips its work.
        if (bannerData.size() <= 1) {
            gamerBanner.setAutoPlayAble(false);
            indicator.setVisibility(View.GONE);
            GULog.i("ufo", "只有一张图停止自动滚动");
        } else {
            indicator.setVisibility(View.VISIBLE);

            initIndicator(bannerData);
        }

        // Resets the last page so the first page change clears dot 0, which initIndicator drew as
        // selected.
        lastPosition = 0;
        gamerBanner.setDelegate(new BGABanner.Delegate<ConstraintLayout, DetailBannerBean>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ConstraintLayout itemView, DetailBannerBean model, int position) {
                // An entry with an empty redirect does nothing when clicked.
                if (!TextUtils.isEmpty(model.redirect)) {
                    openDialogWebView(isHorizontal, mContext, model.redirect);
                }
            }
        });


        gamerBanner.setAdapter(new BGABanner.Adapter<ConstraintLayout, DetailBannerBean>() {

            @Override
            public void fillBannerItem(BGABanner banner, ConstraintLayout itemView, DetailBannerBean model, int position) {
                ImageView imageView = itemView.findViewById(R.id.item_game_play_dlg_iv);
                // With no image URL the item keeps its inflated look. Otherwise the image is
                // loaded as webp, with the default cover shown as a placeholder.
                if (!TextUtils.isEmpty(model.img)) {
                    GUImageLoader.get().load(itemView.getContext(), new GUImageLoader.Builder(model.img).setFormat("webp").
                            setQuality(0, 70).placeHolder(R.mipmap.default_banner_cover), imageView);
                }
            }
        });

        gamerBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The size check skips single-item banners, which have no dots. The page index can
                // run past the list size in a looping banner, so it is wrapped with a modulo, e.g.
                // position=5 with 3 items selects dot 2.
                if (indicatorImages != null && indicatorImages.size() > 0) {
                    // Clears the previously selected dot before marking the new one. Adding the
                    // size before the modulo keeps a negative index in range, e.g. -1 with 3 items
                    // gives 2.
                    indicatorImages.get((lastPosition + bannerData.size()) % bannerData.size()).setImageResource(mIndicatorUnselectedResId);

                    int currentSel = (position + bannerData.size()) % bannerData.size();
                    indicatorImages.get(currentSel).setImageResource(mIndicatorSelectedResId);

                    lastPosition = position;

                    if (bgPager != null) {
                        int newIndex = (position + bannerData.size()) % bannerData.size();
                        // indexOf returns the first equal entry, so if two entries are equal the
                        // background goes to the earlier one; with distinct entries the result is
                        // newIndex.
                        int bgIndex = bannerData.indexOf(bannerData.get(newIndex));
                        if (bgIndex >= 0) {
                            // Passing false moves the background without a scroll animation, so it
                            // jumps to match the banner.
                            bgPager.setCurrentItem(bgIndex, false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 背景图跟banner图一起滑动
        bindBgImage(bannerData, bgPager);
    }

    /**
     * Gives the pager one page per entry, each showing that entry's bgImg. An empty list or a null
     * pager leaves the pager as it was.
     */
    public void bindBgImage(List<DetailBannerBean> bannerData, ViewPager pager) {
        if (bannerData.size() > 0 && pager != null) {
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return bannerData.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // When the position is out of range or the activity is no longer alive,
                    // nothing is added and null is returned.
                    if (position < bannerData.size() && SystemUtil.isActivityAlive(mContext)) {
                        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.game_config_top_bg_item, container, false);
                        ImageView bgImg = view.findViewById(R.id.game_config_header_bg);
                        DetailBannerBean bannerBean = bannerData.get(position);
                        GUImageLoader.get().load(mContext, new GUImageLoader.Builder(bannerBean.bgImg).setFormat("webp").
                                setQuality(0, 70), bgImg);
                        container.addView(view);
                        return view;
                    }
                    return null;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Removes the view that instantiateItem added. isViewFromObject compares by
                    // identity, so object is that same view.
                    container.removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            });
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Adds one dot per entry with 2 dp of margin on each side, and draws the first dot selected,
     * so dot i matches entry i. It is only called when there are two or more entries.
     */
    private void initIndicator(List<DetailBannerBean> infoList) {
        for (int i = 0; i < infoList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DisplayUtil.DP2PX(2);
            params.rightMargin = DisplayUtil.DP2PX(2);
            if (i == 0) {
                imageView.setImageResource(mIndicatorSelectedResId);
            } else {
                imageView.setImageResource(mIndicatorUnselectedResId);
            }
            indicatorImages.add(imageView);
            indicator.addView(imageView, params);
        }
    }

    /**
     * Builds the dialog web page route for url and opens it from ctx.
     */
    public static void openDialogWebView(boolean isHorizontal, Context ctx, String url) {
        Router.build(UfoHelper.route().urlOfDialogWebPage(url)).go(ctx);
    }
}
