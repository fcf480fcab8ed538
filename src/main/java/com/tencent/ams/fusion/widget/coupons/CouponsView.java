/*
 * Draws a coupon card inside one AnimatorView. start() clears the view and rebuilds a layer list
 * in a fixed order: the background rectangles, then the reward text, then the countdown and
 * description area. It wraps that list in a GroupLayer, starts the animation and posts a
 * once-per-second countdown tick on the main thread. The setters only store values, so they show
 * up at the next start(). onSizeChanged calls start() unless the view is paused; in that case
 * mHasPause and mNeedRestartWhenResume put the rebuild off until resume(). Every layer position is
 * derived from mBgRectLayer, so the background must be built before anything else.
 */
package com.tencent.ams.fusion.widget.coupons;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.animatorview.animator.KeepAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.GroupLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.PathShapeLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.RectangleShapeLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.TextLayer;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Layers are rebuilt from the fields on every start(). The only layers kept between calls are
 * mBgRectLayer and mCountDownTextLayer, which later steps and the timer read.
 */
public class CouponsView extends FrameLayout {

    private static final String TAG = "CouponsView";

    private static final String SYMBOL_RMB = "￥";
    private static final String DEFAULT_REWARD_UNIT_YUAN = "元";

    private static final String DEFAULT_TITLE = "新人有机会享";
    private static final String DEFAULT_TITLE_FALLBACK = "专属优惠";

    private static final String DEFAULT_SUB_TITLE = "满100000元可减";
    private static final String DEFAULT_SUBTITLE_FALLBACK = "兑换好物";

    private static final String COUNT_DOWN_SUFFIX = " 后失效";

    private static final String DEFAULT_REWARD_UNIT_ZHE = "折";

    /**
     * At the default amount size, the bold width of this sample is the widest the amount or
     * discount number may be; longer numbers are shrunk by calcAdaptiveTextSize until they fit.
     */
    private static final String AMOUNT_MAX_WIDTH_SAMPLE = "10.";
    /**
     * Width limit for interest text, measured the same way at the default interest size.
     */
    private static final String INTEREST_MAX_WIDTH_SAMPLE = "0.01";

    // 颜色
    private static final String COLOR_BG_RED = "#F44837";
    private static final String COLOR_INFO_BG = "#FFF1F0";
    private static final String COLOR_COUNT_DOWN_START = "#F26557";
    private static final String COLOR_AMOUNT_TEXT = "#F44837";
    private static final String COLOR_TITLE_TEXT = "#222222";
    private static final String COLOR_SUBTITLE_TEXT = "#666666";
    private static final String COLOR_WHITE = "#FFFFFF";
    private static final String COLOR_DESC_TEXT = "#99FFFFFF";

    // 背景与整体尺寸
    private static final float BG_RECT_WIDTH = Utils.dp2px(268);
    private static final float BG_RECT_HEIGHT = Utils.dp2px(55);
    private static final float INFO_RECT_WIDTH = Utils.dp2px(260);
    private static final float INFO_RECT_HEIGHT = Utils.dp2px(47);
    private static final float RECT_RED_CORNER_RADIUS = Utils.dp2px(10);
    private static final float RECT_IN_CORNER_RADIUS = Utils.dp2px(8);
    private static final float BG_BOTTOM_MARGIN = Utils.dp2px(10);

    private static final float BG_CENTER_Y_OFFSET = Utils.dp2px(110);
    // 倒计时区域圆角
    private static final float COUNT_DOWN_CORNER_RADIUS = Utils.dp2px(8);

    // 文本大小
    private static final float TEXT_SIZE_RMB = Utils.dp2px(14);
    private static final float TEXT_SIZE_AMOUNT = Utils.dp2px(34);
    private static final float TEXT_SIZE_INTEREST = Utils.dp2px(28);
    private static final float TEXT_SIZE_SUBTITLE = Utils.dp2px(10);
    private static final float TEXT_SIZE_COUNT_DOWN = Utils.dp2px(10);
    private static final float TEXT_SIZE_DESC = Utils.dp2px(8);
    private static final float TEXT_SIZE_DISCOUNT_TXT = Utils.dp2px(10);

    // 文本间距与偏移
    private static final float RMB_TEXT_LEFT_PADDING = Utils.dp2px(12.5f);
    private static final float AMOUNT_TEXT_LEFT_PADDING = Utils.dp2px(27.5f);
    private static final float TITLE_TEXT_LEFT_PADDING = Utils.dp2px(7.5f);
    private static final float TITLE_TEXT_Y_OFFSET = Utils.dp2px(3.75f);
    private static final float TEXT_Y_OFFSET = Utils.dp2px(2);
    private static final float SUBTITLE_TEXT_Y_OFFSET = Utils.dp2px(10);
    private static final float COUNT_DOWN_TEXT_Y_OFFSET = Utils.dp2px(4.25f);
    private static final float DESC_TEXT_Y_OFFSET = Utils.dp2px(9.5f);

    /**
     * Extra width added to the title and subtitle boxes, whose width is otherwise measured from
     * the default sample strings.
     */
    private static final float TEXT_REMAIN_WIDTH = Utils.dp2px(14.5f);

    private final AnimatorView mAnimatorView;

    private String mTitle;
    private String mSubTitle;

    private String mRewardUnit;
    private String mAmount;
    private String mInterest;
    // 倒计时（秒）
    private long mCountDownTimeSeconds;
    private String mDesc;
    private String mDiscount;

    /**
     * Bound to the main looper, so each countdown tick, its decrement of mCountDownTimeSeconds and
     * its text update run on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a tick is posted or about to repost; stopCountDownTimer removes it
     * through this reference, and the runnable clears it itself once the count reaches zero.
     */
    private Runnable mCountDownRunnable;
    /**
     * Set only when createCountDownAreaLayers runs with a positive countdown, and otherwise null;
     * the tick runnable rewrites its text in place instead of rebuilding the layers.
     */
    private TextLayer mCountDownTextLayer;

    // 是否处于暂停状态
    private volatile boolean mHasPause;

    // onSizeChanged 时间点，是否需要重启
    private volatile boolean mNeedRestartWhenResume;

    /**
     * Distance between the bottom of the red background and the view's bottom edge;
     * setBottomMarginDp replaces it.
     */
    private float mBottomMargin = BG_BOTTOM_MARGIN;
    /**
     * Created by createBgLayer. The reward and countdown builders take their X and Y anchors from
     * its width, height and center Y, and each returns early if it is null.
     */
    private RectangleShapeLayer mBgRectLayer;

    /**
     * The AnimatorView is the only child and holds no layers until start() runs.
     */
    public CouponsView(@NonNull Context context) {
        super(context);
        mAnimatorView = new AnimatorView(context);
        addView(mAnimatorView);
    }

    /**
     * Lowers the size one pixel at a time while the measured width of the text is still larger
     * than maxWidth, and stops at 1. So a number that is too wide at the default size comes out at
     * the largest whole-pixel step that fits. If even 1 px is too wide, 1 is returned anyway.
     */
    private float calcAdaptiveTextSize(float defaultSize, boolean isBold, String amount, float maxWidth) {
        float ret = defaultSize;
        while (ret > 1 && Utils.getTextWidth(ret, isBold, amount) > maxWidth) {
            ret--;
        }
        return ret;
    }

    /**
     * Adds two rectangles centered on the screen width, not the view width. Both have KeepAnimator
     * and share one center Y. The inner box is 8dp smaller in each direction (268 by 55 against
     * 260 by 47), which leaves a 4dp red rim on every side.
     */
    private void createBgLayer(List<AnimatorLayer> layerList) {
        // 背景矩形
        mBgRectLayer = new RectangleShapeLayer();
        mBgRectLayer.setWidth((int) BG_RECT_WIDTH);
        mBgRectLayer.setHeight((int) BG_RECT_HEIGHT);
        mBgRectLayer.setRadius(RECT_RED_CORNER_RADIUS);
        mBgRectLayer.setCenterX(Utils.getScreenWidth(getContext()) / 2);
        // The bottom is pinned to the view's current height; for example, a height of 1000 px, a
        // background height of 165 px and a margin of 30 px give y = 805. This is why layers are
        // rebuilt from onSizeChanged.
        mBgRectLayer.setY(getHeight() - BG_RECT_HEIGHT - mBottomMargin);
        Logger.i(TAG, "createBgLayer: y=" + mBgRectLayer.getY()
                + " height :" + mBgRectLayer.getHeight() + " view h :" + getHeight());

        // 背景
        mBgRectLayer.setAnimator(new KeepAnimator(mBgRectLayer));
        mBgRectLayer.setColor(Utils.safeParseColor(COLOR_BG_RED, Color.TRANSPARENT));
        layerList.add(mBgRectLayer);
        // 信息框
        RectangleShapeLayer infoRectLayer = new RectangleShapeLayer();
        infoRectLayer.setWidth((int) INFO_RECT_WIDTH);
        infoRectLayer.setHeight((int) INFO_RECT_HEIGHT);
        infoRectLayer.setRadius(RECT_IN_CORNER_RADIUS);
        infoRectLayer.setCenterX(Utils.getScreenWidth(getContext()) / 2);
        // Aligns the info box vertically with the red background that was just positioned.
        infoRectLayer.setCenterY(mBgRectLayer.getCenterY());
        infoRectLayer.setAnimator(new KeepAnimator(infoRectLayer));
        infoRectLayer.setColor(Utils.safeParseColor(COLOR_INFO_BG, Color.TRANSPARENT));
        layerList.add(infoRectLayer);
    }

    /**
     * Builds the right-hand countdown panel: a gradient shape whose left edge is an arc, a blurred
     * stroke along that same arc, then the countdown and description text centered between the
     * arc's apex and the right edge.
     */
    private void createCountDownAreaLayers(List<AnimatorLayer> layerList) {
        if (null == mBgRectLayer) {
            Logger.i(TAG, "createCountDownAreaLayers: skip, bgRectLayer is null");
            return;
        }
        // PathLayer，渐变背景
        int[] colors = new int[]{
                Utils.safeParseColor(COLOR_COUNT_DOWN_START, Color.TRANSPARENT),
                Utils.safeParseColor(COLOR_COUNT_DOWN_START, Color.TRANSPARENT),
                Utils.safeParseColor(COLOR_AMOUNT_TEXT, Color.TRANSPARENT)
        };
        float[] positions = new float[]{
                0f, 0.08f, 1f
        };
        int mActualHeight = mBgRectLayer.getHeight();
        Path path = new Path();
        // rectLeft holds the top edge Y of the background and rectBottom its bottom edge Y, both
        // taken from its center and height.
        float rectLeft = mBgRectLayer.getCenterY() - mActualHeight / 2f;
        float rectBottom = mBgRectLayer.getCenterY() + mActualHeight / 2f;
        float moonRadius = Utils.dp2px(97.5f);
        // The arc circle is centered at moonLeft and has a 97.5dp radius, so its apex lands at
        // screen center plus width/6. moonRight equals the apex plus width/3, which is screen
        // center plus width/2, the background's right edge.
        float moonLeft = Utils.getScreenWidth(getContext()) / 2f + mBgRectLayer.getWidth() / 6f - moonRadius;
        float moonRight = moonLeft + moonRadius + mBgRectLayer.getWidth() / 3f;
        float cornerRadius = COUNT_DOWN_CORNER_RADIUS;
        float centerY = (rectLeft + rectBottom) / 2f;
        // The sweep is the negative of twice the start angle, so the arc runs from +15.7596°
        // through 0° to -15.7596°, mirrored about the horizontal through centerY.
        float startAngle = 15.7596f;
        float sweepAngle = -31.5192f;
        RectF rectF = new RectF(moonLeft - moonRadius, centerY - moonRadius,
                moonLeft + moonRadius, centerY + moonRadius);
        // The path traces the top edge, the two rounded right corners and the bottom edge, then
        // arcTo adds a line to the arc start and follows the arc back up before close(), so the
        // arc forms the panel's left boundary.
        path.moveTo(moonLeft, rectLeft);
        path.lineTo(moonRight - cornerRadius, rectLeft);
        path.arcTo(new RectF(moonRight - cornerRadius * 2, rectLeft,
                moonRight, rectLeft + cornerRadius * 2), -90, 90);
        path.lineTo(moonRight, rectBottom - cornerRadius);
        path.arcTo(new RectF(moonRight - cornerRadius * 2, rectBottom - cornerRadius * 2,
                moonRight, rectBottom), 0, 90);
        path.lineTo(moonLeft, rectBottom);
        path.arcTo(rectF, startAngle, sweepAngle);
        path.close();
        // The gradient runs horizontally from moonLeft to moonRight, matching the panel's span.
        Shader gradient = new LinearGradient(
                moonLeft, rectLeft, moonRight, rectLeft,
                colors, positions, Shader.TileMode.MIRROR
        );

        AnimatorLayer bgLayer = new com.tencent.ams.fusion.widget.animatorview.layer.PathShapeLayer(path, gradient, Paint.Style.FILL);
        bgLayer.setAnimator(new KeepAnimator(bgLayer));
        layerList.add(bgLayer);

        // 添加描边
        float strokeRadius = Utils.dp2px(4f);
        Path strokePath = new Path();
        // The stroke path holds only the arc, so the blurred line follows the curved edge and
        // nothing else.
        strokePath.arcTo(rectF, startAngle, sweepAngle);
        PathShapeLayer strokeLayer = new com.tencent.ams.fusion.widget.animatorview.layer.PathShapeLayer(strokePath, null, Paint.Style.STROKE);
        strokeLayer.setColor(Utils.safeParseColor("#8059141C", Color.TRANSPARENT));
        strokeLayer.setStrokeWidth(Utils.dp2px(1));
        strokeLayer.getPaint().setMaskFilter(new BlurMaskFilter(strokeRadius, BlurMaskFilter.Blur.NORMAL));
        strokeLayer.setAnimator(new KeepAnimator(strokeLayer));
        // Inserting at size() - 1 places the stroke just before the gradient shape in the list
        // rather than after it.
        layerList.add(layerList.size() - 1, strokeLayer);
        // 倒计时
        float mCountDownCenterX = moonRight - moonLeft - moonRadius;
        mCountDownCenterX = moonLeft + moonRadius + mCountDownCenterX / 2f;
        // Cleared first so that a rebuild without a countdown leaves no old layer for the timer to
        // update.
        mCountDownTextLayer = null;
        if (mCountDownTimeSeconds > 0) {
            mCountDownTextLayer = new TextLayer();
            // For example, 3725 seconds gives "01:02:05" followed by COUNT_DOWN_SUFFIX.
            String countDownStr = formatCountDown(mCountDownTimeSeconds) + COUNT_DOWN_SUFFIX;
            mCountDownTextLayer.setText(countDownStr);
            mCountDownTextLayer.setTextSize(TEXT_SIZE_SUBTITLE);
            mCountDownTextLayer.setTextAlign(Paint.Align.CENTER);
            mCountDownTextLayer.setTextColor(Utils.safeParseColor(COLOR_WHITE, Color.TRANSPARENT));
            mCountDownTextLayer.setCenterX(mCountDownCenterX);
            mCountDownTextLayer.setY(mBgRectLayer.getCenterY()
                    - COUNT_DOWN_TEXT_Y_OFFSET + TEXT_Y_OFFSET);
            mCountDownTextLayer.setAnimator(new KeepAnimator(mCountDownTextLayer));
            layerList.add(mCountDownTextLayer);
        }
        // 副文案
        if (!TextUtils.isEmpty(mDesc)) {
            TextLayer keyTextLayer = new TextLayer();
            keyTextLayer.setText(mDesc);
            keyTextLayer.setTextSize(TEXT_SIZE_DESC);
            keyTextLayer.setTextAlign(Paint.Align.CENTER);
            keyTextLayer.setTextColor(Utils.safeParseColor(COLOR_DESC_TEXT, Color.TRANSPARENT));
            keyTextLayer.setCenterX(mCountDownCenterX);
            // Without a countdown the description is centered vertically; with one, it sits
            // DESC_TEXT_Y_OFFSET below the center, under the countdown text.
            if (null == mCountDownTextLayer) {
                keyTextLayer.setCenterY(mBgRectLayer.getCenterY()
                        + Utils.getTextPaintBaselineToBottom(TEXT_SIZE_DESC));
            } else {
                keyTextLayer.setY(mBgRectLayer.getCenterY() + DESC_TEXT_Y_OFFSET + TEXT_Y_OFFSET);
            }

            keyTextLayer.setAnimator(new KeepAnimator(keyTextLayer));
            layerList.add(keyTextLayer);
        }

    }

    /**
     * The order of calls matters: createBgLayer sets mBgRectLayer, which the next two builders
     * read. The finished list order is the order the layers are handed to the GroupLayer.
     */
    private void createLayers() {
        List<AnimatorLayer> layerList = new ArrayList<>();
        // 背景层
        createBgLayer(layerList);
        // ￥+额度层
        createRewardTextLayers(layerList);
        // 倒计时与副文案层
        createCountDownAreaLayers(layerList);

        // 添加到一个组内
        AnimatorLayer[] rootGroupLayers = layerList.toArray(new AnimatorLayer[0]);
        GroupLayer rootGroup = new GroupLayer(rootGroupLayers);
        // Clearing before the add keeps repeated builds from stacking several root groups in the
        // view.
        mAnimatorView.clearLayers();
        mAnimatorView.addLayer(rootGroup);
    }

    /**
     * Picks one of three layouts. With an amount or interest, a unit symbol comes before the
     * number. Otherwise, with a discount, the number is followed by a unit. Otherwise no value
     * text is drawn. The title and subtitle are always added at mNextStartX, which is right after
     * whatever value text was placed.
     */
    private void createRewardTextLayers(List<AnimatorLayer> layerList) {
        if (null == mBgRectLayer) {
            Logger.i(TAG, "createRewardTextLayers: skip, bgRectLayer is null");
            return;
        }
        float mStartX = Utils.getScreenWidth(getContext()) / 2f - mBgRectLayer.getWidth() / 2f + RMB_TEXT_LEFT_PADDING;
        // With no value text, mNextStartX stays at the 12.5dp left padding, so the title starts
        // where the symbol would be.
        float mNextStartX = mStartX;
        TextLayer amountTextLayer = new TextLayer();
        if (!TextUtils.isEmpty(mAmount) || !TextUtils.isEmpty(mInterest)) {
            // ￥符号
            TextLayer rmbTextLayer = new TextLayer();
            // An empty unit, or one equal to DEFAULT_REWARD_UNIT_YUAN, shows SYMBOL_RMB; any other
            // unit string is shown as given.
            rmbTextLayer.setText(TextUtils.isEmpty(mRewardUnit) || TextUtils.equals(mRewardUnit, DEFAULT_REWARD_UNIT_YUAN)
                    ? SYMBOL_RMB : mRewardUnit);
            rmbTextLayer.setTextBold(true);
            rmbTextLayer.setTextSize(TEXT_SIZE_RMB);
            rmbTextLayer.setTextColor(Utils.safeParseColor(COLOR_AMOUNT_TEXT, Color.TRANSPARENT));
            rmbTextLayer.setX(Utils.getScreenWidth(getContext()) / 2f - mBgRectLayer.getWidth() / 2f + RMB_TEXT_LEFT_PADDING);
            rmbTextLayer.setY(mBgRectLayer.getCenterY() + Utils.getTextPaintBaselineToBottom(TEXT_SIZE_RMB) + TEXT_Y_OFFSET);
            rmbTextLayer.setAnimator(new KeepAnimator(rmbTextLayer));
            layerList.add(rmbTextLayer);

            // 数值
            float mAmountTextSize = TEXT_SIZE_AMOUNT;
            float mInterestTextSize = TEXT_SIZE_INTEREST;
            // When both are set, the amount is shown and the interest is ignored.
            if (!TextUtils.isEmpty(mAmount)) {
                float mAmountMaxWidth = Utils.getTextWidth(mAmountTextSize, true, AMOUNT_MAX_WIDTH_SAMPLE);
                mAmountTextSize = calcAdaptiveTextSize(mAmountTextSize, true, mAmount, mAmountMaxWidth);
                amountTextLayer.setText(mAmount);
                amountTextLayer.setTextSize(mAmountTextSize);
                amountTextLayer.setY(mBgRectLayer.getCenterY() + Utils.getTextPaintBaselineToBottom(mAmountTextSize) + TEXT_Y_OFFSET);
            } else if (!TextUtils.isEmpty(mInterest)) {
                float mInterestMaxWidth = Utils.getTextWidth(mInterestTextSize, true, INTEREST_MAX_WIDTH_SAMPLE);
                mInterestTextSize = calcAdaptiveTextSize(mInterestTextSize, true, mInterest, mInterestMaxWidth);
                amountTextLayer.setText(mInterest);
                amountTextLayer.setTextSize(mInterestTextSize);
                amountTextLayer.setY(mBgRectLayer.getCenterY() + Utils.getTextPaintBaselineToBottom(mInterestTextSize) + TEXT_Y_OFFSET);
            }

            amountTextLayer.setTextBold(true);
            amountTextLayer.setTextColor(Utils.safeParseColor(COLOR_AMOUNT_TEXT, Color.TRANSPARENT));
            // The number starts 27.5dp in from the background's left edge, leaving 15dp after the
            // symbol, which starts at 12.5dp.
            amountTextLayer.setX(Utils.getScreenWidth(getContext()) / 2f - mBgRectLayer.getWidth() / 2f + AMOUNT_TEXT_LEFT_PADDING);
            amountTextLayer.setAnimator(new KeepAnimator(amountTextLayer));
            layerList.add(amountTextLayer);

            // The title goes after the shrunk number's measured bold width plus 7.5dp, so smaller
            // text pulls the title closer.
            if (!TextUtils.isEmpty(mAmount)) {
                mNextStartX = amountTextLayer.getX() + Utils.getTextWidth(mAmountTextSize, true, mAmount) + TITLE_TEXT_LEFT_PADDING;
            } else if (!TextUtils.isEmpty(mInterest)) {
                mNextStartX = amountTextLayer.getX() + Utils.getTextWidth(mInterestTextSize, true, mInterest) + TITLE_TEXT_LEFT_PADDING;
            }
        } else if (!TextUtils.isEmpty(mDiscount)) {
            float mAmountTextSize = TEXT_SIZE_AMOUNT;
            float mAmountMaxWidth = Utils.getTextWidth(mAmountTextSize, true, AMOUNT_MAX_WIDTH_SAMPLE);
            mAmountTextSize = calcAdaptiveTextSize(mAmountTextSize, true, mDiscount, mAmountMaxWidth);
            amountTextLayer.setText(mDiscount);
            amountTextLayer.setTextSize(mAmountTextSize);
            amountTextLayer.setY(mBgRectLayer.getCenterY() + Utils.getTextPaintBaselineToBottom(mAmountTextSize) + TEXT_Y_OFFSET);
            amountTextLayer.setTextBold(true);
            amountTextLayer.setTextColor(Utils.safeParseColor(COLOR_AMOUNT_TEXT, Color.TRANSPARENT));
            amountTextLayer.setX(Utils.getScreenWidth(getContext()) / 2f - mBgRectLayer.getWidth() / 2f + RMB_TEXT_LEFT_PADDING);
            amountTextLayer.setAnimator(new KeepAnimator(amountTextLayer));
            layerList.add(amountTextLayer);

            // 数字后的单位
            TextLayer zheLayer = new TextLayer();
            // An empty unit falls back to DEFAULT_REWARD_UNIT_ZHE; the same choice is repeated
            // below to measure it.
            zheLayer.setText(TextUtils.isEmpty(mRewardUnit) ? DEFAULT_REWARD_UNIT_ZHE : mRewardUnit);
            zheLayer.setTextSize(TEXT_SIZE_DISCOUNT_TXT);
            // The unit's top is set at the number layer's Y plus its height.
            zheLayer.setY(amountTextLayer.getY() + amountTextLayer.getHeight());
            zheLayer.setTextBold(true);
            zheLayer.setTextColor(Utils.safeParseColor(COLOR_AMOUNT_TEXT, Color.TRANSPARENT));
            zheLayer.setX(Utils.getScreenWidth(getContext()) / 2f - mBgRectLayer.getWidth() / 2f + RMB_TEXT_LEFT_PADDING
                    + Utils.getTextWidth(mAmountTextSize, true, mDiscount));
            zheLayer.setAnimator(new KeepAnimator(zheLayer));
            layerList.add(zheLayer);

            mNextStartX = zheLayer.getX() + Utils.getTextWidth(TEXT_SIZE_DISCOUNT_TXT, false,
                    TextUtils.isEmpty(mRewardUnit) ? DEFAULT_REWARD_UNIT_ZHE : mRewardUnit) + TITLE_TEXT_LEFT_PADDING;
        }

        // 标题
        String titleTxt = TextUtils.isEmpty(mTitle) ? DEFAULT_TITLE_FALLBACK : mTitle;
        TextLayer titleTextLayer = new TextLayer();
        titleTextLayer.setText(titleTxt);
        titleTextLayer.setTextBold(true);
        titleTextLayer.setEllipsizeAtEnd(true);
        // The box width is the bold width of DEFAULT_TITLE at TEXT_SIZE_RMB + 2 px, plus
        // TEXT_REMAIN_WIDTH, whatever the actual title is. Longer titles are cut to one line with
        // an ellipsis.
        titleTextLayer.setWidth((int) (Utils.getTextWidth(TEXT_SIZE_RMB + 2, true,
                DEFAULT_TITLE) + TEXT_REMAIN_WIDTH));
        titleTextLayer.setMaxLines(1);
        titleTextLayer.setTextSize(TEXT_SIZE_RMB + 2);
        titleTextLayer.setTextColor(Utils.safeParseColor(COLOR_TITLE_TEXT, Color.TRANSPARENT));
        titleTextLayer.setX(mNextStartX);
        titleTextLayer.setY(mBgRectLayer.getCenterY() - TITLE_TEXT_Y_OFFSET + TEXT_Y_OFFSET);
        titleTextLayer.setAnimator(new KeepAnimator(titleTextLayer));
        layerList.add(titleTextLayer);

        // 副标题
        String subTitleTxt = TextUtils.isEmpty(mSubTitle) ? DEFAULT_SUBTITLE_FALLBACK : mSubTitle;
        TextLayer subTitleTextLayer = new TextLayer();
        subTitleTextLayer.setText(subTitleTxt);
        subTitleTextLayer.setTextSize(TEXT_SIZE_SUBTITLE);
        subTitleTextLayer.setEllipsizeAtEnd(true);
        subTitleTextLayer.setMaxLines(1);
        // Width is fixed from DEFAULT_SUB_TITLE measured non-bold, plus TEXT_REMAIN_WIDTH; longer
        // subtitles end in an ellipsis on one line.
        subTitleTextLayer.setWidth((int) (Utils.getTextWidth(TEXT_SIZE_SUBTITLE, false, DEFAULT_SUB_TITLE) + TEXT_REMAIN_WIDTH));
        subTitleTextLayer.setTextColor(Utils.safeParseColor(COLOR_SUBTITLE_TEXT, Color.TRANSPARENT));
        subTitleTextLayer.setX(mNextStartX);
        subTitleTextLayer.setY(mBgRectLayer.getCenterY() + SUBTITLE_TEXT_Y_OFFSET + TEXT_Y_OFFSET);
        subTitleTextLayer.setAnimator(new KeepAnimator(subTitleTextLayer));
        layerList.add(subTitleTextLayer);
    }

    /**
     * Negative input becomes 0 and prints "00:00:00". Hours do not wrap at 24, so 90000 seconds
     * prints "25:00:00", and counts of 100 hours or more print three or more hour digits.
     */
    private String formatCountDown(long sec) {
        if (sec < 0) {
            sec = 0;
        }
        long h = sec / 3600;
        long m = (sec % 3600) / 60;
        long s = sec % 60;
        return String.format("%02d:%02d:%02d", h, m, s);
    }

    /**
     * Removes any posted tick before posting a new one, so only one runnable counts at a time.
     * Each tick, one second after the last, decrements the field, rewrites the layer text and
     * reposts while the value is still positive. Because the field itself is decremented, a later
     * start() rebuilds from the remaining seconds unless setCountDownTimeSeconds is called again.
     */
    private void startCountDownTextUpdateTimer() {
        if ((mCountDownTimeSeconds > 0) && (mCountDownTextLayer != null)) {
            stopCountDownTimer();
            mCountDownRunnable = new Runnable() {
                @Override
                public void run() {
                    mCountDownTimeSeconds--;
                    if (mCountDownTextLayer != null) {
                        mCountDownTextLayer.setText(formatCountDown(mCountDownTimeSeconds) + COUNT_DOWN_SUFFIX);
                    }
                    if (mCountDownTimeSeconds > 0) {
                        mMainHandler.postDelayed(this, 1000);
                    } else {
                        mCountDownRunnable = null;
                    }
                }
            };
            mMainHandler.postDelayed(mCountDownRunnable, 1000);
        } else {
            Logger.i(TAG, "startCountDownTextUpdateTimer: skip, countDownTimeSeconds="
                    + mCountDownTimeSeconds + ", mCountDownTextLayer=" + mCountDownTextLayer);
        }
    }

    /**
     * Removes the pending tick, if any; mCountDownTimeSeconds keeps its remaining value.
     */
    private void stopCountDownTimer() {
        if (mCountDownRunnable != null) {
            mMainHandler.removeCallbacks(mCountDownRunnable);
            mCountDownRunnable = null;
        }
    }

    /**
     * Every size change rebuilds the layers, because the background Y depends on getHeight().
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.i(TAG, "onSizeChanged() start() mHasPause: " + mHasPause);
        // 暂停中则等 resume 时再重启
        if (mHasPause) {
            mNeedRestartWhenResume = true;
        } else {
            start();
        }
    }

    /**
     * Only the animation is paused here. A posted countdown tick stays queued, and resume()
     * replaces it through startCountDownTextUpdateTimer.
     */
    public void pause() {
        Logger.i(TAG, "pause");
        if (this.mAnimatorView != null) {
            this.mAnimatorView.pauseAnimation();
        }
        mHasPause = true;
    }

    /**
     * If a size change came while paused, this does a full start(). Otherwise it resumes the
     * animation and re-posts the countdown from the remaining seconds. In both cases mHasPause
     * ends up false.
     */
    public void resume() {
        Logger.i(TAG, "resume");
        if (mNeedRestartWhenResume) {
            start();
        } else {
            if (mAnimatorView != null) {
                mAnimatorView.resumeAnimation();
            }
            startCountDownTextUpdateTimer();
        }
        mHasPause = false;
    }

    /**
     * Like the other setters, this only stores the value; it shows up at the next start().
     */
    public void setAmount(String amount) {
        Logger.i(TAG, "setAmount: " + amount);
        mAmount = amount;
    }

    /**
     * Zero or a negative value restores the 10dp default instead of removing the margin.
     */
    public void setBottomMarginDp(int bottomMarginDp) {
        Logger.i(TAG, "setBottomMarginDp: " + bottomMarginDp);
        if (bottomMarginDp > 0) {
            this.mBottomMargin = Utils.dp2px(bottomMarginDp);
        } else {
            this.mBottomMargin = BG_BOTTOM_MARGIN;
        }
    }

    public void setCountDownTimeSeconds(long countDownTimeSeconds) {
        Logger.i(TAG, "setCountDownTimeSeconds: " + countDownTimeSeconds);
        mCountDownTimeSeconds = countDownTimeSeconds;
    }

    public void setDesc(String desc) {
        Logger.i(TAG, "setDesc: " + desc);
        mDesc = desc;
    }

    public void setDiscount(String discount) {
        this.mDiscount = discount;
    }

    public void setInterest(String interest) {
        this.mInterest = interest;
    }

    public void setRewardUnit(String rewardUnit) {
        Logger.i(TAG, "setRewardUnit: " + rewardUnit);
        mRewardUnit = rewardUnit;
    }

    public void setSubTitle(String subTitle) {
        Logger.i(TAG, "setSubTitle: " + subTitle);
        mSubTitle = subTitle;
    }

    public void setTitle(String title) {
        Logger.i(TAG, "setTitle: " + title);
        mTitle = title;
    }

    /**
     * Resets both pause flags before rebuilding, so a pending restart is not repeated on resume.
     * Any Throwable from the layer build, the animation start or the timer setup is logged instead
     * of thrown, and the remaining steps in the try block are skipped.
     */
    public void start() {
        Logger.i(TAG, "start");
        mHasPause = false;
        mNeedRestartWhenResume = false;
        try {
            mAnimatorView.clearLayers();
            createLayers();
            this.mAnimatorView.startAnimation();
            startCountDownTextUpdateTimer();
        } catch (Throwable throwable) {
            Logger.e(TAG, "start", throwable);
        }
    }

    /**
     * Stops the animation and the countdown but keeps the layers, the remaining seconds and the
     * pause flags.
     */
    public void stop() {
        Logger.i(TAG, "stop");
        if (mAnimatorView != null) {
            this.mAnimatorView.stopAnimation();
        }
        stopCountDownTimer();
    }
}
