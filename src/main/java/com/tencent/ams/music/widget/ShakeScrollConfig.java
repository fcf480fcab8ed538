/*
 * Holds the settings for a shake-and-scroll guide widget as one mutable set of values with
 * defaults, read back through getters. Most setters return the same instance so calls can be
 * chained. Many setters ignore out-of-range input (zero, negative, empty text, null bitmap), so
 * the field keeps its previous or default value. The foreground check is the one piece of shared
 * state: the listener is static, so setting it on any instance changes what every caller of
 * isAppOnForeground sees.
 */
package com.tencent.ams.music.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class ShakeScrollConfig {

    /**
     * Static even though it is assigned through an instance setter, so the last listener set on
     * any config applies to the whole process.
     */
    private static AppForegroundListener appForegroundListener;

    /**
     * With no listener registered this reports true, so callers behave as if the app were visible.
     */
    public static boolean isAppOnForeground() {
        if (appForegroundListener != null) {
            return appForegroundListener.isOnForeground();
        }
        return true;
    }

    /**
     * Returns nothing, unlike most setters here, so it cannot sit in a chain; passing null
     * restores the default answer of true.
     */
    public void setAppForegroundListener(AppForegroundListener listener) {
        appForegroundListener = listener;
    }

    /**
     * A 值（左）
     */
    private int degreeA = 60;

    /**
     * B 值（右）
     */
    private int degreeB = 30;


    /**
     * 背景高亮颜色
     */
    private int backgroundHighLightColor = Color.parseColor("#CCB0B0B0");

    /**
     * 引导触发方式
     */
    private int shakeScrollJumpType = 3;

    /**
     * 组件可显示高度
     */
    private int scrollButtonHeight = 0;

    /**
     * 进度条提示图标与底部距离
     */
    private int guideIconMargin = 0;

    /**
     * 引导图标类型
     */
    private int shakeScrollGuideIconType = 3;

    /**
     * 引导图标类型已经为ScrollStyle时候的图标
     */
    private Bitmap scrollIcon = null;

    /**
     * 主标题内容
     */
    private String mainContent = "扭转手机 向右滚动";

    /**
     * 副标题内容
     */
    private String subContent = "跳转详情页或第三方应用";

    /**
     * 回转手机进行跳转文案
     */
    private String reverseContent = "回转手机进行跳转";

    /**
     * 距离左侧范围
     */
    private int buttonLeftMargin = 0;

    /**
     * 距离右侧范围
     */
    private int buttonRightMargin = 0;

    /**
     * 距底部范围
     */
    private int buttonBottomMargin = 0;

    /**
     * 设置底部阴影距离底部边距
     */
    private int shadowBottomMargin = 0;

    /**
     * 设置底部阴影高度
     */
    private int shadowBottomHeight = 0;

    /**
     * 设置滚动动画总时长
     */
    private int scrollTotalTime = 1000;

    /**
     * 是否显示箭头
     */
    private boolean needShowArrow = false;

    /**
     * 传感器类型
     */
    private SensorType sensorType = SensorType.MIX;

    /**
     * 开启3个保护
     */
    private boolean enableOrientationInitDegreeProtect = true;
    /**
     * Together with the flag above these make up the three protections; all default to on, and
     * their setters accept either value.
     */
    private boolean enableOrientationMinXProtect = true;
    private boolean enableOrientationMinYProtect = true;

    /**
     * 滑动动画ICON Drawable
     */
    private Drawable slideDrawable;
    /**
     * Width and height default to 0, and their setters only accept positive values, so 0 means
     * unset.
     */
    private int slideDrawableWidth;
    private int slideDrawableHeight;

    /**
     * 是否在子线程中处理传感器
     */
    private boolean enableSensorInThread = false;

    /**
     * 是否开启轻量级滑动图标样式
     */
    private boolean enableUseNewScrollText = true;

    /**
     * 密度缩放比例
     */
    private float densityScale = 1;

    /**
     * 交互模式
     */
    private int interactiveMode = 2;

    /**
     * 调用 onDestroy 方法时，是否需要将引导View移除
     */
    private boolean needRemoveView;

    public int getDegreeA() {
        return degreeA;
    }

    public ShakeScrollConfig setDegreeA(int degreeA) {
        // Only values strictly between 0 and 360 are kept: setDegreeA(360) or setDegreeA(0) leaves
        // the previous value (default 60), while setDegreeA(359) is stored.
        if (degreeA > 0 && degreeA < 360) {
            this.degreeA = degreeA;
        }
        return this;
    }

    public int getDegreeB() {
        return degreeB;
    }

    public ShakeScrollConfig setDegreeB(int degreeB) {
        // Same open range as degree A; an invalid value leaves the default 30 or the last valid
        // value in place.
        if (degreeB > 0 && degreeB < 360) {
            this.degreeB = degreeB;
        }
        return this;
    }

    public int getBackgroundHighLightColor() {
        return backgroundHighLightColor;
    }

    /**
     * No validation: any int is stored as the color, including 0, which is fully transparent in
     * Android's ARGB ints.
     */
    public ShakeScrollConfig setBackgroundHighLightColor(int backgroundHighLightColor) {
        this.backgroundHighLightColor = backgroundHighLightColor;
        return this;
    }

    public int getShakeScrollJumpType() {
        return shakeScrollJumpType;
    }

    /**
     * Writes shakeScrollJumpType even though the method name differs from its getter; 0 is treated
     * as not set and ignored, while any other value, negatives included, is stored.
     */
    public ShakeScrollConfig setInvokeJumpType(int jumpType) {
        if (jumpType == 0) {
            return this;
        }
        this.shakeScrollJumpType = jumpType;
        return this;
    }

    public int getScrollButtonHeight() {
        return scrollButtonHeight;
    }

    public ShakeScrollConfig setScrollButtonHeight(int scrollButtonHeight) {
        // Non-positive heights are dropped, so a positive height cannot be reset to 0 here; e.g.
        // setting 200 and then 0 leaves 200.
        if (scrollButtonHeight <= 0) {
            return this;
        }
        this.scrollButtonHeight = scrollButtonHeight;
        return this;
    }

    public int getGuideIconMargin() {
        return guideIconMargin;
    }

    /**
     * Stores into guideIconMargin, which getGuideIconMargin returns; values of 0 or less are
     * ignored.
     */
    public ShakeScrollConfig setGuideIconMarginBottom(int marginBottom) {
        if (marginBottom <= 0) {
            return this;
        }
        this.guideIconMargin = marginBottom;
        return this;
    }

    public int getShakeScrollGuideIconType() {
        return shakeScrollGuideIconType;
    }

    public Bitmap getScrollIcon() {
        return scrollIcon;
    }

    public ShakeScrollConfig setShakeScrollGuideIconType(int type) {
        // 0 is ignored, as with the jump type, keeping the default 3 or the last non-zero value.
        if (type == 0) {
            return this;
        }
        shakeScrollGuideIconType = type;
        return this;
    }

    public ShakeScrollConfig setScrollIcon(Bitmap icon) {
        // A null icon is ignored, so an icon that has been set cannot be cleared through this
        // method.
        if (icon == null) {
            return this;
        }
        scrollIcon = icon;
        return this;
    }

    public String getMainContent() {
        return mainContent;
    }

    public ShakeScrollConfig setMainContent(String mainContent) {
        // TextUtils.isEmpty treats null and "" alike, so neither replaces the default text;
        // whitespace-only text is accepted.
        if (TextUtils.isEmpty(mainContent)) {
            return this;
        }
        this.mainContent = mainContent;
        return this;
    }

    public String getSubContent() {
        return subContent;
    }

    public ShakeScrollConfig setSubContent(String subContent) {
        // Same null-or-empty rule as setMainContent.
        if (TextUtils.isEmpty(subContent)) {
            return this;
        }
        this.subContent = subContent;
        return this;
    }

    public String getReverseContent() {
        return reverseContent;
    }

    public ShakeScrollConfig setReverseContent(String reverseContent) {
        // Same null-or-empty rule as setMainContent.
        if (TextUtils.isEmpty(reverseContent)) {
            return this;
        }
        this.reverseContent = reverseContent;
        return this;
    }

    public int getButtonLeftMargin() {
        return buttonLeftMargin;
    }

    public ShakeScrollConfig setButtonLeftMargin(int buttonLeftMargin) {
        // Follows the positive-only rule shared by the other size setters: 0 or negative leaves
        // the current value.
        if (buttonLeftMargin <= 0) {
            return this;
        }
        this.buttonLeftMargin = buttonLeftMargin;
        return this;
    }

    public int getButtonRightMargin() {
        return buttonRightMargin;
    }

    public ShakeScrollConfig setButtonRightMargin(int buttonRightMargin) {
        if (buttonRightMargin <= 0) {
            return this;
        }
        this.buttonRightMargin = buttonRightMargin;
        return this;
    }

    public int getButtonBottomMargin() {
        return buttonBottomMargin;
    }

    public ShakeScrollConfig setButtonBottomMargin(int buttonBottomMargin) {
        if (buttonBottomMargin <= 0) {
            return this;
        }
        this.buttonBottomMargin = buttonBottomMargin;
        return this;
    }

    public int getShadowBottomMargin() {
        return shadowBottomMargin;
    }

    /**
     * Unlike the button margins, any value is stored here, including 0 and negatives.
     */
    public ShakeScrollConfig setShadowBottomMargin(int shadowBottomMargin) {
        this.shadowBottomMargin = shadowBottomMargin;
        return this;
    }

    public int getShadowBottomHeight() {
        return shadowBottomHeight;
    }

    /**
     * Stores any value and returns void, so it cannot be used in a setter chain.
     */
    public void setShadowBottomHeight(int shadowBottomHeight) {
        this.shadowBottomHeight = shadowBottomHeight;
    }

    public int getScrollTotalTime() {
        return scrollTotalTime;
    }

    public ShakeScrollConfig setScrollTotalTime(int scrollTotalTime) {
        // Duration must be positive; 0 or negative keeps the default 1000 or the last valid value.
        if (scrollTotalTime <= 0) {
            return this;
        }
        this.scrollTotalTime = scrollTotalTime;
        return this;
    }

    public boolean isNeedShowArrow() {
        return needShowArrow;
    }

    public ShakeScrollConfig setNeedShowArrow(boolean needShowArrow) {
        this.needShowArrow = needShowArrow;
        return this;
    }

    public SensorType getSensorType() {
        return sensorType;
    }

    /**
     * No null check: null is stored and returned by getSensorType, replacing the MIX default.
     */
    public ShakeScrollConfig setSensorType(SensorType sensorType) {
        this.sensorType = sensorType;
        return this;
    }

    public boolean isEnableOrientationInitDegreeProtect() {
        return enableOrientationInitDegreeProtect;
    }

    public ShakeScrollConfig setEnableOrientationInitDegreeProtect(boolean enable) {
        this.enableOrientationInitDegreeProtect = enable;
        return this;
    }

    public boolean isEnableOrientationMinXProtect() {
        return enableOrientationMinXProtect;
    }

    public ShakeScrollConfig setEnableOrientationMinXProtect(boolean enable) {
        this.enableOrientationMinXProtect = enable;
        return this;
    }

    public boolean isEnableOrientationMinYProtect() {
        return enableOrientationMinYProtect;
    }

    public ShakeScrollConfig setEnableOrientationMinYProtect(boolean enable) {
        this.enableOrientationMinYProtect = enable;
        return this;
    }

    public Drawable getSlideDrawable() {
        return slideDrawable;
    }

    /**
     * Accepts null, which clears any drawable set earlier.
     */
    public ShakeScrollConfig setSlideDrawable(Drawable slideDrawable) {
        this.slideDrawable = slideDrawable;
        return this;
    }

    public int getSlideDrawableWidth() {
        return slideDrawableWidth;
    }

    public ShakeScrollConfig setSlideDrawableWidth(int slideDrawableWidth) {
        if (slideDrawableWidth <= 0) {
            return this;
        }
        this.slideDrawableWidth = slideDrawableWidth;
        return this;
    }

    public int getSlideDrawableHeight() {
        return slideDrawableHeight;
    }

    public ShakeScrollConfig setSlideDrawableHeight(int slideDrawableHeight) {
        if (slideDrawableHeight <= 0) {
            return this;
        }
        this.slideDrawableHeight = slideDrawableHeight;
        return this;
    }

    /**
     * The arrow margin, height and width setters share the positive-only rule; their fields are
     * declared further down and start at 0.
     */
    public ShakeScrollConfig setArrowMargin(int arrowMargin) {
        if (arrowMargin <= 0) {
            return this;
        }
        this.arrowMargin = arrowMargin;
        return this;
    }

    public int getArrowMargin() {
        return arrowMargin;
    }

    public ShakeScrollConfig setArrowHeight(int arrowHeight) {
        if (arrowHeight <= 0) {
            return this;
        }
        this.arrowHeight = arrowHeight;
        return this;
    }

    public int getArrowHeight() {
        return arrowHeight;
    }

    public ShakeScrollConfig setArrowWidth(int arrowWidth) {
        if (arrowWidth <= 0) {
            return this;
        }
        this.arrowWidth = arrowWidth;
        return this;
    }

    public int getArrowWidth() {
        return arrowWidth;
    }

    /**
     * Plain setter with no return value, like setEnableUseNewScrollText below.
     */
    public void setEnableSensorInThread(boolean enableSensorInThread) {
        this.enableSensorInThread = enableSensorInThread;
    }

    public boolean isEnableSensorInThread() {
        return enableSensorInThread;
    }

    public boolean isEnableUseNewScrollText() {
        return enableUseNewScrollText;
    }

    public void setEnableUseNewScrollText(boolean enableUseNewScrollText) {
        this.enableUseNewScrollText = enableUseNewScrollText;
    }

    // 箭头间隔
    private int arrowMargin;
    // 箭头高度
    private int arrowHeight;
    // 箭头宽度
    private int arrowWidth;

    /**
     * 获取密度
     * <p>
     * 未设置（为0）时返回1
     */
    public float getDensityScale() {
        // A stored 0 is reported as 1, so this getter never returns 0; e.g. after
        // setDensityScale(0) it returns 1, while 2.5 is returned unchanged.
        return densityScale == 0 ? 1 : densityScale;
    }

    /**
     * 设置密度
     */
    public void setDensityScale(float densityScale) {
        // No range check: any value, including 0 and negatives, is stored; only 0 is mapped to 1
        // by the getter.
        this.densityScale = densityScale;
    }

    public int getInteractiveMode() {
        return interactiveMode;
    }

    /**
     * Any int is stored; the default is 2.
     */
    public void setInteractiveMode(int interactiveMode) {
        this.interactiveMode = interactiveMode;
    }

    public boolean isUseDefaultSlideAnimator() {
        return useDefaultSlideAnimator;
    }

    /**
     * The field defaults to false and is declared after this method.
     */
    public ShakeScrollConfig setUseDefaultSlideAnimator(boolean useDefaultSlideAnimator) {
        this.useDefaultSlideAnimator = useDefaultSlideAnimator;
        return this;
    }

    private boolean useDefaultSlideAnimator;

    public boolean needRemoveViewOnDestroy() {
        return needRemoveView;
    }

    /**
     * 设置在组件的onDestroy方法时，是否需要把引导View移除
     */
    public void setNeedRemoveViewOnDestroy(boolean needRemoveView) {
        // Stores into needRemoveView, which needRemoveViewOnDestroy returns; defaults to false.
        this.needRemoveView = needRemoveView;
    }

    public ShakeScrollConfig setWidgetWidth(int widgetWidth) {
        // Positive-only like the other sizes; the width stays 0 until a positive value is given.
        if (widgetWidth <= 0) {
            return this;
        }
        this.widgetWidth = widgetWidth;
        return this;
    }

    public int getWidgetWidth() {
        return widgetWidth;
    }

    /**
     * Shake组件宽度
     */
    private int widgetWidth;


    @Override
    public String toString() {
        // Prints most settings but not all: reverseContent, the shadow values, arrow sizes, widget
        // width, density scale, slideDrawable and several boolean flags are left out.
        return "ShakeScrollConfig{"
                + "degreeA=" + degreeA
                + ", degreeB=" + degreeB
                + ", backgroundHighLightColor=" + backgroundHighLightColor
                + ", shakeScrollJumpType=" + shakeScrollJumpType
                + ", scrollButtonHeight=" + scrollButtonHeight
                + ", guideIconMargin=" + guideIconMargin
                + ", shakeScrollGuideIconType=" + shakeScrollGuideIconType
                + ", scrollIcon=" + scrollIcon
                + ", mainContent='" + mainContent + '\''
                + ", subContent='" + subContent + '\''
                + ", buttonLeftMargin=" + buttonLeftMargin
                + ", buttonRightMargin=" + buttonRightMargin
                + ", buttonBottomMargin=" + buttonBottomMargin
                + ", scrollTotalTime=" + scrollTotalTime
                + ", sensorType=" + sensorType
                + ", enableOrientationInitDegreeProtect=" + enableOrientationInitDegreeProtect
                + ", enableOrientationMinXProtect=" + enableOrientationMinXProtect
                + ", enableOrientationMinYProtect=" + enableOrientationMinYProtect
                + ", slideDrawableWidth=" + slideDrawableWidth
                + ", slideDrawableHeight=" + slideDrawableHeight
                + ", interactiveMode=" + interactiveMode
                + '}';
    }
}
