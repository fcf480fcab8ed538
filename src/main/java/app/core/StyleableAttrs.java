/*
 * Lets view code name the attribute sets of its custom views through StyleableAttrs rather than R;
 * each field is set once when the class is initialised and holds the very array object that
 * R.styleable holds, not a copy.
 */
package app.core;

import com.tencent.mirora.R;

/**
 * Resource styleable arrays and attribute indices, each an alias of the generated {@link R}.
 */
public final class StyleableAttrs {
    /**
     * An array like this is what Context.obtainStyledAttributes takes, and the TypedArray it
     * returns is read with the matching R.styleable index constants.
     */
    public static final int[] BackgroundTextView = R.styleable.BackgroundTextView;
    public static final int[] BorderTextView = R.styleable.BorderTextView;
    public static final int[] ColorSwipeRefreshLayout = R.styleable.ColorSwipeRefreshLayout;
    public static final int[] CommonActionBarAttr = R.styleable.CommonActionBarAttr;
    public static final int[] CommonRefrenshAttr = R.styleable.CommonRefrenshAttr;
    public static final int[] CommonToolBar = R.styleable.CommonToolBar;
    public static final int[] EllipsizeTextView = R.styleable.EllipsizeTextView;
    public static final int[] FollowExpandTextView = R.styleable.FollowExpandTextView;
    public static final int[] GamerCommonProgressBar = R.styleable.GamerCommonProgressBar;
    public static final int[] GamerContentStatusLayout = R.styleable.GamerContentStatusLayout;
    public static final int[] GamerPageTopLayout = R.styleable.GamerPageTopLayout;
    public static final int[] GamerThemeButton = R.styleable.GamerThemeButton;
    public static final int[] GamerThemeDialogButton = R.styleable.GamerThemeDialogButton;
    public static final int[] IMGColorRadio = R.styleable.IMGColorRadio;
    public static final int[] RingProgressView = R.styleable.RingProgressView;
    public static final int[] RoundShadowFragmentLayout = R.styleable.RoundShadowFragmentLayout;
    public static final int[] RounderBgButton = R.styleable.RounderBgButton;
    public static final int[] RounderConstraint = R.styleable.RounderConstraint;
    public static final int[] ShadowBgView = R.styleable.ShadowBgView;
    /**
     * If a styleable is renamed or removed from the resources, its R field goes away and the line
     * naming it stops compiling.
     */
    public static final int[] SquareFrameLayout = R.styleable.SquareFrameLayout;
    public static final int[] TriangleBackgroundView = R.styleable.TriangleBackgroundView;
}
