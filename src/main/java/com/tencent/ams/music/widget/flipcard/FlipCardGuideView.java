/*
 * Builds a rounded guide panel that demonstrates a flip gesture: a card icon swings back and forth
 * about its vertical axis, with arrows on each side and a bold title and subtitle beneath. The
 * constructor derives every size from the screen wrapper width minus the configured side margins.
 * initView then adds the children, icon first, because every other child is positioned against the
 * icon's id. When the caller reports a real tilt through updateRotateDegree, the looping animation
 * is cleared, the icon is turned to that angle, and the highlight arrow on the tilted side widens
 * in proportion to the angle.
 */
package com.tencent.ams.music.widget.flipcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A RelativeLayout whose layout rules all hang off the icon, so the icon must exist before any
 * arrow or text is added.
 */
public class FlipCardGuideView extends RelativeLayout {

    private static final String TAG = "FlipCardGuideView";

    private static final String backgroundColor = "#CC424242";
    /**
     * Decoded through FlipCardUtil.base64ToBitmap in addLeftArrow; the right, highlight-left and
     * highlight-right strings below are used the same way by their matching add methods.
     */
    private static final String arrowLeftBitmapBase64Str = "iVBORw0KGgoAAAANSUhEUgAAAHYAAABABAMAAAA9qp6SAAAAKlBMVEUAAAD///////////////////////////////////////////////////+Gu8ovAAAADnRSTlMAUjMeD0wJTT49RxdCLsnFrIsAAACnSURBVEjH7ddBDcNADERRUzCFUAgFUzAFUwiFpbAUSqEUSqFcupdKTXuJ5kuNIu2/P83Vtl3V01uZELKRPtqCWJWOGrE69Y1YmY6IBbQRq9MsYnUaBuycnbM/1B/L0daCttKlbsHs4i5iZl3ujmyeZJtsA9lIkS5GrIx7IfuFn+vBwgzYHRbuI9XO4TOHi9iL3HWfeEMWYGKv86e8cRayStXce9gf7AuteLeNhuKhoQAAAABJRU5ErkJggg==";
    private static final String arrowRightBitmapBase64Str = "iVBORw0KGgoAAAANSUhEUgAAAHYAAABABAMAAAA9qp6SAAAAJ1BMVEUAAAD///////////////////////////////////////////////+uPUo5AAAADXRSTlMAUjMeKUIFI0wZPUcK4EFiiAAAAKhJREFUSMft1zENxDAQRNGlMBSsq65dCqZgCkvBFEwh7ZWhEAoBdbrmpKSyZqJEVvL7p+2ssXUWuaG4EWm24Fc+2zpAYN0mcFi3DNatg8G6tSJgxYaA4zl8x8Oeentjj/vtZ2djBlfVbAZZC3sJdgHbJFlcZGfarpJ1lmaTrGWWitbWyfuqGyrYId7J5yxlx9g5R+26UXbsVbu9/qlgB/qXWaSGpdph9gvyyKT3gl+dCAAAAABJRU5ErkJggg==";

    private static final String arrowLeftHighLightBitmapBase64Str = "iVBORw0KGgoAAAANSUhEUgAAAHYAAABACAYAAADPhIOhAAAABGdBTUEAALGPC/xhBQAAACBjSFJNAAB6JgAAgIQAAPoAAACA6AAAdTAAAOpgAAA6mAAAF3CculE8AAAAhGVYSWZNTQAqAAAACAAFARIAAwAAAAEAAQAAARoABQAAAAEAAABKARsABQAAAAEAAABSASgAAwAAAAEAAgAAh2kABAAAAAEAAABaAAAAAAAAAJAAAAABAAAAkAAAAAEAA6ABAAMAAAABAAEAAKACAAQAAAABAAAAdqADAAQAAAABAAAAQAAAAADKr7+qAAAACXBIWXMAABYlAAAWJQFJUiTwAAABWWlUWHRYTUw6Y29tLmFkb2JlLnhtcAAAAAAAPHg6eG1wbWV0YSB4bWxuczp4PSJhZG9iZTpuczptZXRhLyIgeDp4bXB0az0iWE1QIENvcmUgNi4wLjAiPgogICA8cmRmOlJERiB4bWxuczpyZGY9Imh0dHA6Ly93d3cudzMub3JnLzE5OTkvMDIvMjItcmRmLXN5bnRheC1ucyMiPgogICAgICA8cmRmOkRlc2NyaXB0aW9uIHJkZjphYm91dD0iIgogICAgICAgICAgICB4bWxuczp0aWZmPSJodHRwOi8vbnMuYWRvYmUuY29tL3RpZmYvMS4wLyI+CiAgICAgICAgIDx0aWZmOk9yaWVudGF0aW9uPjE8L3RpZmY6T3JpZW50YXRpb24+CiAgICAgIDwvcmRmOkRlc2NyaXB0aW9uPgogICA8L3JkZjpSREY+CjwveDp4bXBtZXRhPgoZXuEHAAAC+0lEQVR4Ae2c/VHDMAzFCccAjNAN+JgARmACjgW4sgC0EwAbMAJsUCaADWCEMkGxehKXtuGiuLJrua//vNR1LOnpfpfGKRwc4FWlA03uqhaLxZhj3rKOWOesb6x3pE3TyDgPQzQOHGomYY4/B7IRG0idsD33rH2xP2heIPac50MGOABiB5jlaWofNVvX0iL1IXIxudY+RZ6/l6eB2ErbfpSqLgNSJbVTOYDqHQCxeq9czTQn1pBUV0aWliyILa0jRvmYEZuQ1JlRrXu1DIittN1b38cmJPWTPA87T2eVep+0LBCb1N7dLR59jU1NarDkcne2+I8MYv33sLOCwdfYXKTiOWxnv9SDIFZtla+JamJBqq/Gglhf/VJn20ssSFV7WdREEFtUO+yS+ZfYhKRK9mM++JEB6CAH5jxbdui+22eD2LYbFR1vEJuB1IrsK6qUKWUT7v8npCCWXKjw9UcsSK2muzdUCYitpp+rhTSB1BEPfa1+hHdOHZhR3iDWaff60qbnsSd9k/C5KwcuKFsQ66pn+mSjf0GhD4GZmR34pnggNrPrucIRse8cTPYej3MFR5wkDrzSqiA2ibe7X7S98zTmdB53nxYyiHBgxudckYJYdqM2+SNWCgs7UfKX5xMZM9blNSCsOTded1+XW35HCk91XtoGgNi2GxUdb9zHhs5Pqb5ArpQ5kQMjHfE6l6T4/TC7YSwg1tjQUpbbuMauJ5bwmvvJsUDuuukG70GsgYklLtFLrCQNcsUJHwpiffRpcJZqYmVlkCtOlK0gtuz+RGc3mFiJBHLFiTIVxJbZl62ziiZWIqcmN+xM4b/GiNkDFMQOMMvT1K2JlWITkntDMdafXkhcaLcDILbbF/ejG093YitK+FTognN6ic1tH88DsZV23YxY8SchuRICqnAAxCpM8jjFnFgxwZDcmawJ1TsAYvVeuZppdh/bV3XEfe7yFxaBfOw89Znb8TmI7TClhqFsxIpZgdxrPh6znrLOWZ9Yn0kDsTLOwxCNA7/sZaFPWQuEMwAAAABJRU5ErkJggg==";
    private static final String arrowRightHighLightBitmapBase64Str = "iVBORw0KGgoAAAANSUhEUgAAAHYAAABACAYAAADPhIOhAAAACXBIWXMAABYlAAAWJQFJUiTwAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAITSURBVHgB7d3RcdNAEIfxFcM7KcF0ABWgDqAD6IBQAYIGyNABFVACVAB0gEugA6P17DKaCUms050t/ef7PdxePMmT5xvFkqJ0hiKHw+Eqtm9jXsfM13/FvPGl67ovdkadocj4xv6M7bMTf2TwZXyDP9gZPDJIemyYZSz1TWxPLTUN8fPHL1qXS7GiKHa+3pYZfGldLsWKotjLGXxpVS7FiqLY+b7HfG11DL7ULpdiRXHmqVDBmadTDb4sLZdiRVFsoclFgG8xV1UuxYqi2IXWWi7FiqLYStZWLsWKotjK1lIuxYqi2EYuXS7Firp1dWdyT88LQw37mE2KveuqEMWK6ibHgq8xe8MWvfNlLPd4gzrFivJiP8X+2rBlf2I+9YViRXmxv2O/Myh45QvFivLPsTuDHIoV5cfYPJfZGxTwW7EyP8bmn9D3hi07nisezzztfVKsqH/XY8dj7RDb94YtyVKH6YsUK+rWHRRjubvY5vXDK0OJJzFvrI3/lpooVhT3PFV2hnud7i01Uawoiq1kLaUmihVFsQutrdREsaIottBaS00UK4piCzV8asyiUhPFiuLJbDMteF7xQ6qUmihWFMXO11tdVUtNFCuKYi+nSamJYkVR7Hz5j5JKn1fctNREsaI481Ro/Dz7I7bPH/rWmB99aV1qolhRFFtocnUnnwjwMma+vo/52Zd8NsS5UCywJX8BYmSUBKR7MssAAAAASUVORK5CYII=";

    /**
     * All size fields are fixed in the constructor and shared by the layout methods and
     * updateRotateDegree, so they must be set before initView runs.
     */
    private final int iconWidth;
    private final int iconHeight;
    /**
     * Reused by updateRotateDegree to build the icon matrix; created in addIcon, so it is null
     * until initView has run.
     */
    private Camera iconCamera;
    private final int arrowWidth;
    private final int arrowHeight;
    private final int arrowMargin;
    /**
     * Kept as a field, unlike the right highlight frame, because updateRotateDegree shifts its
     * left margin to keep it pinned to the icon side.
     */
    private FrameLayout leftHighLightArrowFrameLayout = null;

    /**
     * Both highlight containers start with width 0 in their layout params, so they take no space
     * until updateRotateDegree sets a width.
     */
    private RelativeLayout arrowLeftHLContainer;
    private RelativeLayout arrowRightHLContainer;
    private ImageView iconImageView;
    private final FlipCardWidgetBuilder config;

    public FlipCardGuideView(Context context, FlipCardWidgetBuilder config) {
        super(context);
        setGravity(Gravity.CENTER);
        setFocusable(true);
        this.config = config;
        int screenWrapperWidth = FlipCardUtil.getScreenWrapperWidth(getContext());
        int viewWidth = screenWrapperWidth - config.getGuideViewMarginLeftAndRight() * 2;
        // Example: a wrapper width of 1080 and side margins of 40 give viewWidth 1000, so
        // iconWidth is 149, iconHeight 242, arrowWidth 143, arrowHeight 77 and arrowMargin 94. The
        // int casts truncate each value.
        iconWidth = (int) (viewWidth * 0.1494);
        iconHeight = (int) (1.625F * iconWidth);
        arrowWidth = (int) (0.1432F * viewWidth);
        arrowHeight = (int) (0.5424F * arrowWidth);
        arrowMargin = (int) (0.0947F * viewWidth);
        config.getLogProxy().i(TAG, "viewWidth:" + viewWidth + ", iconWidth:" + iconWidth + ", iconHeight:" + iconHeight);
        // Must run last, since the layout methods read the size fields assigned above.
        initView();
    }

    private void addHighLightLeftArrow() {
        arrowLeftHLContainer = new RelativeLayout(getContext());
        // Clipping is turned off so the arrow frame, which may extend past the container, is not
        // cut at the container's bounds.
        arrowLeftHLContainer.setClipChildren(false);

        ImageView arrowImageView = new ImageView(getContext());
        arrowImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap arrowBitmap = FlipCardUtil.base64ToBitmap(arrowLeftHighLightBitmapBase64Str);
        arrowImageView.setImageBitmap(arrowBitmap);
        // The tint is applied only when the configured colour passes checkColorValid, so
        // Color.parseColor is never given a rejected value; otherwise the bitmap keeps its own
        // colours.
        if (FlipCardUtil.checkColorValid(config.getGuideArrowHighLightColor())) {
            arrowImageView.setColorFilter(Color.parseColor(config.getGuideArrowHighLightColor()));
        }

        int mainViewWidth = arrowWidth;
        int mainViewHeight = arrowHeight;
        leftHighLightArrowFrameLayout = new FrameLayout(getContext());
        leftHighLightArrowFrameLayout.setClipChildren(false);
        FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(mainViewWidth, mainViewHeight);
        leftHighLightArrowFrameLayout.addView(arrowImageView, arrowParams);

        LayoutParams arrowLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowLayoutParams.addRule(CENTER_VERTICAL);
        arrowLeftHLContainer.addView(leftHighLightArrowFrameLayout, arrowLayoutParams);

        // Width 0 is the starting state; updateRotateDegree grows it. LEFT_OF with a right margin
        // of arrowMargin places it beside the icon, and ALIGN_TOP with ALIGN_BOTTOM makes it as
        // tall as the icon, so CENTER_VERTICAL centres the arrow on the icon.
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(LEFT_OF, iconImageView.getId());
        params.addRule(ALIGN_TOP, iconImageView.getId());
        params.addRule(ALIGN_BOTTOM, iconImageView.getId());
        params.rightMargin = arrowMargin;
        addView(arrowLeftHLContainer, params);
    }

    private void addHighLightRightArrow() {
        arrowRightHLContainer = new RelativeLayout(getContext());
        arrowRightHLContainer.setClipChildren(false);

        ImageView arrowImageView = new ImageView(getContext());
        arrowImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap arrowBitmap = FlipCardUtil.base64ToBitmap(arrowRightHighLightBitmapBase64Str);
        arrowImageView.setImageBitmap(arrowBitmap);
        if (FlipCardUtil.checkColorValid(config.getGuideArrowHighLightColor())) {
            arrowImageView.setColorFilter(Color.parseColor(config.getGuideArrowHighLightColor()));
        }
        //没有旋转，容器大小就是图片大小
        int mainViewWidth = arrowWidth;
        int mainViewHeight = arrowHeight;
        // No field is needed here: the frame sits at the container's left edge, next to the icon,
        // so only the container width changes.
        FrameLayout arrowFrameLayout = new FrameLayout(getContext());
        arrowFrameLayout.setClipChildren(false);
        FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(mainViewWidth, mainViewHeight);
        arrowFrameLayout.addView(arrowImageView, arrowParams);

        LayoutParams arrowLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowLayoutParams.addRule(CENTER_VERTICAL);
        arrowRightHLContainer.addView(arrowFrameLayout, arrowLayoutParams);

        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RIGHT_OF, iconImageView.getId());
        params.addRule(ALIGN_TOP, iconImageView.getId());
        params.addRule(ALIGN_BOTTOM, iconImageView.getId());
        params.leftMargin = arrowMargin;
        addView(arrowRightHLContainer, params);
    }

    private void addIcon() throws FlipCardError {
        iconImageView = new ImageView(getContext());
        // The generated id is required, because the arrow and title rules refer to the icon by id.
        iconImageView.setId(FlipCardUtil.generateViewId());
        iconCamera = new Camera();
        // Scales the configured bitmap to exactly iconWidth by iconHeight; a null result aborts
        // with error code 1001, which initView catches and rewraps.
        Bitmap scaleGuideBitmap = FlipCardUtil.createBitmapFitXY(config.getGuideImageBitmap(), iconWidth, iconHeight);
        if (scaleGuideBitmap == null) {
            throw new FlipCardError(1001, "create scaleGuideBitmap error.");
        }
        // Only the scaled copy is displayed after this point; the builder's source bitmap is
        // handed to FlipCardUtil.recycleBitmap.
        FlipCardUtil.recycleBitmap(config.getGuideImageBitmap());
        // MATRIX scale type is required for the setImageMatrix call in updateRotateDegree to take
        // effect.
        iconImageView.setScaleType(ImageView.ScaleType.MATRIX);
        iconImageView.setImageBitmap(scaleGuideBitmap);
        LayoutParams params = new LayoutParams(iconWidth, iconHeight);
        params.addRule(CENTER_HORIZONTAL);
        addView(iconImageView, params);

        // The pivot is the icon centre in view pixels, so the card turns about its own vertical
        // midline.
        RotateYAnimation rotateYAnimation = new RotateYAnimation(iconWidth / 2f, iconHeight / 2f);//rotate around center
        // One full swing cycle takes 1500 ms; the linear interpolator keeps the angle piecewise
        // linear in time, as traced in applyTransformation.
        rotateYAnimation.setDuration(1500);
        rotateYAnimation.setInterpolator(new LinearInterpolator());
        rotateYAnimation.setRepeatMode(-1);
        rotateYAnimation.setRepeatCount(Integer.MAX_VALUE);
        iconImageView.startAnimation(rotateYAnimation);
    }

    private void addLeftArrow() {
        FrameLayout arrowFrameLayout = new FrameLayout(getContext());
        arrowFrameLayout.setClipChildren(false);

        ImageView arrowImageView = new ImageView(getContext());
        arrowImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap arrowBitmap = FlipCardUtil.base64ToBitmap(arrowLeftBitmapBase64Str);
        arrowImageView.setImageBitmap(arrowBitmap);

        int mainViewWidth = arrowWidth;
        int mainViewHeight = arrowHeight;
        FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(mainViewWidth, mainViewHeight);
        arrowParams.gravity = Gravity.CENTER_VERTICAL;
        arrowFrameLayout.addView(arrowImageView, arrowParams);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Unlike the highlight containers, this frame wraps its content, so the plain arrow always
        // shows at full width beneath its highlight twin.
        params.addRule(LEFT_OF, iconImageView.getId());
        params.addRule(ALIGN_TOP, iconImageView.getId());
        params.addRule(ALIGN_BOTTOM, iconImageView.getId());
        params.rightMargin = arrowMargin;
        addView(arrowFrameLayout, params);
    }

    private void addRightArrow() {
        FrameLayout arrowFrameLayout = new FrameLayout(getContext());
        arrowFrameLayout.setClipChildren(false);

        ImageView arrowImageView = new ImageView(getContext());
        arrowImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap arrowBitmap = FlipCardUtil.base64ToBitmap(arrowRightBitmapBase64Str);
        arrowImageView.setImageBitmap(arrowBitmap);

        int mainViewWidth = arrowWidth;
        int mainViewHeight = arrowHeight;
        FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(mainViewWidth, mainViewHeight);
        arrowParams.gravity = Gravity.CENTER_VERTICAL;
        arrowFrameLayout.addView(arrowImageView, arrowParams);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RIGHT_OF, iconImageView.getId());
        params.addRule(ALIGN_TOP, iconImageView.getId());
        params.addRule(ALIGN_BOTTOM, iconImageView.getId());
        params.leftMargin = arrowMargin;
        addView(arrowFrameLayout, params);
    }

    private void addTitle() {
        TextView titleTextView = new TextView(getContext());
        // The subtitle is laid out BELOW this id, so the title needs one while the subtitle does
        // not.
        titleTextView.setId(FlipCardUtil.generateViewId());
        titleTextView.setText(config.getGuideText());
        // Both lines are limited to one line and end in an ellipsis, so long guide text cannot
        // push the panel taller.
        titleTextView.setMaxLines(1);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setTextSize(18);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(BELOW, iconImageView.getId());
        titleParams.addRule(CENTER_HORIZONTAL);
        // The 13 dp gap is measured from the icon's bottom, so the text block moves with the
        // computed iconHeight.
        titleParams.topMargin = (int) FlipCardUtil.dp2pxf(getContext(), 13);
        addView(titleTextView, titleParams);

        TextView subTitleTextView = new TextView(getContext());
        subTitleTextView.setText(config.getGuideSubText());
        subTitleTextView.setMaxLines(1);
        subTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        subTitleTextView.setTextSize(14);
        subTitleTextView.setTextColor(Color.WHITE);
        LayoutParams subTitleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subTitleParams.addRule(BELOW, titleTextView.getId());
        subTitleParams.addRule(CENTER_HORIZONTAL);
        subTitleParams.topMargin = (int) FlipCardUtil.dp2pxf(getContext(), 4);
        addView(subTitleTextView, subTitleParams);

    }

    private void initBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(FlipCardUtil.dp2pxf(getContext(), 10));
        // Parsed as an #AARRGGBB string, so the leading byte sets the panel's alpha.
        int backgroundColorInt = Color.parseColor(backgroundColor);
        gradientDrawable.setColor(backgroundColorInt);
        setBackground(gradientDrawable);
        // Only a top padding is set; sides and bottom stay flush with the rounded background.
        setPadding(0, (int) FlipCardUtil.dp2pxf(getContext(), 3), 0, 0);
    }

    private void initView() {
        try {
            initBackground();
            // Order matters: the icon comes before every arrow and the title because their rules
            // call iconImageView.getId(). The highlight arrows are added after the plain ones so
            // they draw above them.
            addIcon();
            addLeftArrow();
            addHighLightLeftArrow();
            addRightArrow();
            addHighLightRightArrow();
            addTitle();
        } catch (Throwable e) {
            config.getLogProxy().e(TAG, "initView error", e);
            // sneakyThrow lets a checked FlipCardError leave a constructor path that declares no
            // throws clause; the throw keyword in front only satisfies the compiler's flow
            // analysis.
            throw sneakyThrow(new FlipCardError(1001, "init guideView error. " + e.getMessage()));
        }
    }

    public void updateRotateDegree(float degree) {
        config.getLogProxy().i(TAG, "updateRotateDegree:" + degree);
        try {
            // Clearing the looping swing first stops the animation's transformation from being
            // combined with the manual matrix set below.
            if (iconImageView.getAnimation() != null) {
                iconImageView.clearAnimation();
            }
            // The matrix is built the same way as in RotateYAnimation: rotate about the Y axis,
            // then translate so the pivot is the icon centre rather than its top-left corner.
            float px = iconWidth / 2f;
            float py = iconHeight / 2f;
            Matrix matrix = new Matrix();
            iconCamera.save();
            iconCamera.rotateY(degree);
            iconCamera.getMatrix(matrix);
            iconCamera.restore();
            matrix.preTranslate(-px, -py);
            matrix.postTranslate(px, py);
            iconImageView.setImageMatrix(matrix);
            // Scales the highlight width linearly: 0° gives 0, ±90° gives the full arrowWidth.
            // Example: arrowWidth 143 and degree 45 give 71.5, so the right container becomes 71
            // px wide. Angles beyond ±90 give widths larger than the arrow.
            float widthOffset = (float) arrowWidth * degree / 90f;
            // At exactly 0° both branches run, collapsing both highlights to width 0.
            if (degree >= 0) {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) arrowRightHLContainer.getLayoutParams();
                layoutParams.width = (int) widthOffset;
                arrowRightHLContainer.setLayoutParams(layoutParams);
            }
            if (degree <= 0) {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) arrowLeftHLContainer.getLayoutParams();
                // widthOffset is negative here, so it is negated to get a positive width. Example:
                // degree −45 with arrowWidth 143 gives width 71.
                layoutParams.width = (int) -widthOffset;
                LayoutParams arrowLayoutParams = (LayoutParams) leftHighLightArrowFrameLayout.getLayoutParams();
                // Shifts the full-width frame left so its right edge lines up with the container's
                // right edge, next to the icon. Example: −(143 + (−71.5)) = −71, so a 143 px frame
                // spans −71 to 72 inside a 71 px container.
                arrowLayoutParams.leftMargin = (int) -(arrowWidth + widthOffset);
                leftHighLightArrowFrameLayout.setLayoutParams(arrowLayoutParams);
                arrowLeftHLContainer.setLayoutParams(layoutParams);
            }
        } catch (Throwable e) {
            config.getLogProxy().e(TAG, "updateRotateDegree error", e);
        }
    }

    // Throws a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original Throwable propagates
        // unchanged; the RuntimeException return type is never actually produced.
        throw (T) thrown;
    }


    /**
     * Swings its view about the vertical axis through a fixed pivot, building the transform with a
     * Camera on each frame.
     */
    public static class RotateYAnimation extends Animation {

        /**
         * Created in initialize rather than the constructor; Animation calls initialize before
         * applyTransformation, so it is non-null when frames are drawn.
         */
        private Camera camera;
        private final float centerX;
        private final float centerY;

        public RotateYAnimation(float centerX, float centerY) {
            this.centerX = centerX;
            this.centerY = centerY;
        }


        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            final float px = centerX;
            final float py = centerY;
            float degree;
            // Traced angles: t=0.25 gives 30°, t=0.5 gives 0°, t=0.75 gives −30° and t=1.0 gives
            // 0°, so one cycle swings right to 30°, back through centre, left to −30° and home.
            // The second and third branches share one formula, which is continuous across 0.5.
            if (interpolatedTime <= 0.25f) {
                degree = interpolatedTime * 120;
            } else if (interpolatedTime <= 0.5f) {
                degree = 120 * (0.5f - interpolatedTime);
            } else if (interpolatedTime <= 0.75f) {
                degree = 120 * (0.5f - interpolatedTime);
            } else if (interpolatedTime <= 1.0f) {
                degree = 120 * (interpolatedTime - 1.0f);
            } else {
                // Reached only for values above 1, where the view is held flat.
                degree = 0;
            }
            // Reads the field once, so the whole transform below uses the same Camera instance.
            Camera camera = this.camera;
            Matrix matrix = t.getMatrix();
            camera.save();
            camera.rotateY(degree);
            // Writes the rotation straight into the Transformation's own matrix, which the
            // framework then applies to the view.
            camera.getMatrix(matrix);
            camera.restore();
            // Pre-translating by the negative pivot and post-translating back makes the rotation
            // occur about (centerX, centerY) instead of the view origin.
            matrix.preTranslate(-px, -py);
            matrix.postTranslate(px, py);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
        }
    }
}
