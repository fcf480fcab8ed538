/*
 * Binds the game-special row as a swipeable banner: the row's `DataBean` list is cut into pages of
 * eight, and each page is laid out as a tag flow of icon-and-name cells. A dot indicator is built
 * only when there is more than one page. State shared by `convert`, the page listener and `track`
 * lives in provider fields (`mEightData`, `mIndicatorImages`, `mLastPosition`, `mIndicator`), so
 * each bind overwrites what the previous one left. Every page shown, starting with page 0 at bind
 * time, sends one exposure event per game, and tapping a game logs a click and routes to its
 * zone's topic page.
 */
package com.tencent.gamereva.home.ufohome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.SceneRecorder;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.bean.UfoHomeBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.banner.GamerBanner;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.flow.TagFlowLayout;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

import java.util.ArrayList;
import java.util.List;

public class UfoHomeSpecialProvider extends GamerItemProvider<UfoHomeMultiItem, GamerViewHolder> {
    private final static String TAG = "UfoHomeSpecialProvider";
    /**
     * Drawable resources swapped on the indicator dots in `initIndicator` and `onPageSelected`.
     */
    private int mIndicatorSelectedResId = R.drawable.bg_home_banner_indicator_elected;
    private int mIndicatorUnselectedResId = R.drawable.bg_notice_banner_indicator_unselected;
    /**
     * Index of the page whose dot is currently selected; reset to 0 on each bind so it matches the
     * first dot `initIndicator` marks.
     */
    private int mLastPosition = 0;
    /**
     * One dot per page, in page order, so index `i` here is the dot for `mEightData.get(i)`.
     */
    private List<ImageView> mIndicatorImages = new ArrayList<>();
    private ImageView mGameImage;
    private TextView mTextView;
    /**
     * Pages of at most eight items produced by `fixedGrouping`; read by the banner adapter,
     * `track` and the page listener.
     */
    List<List<UfoHomeBean.DataBean>> mEightData = new ArrayList<>();
    LinearLayout mIndicator;

    @Override
    public int viewType() {
        return UfoHomeMultiItem.CARD_TYPE_GAME_SPECIAL;
    }

    @Override
    public int layout() {
        return R.layout.item_home_special_banner;
    }

    @Override
    public void convert(GamerViewHolder holder, UfoHomeMultiItem baseItem, int position) {
        // Returning on an empty list happens before any field is touched, which also keeps
        // `fixedGrouping` from returning null into `mEightData`.
        List<UfoHomeBean.DataBean> dataBeans = baseItem.getData().getData();
        if (dataBeans == null || dataBeans.isEmpty()) return;
        mIndicator = holder.getView(R.id.indicator);
        // The dots are rebuilt from scratch on every bind, so both the view list and the container
        // are emptied first to stop dots from earlier binds accumulating.
        mIndicatorImages.clear();
        mIndicator.removeAllViews();
        // For example, 19 games become pages of 8, 8 and 3.
        mEightData = fixedGrouping(dataBeans, 8);
        // A single page needs no dots, so the indicator is hidden and `mIndicatorImages` stays
        // empty.
        if (mEightData.size() <= 1) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
            initIndicator();
        }
        // Page 0 is visible right after binding, so its exposure is recorded here; the page
        // listener handles later pages.
        track(0);
        // The returned scene string is attached to every icon load below as the image request tag.
        String scene = SceneRecorder.listAddFirstVisibleScene(
                getRecyclerView(),
                "scene.home.page.first.snapshoot",
                holder.getLayoutPosition());
        GamerBanner mBanner = holder.itemView.findViewById(R.id.banner);
        // Pages change only when the user swipes.
        mBanner.setAutoPlayAble(false);
        mBanner.setAdapter(new BGABanner.Adapter<TagFlowLayout, List<UfoHomeBean.DataBean>>() {
            @Override
            public void fillBannerItem(BGABanner banner, TagFlowLayout convertView, List<UfoHomeBean.DataBean> model, int position) {
                // Each banner page is a `TagFlowLayout` whose cells come from that page's list
                // (`model`); `position` inside `getView` indexes within the page, not the whole
                // list.
                TagFlowLayout mTagFlowLayout = (TagFlowLayout) convertView.findViewById(R.id.fl_game_style);
                mTagFlowLayout.setAdapter(new TagAdapter<UfoHomeBean.DataBean>(model) {
                    @Override
                    public View getView(FlowLayout parent, int position, UfoHomeBean.DataBean bean) {
                        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_game_special_area_item, null);
                        mTextView = view.findViewById(R.id.game_name);
                        mGameImage = view.findViewById(R.id.game_icon);
                        // The side margin is an eighth of what remains after subtracting four 60dp
                        // widths from the screen width. For example, on a 1080px screen where 60dp
                        // is 180px, the remainder is 360px, giving 45px on each side.
                        int width = DisplayUtil.getScreenWidth(GamerProvider.provideLib().getAppContext()) - 4 * DisplayUtil.DP2PX(60);
                        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mGameImage.getLayoutParams();
                        int margins = width / 8;
                        mParams.setMargins(margins, 0, margins, 0);
                        mGameImage.setLayoutParams(mParams);
                        GUImageLoader.get().load(parent.getContext(),
                                new GUImageLoader.Builder(model.get(position).szGameIcon)
                                        .setTag(scene)
                                        .setFormat("webp")
                                        .setQuality(0, 70)
                                        .roundedCorners(22), mGameImage);
                        mTextView.setText(model.get(position).szGameName);
                        return view;
                    }
                });
                // `i` indexes the tapped game within this page; the click event carries that
                // game's id and zone id before routing to the zone's topic page.
                mTagFlowLayout.setOnTagClickListener((view, i, flowLayout) -> {
                    new TrackBuilder("content_gamenews_click", "1")
                            .eventArg("game_id", String.valueOf(model.get(i).iGameID))
                            .eventArg("gm_zone_id", String.valueOf(model.get(i).iZoneID))
                            .track();
                    Router.build(UfoHelper.route().urlOfGameTopicPage(model.get(i).iZoneID)).go(convertView.getContext());
                    return false;
                });
            }
        });
        // Hands over the page list; each page is inflated from the flow-layout resource and filled
        // by `fillBannerItem` above.
        mBanner.setData(R.layout.item_home_special_flow_layout, mEightData, null);
        // Forcing page 0 and resetting `mLastPosition` together keeps the selected dot, the shown
        // page and the exposure sent by `track(0)` in agreement.
        mBanner.setCurrentItem(0);
        mLastPosition = 0;
        GULog.i(TAG, "setCurrentItem: " + "初始位置" + mBanner.getCurrentItem());
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dots exist only when there are two or more pages; the modulo keeps both indices
                // inside the dot list. For example, with 3 pages, position 4 maps to dot (3+4)%3 =
                // 1.
                if (mIndicatorImages != null && mIndicatorImages.size() > 0) {
                    //Java对于负数的求模运算堪称神操作
                    mIndicatorImages.get((mLastPosition + mEightData.size()) % mEightData.size())
                            .setImageResource(mIndicatorUnselectedResId);
                    mIndicatorImages.get((mEightData.size() + position) % mEightData.size())
                            .setImageResource(mIndicatorSelectedResId);
                    // Remembered so the next selection can clear this dot before marking the new
                    // one.
                    mLastPosition = position;
                }
                // Exposure is tracked on every page selection, even when there are no dots.
                track(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * An empty page reports nothing. The position must be within mEightData.
     */
    public void track(int position) {
        // `mEightData.get` throws if `position` is outside the page list, which is why callers
        // pass either 0 or a position from the banner listener.
        List<UfoHomeBean.DataBean> data = mEightData.get(position);
        if (data == null || data.isEmpty()) {
            return;
        }
        // One show event per game on the page. For example, the third of pages 8, 8, 3 sends three
        // events.
        for (int i = 0; i < data.size(); i++) {
            new TrackBuilder("content_gamenews_show", "2")
                    .eventArg("game_id", String.valueOf(data.get(i).iGameID))
                    .eventArg("gm_zone_id", String.valueOf(data.get(i).iZoneID))
                    .track();
        }
    }

    /**
     * 固定数量分组
     * list  原始数据
     * count 每组数量
     */
    public List<List<UfoHomeBean.DataBean>> fixedGrouping(List<UfoHomeBean.DataBean> list, int count) {
        // Returns null instead of an empty list for null or empty input or a non-positive `count`.
        if (list == null || list.size() == 0 || count <= 0) {
            return null;
        }
        List<List<UfoHomeBean.DataBean>> result = new ArrayList<>();
        // `remainder` holds the total size and acts as the stop index, so the final group takes
        // only what is left.
        int remainder = list.size();
        //每组集合列表
        List<UfoHomeBean.DataBean> segmentList;
        //循环的次数
        int loopCount = (int) Math.ceil(list.size() * 1.0 / count);
        // `loopCount` is the ceiling of size over `count`. For example, 17 items at 8 per group
        // gives ceil(2.125) = 3 groups of 8, 8 and 1.
        for (int i = 0; i < loopCount; i++) {
            segmentList = new ArrayList<>();
            for (int j = i * count; j < (i + 1) * count; j++) {
                if (j >= remainder) break;
                segmentList.add(list.get(j));
            }
            result.add(segmentList);
        }
        return result;
    }

    private void initIndicator() {
        // Builds one dot per page, adding each to both the view list and the indicator container
        // so their indices match.
        for (int i = 0; i < mEightData.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not converted from dp.
            params.leftMargin = 10;
            params.rightMargin = 10;
            // Page 0 starts selected, matching the `setCurrentItem(0)` done after the banner data
            // is set.
            if (i == 0) {
                imageView.setImageResource(mIndicatorSelectedResId);
            } else {
                imageView.setImageResource(mIndicatorUnselectedResId);
            }
            mIndicatorImages.add(imageView);
            mIndicator.addView(imageView, params);
        }
    }
}
