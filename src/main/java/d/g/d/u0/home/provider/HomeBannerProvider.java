/*
 * Binds the head banner carousel. convert filters the row's BannerWrapperBean list into
 * bannerList, sizes the banner and hands it the items, then wires click routing, Glide image
 * loading and indicator updates on page change. bannerList, indicatorViews, indicatorLayout and
 * currentPage are provider fields, so every banner row it binds shares them, and each convert
 * clears them first. initIndicator needs bannerList filled and indicatorLayout set before it runs,
 * since it builds one dot per entry.
 */
package d.g.d.u0.home.provider;

import android.text.TextUtils;
import android.view.View;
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
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;
import app.game.model.BannerWrapperBean;
import app.home.cards.HeadBannerProvider;
import d.g.d.u0.home.HomeItem;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {
	public int selectedIndicatorRes = R.drawable.app_home_shape_banner_selected;
	public int normalIndicatorRes = R.drawable.app_home_shape_banner_normal;
	public LinearLayout indicatorLayout;
	/**
	 * Index of the dot currently drawn as selected. It is reset to 0 on each bind to match the
	 * first dot that initIndicator selects.
	 */
	public int currentPage = 0;
	public List<HeadBannerProvider.BannerItem> bannerList = new ArrayList<>();
	public List<ImageView> indicatorViews = new ArrayList<>();


	@Override
	public int layout() {
		return R.layout.item_library_head_banner;
	}

	@Override
	public int viewType() {
		return 107;
	}

	@Override
	public void convert(GamerViewHolder holder, HomeItem item, int position) {
		List<BannerWrapperBean> bannerItems = item.bannerItems;
		// A null list returns before anything on the holder or the shared fields changes.
		if (bannerItems == null) {
			return;
		}
		indicatorLayout = holder.getView(R.id.indicator);
		indicatorViews.clear();
		indicatorLayout.removeAllViews();
		if (bannerList != null && bannerList.size() > 0) {
			bannerList.clear();
			GULog.i("UfoHomeBannerProvider", "convert: 清空图片所有数据");
		}
		for (BannerWrapperBean bannerData : bannerItems) {
			// An entry is kept only when it has content with both an image URL and a link URL, so
			// bannerList can be shorter than bannerItems.
			if (bannerData.getContent() != null &&
					!TextUtils.isEmpty(bannerData.getContent().getImgUrl()) &&
					!TextUtils.isEmpty(bannerData.getContent().getUrl())) {
				BannerWrapperBean.BannerContentBean bannerContent = bannerData.getContent();
				bannerList.add(new HeadBannerProvider.BannerItem(bannerContent.szFrontUrl, bannerContent.getUrl(), bannerContent.getImgUrl(), bannerData.game));
			}
			GULog.i("UfoHomeBannerProvider", "convert: bannerData.size()=" + bannerList.size());
		}
		GamerBanner banner = (GamerBanner) holder.itemView.findViewById(R.id.banner);
		ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
		// Height is the screen width minus 30dp, scaled by 264/690. For example, 990px wide gives
		// 990 * 264 / 690 = 378px after integer division.
		int witch = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 30);
		layoutParams.height = (witch) * 264 / 690;
		banner.setLayoutParams(layoutParams);
		// With exactly two items the list is repeated, so the banner gets four pages ordered A, B,
		// A, B, while only two indicator dots are built.
		if (bannerList.size() == 2) {
			List<HeadBannerProvider.BannerItem> bannerLists = new ArrayList<>();
			bannerLists.addAll(bannerList);
			bannerLists.addAll(bannerList);
			banner.setData(R.layout.item_minigame_image_banner, bannerLists, null);
		} else {
			banner.setData(R.layout.item_minigame_image_banner, bannerList, null);
		}
		// With zero or one item, auto play stops and the indicator row is hidden. Otherwise the
		// dots are rebuilt from bannerList.
		if (bannerList.size() <= 1) {
			banner.setAutoPlayAble(false);
			indicatorLayout.setVisibility(View.GONE);
			GULog.i("UfoHomeBannerProvider", "只有一张图停止自动滚动");
		} else {
			banner.setAutoPlayAble(true);
			indicatorLayout.setVisibility(View.VISIBLE);
			initIndicator();
		}
		banner.setAutoPlayInterval(5 * 1000);
		currentPage = 0;
		banner.setDelegate((BGABanner.Delegate<ConstraintLayout, HeadBannerProvider.BannerItem>) (bannerView, itemLayout, bannerItem, position1) -> {
			if (bannerItems.size() > 0) {
				position1 = position1 % bannerItems.size();
			}
			// Only items with a non-empty link are routed, through DefaultRouteCallback with page
			// source 22.
			if (!TextUtils.isEmpty(bannerItem.linkUrl)) {
				Router.build(bannerItem.linkUrl)
						.callback(new DefaultRouteCallback(itemLayout.getContext(), "", true))
						.pageSource("22")
						.go(itemLayout.getContext());
			}

		});

		banner.setAdapter((BGABanner.Adapter<ConstraintLayout, HeadBannerProvider.BannerItem>) (bannerView, itemLayout, bannerItem, position1) -> {
			ImageView imageView = itemLayout.findViewById(R.id.sdv_item_fresco_content);
			GlideHelper.getRequestManager(itemLayout.getContext())
					.load(bannerItem.coverUrl)
					.into(imageView);

		});

		banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if (bannerItems.size() > 0) {
					position = position % bannerItems.size();
				}
				if (indicatorViews == null || indicatorViews.size() <= 0) {
					return;
				}
				// Adding the list size before the modulo wraps an index into the dot range, so
				// index 3 with two dots gives (3 + 2) % 2 = 1.
				indicatorViews.get((currentPage + bannerList.size()) % bannerList.size())
						.setImageResource(normalIndicatorRes);
				indicatorViews.get((position + bannerList.size()) % bannerList.size())
						.setImageResource(selectedIndicatorRes);
				currentPage = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Adds one wrap-content dot per bannerList entry with 10px side margins and selects the first.
	 * convert clears indicatorViews and indicatorLayout before calling it.
	 */
	public final void initIndicator() {
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ConstraintLayout.LayoutParams.WRAP_CONTENT,
					ConstraintLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			if (i == 0) {
				imageView.setImageResource(selectedIndicatorRes);
			} else {
				imageView.setImageResource(normalIndicatorRes);
			}
			indicatorViews.add(imageView);
			indicatorLayout.addView(imageView, layoutParams);
		}
	}
}
