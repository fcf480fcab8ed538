/*
 * Builds a horizontal, semi-transparent reward bar with a fixed-size icon on the left and two
 * equal-width columns split by a thin divider, each column holding a small icon, an optional "+
 * amount" line and one line of text. The state is shared through the RewardInfo2 object: the bar
 * reads hadOrdered and orderDialogSkipped, and writes orderClicked and clickRewarded. Order status
 * codes arrive through onOrderStatusChanged, which posts to the view's queue and uses those flags
 * plus the local dialogShown flag to decide whether to open RewardDialog and with which fromClick
 * value. Tapping the second column reopens the dialog once an order click or an order has
 * happened. updateClickRewardUI marks the click reward and swaps the first column's text.
 */
package com.qq.e.comm.plugin.base.widget.landingpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.ad.landingpage.webpage.BaseLandingPageView;
import com.qq.e.comm.plugin.base.media.image.ImageLoadListener;
import com.qq.e.comm.plugin.base.media.image.ImageLoader3;
import com.qq.e.comm.plugin.base.widget.reward.RewardInfo2;
import com.qq.e.comm.plugin.util.Base64BitmapUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.util.GDTLogger;

/**
 * Most RewardBar callbacks have empty bodies here; the real work is in onOrderStatusChanged,
 * updateClickRewardUI and the second column's click listener.
 */
public class ClickAndOrderRewardBar extends LinearLayout implements RewardBar {


    /**
     * Can be null. In that case initViews is skipped, so the bar has no children and titleView and
     * subtitleView stay null.
     */
    private final RewardInfo2 rewardInfo;

    /**
     * Assigned in addTitleContent. updateClickRewardUI later replaces its text, so it must exist
     * before that call runs.
     */
    private TextView titleView;
    private TextView subtitleView;

    /**
     * Created on first use in popDialog and reused for every later show, so at most one instance
     * exists per bar.
     */
    public RewardDialog rewardDialog;

    // 记录是否已弹出过弹窗，防止多次弹出
    private volatile boolean dialogShown = false;

    public ClickAndOrderRewardBar(Context context, RewardInfo2 rewardInfo) {
        super(context);
        this.rewardInfo = rewardInfo;

        // With no reward data there is nothing to lay out, so the bar is left empty.
        if (rewardInfo == null) {
            return;
        }

        initViews();
    }

    /**
     * Centering vertically keeps the amount row and the text line together in the middle of the
     * bar's height rather than pinned to the top.
     */
    private LinearLayout createColumnLayout() {
        LinearLayout col = new LinearLayout(getContext());
        col.setOrientation(LinearLayout.VERTICAL);
        col.setGravity(Gravity.CENTER_VERTICAL);
        return col;
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        // ARGB color: alpha 0xB3 is 179/255, about 70% opaque black.
        setBackgroundColor(Color.parseColor("#B3000000"));

        // 左侧图标
        ImageView icon = new ImageView(getContext());
        // An empty or null URL uses the embedded image at once; otherwise the image loader fetches
        // the URL and falls back to the same embedded image on failure.
        if (TextUtils.isEmpty(rewardInfo.extraIconUrl)) {
            Bitmap bitmap = Base64BitmapUtil.decode(
                "iVBORw0KGgoAAAANSUhEUgAAAEIAAABECAMAAAAC0xPHAAAAAXNSR0IArs4c6QAAAAlwSFlzAAAWJQAAFiUBSVIk8AAAAEJQTFRFR3BM////////////////////////////////////////////////////////////////////////////////////9W2QjwAAABZ0Uk5TAA0ZJzdFVGh6iY+WnKOqsbjM1+Dp8sRQqdYAAASGSURBVHja7ZRZlqs6DEWPexljwITMf6pPkmlfKrVqAHeTJcm2tDE/QYfe7zdBMPYBOuu6LriRecOh81RodWdFR8sbI28EHJSFWaVHiulvisIbHgfrc+aLQuqdvCvCN4WLAleT5HBTbHsoH7do73elTn2/2zlCuLEbNvldChupWFFsW7JQ4rY1eGHbtiLZorMx740NnFXB2UvUz0n02rZohTAUQu/dQ8QTfyneHolXvaNtF6y485NiADDoLQLH/KHw3xTGfSosx/pUvLYGUZBXbgpatuVTYTg2CHZpVtrYEQEWRbDA9grnW0xXvFTBZ162X6sa1teLHfR6vSYAnKIE6lWH9jrIgSg4e2DkZI/zNkiwN0W6FNdoeioyp4DD0Q3fbmHk+Hab3BVpXxp/KHIwX26B2q88yeihOC+XGudVH2a2nCM4PBWk22ic0BWrB6S5AGllGoW8agEO8RZ2PC+yxgqGm0Vh1vW1AIF3kwFgY21r1UHDITwUpok+69alwCK7MKktJ3Mf9BzcQ4HaanIrY++KwlnveFGhg5EDngpj+mDGXZE/FWMfHM8KN+La+BIPRUjRqaKtKTLj2kaAP4cv0SI8VwFPQyMoxLXHiW+teVU3VggL79jUMu7ExobFQMk686kgVWhulCTgxBAL2mKhaMv3Wxg5nq1bOKVDkHjFBgd8ucVFgZtbf9vdwaV6cUC/KcL+NnUc3170zOBPCmmvFugOdfWWOQBfFcZ7744H8OmSX98eDe74lJLFP/6B3zEGCP3foS5LxQcmPPAAqNaMg0gTnYpxWUZ8YJd5OZm1I98bh3megDDPsyhm7rhwu2LeWTSqQtJB4k13KR7cFTr+s8LxZvyiMJeCwomHtaKwCpg6z/lQ5FLmwoyjyCouRcQN/nbemvQHhqZpMmGapwDApDlBcNM006Hgw4eC1/zrAUyYKNrAngCYoplJWnQs17FMJ1ZmGQ1gjIGJ0z6hhQNEWfBNUXRRSt0VLBgnwR9vT2qo4asCIH1D3BV+mGqd+PHqG6boSJaEhyISt1ESDEB1GkRRK+CoHgRY53wchioM9lLwMmp02OEpUVRR9P4YOHjeOkkGf1U4jmThn4rBAz8pgmMsngoQOeBUjPyU5PDA1FEUesiQKsYM6R/lHILPOXv4GIO3+D92HMeoUVHFqApe4YFjT8QnjjvDU5E5nQp3ITvJ3bgpvCpSpK6QGghdUcaDUkZ5bqDjSykOVmMqhaB1BCInUfwCOoHlDo6j7QquxxLkYPy7olhRFCMvTn3H9QROB7HspHCATpJh7dc6aczYFReWhmGgNJSBDJ6kYchA5BOOw5BgBo6i4G6chMzLbIykEvAg6wBxFEVJ8NzkVTEcCuNpYLIFbJaKvMGJ5Y2ob/b7LaTbXArjQhoUsqqjQUnBWShOh72MOZ/4hDdyAhJlVcR8EA0UG4cscIxgtMWBciakzKSkG7wQgJA7yeHEHF4PRlvhZCll9xOwLwCn88HggfH6CtcVlBMcZTJIvVts1y1M9M7gB4wL8Thw4goesI6xMAHYF+4/zSNz7X9MpZwAAAAASUVORK5CYII=");
            icon.setImageBitmap(bitmap);
        } else {
            ImageLoader3.getInstance().loadImage(rewardInfo.extraIconUrl, icon, new ImageLoadListener() {
                // Success only logs; this callback does not set any bitmap itself.
                @Override public void onLoadingComplete(String s, View view, Bitmap bitmap, Movie movie) {
                    GDTLogger.i("ClickAndOrderRewardBar extra icon load success : " + s);
                }

                @Override public void onLoadingFailed(String s, View view, int i) {
                    GDTLogger.i("ClickAndOrderRewardBar extra icon load fail : " + i);
                    // Same embedded image as the empty-URL branch, so a failed load looks the same
                    // as having no URL.
                    Bitmap bitmap = Base64BitmapUtil.decode(
                        "iVBORw0KGgoAAAANSUhEUgAAAEIAAABECAMAAAAC0xPHAAAAAXNSR0IArs4c6QAAAAlwSFlzAAAWJQAAFiUBSVIk8AAAAEJQTFRFR3BM////////////////////////////////////////////////////////////////////////////////////9W2QjwAAABZ0Uk5TAA0ZJzdFVGh6iY+WnKOqsbjM1+Dp8sRQqdYAAASGSURBVHja7ZRZlqs6DEWPexljwITMf6pPkmlfKrVqAHeTJcm2tDE/QYfe7zdBMPYBOuu6LriRecOh81RodWdFR8sbI28EHJSFWaVHiulvisIbHgfrc+aLQuqdvCvCN4WLAleT5HBTbHsoH7do73elTn2/2zlCuLEbNvldChupWFFsW7JQ4rY1eGHbtiLZorMx740NnFXB2UvUz0n02rZohTAUQu/dQ8QTfyneHolXvaNtF6y485NiADDoLQLH/KHw3xTGfSosx/pUvLYGUZBXbgpatuVTYTg2CHZpVtrYEQEWRbDA9grnW0xXvFTBZ162X6sa1teLHfR6vSYAnKIE6lWH9jrIgSg4e2DkZI/zNkiwN0W6FNdoeioyp4DD0Q3fbmHk+Hab3BVpXxp/KHIwX26B2q88yeihOC+XGudVH2a2nCM4PBWk22ic0BWrB6S5AGllGoW8agEO8RZ2PC+yxgqGm0Vh1vW1AIF3kwFgY21r1UHDITwUpok+69alwCK7MKktJ3Mf9BzcQ4HaanIrY++KwlnveFGhg5EDngpj+mDGXZE/FWMfHM8KN+La+BIPRUjRqaKtKTLj2kaAP4cv0SI8VwFPQyMoxLXHiW+teVU3VggL79jUMu7ExobFQMk686kgVWhulCTgxBAL2mKhaMv3Wxg5nq1bOKVDkHjFBgd8ucVFgZtbf9vdwaV6cUC/KcL+NnUc3170zOBPCmmvFugOdfWWOQBfFcZ7744H8OmSX98eDe74lJLFP/6B3zEGCP3foS5LxQcmPPAAqNaMg0gTnYpxWUZ8YJd5OZm1I98bh3megDDPsyhm7rhwu2LeWTSqQtJB4k13KR7cFTr+s8LxZvyiMJeCwomHtaKwCpg6z/lQ5FLmwoyjyCouRcQN/nbemvQHhqZpMmGapwDApDlBcNM006Hgw4eC1/zrAUyYKNrAngCYoplJWnQs17FMJ1ZmGQ1gjIGJ0z6hhQNEWfBNUXRRSt0VLBgnwR9vT2qo4asCIH1D3BV+mGqd+PHqG6boSJaEhyISt1ESDEB1GkRRK+CoHgRY53wchioM9lLwMmp02OEpUVRR9P4YOHjeOkkGf1U4jmThn4rBAz8pgmMsngoQOeBUjPyU5PDA1FEUesiQKsYM6R/lHILPOXv4GIO3+D92HMeoUVHFqApe4YFjT8QnjjvDU5E5nQp3ITvJ3bgpvCpSpK6QGghdUcaDUkZ5bqDjSykOVmMqhaB1BCInUfwCOoHlDo6j7QquxxLkYPy7olhRFCMvTn3H9QROB7HspHCATpJh7dc6aczYFReWhmGgNJSBDJ6kYchA5BOOw5BgBo6i4G6chMzLbIykEvAg6wBxFEVJ8NzkVTEcCuNpYLIFbJaKvMGJ5Y2ob/b7LaTbXArjQhoUsqqjQUnBWShOh72MOZ/4hDdyAhJlVcR8EA0UG4cscIxgtMWBciakzKSkG7wQgJA7yeHEHF4PRlvhZCll9xOwLwCn88HggfH6CtcVlBMcZTJIvVts1y1M9M7gB4wL8Thw4goesI6xMAHYF+4/zSNz7X9MpZwAAAAASUVORK5CYII=");
                    icon.setImageBitmap(bitmap);
                }

                @Override public void onLoadingStatus(String s, boolean b) {
                    GDTLogger.i("ClickAndOrderRewardBar extra icon onLoadingStatus  cacheHit ? " + b);
                }
            });
        }
        // 34x38 dp plus 12 dp margins on both sides, so the left icon takes a fixed 58 dp of width
        // before the weighted columns are sized.
        LayoutParams iconParams = new LayoutParams(DensityUtil.dp2px(getContext(), 34),
                DensityUtil.dp2px(getContext(), 38));
        iconParams.leftMargin = DensityUtil.dp2px(getContext(), 12);
        iconParams.rightMargin = DensityUtil.dp2px(getContext(), 12);
        iconParams.gravity = Gravity.CENTER;
        addView(icon, iconParams);

        // 两列 weight:2
        setWeightSum(2);

        // 第一列：线上下两行
        LinearLayout col1 = createColumnLayout();
        col1.setOrientation(LinearLayout.VERTICAL);
        LayoutParams col1Params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        col1Params.rightMargin = DensityUtil.dp2px(getContext(), 4);
        addView(col1, col1Params);

        // 中间分隔线
        View divider = new View(getContext());
        // ARGB: alpha 0x4D is 77/255, about 30% white, drawn as a 1x40 dp vertical line.
        divider.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
        LayoutParams dividerParams = new LayoutParams(
                DensityUtil.dp2px(getContext(), 1), DensityUtil.dp2px(getContext(), 40));
        dividerParams.gravity = Gravity.CENTER_VERTICAL;
        addView(divider, dividerParams);

        // 第二列：线上下两行
        LinearLayout col2 = createColumnLayout();
        col1.setOrientation(LinearLayout.VERTICAL);
        LayoutParams col2Params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        col2Params.leftMargin = DensityUtil.dp2px(getContext(), 16);
        col2Params.rightMargin = DensityUtil.dp2px(getContext(), 4);
        // Taps do nothing until an order click (status 21) or a prior order is recorded. After
        // that, every tap asks popDialog to show the dialog with fromClick set to true.
        col2.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (rewardInfo.orderClicked || rewardInfo.hadOrdered) {
                    // 下单
                    popDialog(true);
                }
            }
        });
        addView(col2, col2Params);

        // These calls fill the columns and assign titleView and subtitleView; they must run before
        // any caller uses updateClickRewardUI.
        addTitleContent(col1);
        addClickRewardContent(col2);
    }

    /**
     * Builds the top row (16 dp icon, then the amount only when titleRewardAmount is non-empty)
     * and the single-line title under it, which is cut with an ellipsis at the end.
     */
    private void addTitleContent(LinearLayout col1) {
        // 第一列：icon + "+金额" + 标题
        LinearLayout row1 = new LinearLayout(getContext());
        row1.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams row1Params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        row1Params.gravity = Gravity.CENTER_VERTICAL;
        row1Params.bottomMargin = DensityUtil.dp2px(getContext(), 4);
        col1.addView(row1, row1Params);
        // icon
        row1.addView(createIcon(rewardInfo.titleIconUrl));
        // "+金额"
        if (!TextUtils.isEmpty(rewardInfo.titleRewardAmount)) {
            TextView priceTv1 = new TextView(getContext());
            // For example, a titleRewardAmount of "0.5" is shown as "+ 0.5".
            priceTv1.setText("+ " + rewardInfo.titleRewardAmount);
            priceTv1.setTextColor(Color.parseColor("#FFA500"));
            priceTv1.setTextSize(16);
            priceTv1.setMaxLines(1);
            priceTv1.setEllipsize(TextUtils.TruncateAt.END);
            priceTv1.setGravity(Gravity.CENTER_HORIZONTAL);
            // Keeps the TextView's current typeface family and only adds bold.
            priceTv1.setTypeface(priceTv1.getTypeface(), Typeface.BOLD);
            LayoutParams priceTv1Params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            priceTv1Params.leftMargin = DensityUtil.dp2px(getContext(), 4);
            row1.addView(priceTv1, priceTv1Params);
        }

        titleView = new TextView(getContext());
        // Taken from getTitle() rather than a field; updateClickRewardUI later replaces it with
        // clickRewardedTitle.
        titleView.setText(rewardInfo.getTitle());
        titleView.setTextColor(Color.parseColor("#FFFFFF"));
        titleView.setTextSize(12);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        col1.addView(titleView);
    }

    /**
     * Mirrors addTitleContent but uses the subtitle fields. In this class, subtitleView is set
     * once and never updated afterwards.
     */
    private void addClickRewardContent(LinearLayout col2) {
        // 第二列：icon + "+金额" + 副标题
        LinearLayout row1 = new LinearLayout(getContext());
        row1.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams row1Params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        row1Params.gravity = Gravity.CENTER_VERTICAL;
        row1Params.bottomMargin = DensityUtil.dp2px(getContext(), 4);
        col2.addView(row1, row1Params);
        // icon
        row1.addView(createIcon(rewardInfo.subtitleIconUrl));
        // "+金额"
        if (!TextUtils.isEmpty(rewardInfo.subtitleRewardAmount)) {
            TextView priceTv2 = new TextView(getContext());
            priceTv2.setText("+ " + rewardInfo.subtitleRewardAmount);
            priceTv2.setTextColor(Color.parseColor("#FFA500"));
            priceTv2.setTextSize(16);
            priceTv2.setMaxLines(1);
            priceTv2.setEllipsize(TextUtils.TruncateAt.END);
            priceTv2.setGravity(Gravity.CENTER_HORIZONTAL);
            priceTv2.setTypeface(priceTv2.getTypeface(), Typeface.BOLD);
            LayoutParams priceTv2Params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            priceTv2Params.leftMargin = DensityUtil.dp2px(getContext(), 4);
            row1.addView(priceTv2, priceTv2Params);
        }

        subtitleView = new TextView(getContext());
        subtitleView.setText(rewardInfo.subtitle);
        subtitleView.setTextColor(Color.parseColor("#FFFFFF"));
        subtitleView.setTextSize(12);
        subtitleView.setMaxLines(1);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);

        col2.addView(subtitleView);
    }

    /**
     * Returns a 16 dp square icon. The layout params are attached to the view itself because
     * callers add it with addView(View), which uses the child's own params when they are set.
     */
    private ImageView createIcon(String url) {
        ImageView icon = new ImageView(getContext());
        int size = DensityUtil.dp2px(getContext(), 16);
        LayoutParams iconParams = new LayoutParams(size, size);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        icon.setLayoutParams(iconParams);
        GDTLogger.i("ClickAndOrderRewardBar  icon url = " + url);
        // Skips the loader entirely and shows the embedded image synchronously.
        if (TextUtils.isEmpty(url)) {
            GDTLogger.i("ClickAndOrderRewardBar LandingPageRewardBar icon url is empty");
            // 没有 url 时使用内置的默认图
            loadFallbackBitmap(icon);
            return icon;
        }
        ImageLoader3.getInstance().loadImage(url, icon, new ImageLoadListener() {
            @Override public void onLoadingComplete(String s, View view, Bitmap bitmap, Movie movie) {
                GDTLogger.i("ClickAndOrderRewardBar icon load success : " + s);
            }

            // On failure the embedded image replaces whatever the loader left; the success
            // callback above only logs.
            @Override public void onLoadingFailed(String s, View view, int i) {
                GDTLogger.i("ClickAndOrderRewardBar icon load fail : " + i);
                loadFallbackBitmap(icon);
            }

            @Override public void onLoadingStatus(String s, boolean b) {
                GDTLogger.i("ClickAndOrderRewardBar icon onLoadingStatus  cacheHit ? " + b);
            }
        });
        return icon;
    }

    /**
     * Decodes the embedded image again on every call; nothing here caches the resulting bitmap. A
     * null view is ignored.
     */
    private void loadFallbackBitmap(ImageView icon) {
        if (icon != null) {
            Bitmap bitmap =  Base64BitmapUtil.decode("iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAMAAABEpIrGAAAAAXNSR0IArs4c6QAAAAlwSFlzAAAWJQAAFiUBSVIk8AAAAMZQTFRFR3BM/7kALgAAgIA9gVQNdjwgjnk2lGMG0Zwn9LQA79Rf+8Am/6UA+dN0/MAo/LgA//aD//Ju/9oA/9YA//+B/+YA/997/68A/8YS/9gA//6P//lc/+MA/9Fc/7EA/+Fv/9ty/9hr/9tP/9Zh/9NW/9FJ/9Es/844/8xB/8oq/9AA/8cb/8YC/8IA/74A/7oA/7cA/7QE/7AA/6wA/6gA/6QA/6EA/54A/5kA/5YA/5IA/48A/4wA/4cA/4AA/3kA/28A/2UABWnGqwAAAB90Uk5TAAEBAgUEHh5kaWqvr7CwsNPT09Pf3+Hh4u/7+/38/Wtk1NMAAAJOSURBVHjaZZMJb6MwEIXdHA1kt9u7zebAKQsLFIzNZYONMfn/f2rHJFKj7ieEh/fejEZCRl/Mbp27t+Px7c65naH/Wa63GB8nMN6ul9/99fb48QEPMIW2a3TN/AF/TEA3pCz44ebLX7wc/gD4GBd1XcQY26/DywJduJl8HAitWs6F0iLAU2KOzjwegiDAtW7KsqwqeDW6xiAdHi/7+dZXbVVV9QQUrbIJf9p0uQvDECteX1NxhUHeLe2AMA79RtQlNPLGAkVZi9qHhB2xi4G+bgOMMYMEL6EI2rq3+m6Gbv0oCkXDG4NhE8G5sKcBQYRR5K+QEyVJpDjnHbczuy4OQ59LEJR1HPQrSRIqhRCNgWWCsvbjODQNCJKC9QNt0jSpWiFaIY0fTfimE1apkjTdoAwCvAW6KE0upIm0Ck/SLEWEkFS0QP8XSAF79lYRGZhoQ0jGZdd1UiqlSZYRrZSchAYCG3QPqVJ3wDAMIyWEjlB0gC4Jye+RQ/I8M7afMlbkQMEYtTMMOMRBq08IaCmlhoEggQichTz/XKHZngKjVFq0oqNAB+tpJUcK7GcIuXCSflC9MeZUUFqcoOjV0GdguPZ37xml2Tj0wMDynJ2r0fr7JQJcQinLRtP3uh9Pp7HXujdjxigjLpp4KmD/TJ8GfWE46Ywx5j2hM/NXryiKvDDQbgwMMUUOgvc6RxcWkAByyqXWsqFgW39xdXGeqVcCBYN1Clt59HmOrnH3XvmFV+1d9I2F+5l7Fzv/7S7Rd+Y3s5Xz872q3n86q6vr/w82XJBLSQBiBwAAAABJRU5ErkJggg==");
            icon.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public boolean shouldOverrideUrl(BaseLandingPageView view) {
        // Returns false for every view, so this bar never claims a URL.
        return false;
    }

    /**
     * The work is posted to the view's queue, so the flag checks and any dialog request run on the
     * UI thread in arrival order. Status values other than 21 and 20 are ignored. Trace of 20 then
     * 21 with no order: 20 sets dialogShown and shows with fromClick false; 21 then sets
     * orderClicked, finds dialogShown true, and calls popDialog(true).
     */
    @Override
    public void onOrderStatusChanged(int status) {
        post(new Runnable() {
            @Override public void run() {
                GDTLogger.i("ClickAndOrderRewardBar updateOrderRewardUI ordered? "
                        + rewardInfo.hadOrdered);
                // Every 21 sets orderClicked, which also enables the second column's tap handler.
                // An earlier order always gives fromClick true; otherwise only the first dialog of
                // this bar uses false.
                if (status == 21) {
                    // 直接下单点击
                    rewardInfo.orderClicked = true;
                    GDTLogger.i("ClickAndOrderRewardBar updateOrderRewardUI > N. first?"
                            + dialogShown);
                    if (rewardInfo.hadOrdered) {
                        GDTLogger.i("ClickAndOrderRewardBar origin hadOrdered!");
                        popDialog(true);
                        return;
                    }
                    // dialogShown is set before popDialog, so a later 20 or 21 cannot take the
                    // first-time path again, even if the show is skipped because a dialog is
                    // already open.
                    if (!dialogShown) {
                        dialogShown = true;
                        popDialog(false);
                    } else {
                        popDialog(true);
                    }
                    return;
                }

                if (status == 20) {
                    // 查看是否要弹出dialog
                    if (!rewardInfo.hadOrdered && !dialogShown && !rewardInfo.orderDialogSkipped) {
                        dialogShown = true;
                        popDialog(false);
                    }
                }
            }
        });
    }

    /**
     * Creates the dialog on first use. If it is already showing, the call returns without queuing
     * anything; otherwise the show is posted with fromClick passed through unchanged.
     */
    private void popDialog(final boolean fromClick) {
        if (rewardDialog == null) {
            rewardDialog = new RewardDialog(getContext());
        }
        if (rewardDialog.isShowing()) {
            GDTLogger.i("ClickAndOrderRewardBar  dialog is shown");
            return;
        }
        post(new Runnable() {
            @Override public void run() {
                GDTLogger.i("ClickAndOrderRewardBar  pop dialog");
                try {
                    // Any Throwable from show is caught and logged, so a failing dialog does not
                    // propagate out of the posted task.
                    rewardDialog.show(rewardInfo, fromClick);
                } catch (Throwable e) {
                    GDTLogger.e("ClickAndOrderRewardBar ", e);
                }
            }
        });
    }

    /**
     * Lifecycle callbacks have empty bodies in this bar.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public long getDelay() {
        // Returns 0 in every case.
        return 0;
    }

    @Override
    public void updateClickRewardUI() {
        // The flag is set at once on the calling thread, while the title change is posted and
        // happens later on the UI thread.
        rewardInfo.clickRewarded = true;
        post(new Runnable() {
            @Override public void run() {
                GDTLogger.i("ClickAndOrderRewardBar updateClickRewardUI");
                // Needs titleView, which exists only if rewardInfo was non-null at construction.
                titleView.setText(rewardInfo.clickRewardedTitle);
            }
        });
    }
}
