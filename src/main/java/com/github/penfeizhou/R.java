package com.github.penfeizhou;

import app.image.DrawableIds;
import app.image.IntegerIds;
import app.image.LayoutIds;
import app.image.StringIds;
import app.image.ViewIds;
import app.image.common.base.res.Styleables;
import app.image.res.lib.ids.StyleableIds;
import com.app.image.resource.shared.AttrIds;
import com.app.image.resource.shared.AnimIds;

/**
 * Resource constants of every type, taken from Styleables and the other resource-holder classes.
 */
public final class R {
    public static final class styleable {

	public static final int[] ActionBar = Styleables.ActionBar;
	public static final int ActionBar_background = Styleables.ActionBar_background;
	public static final int ActionBar_backgroundSplit = Styleables.ActionBar_backgroundSplit;
	public static final int ActionBar_backgroundStacked = Styleables.ActionBar_backgroundStacked;
	public static final int ActionBar_contentInsetEnd = Styleables.ActionBar_contentInsetEnd;
	public static final int ActionBar_contentInsetEndWithActions = Styleables.ActionBar_contentInsetEndWithActions;
	public static final int ActionBar_contentInsetLeft = Styleables.ActionBar_contentInsetLeft;
	public static final int ActionBar_contentInsetRight = Styleables.ActionBar_contentInsetRight;
	public static final int ActionBar_contentInsetStart = Styleables.ActionBar_contentInsetStart;
	public static final int ActionBar_contentInsetStartWithNavigation = Styleables.ActionBar_contentInsetStartWithNavigation;
	public static final int ActionBar_customNavigationLayout = Styleables.ActionBar_customNavigationLayout;
	public static final int ActionBar_displayOptions = Styleables.ActionBar_displayOptions;
	public static final int ActionBar_divider = Styleables.ActionBar_divider;
	public static final int ActionBar_elevation = Styleables.ActionBar_elevation;
	public static final int ActionBar_height = Styleables.ActionBar_height;
	public static final int ActionBar_hideOnContentScroll = Styleables.ActionBar_hideOnContentScroll;
	public static final int ActionBar_homeAsUpIndicator = Styleables.ActionBar_homeAsUpIndicator;
	public static final int ActionBar_homeLayout = Styleables.ActionBar_homeLayout;
	public static final int ActionBar_icon = Styleables.ActionBar_icon;
	public static final int ActionBar_indeterminateProgressStyle = Styleables.ActionBar_indeterminateProgressStyle;
	public static final int ActionBar_itemPadding = Styleables.ActionBar_itemPadding;
	public static final int ActionBar_logo = Styleables.ActionBar_logo;
	public static final int ActionBar_navigationMode = Styleables.ActionBar_navigationMode;
	public static final int ActionBar_popupTheme = Styleables.ActionBar_popupTheme;
	public static final int ActionBar_progressBarPadding = Styleables.ActionBar_progressBarPadding;
	public static final int ActionBar_progressBarStyle = Styleables.ActionBar_progressBarStyle;
	public static final int ActionBar_subtitle = Styleables.ActionBar_subtitle;
	public static final int ActionBar_subtitleTextStyle = Styleables.ActionBar_subtitleTextStyle;
	public static final int ActionBar_title = Styleables.ActionBar_title;
	public static final int ActionBar_titleTextStyle = Styleables.ActionBar_titleTextStyle;
	public static final int[] ActionBarLayout = Styleables.ActionBarLayout;
	public static final int ActionBarLayout_android_layout_gravity = Styleables.ActionBarLayout_android_layout_gravity;
	public static final int[] ActionMenuItemView = Styleables.ActionMenuItemView;
	public static final int ActionMenuItemView_android_minWidth = Styleables.ActionMenuItemView_android_minWidth;
	public static final int[] ActionMenuView = Styleables.ActionMenuView;
	public static final int[] ActionMode = Styleables.ActionMode;
	public static final int ActionMode_background = Styleables.ActionMode_background;
	public static final int ActionMode_backgroundSplit = Styleables.ActionMode_backgroundSplit;
	public static final int ActionMode_closeItemLayout = Styleables.ActionMode_closeItemLayout;
	public static final int ActionMode_height = Styleables.ActionMode_height;
	public static final int ActionMode_subtitleTextStyle = Styleables.ActionMode_subtitleTextStyle;
	public static final int ActionMode_titleTextStyle = Styleables.ActionMode_titleTextStyle;
	public static final int[] ActivityChooserView = Styleables.ActivityChooserView;
	public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = Styleables.ActivityChooserView_expandActivityOverflowButtonDrawable;
	public static final int ActivityChooserView_initialActivityCount = Styleables.ActivityChooserView_initialActivityCount;
	public static final int[] AlertDialog = Styleables.AlertDialog;
	public static final int AlertDialog_android_layout = Styleables.AlertDialog_android_layout;
	public static final int AlertDialog_buttonIconDimen = Styleables.AlertDialog_buttonIconDimen;
	public static final int AlertDialog_buttonPanelSideLayout = Styleables.AlertDialog_buttonPanelSideLayout;
	public static final int AlertDialog_listItemLayout = Styleables.AlertDialog_listItemLayout;
	public static final int AlertDialog_listLayout = Styleables.AlertDialog_listLayout;
	public static final int AlertDialog_multiChoiceItemLayout = Styleables.AlertDialog_multiChoiceItemLayout;
	public static final int AlertDialog_showTitle = Styleables.AlertDialog_showTitle;
	public static final int AlertDialog_singleChoiceItemLayout = Styleables.AlertDialog_singleChoiceItemLayout;
	public static final int[] AnimatedStateListDrawableCompat = Styleables.AnimatedStateListDrawableCompat;
	public static final int AnimatedStateListDrawableCompat_android_constantSize = Styleables.AnimatedStateListDrawableCompat_android_constantSize;
	public static final int AnimatedStateListDrawableCompat_android_dither = Styleables.AnimatedStateListDrawableCompat_android_dither;
	public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = Styleables.AnimatedStateListDrawableCompat_android_enterFadeDuration;
	public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = Styleables.AnimatedStateListDrawableCompat_android_exitFadeDuration;
	public static final int AnimatedStateListDrawableCompat_android_variablePadding = Styleables.AnimatedStateListDrawableCompat_android_variablePadding;
	public static final int AnimatedStateListDrawableCompat_android_visible = Styleables.AnimatedStateListDrawableCompat_android_visible;
	public static final int[] AnimatedStateListDrawableItem = Styleables.AnimatedStateListDrawableItem;
	public static final int AnimatedStateListDrawableItem_android_drawable = Styleables.AnimatedStateListDrawableItem_android_drawable;
	public static final int AnimatedStateListDrawableItem_android_id = Styleables.AnimatedStateListDrawableItem_android_id;
	public static final int[] AnimatedStateListDrawableTransition = Styleables.AnimatedStateListDrawableTransition;
	public static final int AnimatedStateListDrawableTransition_android_drawable = Styleables.AnimatedStateListDrawableTransition_android_drawable;
	public static final int AnimatedStateListDrawableTransition_android_fromId = Styleables.AnimatedStateListDrawableTransition_android_fromId;
	public static final int AnimatedStateListDrawableTransition_android_reversible = Styleables.AnimatedStateListDrawableTransition_android_reversible;
	public static final int AnimatedStateListDrawableTransition_android_toId = Styleables.AnimatedStateListDrawableTransition_android_toId;
	public static final int[] AppCompatImageView = Styleables.AppCompatImageView;
	public static final int AppCompatImageView_android_src = Styleables.AppCompatImageView_android_src;
	public static final int AppCompatImageView_srcCompat = Styleables.AppCompatImageView_srcCompat;
	public static final int AppCompatImageView_tint = Styleables.AppCompatImageView_tint;
	public static final int AppCompatImageView_tintMode = Styleables.AppCompatImageView_tintMode;
	public static final int[] AppCompatSeekBar = Styleables.AppCompatSeekBar;
	public static final int AppCompatSeekBar_android_thumb = Styleables.AppCompatSeekBar_android_thumb;
	public static final int AppCompatSeekBar_tickMark = Styleables.AppCompatSeekBar_tickMark;
	public static final int AppCompatSeekBar_tickMarkTint = Styleables.AppCompatSeekBar_tickMarkTint;
	public static final int AppCompatSeekBar_tickMarkTintMode = Styleables.AppCompatSeekBar_tickMarkTintMode;
	public static final int[] AppCompatTextHelper = Styleables.AppCompatTextHelper;
	public static final int AppCompatTextHelper_android_drawableBottom = Styleables.AppCompatTextHelper_android_drawableBottom;
	public static final int AppCompatTextHelper_android_drawableEnd = Styleables.AppCompatTextHelper_android_drawableEnd;
	public static final int AppCompatTextHelper_android_drawableLeft = Styleables.AppCompatTextHelper_android_drawableLeft;
	public static final int AppCompatTextHelper_android_drawableRight = Styleables.AppCompatTextHelper_android_drawableRight;
	public static final int AppCompatTextHelper_android_drawableStart = Styleables.AppCompatTextHelper_android_drawableStart;
	public static final int AppCompatTextHelper_android_drawableTop = Styleables.AppCompatTextHelper_android_drawableTop;
	public static final int AppCompatTextHelper_android_textAppearance = Styleables.AppCompatTextHelper_android_textAppearance;
	public static final int[] AppCompatTextView = Styleables.AppCompatTextView;
	public static final int AppCompatTextView_android_textAppearance = Styleables.AppCompatTextView_android_textAppearance;
	public static final int AppCompatTextView_autoSizeMaxTextSize = Styleables.AppCompatTextView_autoSizeMaxTextSize;
	public static final int AppCompatTextView_autoSizeMinTextSize = Styleables.AppCompatTextView_autoSizeMinTextSize;
	public static final int AppCompatTextView_autoSizePresetSizes = Styleables.AppCompatTextView_autoSizePresetSizes;
	public static final int AppCompatTextView_autoSizeStepGranularity = Styleables.AppCompatTextView_autoSizeStepGranularity;
	public static final int AppCompatTextView_autoSizeTextType = Styleables.AppCompatTextView_autoSizeTextType;
	public static final int AppCompatTextView_firstBaselineToTopHeight = Styleables.AppCompatTextView_firstBaselineToTopHeight;
	public static final int AppCompatTextView_fontFamily = Styleables.AppCompatTextView_fontFamily;
	public static final int AppCompatTextView_lastBaselineToBottomHeight = Styleables.AppCompatTextView_lastBaselineToBottomHeight;
	public static final int AppCompatTextView_lineHeight = Styleables.AppCompatTextView_lineHeight;
	public static final int AppCompatTextView_textAllCaps = Styleables.AppCompatTextView_textAllCaps;
	public static final int[] AppCompatTheme = Styleables.AppCompatTheme;
	public static final int AppCompatTheme_actionBarDivider = Styleables.AppCompatTheme_actionBarDivider;
	public static final int AppCompatTheme_actionBarItemBackground = Styleables.AppCompatTheme_actionBarItemBackground;
	public static final int AppCompatTheme_actionBarPopupTheme = Styleables.AppCompatTheme_actionBarPopupTheme;
	public static final int AppCompatTheme_actionBarSize = Styleables.AppCompatTheme_actionBarSize;
	public static final int AppCompatTheme_actionBarSplitStyle = Styleables.AppCompatTheme_actionBarSplitStyle;
	public static final int AppCompatTheme_actionBarStyle = Styleables.AppCompatTheme_actionBarStyle;
	public static final int AppCompatTheme_actionBarTabBarStyle = Styleables.AppCompatTheme_actionBarTabBarStyle;
	public static final int AppCompatTheme_actionBarTabStyle = Styleables.AppCompatTheme_actionBarTabStyle;
	public static final int AppCompatTheme_actionBarTabTextStyle = Styleables.AppCompatTheme_actionBarTabTextStyle;
	public static final int AppCompatTheme_actionBarTheme = Styleables.AppCompatTheme_actionBarTheme;
	public static final int AppCompatTheme_actionBarWidgetTheme = Styleables.AppCompatTheme_actionBarWidgetTheme;
	public static final int AppCompatTheme_actionButtonStyle = Styleables.AppCompatTheme_actionButtonStyle;
	public static final int AppCompatTheme_actionDropDownStyle = Styleables.AppCompatTheme_actionDropDownStyle;
	public static final int AppCompatTheme_actionMenuTextAppearance = Styleables.AppCompatTheme_actionMenuTextAppearance;
	public static final int AppCompatTheme_actionMenuTextColor = Styleables.AppCompatTheme_actionMenuTextColor;
	public static final int AppCompatTheme_actionModeBackground = Styleables.AppCompatTheme_actionModeBackground;
	public static final int AppCompatTheme_actionModeCloseButtonStyle = Styleables.AppCompatTheme_actionModeCloseButtonStyle;
	public static final int AppCompatTheme_actionModeCloseDrawable = Styleables.AppCompatTheme_actionModeCloseDrawable;
	public static final int AppCompatTheme_actionModeCopyDrawable = Styleables.AppCompatTheme_actionModeCopyDrawable;
	public static final int AppCompatTheme_actionModeCutDrawable = Styleables.AppCompatTheme_actionModeCutDrawable;
	public static final int AppCompatTheme_actionModeFindDrawable = Styleables.AppCompatTheme_actionModeFindDrawable;
	public static final int AppCompatTheme_actionModePasteDrawable = Styleables.AppCompatTheme_actionModePasteDrawable;
	public static final int AppCompatTheme_actionModePopupWindowStyle = Styleables.AppCompatTheme_actionModePopupWindowStyle;
	public static final int AppCompatTheme_actionModeSelectAllDrawable = Styleables.AppCompatTheme_actionModeSelectAllDrawable;
	public static final int AppCompatTheme_actionModeShareDrawable = Styleables.AppCompatTheme_actionModeShareDrawable;
	public static final int AppCompatTheme_actionModeSplitBackground = Styleables.AppCompatTheme_actionModeSplitBackground;
	public static final int AppCompatTheme_actionModeStyle = Styleables.AppCompatTheme_actionModeStyle;
	public static final int AppCompatTheme_actionModeWebSearchDrawable = Styleables.AppCompatTheme_actionModeWebSearchDrawable;
	public static final int AppCompatTheme_actionOverflowButtonStyle = Styleables.AppCompatTheme_actionOverflowButtonStyle;
	public static final int AppCompatTheme_actionOverflowMenuStyle = Styleables.AppCompatTheme_actionOverflowMenuStyle;
	public static final int AppCompatTheme_activityChooserViewStyle = Styleables.AppCompatTheme_activityChooserViewStyle;
	public static final int AppCompatTheme_alertDialogButtonGroupStyle = Styleables.AppCompatTheme_alertDialogButtonGroupStyle;
	public static final int AppCompatTheme_alertDialogCenterButtons = Styleables.AppCompatTheme_alertDialogCenterButtons;
	public static final int AppCompatTheme_alertDialogStyle = Styleables.AppCompatTheme_alertDialogStyle;
	public static final int AppCompatTheme_alertDialogTheme = Styleables.AppCompatTheme_alertDialogTheme;
	public static final int AppCompatTheme_android_windowAnimationStyle = Styleables.AppCompatTheme_android_windowAnimationStyle;
	public static final int AppCompatTheme_android_windowIsFloating = Styleables.AppCompatTheme_android_windowIsFloating;
	public static final int AppCompatTheme_autoCompleteTextViewStyle = Styleables.AppCompatTheme_autoCompleteTextViewStyle;
	public static final int AppCompatTheme_borderlessButtonStyle = Styleables.AppCompatTheme_borderlessButtonStyle;
	public static final int AppCompatTheme_buttonBarButtonStyle = Styleables.AppCompatTheme_buttonBarButtonStyle;
	public static final int AppCompatTheme_buttonBarNegativeButtonStyle = Styleables.AppCompatTheme_buttonBarNegativeButtonStyle;
	public static final int AppCompatTheme_buttonBarNeutralButtonStyle = Styleables.AppCompatTheme_buttonBarNeutralButtonStyle;
	public static final int AppCompatTheme_buttonBarPositiveButtonStyle = Styleables.AppCompatTheme_buttonBarPositiveButtonStyle;
	public static final int AppCompatTheme_buttonBarStyle = Styleables.AppCompatTheme_buttonBarStyle;
	public static final int AppCompatTheme_buttonStyle = Styleables.AppCompatTheme_buttonStyle;
	public static final int AppCompatTheme_buttonStyleSmall = Styleables.AppCompatTheme_buttonStyleSmall;
	public static final int AppCompatTheme_checkboxStyle = Styleables.AppCompatTheme_checkboxStyle;
	public static final int AppCompatTheme_checkedTextViewStyle = Styleables.AppCompatTheme_checkedTextViewStyle;
	public static final int AppCompatTheme_colorAccent = Styleables.AppCompatTheme_colorAccent;
	public static final int AppCompatTheme_colorBackgroundFloating = Styleables.AppCompatTheme_colorBackgroundFloating;
	public static final int AppCompatTheme_colorButtonNormal = Styleables.AppCompatTheme_colorButtonNormal;
	public static final int AppCompatTheme_colorControlActivated = Styleables.AppCompatTheme_colorControlActivated;
	public static final int AppCompatTheme_colorControlHighlight = Styleables.AppCompatTheme_colorControlHighlight;
	public static final int AppCompatTheme_colorControlNormal = Styleables.AppCompatTheme_colorControlNormal;
	public static final int AppCompatTheme_colorError = Styleables.AppCompatTheme_colorError;
	public static final int AppCompatTheme_colorPrimary = Styleables.AppCompatTheme_colorPrimary;
	public static final int AppCompatTheme_colorPrimaryDark = Styleables.AppCompatTheme_colorPrimaryDark;
	public static final int AppCompatTheme_colorSwitchThumbNormal = Styleables.AppCompatTheme_colorSwitchThumbNormal;
	public static final int AppCompatTheme_controlBackground = Styleables.AppCompatTheme_controlBackground;
	public static final int AppCompatTheme_dialogCornerRadius = Styleables.AppCompatTheme_dialogCornerRadius;
	public static final int AppCompatTheme_dialogPreferredPadding = Styleables.AppCompatTheme_dialogPreferredPadding;
	public static final int AppCompatTheme_dialogTheme = Styleables.AppCompatTheme_dialogTheme;
	public static final int AppCompatTheme_dividerHorizontal = Styleables.AppCompatTheme_dividerHorizontal;
	public static final int AppCompatTheme_dividerVertical = Styleables.AppCompatTheme_dividerVertical;
	public static final int AppCompatTheme_dropDownListViewStyle = Styleables.AppCompatTheme_dropDownListViewStyle;
	public static final int AppCompatTheme_dropdownListPreferredItemHeight = Styleables.AppCompatTheme_dropdownListPreferredItemHeight;
	public static final int AppCompatTheme_editTextBackground = Styleables.AppCompatTheme_editTextBackground;
	public static final int AppCompatTheme_editTextColor = Styleables.AppCompatTheme_editTextColor;
	public static final int AppCompatTheme_editTextStyle = Styleables.AppCompatTheme_editTextStyle;
	public static final int AppCompatTheme_homeAsUpIndicator = Styleables.AppCompatTheme_homeAsUpIndicator;
	public static final int AppCompatTheme_imageButtonStyle = Styleables.AppCompatTheme_imageButtonStyle;
	public static final int AppCompatTheme_listChoiceBackgroundIndicator = Styleables.AppCompatTheme_listChoiceBackgroundIndicator;
	public static final int AppCompatTheme_listDividerAlertDialog = Styleables.AppCompatTheme_listDividerAlertDialog;
	public static final int AppCompatTheme_listMenuViewStyle = Styleables.AppCompatTheme_listMenuViewStyle;
	public static final int AppCompatTheme_listPopupWindowStyle = Styleables.AppCompatTheme_listPopupWindowStyle;
	public static final int AppCompatTheme_listPreferredItemHeight = Styleables.AppCompatTheme_listPreferredItemHeight;
	public static final int AppCompatTheme_listPreferredItemHeightLarge = Styleables.AppCompatTheme_listPreferredItemHeightLarge;
	public static final int AppCompatTheme_listPreferredItemHeightSmall = Styleables.AppCompatTheme_listPreferredItemHeightSmall;
	public static final int AppCompatTheme_listPreferredItemPaddingLeft = Styleables.AppCompatTheme_listPreferredItemPaddingLeft;
	public static final int AppCompatTheme_listPreferredItemPaddingRight = Styleables.AppCompatTheme_listPreferredItemPaddingRight;
	public static final int AppCompatTheme_panelBackground = Styleables.AppCompatTheme_panelBackground;
	public static final int AppCompatTheme_panelMenuListTheme = Styleables.AppCompatTheme_panelMenuListTheme;
	public static final int AppCompatTheme_panelMenuListWidth = Styleables.AppCompatTheme_panelMenuListWidth;
	public static final int AppCompatTheme_popupMenuStyle = Styleables.AppCompatTheme_popupMenuStyle;
	public static final int AppCompatTheme_popupWindowStyle = Styleables.AppCompatTheme_popupWindowStyle;
	public static final int AppCompatTheme_radioButtonStyle = Styleables.AppCompatTheme_radioButtonStyle;
	public static final int AppCompatTheme_ratingBarStyle = Styleables.AppCompatTheme_ratingBarStyle;
	public static final int AppCompatTheme_ratingBarStyleIndicator = Styleables.AppCompatTheme_ratingBarStyleIndicator;
	public static final int AppCompatTheme_ratingBarStyleSmall = Styleables.AppCompatTheme_ratingBarStyleSmall;
	public static final int AppCompatTheme_searchViewStyle = Styleables.AppCompatTheme_searchViewStyle;
	public static final int AppCompatTheme_seekBarStyle = Styleables.AppCompatTheme_seekBarStyle;
	public static final int AppCompatTheme_selectableItemBackground = Styleables.AppCompatTheme_selectableItemBackground;
	public static final int AppCompatTheme_selectableItemBackgroundBorderless = Styleables.AppCompatTheme_selectableItemBackgroundBorderless;
	public static final int AppCompatTheme_spinnerDropDownItemStyle = Styleables.AppCompatTheme_spinnerDropDownItemStyle;
	public static final int AppCompatTheme_spinnerStyle = Styleables.AppCompatTheme_spinnerStyle;
	public static final int AppCompatTheme_switchStyle = Styleables.AppCompatTheme_switchStyle;
	public static final int AppCompatTheme_textAppearanceLargePopupMenu = Styleables.AppCompatTheme_textAppearanceLargePopupMenu;
	public static final int AppCompatTheme_textAppearanceListItem = Styleables.AppCompatTheme_textAppearanceListItem;
	public static final int AppCompatTheme_textAppearanceListItemSecondary = Styleables.AppCompatTheme_textAppearanceListItemSecondary;
	public static final int AppCompatTheme_textAppearanceListItemSmall = Styleables.AppCompatTheme_textAppearanceListItemSmall;
	public static final int AppCompatTheme_textAppearancePopupMenuHeader = Styleables.AppCompatTheme_textAppearancePopupMenuHeader;
	public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = Styleables.AppCompatTheme_textAppearanceSearchResultSubtitle;
	public static final int AppCompatTheme_textAppearanceSearchResultTitle = Styleables.AppCompatTheme_textAppearanceSearchResultTitle;
	public static final int AppCompatTheme_textAppearanceSmallPopupMenu = Styleables.AppCompatTheme_textAppearanceSmallPopupMenu;
	public static final int AppCompatTheme_textColorAlertDialogListItem = Styleables.AppCompatTheme_textColorAlertDialogListItem;
	public static final int AppCompatTheme_textColorSearchUrl = Styleables.AppCompatTheme_textColorSearchUrl;
	public static final int AppCompatTheme_toolbarNavigationButtonStyle = Styleables.AppCompatTheme_toolbarNavigationButtonStyle;
	public static final int AppCompatTheme_toolbarStyle = Styleables.AppCompatTheme_toolbarStyle;

        public static final int AppCompatTheme_tooltipForegroundColor = Styleables.AppCompatTheme_tooltipForegroundColor;
        public static final int AppCompatTheme_tooltipFrameBackground = Styleables.AppCompatTheme_tooltipFrameBackground;
        public static final int AppCompatTheme_viewInflaterClass = Styleables.AppCompatTheme_viewInflaterClass;
        public static final int AppCompatTheme_windowActionBar = Styleables.AppCompatTheme_windowActionBar;
        public static final int AppCompatTheme_windowActionBarOverlay = Styleables.AppCompatTheme_windowActionBarOverlay;
        public static final int AppCompatTheme_windowActionModeOverlay = Styleables.AppCompatTheme_windowActionModeOverlay;
        public static final int AppCompatTheme_windowFixedHeightMajor = Styleables.AppCompatTheme_windowFixedHeightMajor;
        public static final int AppCompatTheme_windowFixedHeightMinor = Styleables.AppCompatTheme_windowFixedHeightMinor;
        public static final int AppCompatTheme_windowFixedWidthMajor = Styleables.AppCompatTheme_windowFixedWidthMajor;
        public static final int AppCompatTheme_windowFixedWidthMinor = Styleables.AppCompatTheme_windowFixedWidthMinor;
        public static final int AppCompatTheme_windowMinWidthMajor = Styleables.AppCompatTheme_windowMinWidthMajor;
        public static final int AppCompatTheme_windowMinWidthMinor = Styleables.AppCompatTheme_windowMinWidthMinor;
        public static final int AppCompatTheme_windowNoTitle = Styleables.AppCompatTheme_windowNoTitle;
        public static final int[] ButtonBarLayout = Styleables.ButtonBarLayout;
        public static final int ButtonBarLayout_allowStacking = Styleables.ButtonBarLayout_allowStacking;
        public static final int[] CardView = Styleables.CardView;
        public static final int CardView_android_minWidth = Styleables.CardView_android_minWidth;
        public static final int CardView_android_minHeight = Styleables.CardView_android_minHeight;
        public static final int CardView_cardBackgroundColor = Styleables.CardView_cardBackgroundColor;
        public static final int CardView_cardCornerRadius = Styleables.CardView_cardCornerRadius;
        public static final int CardView_cardElevation = Styleables.CardView_cardElevation;
        public static final int CardView_cardMaxElevation = Styleables.CardView_cardMaxElevation;
        public static final int CardView_cardPreventCornerOverlap = Styleables.CardView_cardPreventCornerOverlap;
        public static final int CardView_cardUseCompatPadding = Styleables.CardView_cardUseCompatPadding;
        public static final int CardView_contentPadding = Styleables.CardView_contentPadding;
        public static final int CardView_contentPaddingBottom = Styleables.CardView_contentPaddingBottom;
        public static final int CardView_contentPaddingLeft = Styleables.CardView_contentPaddingLeft;
        public static final int CardView_contentPaddingRight = Styleables.CardView_contentPaddingRight;
        public static final int CardView_contentPaddingTop = Styleables.CardView_contentPaddingTop;
        public static final int[] ColorStateListItem = Styleables.ColorStateListItem;
        public static final int ColorStateListItem_alpha = Styleables.ColorStateListItem_alpha;
        public static final int ColorStateListItem_android_color = Styleables.ColorStateListItem_android_color;
        public static final int ColorStateListItem_android_alpha = Styleables.ColorStateListItem_android_alpha;
        public static final int[] CompoundButton = Styleables.CompoundButton;
        public static final int CompoundButton_android_button = Styleables.CompoundButton_android_button;
        public static final int CompoundButton_buttonTint = Styleables.CompoundButton_buttonTint;
        public static final int CompoundButton_buttonTintMode = Styleables.CompoundButton_buttonTintMode;
        public static final int[] CoordinatorLayout = Styleables.CoordinatorLayout;
        public static final int CoordinatorLayout_keylines = Styleables.CoordinatorLayout_keylines;
        public static final int CoordinatorLayout_statusBarBackground = Styleables.CoordinatorLayout_statusBarBackground;
        public static final int[] CoordinatorLayout_Layout = Styleables.CoordinatorLayout_Layout;
        public static final int CoordinatorLayout_Layout_android_layout_gravity = Styleables.CoordinatorLayout_Layout_android_layout_gravity;
        public static final int CoordinatorLayout_Layout_layout_anchor = Styleables.CoordinatorLayout_Layout_layout_anchor;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = Styleables.CoordinatorLayout_Layout_layout_anchorGravity;
        public static final int CoordinatorLayout_Layout_layout_behavior = Styleables.CoordinatorLayout_Layout_layout_behavior;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = Styleables.CoordinatorLayout_Layout_layout_dodgeInsetEdges;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = Styleables.CoordinatorLayout_Layout_layout_insetEdge;
        public static final int CoordinatorLayout_Layout_layout_keyline = Styleables.CoordinatorLayout_Layout_layout_keyline;
        public static final int[] DrawerArrowToggle = Styleables.DrawerArrowToggle;
        public static final int DrawerArrowToggle_arrowHeadLength = Styleables.DrawerArrowToggle_arrowHeadLength;
        public static final int DrawerArrowToggle_arrowShaftLength = Styleables.DrawerArrowToggle_arrowShaftLength;
        public static final int DrawerArrowToggle_barLength = Styleables.DrawerArrowToggle_barLength;
        public static final int DrawerArrowToggle_color = Styleables.DrawerArrowToggle_color;
        public static final int DrawerArrowToggle_drawableSize = Styleables.DrawerArrowToggle_drawableSize;
        public static final int DrawerArrowToggle_gapBetweenBars = Styleables.DrawerArrowToggle_gapBetweenBars;
        public static final int DrawerArrowToggle_spinBars = Styleables.DrawerArrowToggle_spinBars;
        public static final int DrawerArrowToggle_thickness = Styleables.DrawerArrowToggle_thickness;
        public static final int[] FontFamily = Styleables.FontFamily;
        public static final int FontFamily_fontProviderAuthority = Styleables.FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts = Styleables.FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy = Styleables.FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout = Styleables.FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage = Styleables.FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery = Styleables.FontFamily_fontProviderQuery;
        public static final int[] FontFamilyFont = Styleables.FontFamilyFont;
        public static final int FontFamilyFont_android_font = Styleables.FontFamilyFont_android_font;
        public static final int FontFamilyFont_android_fontWeight = Styleables.FontFamilyFont_android_fontWeight;
        public static final int FontFamilyFont_android_fontStyle = Styleables.FontFamilyFont_android_fontStyle;
        public static final int FontFamilyFont_android_ttcIndex = Styleables.FontFamilyFont_android_ttcIndex;
        public static final int FontFamilyFont_android_fontVariationSettings = Styleables.FontFamilyFont_android_fontVariationSettings;
        public static final int FontFamilyFont_font = Styleables.FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle = Styleables.FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontVariationSettings = Styleables.FontFamilyFont_fontVariationSettings;
        public static final int FontFamilyFont_fontWeight = Styleables.FontFamilyFont_fontWeight;
        public static final int FontFamilyFont_ttcIndex = Styleables.FontFamilyFont_ttcIndex;
        public static final int[] GradientColor = Styleables.GradientColor;
        public static final int GradientColor_android_startColor = Styleables.GradientColor_android_startColor;
        public static final int GradientColor_android_endColor = Styleables.GradientColor_android_endColor;
        public static final int GradientColor_android_type = Styleables.GradientColor_android_type;
        public static final int GradientColor_android_centerX = Styleables.GradientColor_android_centerX;
        public static final int GradientColor_android_centerY = Styleables.GradientColor_android_centerY;
        public static final int GradientColor_android_gradientRadius = Styleables.GradientColor_android_gradientRadius;
        public static final int GradientColor_android_tileMode = Styleables.GradientColor_android_tileMode;
        public static final int GradientColor_android_centerColor = Styleables.GradientColor_android_centerColor;
        public static final int GradientColor_android_startX = Styleables.GradientColor_android_startX;
        public static final int GradientColor_android_startY = Styleables.GradientColor_android_startY;
        public static final int GradientColor_android_endX = Styleables.GradientColor_android_endX;
        public static final int GradientColor_android_endY = Styleables.GradientColor_android_endY;
        public static final int[] GradientColorItem = Styleables.GradientColorItem;
        public static final int GradientColorItem_android_color = Styleables.GradientColorItem_android_color;
        public static final int GradientColorItem_android_offset = Styleables.GradientColorItem_android_offset;
        public static final int[] LinearLayoutCompat = Styleables.LinearLayoutCompat;
        public static final int LinearLayoutCompat_android_gravity = Styleables.LinearLayoutCompat_android_gravity;
        public static final int LinearLayoutCompat_android_orientation = Styleables.LinearLayoutCompat_android_orientation;
        public static final int LinearLayoutCompat_android_baselineAligned = Styleables.LinearLayoutCompat_android_baselineAligned;
        public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = Styleables.LinearLayoutCompat_android_baselineAlignedChildIndex;
        public static final int LinearLayoutCompat_android_weightSum = Styleables.LinearLayoutCompat_android_weightSum;
        public static final int LinearLayoutCompat_divider = Styleables.LinearLayoutCompat_divider;
        public static final int LinearLayoutCompat_dividerPadding = Styleables.LinearLayoutCompat_dividerPadding;
        public static final int LinearLayoutCompat_measureWithLargestChild = Styleables.LinearLayoutCompat_measureWithLargestChild;
        public static final int LinearLayoutCompat_showDividers = Styleables.LinearLayoutCompat_showDividers;
        public static final int[] LinearLayoutCompat_Layout = Styleables.LinearLayoutCompat_Layout;
        public static final int LinearLayoutCompat_Layout_android_layout_gravity = Styleables.LinearLayoutCompat_Layout_android_layout_gravity;
        public static final int LinearLayoutCompat_Layout_android_layout_width = Styleables.LinearLayoutCompat_Layout_android_layout_width;
        public static final int LinearLayoutCompat_Layout_android_layout_height = Styleables.LinearLayoutCompat_Layout_android_layout_height;
        public static final int LinearLayoutCompat_Layout_android_layout_weight = Styleables.LinearLayoutCompat_Layout_android_layout_weight;
        public static final int[] ListPopupWindow = Styleables.ListPopupWindow;
        public static final int ListPopupWindow_android_dropDownHorizontalOffset = Styleables.ListPopupWindow_android_dropDownHorizontalOffset;
        public static final int ListPopupWindow_android_dropDownVerticalOffset = Styleables.ListPopupWindow_android_dropDownVerticalOffset;
        public static final int[] MenuGroup = Styleables.MenuGroup;
        public static final int MenuGroup_android_enabled = Styleables.MenuGroup_android_enabled;
        public static final int MenuGroup_android_id = Styleables.MenuGroup_android_id;
        public static final int MenuGroup_android_visible = Styleables.MenuGroup_android_visible;
        public static final int MenuGroup_android_menuCategory = Styleables.MenuGroup_android_menuCategory;
        public static final int MenuGroup_android_orderInCategory = Styleables.MenuGroup_android_orderInCategory;
        public static final int MenuGroup_android_checkableBehavior = Styleables.MenuGroup_android_checkableBehavior;
        public static final int[] MenuItem = Styleables.MenuItem;
        public static final int MenuItem_android_icon = Styleables.MenuItem_android_icon;
        public static final int MenuItem_android_id = Styleables.MenuItem_android_id;
        public static final int MenuItem_android_menuCategory = Styleables.MenuItem_android_menuCategory;
        public static final int MenuItem_android_orderInCategory = Styleables.MenuItem_android_orderInCategory;
        public static final int MenuItem_android_title = Styleables.MenuItem_android_title;
        public static final int MenuItem_android_titleCondensed = Styleables.MenuItem_android_titleCondensed;
        public static final int MenuItem_android_alphabeticShortcut = Styleables.MenuItem_android_alphabeticShortcut;
        public static final int MenuItem_android_numericShortcut = Styleables.MenuItem_android_numericShortcut;
        public static final int MenuItem_android_checkable = Styleables.MenuItem_android_checkable;
        public static final int MenuItem_android_checked = Styleables.MenuItem_android_checked;
        public static final int MenuItem_android_visible = Styleables.MenuItem_android_visible;
        public static final int MenuItem_android_enabled = Styleables.MenuItem_android_enabled;
        public static final int MenuItem_showAsAction = Styleables.MenuItem_showAsAction;
        public static final int MenuItem_actionLayout = Styleables.MenuItem_actionLayout;
        public static final int MenuItem_actionViewClass = Styleables.MenuItem_actionViewClass;
        public static final int MenuItem_actionProviderClass = Styleables.MenuItem_actionProviderClass;
        public static final int MenuItem_contentDescription = Styleables.MenuItem_contentDescription;
        public static final int MenuItem_tooltipText = Styleables.MenuItem_tooltipText;
        public static final int MenuItem_iconTint = Styleables.MenuItem_iconTint;
        public static final int MenuItem_iconTintMode = Styleables.MenuItem_iconTintMode;
        public static final int MenuItem_numericModifiers = Styleables.MenuItem_numericModifiers;
        public static final int MenuItem_alphabeticModifiers = Styleables.MenuItem_alphabeticModifiers;
        public static final int MenuItem_android_onClick = Styleables.MenuItem_android_onClick;
        public static final int[] MenuView = Styleables.MenuView;
        public static final int MenuView_android_windowAnimationStyle = Styleables.MenuView_android_windowAnimationStyle;
        public static final int MenuView_android_itemTextAppearance = Styleables.MenuView_android_itemTextAppearance;
        public static final int MenuView_android_horizontalDivider = Styleables.MenuView_android_horizontalDivider;
        public static final int MenuView_android_verticalDivider = Styleables.MenuView_android_verticalDivider;
        public static final int MenuView_android_headerBackground = Styleables.MenuView_android_headerBackground;
        public static final int MenuView_android_itemBackground = Styleables.MenuView_android_itemBackground;
        public static final int MenuView_android_itemIconDisabledAlpha = Styleables.MenuView_android_itemIconDisabledAlpha;
        public static final int MenuView_preserveIconSpacing = Styleables.MenuView_preserveIconSpacing;
        public static final int MenuView_subMenuArrow = Styleables.MenuView_subMenuArrow;
        public static final int[] PopupWindow = Styleables.PopupWindow;
        public static final int PopupWindow_android_popupBackground = Styleables.PopupWindow_android_popupBackground;
        public static final int PopupWindow_android_popupAnimationStyle = Styleables.PopupWindow_android_popupAnimationStyle;
        public static final int PopupWindow_overlapAnchor = Styleables.PopupWindow_overlapAnchor;
        public static final int[] PopupWindowBackgroundState = Styleables.PopupWindowBackgroundState;
        public static final int PopupWindowBackgroundState_state_above_anchor = Styleables.PopupWindowBackgroundState_state_above_anchor;
        public static final int[] RecycleListView = Styleables.RecycleListView;
        public static final int RecycleListView_paddingBottomNoButtons = Styleables.RecycleListView_paddingBottomNoButtons;
        public static final int RecycleListView_paddingTopNoTitle = Styleables.RecycleListView_paddingTopNoTitle;
        public static final int[] SearchView = Styleables.SearchView;
        public static final int SearchView_android_focusable = Styleables.SearchView_android_focusable;
        public static final int SearchView_android_maxWidth = Styleables.SearchView_android_maxWidth;
        public static final int SearchView_android_inputType = Styleables.SearchView_android_inputType;
        public static final int SearchView_android_imeOptions = Styleables.SearchView_android_imeOptions;
        public static final int SearchView_layout = Styleables.SearchView_layout;
        public static final int SearchView_iconifiedByDefault = Styleables.SearchView_iconifiedByDefault;
        public static final int SearchView_queryHint = Styleables.SearchView_queryHint;
        public static final int SearchView_defaultQueryHint = Styleables.SearchView_defaultQueryHint;
        public static final int SearchView_closeIcon = Styleables.SearchView_closeIcon;
        public static final int SearchView_goIcon = Styleables.SearchView_goIcon;
        public static final int SearchView_searchIcon = Styleables.SearchView_searchIcon;
        public static final int SearchView_searchHintIcon = Styleables.SearchView_searchHintIcon;
        public static final int SearchView_voiceIcon = Styleables.SearchView_voiceIcon;
        public static final int SearchView_commitIcon = Styleables.SearchView_commitIcon;
        public static final int SearchView_suggestionRowLayout = Styleables.SearchView_suggestionRowLayout;
        public static final int SearchView_queryBackground = Styleables.SearchView_queryBackground;
        public static final int SearchView_submitBackground = Styleables.SearchView_submitBackground;
        public static final int[] Spinner = Styleables.Spinner;
        public static final int Spinner_android_entries = Styleables.Spinner_android_entries;
        public static final int Spinner_android_prompt = Styleables.Spinner_android_prompt;
        public static final int Spinner_android_dropDownWidth = Styleables.Spinner_android_dropDownWidth;
        public static final int Spinner_android_popupBackground = Styleables.Spinner_android_popupBackground;
        public static final int Spinner_popupTheme = Styleables.Spinner_popupTheme;
        public static final int[] StateListDrawable = Styleables.StateListDrawable;
        public static final int StateListDrawable_android_visible = Styleables.StateListDrawable_android_visible;
        public static final int StateListDrawable_android_variablePadding = Styleables.StateListDrawable_android_variablePadding;
        public static final int StateListDrawable_android_constantSize = Styleables.StateListDrawable_android_constantSize;
        public static final int StateListDrawable_android_dither = Styleables.StateListDrawable_android_dither;
        public static final int StateListDrawable_android_enterFadeDuration = Styleables.StateListDrawable_android_enterFadeDuration;
        public static final int StateListDrawable_android_exitFadeDuration = Styleables.StateListDrawable_android_exitFadeDuration;
        public static final int[] StateListDrawableItem = Styleables.StateListDrawableItem;
        public static final int StateListDrawableItem_android_drawable = Styleables.StateListDrawableItem_android_drawable;
        public static final int[] SwitchCompat = Styleables.SwitchCompat;
        public static final int SwitchCompat_android_thumb = Styleables.SwitchCompat_android_thumb;
        public static final int SwitchCompat_android_textOn = Styleables.SwitchCompat_android_textOn;
        public static final int SwitchCompat_android_textOff = Styleables.SwitchCompat_android_textOff;
        public static final int SwitchCompat_showText = Styleables.SwitchCompat_showText;
        public static final int SwitchCompat_splitTrack = Styleables.SwitchCompat_splitTrack;
        public static final int SwitchCompat_switchMinWidth = Styleables.SwitchCompat_switchMinWidth;
        public static final int SwitchCompat_switchPadding = Styleables.SwitchCompat_switchPadding;
        public static final int SwitchCompat_switchTextAppearance = Styleables.SwitchCompat_switchTextAppearance;
        public static final int SwitchCompat_thumbTextPadding = Styleables.SwitchCompat_thumbTextPadding;
        public static final int SwitchCompat_thumbTint = Styleables.SwitchCompat_thumbTint;
        public static final int SwitchCompat_thumbTintMode = Styleables.SwitchCompat_thumbTintMode;
        public static final int SwitchCompat_track = Styleables.SwitchCompat_track;
        public static final int SwitchCompat_trackTint = Styleables.SwitchCompat_trackTint;
        public static final int SwitchCompat_trackTintMode = Styleables.SwitchCompat_trackTintMode;
        public static final int[] TextAppearance = Styleables.TextAppearance;
        public static final int TextAppearance_android_textSize = Styleables.TextAppearance_android_textSize;
        public static final int TextAppearance_android_typeface = Styleables.TextAppearance_android_typeface;
        public static final int TextAppearance_android_textStyle = Styleables.TextAppearance_android_textStyle;
        public static final int TextAppearance_android_textColor = Styleables.TextAppearance_android_textColor;
        public static final int TextAppearance_android_textColorHint = Styleables.TextAppearance_android_textColorHint;
        public static final int TextAppearance_android_textColorLink = Styleables.TextAppearance_android_textColorLink;
        public static final int TextAppearance_android_shadowColor = Styleables.TextAppearance_android_shadowColor;
        public static final int TextAppearance_android_shadowDx = Styleables.TextAppearance_android_shadowDx;
        public static final int TextAppearance_android_shadowDy = Styleables.TextAppearance_android_shadowDy;
        public static final int TextAppearance_android_shadowRadius = Styleables.TextAppearance_android_shadowRadius;
        public static final int TextAppearance_fontFamily = Styleables.TextAppearance_fontFamily;
        public static final int TextAppearance_textAllCaps = Styleables.TextAppearance_textAllCaps;
        public static final int TextAppearance_android_fontFamily = Styleables.TextAppearance_android_fontFamily;
        public static final int[] Toolbar = Styleables.Toolbar;
        public static final int Toolbar_android_gravity = Styleables.Toolbar_android_gravity;
        public static final int Toolbar_android_minHeight = Styleables.Toolbar_android_minHeight;
        public static final int Toolbar_buttonGravity = Styleables.Toolbar_buttonGravity;
        public static final int Toolbar_collapseContentDescription = Styleables.Toolbar_collapseContentDescription;
        public static final int Toolbar_collapseIcon = Styleables.Toolbar_collapseIcon;
        public static final int Toolbar_contentInsetEnd = Styleables.Toolbar_contentInsetEnd;
        public static final int Toolbar_contentInsetEndWithActions = Styleables.Toolbar_contentInsetEndWithActions;
        public static final int Toolbar_contentInsetLeft = Styleables.Toolbar_contentInsetLeft;
        public static final int Toolbar_contentInsetRight = Styleables.Toolbar_contentInsetRight;
        public static final int Toolbar_contentInsetStart = Styleables.Toolbar_contentInsetStart;
        public static final int Toolbar_contentInsetStartWithNavigation = Styleables.Toolbar_contentInsetStartWithNavigation;
        public static final int Toolbar_logo = Styleables.Toolbar_logo;
        public static final int Toolbar_logoDescription = Styleables.Toolbar_logoDescription;
        public static final int Toolbar_maxButtonHeight = Styleables.Toolbar_maxButtonHeight;
        public static final int Toolbar_navigationContentDescription = Styleables.Toolbar_navigationContentDescription;
        public static final int Toolbar_navigationIcon = Styleables.Toolbar_navigationIcon;
        public static final int Toolbar_popupTheme = Styleables.Toolbar_popupTheme;
        public static final int Toolbar_subtitle = Styleables.Toolbar_subtitle;
        public static final int Toolbar_subtitleTextAppearance = Styleables.Toolbar_subtitleTextAppearance;
        public static final int Toolbar_subtitleTextColor = Styleables.Toolbar_subtitleTextColor;
        public static final int Toolbar_title = Styleables.Toolbar_title;
        public static final int Toolbar_titleMargin = Styleables.Toolbar_titleMargin;
        public static final int Toolbar_titleMarginStart = Styleables.Toolbar_titleMarginStart;
        public static final int Toolbar_titleMarginEnd = Styleables.Toolbar_titleMarginEnd;
        public static final int Toolbar_titleMarginBottom = Styleables.Toolbar_titleMarginBottom;

        public static final int[] View = StyleableIds.View;
        public static final int View_android_theme = StyleableIds.View_android_theme;
        public static final int View_android_focusable = StyleableIds.View_android_focusable;
        public static final int View_theme = StyleableIds.View_theme;
        public static final int View_paddingStart = StyleableIds.View_paddingStart;
        public static final int View_paddingEnd = StyleableIds.View_paddingEnd;
        public static final int[] ViewBackgroundHelper = StyleableIds.ViewBackgroundHelper;
        public static final int ViewBackgroundHelper_android_background = StyleableIds.ViewBackgroundHelper_android_background;
        public static final int ViewBackgroundHelper_backgroundTint = StyleableIds.ViewBackgroundHelper_backgroundTint;
        public static final int ViewBackgroundHelper_backgroundTintMode = StyleableIds.ViewBackgroundHelper_backgroundTintMode;
        public static final int Toolbar_titleTextColor = StyleableIds.Toolbar_titleTextColor;
        public static final int Toolbar_titleTextAppearance = StyleableIds.Toolbar_titleTextAppearance;
        public static final int Toolbar_titleMargins = StyleableIds.Toolbar_titleMargins;
        public static final int Toolbar_titleMarginTop = StyleableIds.Toolbar_titleMarginTop;
        public static final int[] ViewStubCompat = StyleableIds.ViewStubCompat;
        public static final int ViewStubCompat_android_id = StyleableIds.ViewStubCompat_android_id;
        public static final int ViewStubCompat_android_layout = StyleableIds.ViewStubCompat_android_layout;
        public static final int ViewStubCompat_android_inflatedId = StyleableIds.ViewStubCompat_android_inflatedId;

    }

    public static final class style {
        public static final int AlertDialog_AppCompat = app.image.res.lib.ids.StyleIds.AlertDialog_AppCompat;
        public static final int AlertDialog_AppCompat_Light = app.image.res.lib.ids.StyleIds.AlertDialog_AppCompat_Light;
        public static final int Animation_AppCompat_Dialog = app.image.res.lib.ids.StyleIds.Animation_AppCompat_Dialog;
        public static final int Animation_AppCompat_DropDownUp = app.image.res.lib.ids.StyleIds.Animation_AppCompat_DropDownUp;
        public static final int Animation_AppCompat_Tooltip = app.image.res.lib.ids.StyleIds.Animation_AppCompat_Tooltip;
        public static final int Base_AlertDialog_AppCompat = app.image.res.lib.ids.StyleIds.Base_AlertDialog_AppCompat;
        public static final int Base_AlertDialog_AppCompat_Light = app.image.res.lib.ids.StyleIds.Base_AlertDialog_AppCompat_Light;
        public static final int Base_Animation_AppCompat_Dialog = app.image.res.lib.ids.StyleIds.Base_Animation_AppCompat_Dialog;
        public static final int Base_Animation_AppCompat_DropDownUp = app.image.res.lib.ids.StyleIds.Base_Animation_AppCompat_DropDownUp;
        public static final int Base_Animation_AppCompat_Tooltip = app.image.res.lib.ids.StyleIds.Base_Animation_AppCompat_Tooltip;
        public static final int Base_CardView = app.image.res.lib.ids.StyleIds.Base_CardView;
        public static final int Base_DialogWindowTitleBackground_AppCompat = app.image.res.lib.ids.StyleIds.Base_DialogWindowTitleBackground_AppCompat;
        public static final int Base_DialogWindowTitle_AppCompat = app.image.res.lib.ids.StyleIds.Base_DialogWindowTitle_AppCompat;
        public static final int Base_TextAppearance_AppCompat = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat;
        public static final int Base_TextAppearance_AppCompat_Body1 = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Body1;
        public static final int Base_TextAppearance_AppCompat_Body2 = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Body2;
        public static final int Base_TextAppearance_AppCompat_Button = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Button;
        public static final int Base_TextAppearance_AppCompat_Caption = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Caption;
        public static final int Base_TextAppearance_AppCompat_Display1 = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Display1;
        public static final int Base_TextAppearance_AppCompat_Display2 = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Display2;
        public static final int Base_TextAppearance_AppCompat_Display3 = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Display3;
        public static final int Base_TextAppearance_AppCompat_Display4 = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Display4;
        public static final int Base_TextAppearance_AppCompat_Headline = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Headline;
        public static final int Base_TextAppearance_AppCompat_Inverse = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Inverse;
        public static final int Base_TextAppearance_AppCompat_Large = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Large;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Large_Inverse;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;
        public static final int Base_TextAppearance_AppCompat_Medium = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Medium;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Medium_Inverse;
        public static final int Base_TextAppearance_AppCompat_Menu = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Menu;
        public static final int Base_TextAppearance_AppCompat_SearchResult = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_SearchResult;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_SearchResult_Subtitle;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_SearchResult_Title;
        public static final int Base_TextAppearance_AppCompat_Small = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Small;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Small_Inverse;
        public static final int Base_TextAppearance_AppCompat_Subhead = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Subhead;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Subhead_Inverse;
        public static final int Base_TextAppearance_AppCompat_Title = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Title;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Title_Inverse;
        public static final int Base_TextAppearance_AppCompat_Tooltip = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Tooltip;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Widget_ActionBar_Title;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Widget_ActionMode_Title;
        public static final int Base_TextAppearance_AppCompat_Widget_Button = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Widget_Button;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Widget_Button_Colored;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Widget_Button_Inverse;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Widget_DropDownItem;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Widget_PopupMenu_Header;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Widget_PopupMenu_Large;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Widget_PopupMenu_Small;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Widget_Switch;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = app.image.res.lib.ids.StyleIds.Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = app.image.res.lib.ids.StyleIds.Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = app.image.res.lib.ids.StyleIds.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = app.image.res.lib.ids.StyleIds.Base_TextAppearance_Widget_AppCompat_Toolbar_Title;
        public static final int Base_ThemeOverlay_AppCompat = app.image.res.lib.ids.StyleIds.Base_ThemeOverlay_AppCompat;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = app.image.res.lib.ids.StyleIds.Base_ThemeOverlay_AppCompat_ActionBar;
        public static final int Base_ThemeOverlay_AppCompat_Dark = app.image.res.lib.ids.StyleIds.Base_ThemeOverlay_AppCompat_Dark;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = app.image.res.lib.ids.StyleIds.Base_ThemeOverlay_AppCompat_Dark_ActionBar;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = app.image.res.lib.ids.StyleIds.Base_ThemeOverlay_AppCompat_Dialog;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = app.image.res.lib.ids.StyleIds.Base_ThemeOverlay_AppCompat_Dialog_Alert;
        public static final int Base_ThemeOverlay_AppCompat_Light = app.image.res.lib.ids.StyleIds.Base_ThemeOverlay_AppCompat_Light;
        public static final int Base_Theme_AppCompat = app.image.res.lib.ids.StyleIds.Base_Theme_AppCompat;
        public static final int Base_Theme_AppCompat_CompactMenu = app.image.res.lib.ids.StyleIds.Base_Theme_AppCompat_CompactMenu;
        public static final int Base_Theme_AppCompat_Dialog = app.image.res.lib.ids.StyleIds.Base_Theme_AppCompat_Dialog;
        public static final int Base_Theme_AppCompat_DialogWhenLarge = app.image.res.lib.ids.StyleIds.Base_Theme_AppCompat_DialogWhenLarge;
        public static final int Base_Theme_AppCompat_Dialog_Alert = app.image.res.lib.ids.StyleIds.Base_Theme_AppCompat_Dialog_Alert;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = app.image.res.lib.ids.StyleIds.Base_Theme_AppCompat_Dialog_FixedSize;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = app.image.res.lib.ids.StyleIds.Base_Theme_AppCompat_Dialog_MinWidth;
        public static final int Base_Theme_AppCompat_Light = app.image.res.lib.ids.StyleIds.Base_Theme_AppCompat_Light;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = app.image.res.lib.ids.StyleIds.Base_Theme_AppCompat_Light_DarkActionBar;
        public static final int Base_Theme_AppCompat_Light_Dialog = app.image.res.lib.ids.StyleIds.Base_Theme_AppCompat_Light_Dialog;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = app.image.res.lib.ids.StyleIds.Base_Theme_AppCompat_Light_DialogWhenLarge;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = app.image.res.lib.ids.StyleIds.Base_Theme_AppCompat_Light_Dialog_Alert;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = app.image.res.lib.ids.StyleIds.Base_Theme_AppCompat_Light_Dialog_FixedSize;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = app.image.res.lib.ids.StyleIds.Base_Theme_AppCompat_Light_Dialog_MinWidth;
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = app.image.res.lib.ids.StyleIds.Base_V21_ThemeOverlay_AppCompat_Dialog;
        public static final int Base_V21_Theme_AppCompat = app.image.res.lib.ids.StyleIds.Base_V21_Theme_AppCompat;
        public static final int Base_V21_Theme_AppCompat_Dialog = app.image.res.lib.ids.StyleIds.Base_V21_Theme_AppCompat_Dialog;
        public static final int Base_V21_Theme_AppCompat_Light = app.image.res.lib.ids.StyleIds.Base_V21_Theme_AppCompat_Light;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = app.image.res.lib.ids.StyleIds.Base_V21_Theme_AppCompat_Light_Dialog;
        public static final int Base_V22_Theme_AppCompat = app.image.res.lib.ids.StyleIds.Base_V22_Theme_AppCompat;
        public static final int Base_V22_Theme_AppCompat_Light = app.image.res.lib.ids.StyleIds.Base_V22_Theme_AppCompat_Light;
        public static final int Base_V23_Theme_AppCompat = app.image.res.lib.ids.StyleIds.Base_V23_Theme_AppCompat;

        public static final int Base_V23_Theme_AppCompat_Light = app.image.res.lib.ids.StyleIds.Base_V23_Theme_AppCompat_Light;
        public static final int Base_V26_Theme_AppCompat = app.image.res.lib.ids.StyleIds.Base_V26_Theme_AppCompat;
        public static final int Base_V26_Theme_AppCompat_Light = app.image.res.lib.ids.StyleIds.Base_V26_Theme_AppCompat_Light;
        public static final int Base_V26_Widget_AppCompat_Toolbar = app.image.res.lib.ids.StyleIds.Base_V26_Widget_AppCompat_Toolbar;
        public static final int Base_V28_Theme_AppCompat = app.image.res.lib.ids.StyleIds.Base_V28_Theme_AppCompat;
        public static final int Base_V28_Theme_AppCompat_Light = app.image.res.lib.ids.StyleIds.Base_V28_Theme_AppCompat_Light;
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = app.image.res.lib.ids.StyleIds.Base_V7_ThemeOverlay_AppCompat_Dialog;
        public static final int Base_V7_Theme_AppCompat = app.image.res.lib.ids.StyleIds.Base_V7_Theme_AppCompat;
        public static final int Base_V7_Theme_AppCompat_Dialog = app.image.res.lib.ids.StyleIds.Base_V7_Theme_AppCompat_Dialog;
        public static final int Base_V7_Theme_AppCompat_Light = app.image.res.lib.ids.StyleIds.Base_V7_Theme_AppCompat_Light;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = app.image.res.lib.ids.StyleIds.Base_V7_Theme_AppCompat_Light_Dialog;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = app.image.res.lib.ids.StyleIds.Base_V7_Widget_AppCompat_AutoCompleteTextView;
        public static final int Base_V7_Widget_AppCompat_EditText = app.image.res.lib.ids.StyleIds.Base_V7_Widget_AppCompat_EditText;
        public static final int Base_V7_Widget_AppCompat_Toolbar = app.image.res.lib.ids.StyleIds.Base_V7_Widget_AppCompat_Toolbar;
        public static final int Base_Widget_AppCompat_ActionBar = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ActionBar;
        public static final int Base_Widget_AppCompat_ActionBar_Solid = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ActionBar_Solid;
        public static final int Base_Widget_AppCompat_ActionBar_TabBar = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ActionBar_TabBar;
        public static final int Base_Widget_AppCompat_ActionBar_TabText = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ActionBar_TabText;
        public static final int Base_Widget_AppCompat_ActionBar_TabView = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ActionBar_TabView;
        public static final int Base_Widget_AppCompat_ActionButton = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ActionButton;
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ActionButton_CloseMode;
        public static final int Base_Widget_AppCompat_ActionButton_Overflow = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ActionButton_Overflow;
        public static final int Base_Widget_AppCompat_ActionMode = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ActionMode;
        public static final int Base_Widget_AppCompat_ActivityChooserView = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ActivityChooserView;
        public static final int Base_Widget_AppCompat_AutoCompleteTextView = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_AutoCompleteTextView;
        public static final int Base_Widget_AppCompat_Button = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_Button;
        public static final int Base_Widget_AppCompat_ButtonBar = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ButtonBar;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ButtonBar_AlertDialog;
        public static final int Base_Widget_AppCompat_Button_Borderless = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_Button_Borderless;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_Button_Borderless_Colored;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_Button_ButtonBar_AlertDialog;
        public static final int Base_Widget_AppCompat_Button_Colored = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_Button_Colored;
        public static final int Base_Widget_AppCompat_Button_Small = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_Button_Small;
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_CompoundButton_CheckBox;
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_CompoundButton_RadioButton;
        public static final int Base_Widget_AppCompat_CompoundButton_Switch = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_CompoundButton_Switch;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_DrawerArrowToggle;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_DrawerArrowToggle_Common;
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_DropDownItem_Spinner;
        public static final int Base_Widget_AppCompat_EditText = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_EditText;
        public static final int Base_Widget_AppCompat_ImageButton = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ImageButton;
        public static final int Base_Widget_AppCompat_Light_ActionBar = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_Light_ActionBar;
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_Light_ActionBar_Solid;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_Light_ActionBar_TabBar;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_Light_ActionBar_TabText;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_Light_ActionBar_TabView;
        public static final int Base_Widget_AppCompat_Light_PopupMenu = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_Light_PopupMenu;
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_Light_PopupMenu_Overflow;
        public static final int Base_Widget_AppCompat_ListMenuView = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ListMenuView;
        public static final int Base_Widget_AppCompat_ListPopupWindow = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ListPopupWindow;
        public static final int Base_Widget_AppCompat_ListView = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ListView;
        public static final int Base_Widget_AppCompat_ListView_DropDown = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ListView_DropDown;

        public static final int Base_Widget_AppCompat_ListView_Menu = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ListView_Menu;
        public static final int Base_Widget_AppCompat_PopupMenu = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_PopupMenu;
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_PopupMenu_Overflow;
        public static final int Base_Widget_AppCompat_PopupWindow = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_PopupWindow;
        public static final int Base_Widget_AppCompat_ProgressBar = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ProgressBar;
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_ProgressBar_Horizontal;
        public static final int Base_Widget_AppCompat_RatingBar = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_RatingBar;
        public static final int Base_Widget_AppCompat_RatingBar_Indicator = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_RatingBar_Indicator;
        public static final int Base_Widget_AppCompat_RatingBar_Small = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_RatingBar_Small;

        public static final int Base_Widget_AppCompat_SearchView = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_SearchView;
        public static final int Base_Widget_AppCompat_SearchView_ActionBar = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_SearchView_ActionBar;
        public static final int Base_Widget_AppCompat_SeekBar = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_SeekBar;
        public static final int Base_Widget_AppCompat_SeekBar_Discrete = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_SeekBar_Discrete;
        public static final int Base_Widget_AppCompat_Spinner = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_Spinner;
        public static final int Base_Widget_AppCompat_Spinner_Underlined = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_Spinner_Underlined;
        public static final int Base_Widget_AppCompat_TextView_SpinnerItem = app.image.res.lib.ids.StyleIds.Base_Widget_AppCompat_TextView_SpinnerItem;

        public static final int Base_Widget_AppCompat_Toolbar = app.image.res.values.styles.StyleIds.Base_Widget_AppCompat_Toolbar;
        public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = app.image.res.values.styles.StyleIds.Base_Widget_AppCompat_Toolbar_Button_Navigation;
        public static final int CardView = app.image.res.values.styles.StyleIds.CardView;
        public static final int CardView_Dark = app.image.res.values.styles.StyleIds.CardView_Dark;
        public static final int CardView_Light = app.image.res.values.styles.StyleIds.CardView_Light;
        public static final int Platform_AppCompat = app.image.res.values.styles.StyleIds.Platform_AppCompat;
        public static final int Platform_AppCompat_Light = app.image.res.values.styles.StyleIds.Platform_AppCompat_Light;
        public static final int Platform_ThemeOverlay_AppCompat = app.image.res.values.styles.StyleIds.Platform_ThemeOverlay_AppCompat;
        public static final int Platform_ThemeOverlay_AppCompat_Dark = app.image.res.values.styles.StyleIds.Platform_ThemeOverlay_AppCompat_Dark;
        public static final int Platform_ThemeOverlay_AppCompat_Light = app.image.res.values.styles.StyleIds.Platform_ThemeOverlay_AppCompat_Light;
        public static final int Platform_V21_AppCompat = app.image.res.values.styles.StyleIds.Platform_V21_AppCompat;
        public static final int Platform_V21_AppCompat_Light = app.image.res.values.styles.StyleIds.Platform_V21_AppCompat_Light;
        public static final int Platform_V25_AppCompat = app.image.res.values.styles.StyleIds.Platform_V25_AppCompat;
        public static final int Platform_V25_AppCompat_Light = app.image.res.values.styles.StyleIds.Platform_V25_AppCompat_Light;
        public static final int Platform_Widget_AppCompat_Spinner = app.image.res.values.styles.StyleIds.Platform_Widget_AppCompat_Spinner;
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = app.image.res.values.styles.StyleIds.RtlOverlay_DialogWindowTitle_AppCompat;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = app.image.res.values.styles.StyleIds.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem;
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = app.image.res.values.styles.StyleIds.RtlOverlay_Widget_AppCompat_DialogTitle_Icon;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = app.image.res.values.styles.StyleIds.RtlOverlay_Widget_AppCompat_PopupMenuItem;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = app.image.res.values.styles.StyleIds.RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = app.image.res.values.styles.StyleIds.RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = app.image.res.values.styles.StyleIds.RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = app.image.res.values.styles.StyleIds.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = app.image.res.values.styles.StyleIds.RtlOverlay_Widget_AppCompat_PopupMenuItem_Title;
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = app.image.res.values.styles.StyleIds.RtlOverlay_Widget_AppCompat_SearchView_MagIcon;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = app.image.res.values.styles.StyleIds.RtlOverlay_Widget_AppCompat_Search_DropDown;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = app.image.res.values.styles.StyleIds.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = app.image.res.values.styles.StyleIds.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = app.image.res.values.styles.StyleIds.RtlOverlay_Widget_AppCompat_Search_DropDown_Query;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = app.image.res.values.styles.StyleIds.RtlOverlay_Widget_AppCompat_Search_DropDown_Text;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton = app.image.res.values.styles.StyleIds.RtlUnderlay_Widget_AppCompat_ActionButton;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = app.image.res.values.styles.StyleIds.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow;
        public static final int TextAppearance_AppCompat = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat;
        public static final int TextAppearance_AppCompat_Body1 = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Body1;
        public static final int TextAppearance_AppCompat_Body2 = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Body2;
        public static final int TextAppearance_AppCompat_Button = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Button;
        public static final int TextAppearance_AppCompat_Caption = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Caption;
        public static final int TextAppearance_AppCompat_Display1 = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Display1;
        public static final int TextAppearance_AppCompat_Display2 = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Display2;
        public static final int TextAppearance_AppCompat_Display3 = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Display3;
        public static final int TextAppearance_AppCompat_Display4 = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Display4;
        public static final int TextAppearance_AppCompat_Headline = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Headline;
        public static final int TextAppearance_AppCompat_Inverse = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Inverse;
        public static final int TextAppearance_AppCompat_Large = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Large;
        public static final int TextAppearance_AppCompat_Large_Inverse = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Large_Inverse;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Light_SearchResult_Subtitle;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Title = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Light_SearchResult_Title;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;
        public static final int TextAppearance_AppCompat_Medium = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Medium;
        public static final int TextAppearance_AppCompat_Medium_Inverse = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Medium_Inverse;
        public static final int TextAppearance_AppCompat_Menu = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Menu;
        public static final int TextAppearance_AppCompat_SearchResult_Subtitle = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_SearchResult_Subtitle;
        public static final int TextAppearance_AppCompat_SearchResult_Title = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_SearchResult_Title;
        public static final int TextAppearance_AppCompat_Small = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Small;
        public static final int TextAppearance_AppCompat_Small_Inverse = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Small_Inverse;
        public static final int TextAppearance_AppCompat_Subhead = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Subhead;
        public static final int TextAppearance_AppCompat_Subhead_Inverse = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Subhead_Inverse;
        public static final int TextAppearance_AppCompat_Title = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Title;
        public static final int TextAppearance_AppCompat_Title_Inverse = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Title_Inverse;
        public static final int TextAppearance_AppCompat_Tooltip = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Tooltip;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Widget_ActionBar_Menu;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Widget_ActionBar_Subtitle;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Widget_ActionBar_Title;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Widget_ActionMode_Subtitle;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Widget_ActionMode_Title;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse;
        public static final int TextAppearance_AppCompat_Widget_Button = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Widget_Button;
        public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Widget_Button_Borderless_Colored;
        public static final int TextAppearance_AppCompat_Widget_Button_Colored = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Widget_Button_Colored;
        public static final int TextAppearance_AppCompat_Widget_Button_Inverse = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Widget_Button_Inverse;
        public static final int TextAppearance_AppCompat_Widget_DropDownItem = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Widget_DropDownItem;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Widget_PopupMenu_Header;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Widget_PopupMenu_Large;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Widget_PopupMenu_Small;
        public static final int TextAppearance_AppCompat_Widget_Switch = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Widget_Switch;
        public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = app.image.res.values.styles.StyleIds.TextAppearance_AppCompat_Widget_TextView_SpinnerItem;
        public static final int TextAppearance_Compat_Notification = app.image.res.values.styles.StyleIds.TextAppearance_Compat_Notification;
        public static final int TextAppearance_Compat_Notification_Info = app.image.res.values.styles.StyleIds.TextAppearance_Compat_Notification_Info;
        public static final int TextAppearance_Compat_Notification_Line2 = app.image.res.values.styles.StyleIds.TextAppearance_Compat_Notification_Line2;
        public static final int TextAppearance_Compat_Notification_Time = app.image.res.values.styles.StyleIds.TextAppearance_Compat_Notification_Time;
        public static final int TextAppearance_Compat_Notification_Title = app.image.res.values.styles.StyleIds.TextAppearance_Compat_Notification_Title;
        public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = app.image.res.values.styles.StyleIds.TextAppearance_Widget_AppCompat_ExpandedMenu_Item;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = app.image.res.values.styles.StyleIds.TextAppearance_Widget_AppCompat_Toolbar_Subtitle;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = app.image.res.values.styles.StyleIds.TextAppearance_Widget_AppCompat_Toolbar_Title;
        public static final int ThemeOverlay_AppCompat = app.image.res.values.styles.StyleIds.ThemeOverlay_AppCompat;
        public static final int ThemeOverlay_AppCompat_ActionBar = app.image.res.values.styles.StyleIds.ThemeOverlay_AppCompat_ActionBar;
        public static final int ThemeOverlay_AppCompat_Dark = app.image.res.values.styles.StyleIds.ThemeOverlay_AppCompat_Dark;
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = app.image.res.values.styles.StyleIds.ThemeOverlay_AppCompat_Dark_ActionBar;
        public static final int ThemeOverlay_AppCompat_Dialog = app.image.res.values.styles.StyleIds.ThemeOverlay_AppCompat_Dialog;
        public static final int ThemeOverlay_AppCompat_Dialog_Alert = app.image.res.values.styles.StyleIds.ThemeOverlay_AppCompat_Dialog_Alert;
        public static final int ThemeOverlay_AppCompat_Light = app.image.res.values.styles.StyleIds.ThemeOverlay_AppCompat_Light;
        public static final int Theme_AppCompat = app.image.res.values.styles.StyleIds.Theme_AppCompat;
        public static final int Theme_AppCompat_CompactMenu = app.image.res.values.styles.StyleIds.Theme_AppCompat_CompactMenu;
        public static final int Theme_AppCompat_DayNight = app.image.res.values.styles.StyleIds.Theme_AppCompat_DayNight;
        public static final int Theme_AppCompat_DayNight_DarkActionBar = app.image.res.values.styles.StyleIds.Theme_AppCompat_DayNight_DarkActionBar;
        public static final int Theme_AppCompat_DayNight_Dialog = app.image.res.values.styles.StyleIds.Theme_AppCompat_DayNight_Dialog;
        public static final int Theme_AppCompat_DayNight_DialogWhenLarge = app.image.res.values.styles.StyleIds.Theme_AppCompat_DayNight_DialogWhenLarge;
        public static final int Theme_AppCompat_DayNight_Dialog_Alert = app.image.res.values.styles.StyleIds.Theme_AppCompat_DayNight_Dialog_Alert;
        public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = app.image.res.values.styles.StyleIds.Theme_AppCompat_DayNight_Dialog_MinWidth;
        public static final int Theme_AppCompat_DayNight_NoActionBar = app.image.res.values.styles.StyleIds.Theme_AppCompat_DayNight_NoActionBar;
        public static final int Theme_AppCompat_Dialog = app.image.res.values.styles.StyleIds.Theme_AppCompat_Dialog;
        public static final int Theme_AppCompat_DialogWhenLarge = app.image.res.values.styles.StyleIds.Theme_AppCompat_DialogWhenLarge;
        public static final int Theme_AppCompat_Dialog_Alert = app.image.res.values.styles.StyleIds.Theme_AppCompat_Dialog_Alert;
        public static final int Theme_AppCompat_Dialog_MinWidth = app.image.res.values.styles.StyleIds.Theme_AppCompat_Dialog_MinWidth;
        public static final int Theme_AppCompat_Light = app.image.res.values.styles.StyleIds.Theme_AppCompat_Light;
        public static final int Theme_AppCompat_Light_DarkActionBar = app.image.res.values.styles.StyleIds.Theme_AppCompat_Light_DarkActionBar;
        public static final int Theme_AppCompat_Light_Dialog = app.image.res.values.styles.StyleIds.Theme_AppCompat_Light_Dialog;
        public static final int Theme_AppCompat_Light_DialogWhenLarge = app.image.res.values.styles.StyleIds.Theme_AppCompat_Light_DialogWhenLarge;
        public static final int Theme_AppCompat_Light_Dialog_Alert = app.image.res.values.styles.StyleIds.Theme_AppCompat_Light_Dialog_Alert;
        public static final int Theme_AppCompat_Light_Dialog_MinWidth = app.image.res.values.styles.StyleIds.Theme_AppCompat_Light_Dialog_MinWidth;
        public static final int Theme_AppCompat_Light_NoActionBar = app.image.res.values.styles.StyleIds.Theme_AppCompat_Light_NoActionBar;
        public static final int Theme_AppCompat_NoActionBar = app.image.res.values.styles.StyleIds.Theme_AppCompat_NoActionBar;
        public static final int Widget_AppCompat_ActionBar = app.image.res.values.styles.StyleIds.Widget_AppCompat_ActionBar;
        public static final int Widget_AppCompat_ActionBar_Solid = app.image.res.values.styles.StyleIds.Widget_AppCompat_ActionBar_Solid;
        public static final int Widget_AppCompat_ActionBar_TabBar = app.image.res.values.styles.StyleIds.Widget_AppCompat_ActionBar_TabBar;
        public static final int Widget_AppCompat_ActionBar_TabText = app.image.res.values.styles.StyleIds.Widget_AppCompat_ActionBar_TabText;
        public static final int Widget_AppCompat_ActionBar_TabView = app.image.res.values.styles.StyleIds.Widget_AppCompat_ActionBar_TabView;
        public static final int Widget_AppCompat_ActionButton = app.image.res.values.styles.StyleIds.Widget_AppCompat_ActionButton;
        public static final int Widget_AppCompat_ActionButton_CloseMode = app.image.res.values.styles.StyleIds.Widget_AppCompat_ActionButton_CloseMode;
        public static final int Widget_AppCompat_ActionButton_Overflow = app.image.res.values.styles.StyleIds.Widget_AppCompat_ActionButton_Overflow;
        public static final int Widget_AppCompat_ActionMode = app.image.res.values.styles.StyleIds.Widget_AppCompat_ActionMode;
        public static final int Widget_AppCompat_ActivityChooserView = app.image.res.values.styles.StyleIds.Widget_AppCompat_ActivityChooserView;
        public static final int Widget_AppCompat_AutoCompleteTextView = app.image.res.values.styles.StyleIds.Widget_AppCompat_AutoCompleteTextView;
        public static final int Widget_AppCompat_Button = app.image.res.values.styles.StyleIds.Widget_AppCompat_Button;
        public static final int Widget_AppCompat_ButtonBar = app.image.res.values.styles.StyleIds.Widget_AppCompat_ButtonBar;
        public static final int Widget_AppCompat_ButtonBar_AlertDialog = app.image.res.values.styles.StyleIds.Widget_AppCompat_ButtonBar_AlertDialog;
        public static final int Widget_AppCompat_Button_Borderless = app.image.res.values.styles.StyleIds.Widget_AppCompat_Button_Borderless;
        public static final int Widget_AppCompat_Button_Borderless_Colored = app.image.res.values.styles.StyleIds.Widget_AppCompat_Button_Borderless_Colored;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = app.image.res.values.styles.StyleIds.Widget_AppCompat_Button_ButtonBar_AlertDialog;
        public static final int Widget_AppCompat_Button_Colored = app.image.res.values.styles.StyleIds.Widget_AppCompat_Button_Colored;
        public static final int Widget_AppCompat_Button_Small = app.image.res.values.styles.StyleIds.Widget_AppCompat_Button_Small;
        public static final int Widget_AppCompat_CompoundButton_CheckBox = app.image.res.values.styles.StyleIds.Widget_AppCompat_CompoundButton_CheckBox;
        public static final int Widget_AppCompat_CompoundButton_RadioButton = app.image.res.values.styles.StyleIds.Widget_AppCompat_CompoundButton_RadioButton;
        public static final int Widget_AppCompat_CompoundButton_Switch = app.image.res.values.styles.StyleIds.Widget_AppCompat_CompoundButton_Switch;
        public static final int Widget_AppCompat_DrawerArrowToggle = app.image.res.values.styles.StyleIds.Widget_AppCompat_DrawerArrowToggle;
        public static final int Widget_AppCompat_DropDownItem_Spinner = app.image.res.values.styles.StyleIds.Widget_AppCompat_DropDownItem_Spinner;
        public static final int Widget_AppCompat_EditText = app.image.res.values.styles.StyleIds.Widget_AppCompat_EditText;
        public static final int Widget_AppCompat_ImageButton = app.image.res.values.styles.StyleIds.Widget_AppCompat_ImageButton;
        public static final int Widget_AppCompat_Light_ActionBar = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_ActionBar;
        public static final int Widget_AppCompat_Light_ActionBar_Solid = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_ActionBar_Solid;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_ActionBar_Solid_Inverse;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_ActionBar_TabBar;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_ActionBar_TabBar_Inverse;
        public static final int Widget_AppCompat_Light_ActionBar_TabText = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_ActionBar_TabText;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_ActionBar_TabText_Inverse;
        public static final int Widget_AppCompat_Light_ActionBar_TabView = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_ActionBar_TabView;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_ActionBar_TabView_Inverse;
        public static final int Widget_AppCompat_Light_ActionButton = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_ActionButton;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_ActionButton_CloseMode;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_ActionButton_Overflow;
        public static final int Widget_AppCompat_Light_ActionMode_Inverse = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_ActionMode_Inverse;
        public static final int Widget_AppCompat_Light_ActivityChooserView = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_ActivityChooserView;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_AutoCompleteTextView;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_DropDownItem_Spinner;
        public static final int Widget_AppCompat_Light_ListPopupWindow = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_ListPopupWindow;
        public static final int Widget_AppCompat_Light_ListView_DropDown = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_ListView_DropDown;
        public static final int Widget_AppCompat_Light_PopupMenu = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_PopupMenu;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_PopupMenu_Overflow;
        public static final int Widget_AppCompat_Light_SearchView = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_SearchView;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = app.image.res.values.styles.StyleIds.Widget_AppCompat_Light_Spinner_DropDown_ActionBar;
        public static final int Widget_AppCompat_ListMenuView = app.image.res.values.styles.StyleIds.Widget_AppCompat_ListMenuView;
        public static final int Widget_AppCompat_ListPopupWindow = app.image.res.values.styles.StyleIds.Widget_AppCompat_ListPopupWindow;
        public static final int Widget_AppCompat_ListView = app.image.res.values.styles.StyleIds.Widget_AppCompat_ListView;
        public static final int Widget_AppCompat_ListView_DropDown = app.image.res.values.styles.StyleIds.Widget_AppCompat_ListView_DropDown;
        public static final int Widget_AppCompat_ListView_Menu = app.image.res.values.styles.StyleIds.Widget_AppCompat_ListView_Menu;
        public static final int Widget_AppCompat_PopupMenu = app.image.res.values.styles.StyleIds.Widget_AppCompat_PopupMenu;
        public static final int Widget_AppCompat_PopupMenu_Overflow = app.image.res.values.styles.StyleIds.Widget_AppCompat_PopupMenu_Overflow;
        public static final int Widget_AppCompat_PopupWindow = app.image.res.values.styles.StyleIds.Widget_AppCompat_PopupWindow;
        public static final int Widget_AppCompat_ProgressBar = app.image.res.values.styles.StyleIds.Widget_AppCompat_ProgressBar;
        public static final int Widget_AppCompat_ProgressBar_Horizontal = app.image.res.values.styles.StyleIds.Widget_AppCompat_ProgressBar_Horizontal;
        public static final int Widget_AppCompat_RatingBar = app.image.res.values.styles.StyleIds.Widget_AppCompat_RatingBar;
        public static final int Widget_AppCompat_RatingBar_Indicator = app.image.res.values.styles.StyleIds.Widget_AppCompat_RatingBar_Indicator;
        public static final int Widget_AppCompat_RatingBar_Small = app.image.res.values.styles.StyleIds.Widget_AppCompat_RatingBar_Small;
        public static final int Widget_AppCompat_SearchView = app.image.core.resource.ids.StyleIds.Widget_AppCompat_SearchView;
        public static final int Widget_AppCompat_SearchView_ActionBar = app.image.core.resource.ids.StyleIds.Widget_AppCompat_SearchView_ActionBar;
        public static final int Widget_AppCompat_SeekBar = app.image.core.resource.ids.StyleIds.Widget_AppCompat_SeekBar;
        public static final int Widget_AppCompat_SeekBar_Discrete = app.image.core.resource.ids.StyleIds.Widget_AppCompat_SeekBar_Discrete;
        public static final int Widget_AppCompat_Spinner = app.image.core.resource.ids.StyleIds.Widget_AppCompat_Spinner;
        public static final int Widget_AppCompat_Spinner_DropDown = app.image.core.resource.ids.StyleIds.Widget_AppCompat_Spinner_DropDown;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = app.image.core.resource.ids.StyleIds.Widget_AppCompat_Spinner_DropDown_ActionBar;
        public static final int Widget_AppCompat_Spinner_Underlined = app.image.core.resource.ids.StyleIds.Widget_AppCompat_Spinner_Underlined;
        public static final int Widget_AppCompat_TextView_SpinnerItem = app.image.core.resource.ids.StyleIds.Widget_AppCompat_TextView_SpinnerItem;
        public static final int Widget_AppCompat_Toolbar = app.image.core.resource.ids.StyleIds.Widget_AppCompat_Toolbar;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation = app.image.core.resource.ids.StyleIds.Widget_AppCompat_Toolbar_Button_Navigation;
        public static final int Widget_Compat_NotificationActionContainer = app.image.core.resource.ids.StyleIds.Widget_Compat_NotificationActionContainer;
        public static final int Widget_Compat_NotificationActionText = app.image.core.resource.ids.StyleIds.Widget_Compat_NotificationActionText;
        public static final int Widget_Support_CoordinatorLayout = app.image.core.resource.ids.StyleIds.Widget_Support_CoordinatorLayout;
    }

    public static final class string {
        public static final int abc_action_bar_home_description = StringIds.abc_action_bar_home_description;
        public static final int abc_action_bar_up_description = StringIds.abc_action_bar_up_description;
        public static final int abc_action_menu_overflow_description = StringIds.abc_action_menu_overflow_description;
        public static final int abc_action_mode_done = StringIds.abc_action_mode_done;
        public static final int abc_activity_chooser_view_see_all = StringIds.abc_activity_chooser_view_see_all;
        public static final int abc_activitychooserview_choose_application = StringIds.abc_activitychooserview_choose_application;
        public static final int abc_capital_off = StringIds.abc_capital_off;
        public static final int abc_capital_on = StringIds.abc_capital_on;
        public static final int abc_menu_alt_shortcut_label = StringIds.abc_menu_alt_shortcut_label;
        public static final int abc_menu_ctrl_shortcut_label = StringIds.abc_menu_ctrl_shortcut_label;
        public static final int abc_menu_delete_shortcut_label = StringIds.abc_menu_delete_shortcut_label;
        public static final int abc_menu_enter_shortcut_label = StringIds.abc_menu_enter_shortcut_label;
        public static final int abc_menu_function_shortcut_label = StringIds.abc_menu_function_shortcut_label;
        public static final int abc_menu_meta_shortcut_label = StringIds.abc_menu_meta_shortcut_label;
        public static final int abc_menu_shift_shortcut_label = StringIds.abc_menu_shift_shortcut_label;
        public static final int abc_menu_space_shortcut_label = StringIds.abc_menu_space_shortcut_label;
        public static final int abc_menu_sym_shortcut_label = StringIds.abc_menu_sym_shortcut_label;
        public static final int abc_prepend_shortcut_label = StringIds.abc_prepend_shortcut_label;
        public static final int abc_search_hint = StringIds.abc_search_hint;
        public static final int abc_searchview_description_clear = StringIds.abc_searchview_description_clear;
        public static final int abc_searchview_description_query = StringIds.abc_searchview_description_query;
        public static final int abc_searchview_description_search = StringIds.abc_searchview_description_search;
        public static final int abc_searchview_description_submit = StringIds.abc_searchview_description_submit;
        public static final int abc_searchview_description_voice = StringIds.abc_searchview_description_voice;
        public static final int abc_shareactionprovider_share_with = StringIds.abc_shareactionprovider_share_with;
        public static final int abc_shareactionprovider_share_with_application = StringIds.abc_shareactionprovider_share_with_application;
        public static final int abc_toolbar_collapse_description = StringIds.abc_toolbar_collapse_description;
        public static final int app_name = StringIds.app_name;
        public static final int search_menu_title = StringIds.search_menu_title;
        public static final int status_bar_notification_info_overflow = StringIds.status_bar_notification_info_overflow;
    }

    public static final class layout {
        public static final int abc_action_bar_title_item = LayoutIds.abc_action_bar_title_item;
        public static final int abc_action_bar_up_container = LayoutIds.abc_action_bar_up_container;
        public static final int abc_action_menu_item_layout = LayoutIds.abc_action_menu_item_layout;
        public static final int abc_action_menu_layout = LayoutIds.abc_action_menu_layout;
        public static final int abc_action_mode_bar = LayoutIds.abc_action_mode_bar;
        public static final int abc_action_mode_close_item_material = LayoutIds.abc_action_mode_close_item_material;
        public static final int abc_activity_chooser_view = LayoutIds.abc_activity_chooser_view;
        public static final int abc_activity_chooser_view_list_item = LayoutIds.abc_activity_chooser_view_list_item;
        public static final int abc_alert_dialog_button_bar_material = LayoutIds.abc_alert_dialog_button_bar_material;
        public static final int abc_alert_dialog_material = LayoutIds.abc_alert_dialog_material;
        public static final int abc_alert_dialog_title_material = LayoutIds.abc_alert_dialog_title_material;
        public static final int abc_cascading_menu_item_layout = LayoutIds.abc_cascading_menu_item_layout;
        public static final int abc_dialog_title_material = LayoutIds.abc_dialog_title_material;
        public static final int abc_expanded_menu_layout = LayoutIds.abc_expanded_menu_layout;
        public static final int abc_list_menu_item_checkbox = LayoutIds.abc_list_menu_item_checkbox;
        public static final int abc_list_menu_item_icon = LayoutIds.abc_list_menu_item_icon;
        public static final int abc_list_menu_item_layout = LayoutIds.abc_list_menu_item_layout;
        public static final int abc_list_menu_item_radio = LayoutIds.abc_list_menu_item_radio;
        public static final int abc_popup_menu_header_item_layout = LayoutIds.abc_popup_menu_header_item_layout;
        public static final int abc_popup_menu_item_layout = LayoutIds.abc_popup_menu_item_layout;
        public static final int abc_screen_content_include = LayoutIds.abc_screen_content_include;
        public static final int abc_screen_simple = LayoutIds.abc_screen_simple;
        public static final int abc_screen_simple_overlay_action_mode = LayoutIds.abc_screen_simple_overlay_action_mode;
        public static final int abc_screen_toolbar = LayoutIds.abc_screen_toolbar;
        public static final int abc_search_dropdown_item_icons_2line = LayoutIds.abc_search_dropdown_item_icons_2line;
        public static final int abc_search_view = LayoutIds.abc_search_view;
        public static final int abc_select_dialog_material = LayoutIds.abc_select_dialog_material;
        public static final int abc_tooltip = LayoutIds.abc_tooltip;
        public static final int notification_action = LayoutIds.notification_action;
        public static final int notification_action_tombstone = LayoutIds.notification_action_tombstone;
        public static final int notification_template_custom_big = LayoutIds.notification_template_custom_big;
        public static final int notification_template_icon_group = LayoutIds.notification_template_icon_group;
        public static final int notification_template_part_chronometer = LayoutIds.notification_template_part_chronometer;
        public static final int notification_template_part_time = LayoutIds.notification_template_part_time;
        public static final int select_dialog_item_material = LayoutIds.select_dialog_item_material;
        public static final int select_dialog_multichoice_material = LayoutIds.select_dialog_multichoice_material;
        public static final int select_dialog_singlechoice_material = LayoutIds.select_dialog_singlechoice_material;
        public static final int support_simple_spinner_dropdown_item = LayoutIds.support_simple_spinner_dropdown_item;
    }

    public static final class integer {
        public static final int abc_config_activityDefaultDur = IntegerIds.abc_config_activityDefaultDur;
        public static final int abc_config_activityShortDur = IntegerIds.abc_config_activityShortDur;
        public static final int cancel_button_image_alpha = IntegerIds.cancel_button_image_alpha;
        public static final int config_tooltipAnimTime = IntegerIds.config_tooltipAnimTime;
        public static final int status_bar_notification_info_maxnum = IntegerIds.status_bar_notification_info_maxnum;
    }

    public static final class id {
        public static final int action_bar = ViewIds.action_bar;
        public static final int action_bar_activity_content = ViewIds.action_bar_activity_content;
        public static final int action_bar_container = ViewIds.action_bar_container;
        public static final int action_bar_root = ViewIds.action_bar_root;
        public static final int action_bar_spinner = ViewIds.action_bar_spinner;
        public static final int action_bar_subtitle = ViewIds.action_bar_subtitle;
        public static final int action_bar_title = ViewIds.action_bar_title;
        public static final int action_container = ViewIds.action_container;
        public static final int action_context_bar = ViewIds.action_context_bar;
        public static final int action_divider = ViewIds.action_divider;
        public static final int action_image = ViewIds.action_image;
        public static final int action_menu_divider = ViewIds.action_menu_divider;
        public static final int action_menu_presenter = ViewIds.action_menu_presenter;
        public static final int action_mode_bar = ViewIds.action_mode_bar;
        public static final int action_mode_bar_stub = ViewIds.action_mode_bar_stub;
        public static final int action_mode_close_button = ViewIds.action_mode_close_button;
        public static final int action_text = ViewIds.action_text;
        public static final int actions = ViewIds.actions;
        public static final int activity_chooser_view_content = ViewIds.activity_chooser_view_content;
        public static final int add = ViewIds.add;
        public static final int alertTitle = ViewIds.alertTitle;
        public static final int async = ViewIds.async;
        public static final int blocking = ViewIds.blocking;
        public static final int bottom = ViewIds.bottom;
        public static final int buttonPanel = ViewIds.buttonPanel;
        public static final int checkbox = ViewIds.checkbox;
        public static final int chronometer = ViewIds.chronometer;
        public static final int content = ViewIds.content;
        public static final int contentPanel = ViewIds.contentPanel;
        public static final int custom = ViewIds.custom;
        public static final int customPanel = ViewIds.customPanel;
        public static final int decor_content_parent = ViewIds.decor_content_parent;
        public static final int default_activity_button = ViewIds.default_activity_button;
        public static final int edit_query = ViewIds.edit_query;
        public static final int end = ViewIds.end;
        public static final int expand_activities_button = ViewIds.expand_activities_button;
        public static final int expanded_menu = ViewIds.expanded_menu;
        public static final int forever = ViewIds.forever;
        public static final int glide_custom_view_target_tag = ViewIds.glide_custom_view_target_tag;
        public static final int group_divider = ViewIds.group_divider;
        public static final int home = ViewIds.home;
        public static final int icon = ViewIds.icon;
        public static final int icon_group = ViewIds.icon_group;
        public static final int image = ViewIds.image;
        public static final int info = ViewIds.info;
        public static final int italic = ViewIds.italic;
        public static final int left = ViewIds.left;
        public static final int line1 = ViewIds.line1;
        public static final int line3 = ViewIds.line3;
        public static final int listMode = ViewIds.listMode;
        public static final int list_item = ViewIds.list_item;
        public static final int message = ViewIds.message;
        public static final int multiply = ViewIds.multiply;
        public static final int none = ViewIds.none;
        public static final int normal = ViewIds.normal;
        public static final int notification_background = ViewIds.notification_background;
        public static final int notification_main_column = ViewIds.notification_main_column;
        public static final int notification_main_column_container = ViewIds.notification_main_column_container;
        public static final int parentPanel = ViewIds.parentPanel;
        public static final int progress_circular = ViewIds.progress_circular;
        public static final int progress_horizontal = ViewIds.progress_horizontal;
        public static final int radio = ViewIds.radio;
        public static final int right = ViewIds.right;
        public static final int right_icon = ViewIds.right_icon;
        public static final int right_side = ViewIds.right_side;
        public static final int screen = ViewIds.screen;
        public static final int scrollIndicatorDown = ViewIds.scrollIndicatorDown;
        public static final int scrollIndicatorUp = ViewIds.scrollIndicatorUp;
        public static final int scrollView = ViewIds.scrollView;
        public static final int search_badge = ViewIds.search_badge;
        public static final int search_bar = ViewIds.search_bar;
        public static final int search_button = ViewIds.search_button;
        public static final int search_close_btn = ViewIds.search_close_btn;
        public static final int search_edit_frame = ViewIds.search_edit_frame;
        public static final int search_go_btn = ViewIds.search_go_btn;
        public static final int search_mag_icon = ViewIds.search_mag_icon;
        public static final int search_plate = ViewIds.search_plate;
        public static final int search_src_text = ViewIds.search_src_text;
        public static final int search_voice_btn = ViewIds.search_voice_btn;
        public static final int select_dialog_listview = ViewIds.select_dialog_listview;
        public static final int shortcut = ViewIds.shortcut;
        public static final int spacer = ViewIds.spacer;
        public static final int split_action_bar = ViewIds.split_action_bar;
        public static final int src_atop = ViewIds.src_atop;
        public static final int src_in = ViewIds.src_in;
        public static final int src_over = ViewIds.src_over;
        public static final int start = ViewIds.start;
        public static final int submenuarrow = ViewIds.submenuarrow;
        public static final int submit_area = ViewIds.submit_area;
        public static final int tabMode = ViewIds.tabMode;
        public static final int tag_transition_group = ViewIds.tag_transition_group;
        public static final int tag_unhandled_key_event_manager = ViewIds.tag_unhandled_key_event_manager;
        public static final int tag_unhandled_key_listeners = ViewIds.tag_unhandled_key_listeners;
        public static final int text = ViewIds.text;
        public static final int text2 = ViewIds.text2;
        public static final int textSpacerNoButtons = ViewIds.textSpacerNoButtons;
        public static final int textSpacerNoTitle = ViewIds.textSpacerNoTitle;
        public static final int time = ViewIds.time;
        public static final int title = ViewIds.title;
        public static final int titleDividerNoCustom = ViewIds.titleDividerNoCustom;
        public static final int title_template = ViewIds.title_template;
        public static final int top = ViewIds.top;
        public static final int topPanel = ViewIds.topPanel;
        public static final int uniform = ViewIds.uniform;
        public static final int up = ViewIds.up;
        public static final int wrap_content = ViewIds.wrap_content;
    }

    public static final class drawable {
        public static final int abc_ab_share_pack_mtrl_alpha = DrawableIds.abc_ab_share_pack_mtrl_alpha;
        public static final int abc_action_bar_item_background_material = DrawableIds.abc_action_bar_item_background_material;
        public static final int abc_btn_borderless_material = DrawableIds.abc_btn_borderless_material;
        public static final int abc_btn_check_material = DrawableIds.abc_btn_check_material;
        public static final int abc_btn_check_to_on_mtrl_000 = DrawableIds.abc_btn_check_to_on_mtrl_000;
        public static final int abc_btn_check_to_on_mtrl_015 = DrawableIds.abc_btn_check_to_on_mtrl_015;
        public static final int abc_btn_colored_material = DrawableIds.abc_btn_colored_material;
        public static final int abc_btn_default_mtrl_shape = DrawableIds.abc_btn_default_mtrl_shape;
        public static final int abc_btn_radio_material = DrawableIds.abc_btn_radio_material;
        public static final int abc_btn_radio_to_on_mtrl_000 = DrawableIds.abc_btn_radio_to_on_mtrl_000;
        public static final int abc_btn_radio_to_on_mtrl_015 = DrawableIds.abc_btn_radio_to_on_mtrl_015;
        public static final int abc_btn_switch_to_on_mtrl_00001 = DrawableIds.abc_btn_switch_to_on_mtrl_00001;
        public static final int abc_btn_switch_to_on_mtrl_00012 = DrawableIds.abc_btn_switch_to_on_mtrl_00012;
        public static final int abc_cab_background_internal_bg = DrawableIds.abc_cab_background_internal_bg;
        public static final int abc_cab_background_top_material = DrawableIds.abc_cab_background_top_material;
        public static final int abc_cab_background_top_mtrl_alpha = DrawableIds.abc_cab_background_top_mtrl_alpha;
        public static final int abc_control_background_material = DrawableIds.abc_control_background_material;
        public static final int abc_dialog_material_background = DrawableIds.abc_dialog_material_background;
        public static final int abc_edit_text_material = DrawableIds.abc_edit_text_material;
        public static final int abc_ic_ab_back_material = DrawableIds.abc_ic_ab_back_material;
        public static final int abc_ic_arrow_drop_right_black_24dp = DrawableIds.abc_ic_arrow_drop_right_black_24dp;
        public static final int abc_ic_clear_material = DrawableIds.abc_ic_clear_material;
        public static final int abc_ic_commit_search_api_mtrl_alpha = DrawableIds.abc_ic_commit_search_api_mtrl_alpha;
        public static final int abc_ic_go_search_api_material = DrawableIds.abc_ic_go_search_api_material;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = DrawableIds.abc_ic_menu_copy_mtrl_am_alpha;
        public static final int abc_ic_menu_cut_mtrl_alpha = DrawableIds.abc_ic_menu_cut_mtrl_alpha;
        public static final int abc_ic_menu_overflow_material = DrawableIds.abc_ic_menu_overflow_material;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = DrawableIds.abc_ic_menu_paste_mtrl_am_alpha;
        public static final int abc_ic_menu_selectall_mtrl_alpha = DrawableIds.abc_ic_menu_selectall_mtrl_alpha;
        public static final int abc_ic_menu_share_mtrl_alpha = DrawableIds.abc_ic_menu_share_mtrl_alpha;
        public static final int abc_ic_search_api_material = DrawableIds.abc_ic_search_api_material;
        public static final int abc_ic_star_black_16dp = DrawableIds.abc_ic_star_black_16dp;
        public static final int abc_ic_star_black_36dp = DrawableIds.abc_ic_star_black_36dp;
        public static final int abc_ic_star_black_48dp = DrawableIds.abc_ic_star_black_48dp;
        public static final int abc_ic_star_half_black_16dp = DrawableIds.abc_ic_star_half_black_16dp;
        public static final int abc_ic_star_half_black_36dp = DrawableIds.abc_ic_star_half_black_36dp;
        public static final int abc_ic_star_half_black_48dp = DrawableIds.abc_ic_star_half_black_48dp;
        public static final int abc_ic_voice_search_api_material = DrawableIds.abc_ic_voice_search_api_material;
        public static final int abc_item_background_holo_dark = DrawableIds.abc_item_background_holo_dark;
        public static final int abc_item_background_holo_light = DrawableIds.abc_item_background_holo_light;
        public static final int abc_list_divider_material = DrawableIds.abc_list_divider_material;
        public static final int abc_list_divider_mtrl_alpha = DrawableIds.abc_list_divider_mtrl_alpha;
        public static final int abc_list_focused_holo = DrawableIds.abc_list_focused_holo;
        public static final int abc_list_longpressed_holo = DrawableIds.abc_list_longpressed_holo;
        public static final int abc_list_pressed_holo_dark = DrawableIds.abc_list_pressed_holo_dark;
        public static final int abc_list_pressed_holo_light = DrawableIds.abc_list_pressed_holo_light;
        public static final int abc_list_selector_background_transition_holo_dark = DrawableIds.abc_list_selector_background_transition_holo_dark;
        public static final int abc_list_selector_background_transition_holo_light = DrawableIds.abc_list_selector_background_transition_holo_light;
        public static final int abc_list_selector_disabled_holo_dark = DrawableIds.abc_list_selector_disabled_holo_dark;
        public static final int abc_list_selector_disabled_holo_light = DrawableIds.abc_list_selector_disabled_holo_light;
        public static final int abc_list_selector_holo_dark = DrawableIds.abc_list_selector_holo_dark;
        public static final int abc_list_selector_holo_light = DrawableIds.abc_list_selector_holo_light;
        public static final int abc_menu_hardkey_panel_mtrl_mult = DrawableIds.abc_menu_hardkey_panel_mtrl_mult;
        public static final int abc_popup_background_mtrl_mult = DrawableIds.abc_popup_background_mtrl_mult;
        public static final int abc_ratingbar_indicator_material = DrawableIds.abc_ratingbar_indicator_material;
        public static final int abc_ratingbar_material = DrawableIds.abc_ratingbar_material;
        public static final int abc_ratingbar_small_material = DrawableIds.abc_ratingbar_small_material;
        public static final int abc_scrubber_control_off_mtrl_alpha = DrawableIds.abc_scrubber_control_off_mtrl_alpha;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = DrawableIds.abc_scrubber_control_to_pressed_mtrl_000;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = DrawableIds.abc_scrubber_control_to_pressed_mtrl_005;
        public static final int abc_scrubber_primary_mtrl_alpha = DrawableIds.abc_scrubber_primary_mtrl_alpha;
        public static final int abc_scrubber_track_mtrl_alpha = DrawableIds.abc_scrubber_track_mtrl_alpha;
        public static final int abc_seekbar_thumb_material = DrawableIds.abc_seekbar_thumb_material;
        public static final int abc_seekbar_tick_mark_material = DrawableIds.abc_seekbar_tick_mark_material;
        public static final int abc_seekbar_track_material = DrawableIds.abc_seekbar_track_material;
        public static final int abc_spinner_mtrl_am_alpha = DrawableIds.abc_spinner_mtrl_am_alpha;
        public static final int abc_spinner_textfield_background_material = DrawableIds.abc_spinner_textfield_background_material;
        public static final int abc_switch_thumb_material = DrawableIds.abc_switch_thumb_material;
        public static final int abc_switch_track_mtrl_alpha = DrawableIds.abc_switch_track_mtrl_alpha;
        public static final int abc_tab_indicator_material = DrawableIds.abc_tab_indicator_material;
        public static final int abc_tab_indicator_mtrl_alpha = DrawableIds.abc_tab_indicator_mtrl_alpha;
        public static final int abc_text_cursor_material = DrawableIds.abc_text_cursor_material;
        public static final int abc_text_select_handle_left_mtrl_dark = DrawableIds.abc_text_select_handle_left_mtrl_dark;
        public static final int abc_text_select_handle_left_mtrl_light = DrawableIds.abc_text_select_handle_left_mtrl_light;
        public static final int abc_text_select_handle_middle_mtrl_dark = DrawableIds.abc_text_select_handle_middle_mtrl_dark;
        public static final int abc_text_select_handle_middle_mtrl_light = DrawableIds.abc_text_select_handle_middle_mtrl_light;
        public static final int abc_text_select_handle_right_mtrl_dark = DrawableIds.abc_text_select_handle_right_mtrl_dark;
        public static final int abc_text_select_handle_right_mtrl_light = DrawableIds.abc_text_select_handle_right_mtrl_light;
        public static final int abc_textfield_activated_mtrl_alpha = DrawableIds.abc_textfield_activated_mtrl_alpha;
        public static final int abc_textfield_default_mtrl_alpha = DrawableIds.abc_textfield_default_mtrl_alpha;
        public static final int abc_textfield_search_activated_mtrl_alpha = DrawableIds.abc_textfield_search_activated_mtrl_alpha;
        public static final int abc_textfield_search_default_mtrl_alpha = DrawableIds.abc_textfield_search_default_mtrl_alpha;
        public static final int abc_textfield_search_material = DrawableIds.abc_textfield_search_material;
        public static final int abc_vector_test = DrawableIds.abc_vector_test;
        public static final int notification_action_background = DrawableIds.notification_action_background;
        public static final int notification_bg = DrawableIds.notification_bg;
        public static final int notification_bg_low = DrawableIds.notification_bg_low;
        public static final int notification_bg_low_normal = DrawableIds.notification_bg_low_normal;
        public static final int notification_bg_low_pressed = DrawableIds.notification_bg_low_pressed;
        public static final int notification_bg_normal = DrawableIds.notification_bg_normal;
        public static final int notification_bg_normal_pressed = DrawableIds.notification_bg_normal_pressed;
        public static final int notification_icon_background = DrawableIds.notification_icon_background;
        public static final int notification_template_icon_bg = DrawableIds.notification_template_icon_bg;
        public static final int notification_template_icon_low_bg = DrawableIds.notification_template_icon_low_bg;
        public static final int notification_tile_bg = DrawableIds.notification_tile_bg;
        public static final int notify_panel_notification_icon_bg = DrawableIds.notify_panel_notification_icon_bg;
        public static final int tooltip_frame_dark = DrawableIds.tooltip_frame_dark;
        public static final int tooltip_frame_light = DrawableIds.tooltip_frame_light;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = app.image.BoolIds.abc_action_bar_embed_tabs;
        public static final int abc_allow_stacked_button_bar = app.image.BoolIds.abc_allow_stacked_button_bar;
        public static final int abc_config_actionMenuItemAllCaps = app.image.BoolIds.abc_config_actionMenuItemAllCaps;
    }

    public static final class color {
        public static final int abc_background_cache_hint_selector_material_dark = app.image.ColorIds.abc_background_cache_hint_selector_material_dark;
        public static final int abc_background_cache_hint_selector_material_light = app.image.ColorIds.abc_background_cache_hint_selector_material_light;
        public static final int abc_btn_colored_borderless_text_material = app.image.ColorIds.abc_btn_colored_borderless_text_material;
        public static final int abc_btn_colored_text_material = app.image.ColorIds.abc_btn_colored_text_material;
        public static final int abc_color_highlight_material = app.image.ColorIds.abc_color_highlight_material;
        public static final int abc_hint_foreground_material_dark = app.image.ColorIds.abc_hint_foreground_material_dark;
        public static final int abc_hint_foreground_material_light = app.image.ColorIds.abc_hint_foreground_material_light;
        public static final int abc_primary_text_disable_only_material_dark = app.image.ColorIds.abc_primary_text_disable_only_material_dark;
        public static final int abc_primary_text_disable_only_material_light = app.image.ColorIds.abc_primary_text_disable_only_material_light;
        public static final int abc_primary_text_material_dark = app.image.ColorIds.abc_primary_text_material_dark;
        public static final int abc_primary_text_material_light = app.image.ColorIds.abc_primary_text_material_light;
        public static final int abc_search_url_text = app.image.ColorIds.abc_search_url_text;
        public static final int abc_search_url_text_normal = app.image.ColorIds.abc_search_url_text_normal;
        public static final int abc_search_url_text_pressed = app.image.ColorIds.abc_search_url_text_pressed;
        public static final int abc_search_url_text_selected = app.image.ColorIds.abc_search_url_text_selected;
        public static final int abc_secondary_text_material_dark = app.image.ColorIds.abc_secondary_text_material_dark;
        public static final int abc_secondary_text_material_light = app.image.ColorIds.abc_secondary_text_material_light;
        public static final int abc_tint_btn_checkable = app.image.ColorIds.abc_tint_btn_checkable;
        public static final int abc_tint_default = app.image.ColorIds.abc_tint_default;
        public static final int abc_tint_edittext = app.image.ColorIds.abc_tint_edittext;
        public static final int abc_tint_seek_thumb = app.image.ColorIds.abc_tint_seek_thumb;
        public static final int abc_tint_spinner = app.image.ColorIds.abc_tint_spinner;
        public static final int abc_tint_switch_track = app.image.ColorIds.abc_tint_switch_track;
        public static final int accent_material_dark = app.image.ColorIds.accent_material_dark;
        public static final int accent_material_light = app.image.ColorIds.accent_material_light;
        public static final int background_floating_material_dark = app.image.ColorIds.background_floating_material_dark;
        public static final int background_floating_material_light = app.image.ColorIds.background_floating_material_light;
        public static final int background_material_dark = app.image.ColorIds.background_material_dark;
        public static final int background_material_light = app.image.ColorIds.background_material_light;
        public static final int bright_foreground_disabled_material_dark = app.image.ColorIds.bright_foreground_disabled_material_dark;
        public static final int bright_foreground_disabled_material_light = app.image.ColorIds.bright_foreground_disabled_material_light;
        public static final int bright_foreground_inverse_material_dark = app.image.ColorIds.bright_foreground_inverse_material_dark;
        public static final int bright_foreground_inverse_material_light = app.image.ColorIds.bright_foreground_inverse_material_light;
        public static final int bright_foreground_material_dark = app.image.ColorIds.bright_foreground_material_dark;
        public static final int bright_foreground_material_light = app.image.ColorIds.bright_foreground_material_light;
        public static final int button_material_dark = app.image.ColorIds.button_material_dark;
        public static final int button_material_light = app.image.ColorIds.button_material_light;
        public static final int cardview_dark_background = app.image.ColorIds.cardview_dark_background;
        public static final int cardview_light_background = app.image.ColorIds.cardview_light_background;
        public static final int cardview_shadow_end_color = app.image.ColorIds.cardview_shadow_end_color;
        public static final int cardview_shadow_start_color = app.image.ColorIds.cardview_shadow_start_color;
        public static final int dim_foreground_disabled_material_dark = app.image.ColorIds.dim_foreground_disabled_material_dark;
        public static final int dim_foreground_disabled_material_light = app.image.ColorIds.dim_foreground_disabled_material_light;
        public static final int dim_foreground_material_dark = app.image.ColorIds.dim_foreground_material_dark;
        public static final int dim_foreground_material_light = app.image.ColorIds.dim_foreground_material_light;
        public static final int error_color_material_dark = app.image.ColorIds.error_color_material_dark;
        public static final int error_color_material_light = app.image.ColorIds.error_color_material_light;
        public static final int foreground_material_dark = app.image.ColorIds.foreground_material_dark;
        public static final int foreground_material_light = app.image.ColorIds.foreground_material_light;
        public static final int highlighted_text_material_dark = app.image.ColorIds.highlighted_text_material_dark;
        public static final int highlighted_text_material_light = app.image.ColorIds.highlighted_text_material_light;
        public static final int material_blue_grey_800 = app.image.ColorIds.material_blue_grey_800;
        public static final int material_blue_grey_900 = app.image.ColorIds.material_blue_grey_900;
        public static final int material_blue_grey_950 = app.image.ColorIds.material_blue_grey_950;
        public static final int material_deep_teal_200 = app.image.ColorIds.material_deep_teal_200;
        public static final int material_deep_teal_500 = app.image.ColorIds.material_deep_teal_500;
        public static final int material_grey_100 = app.image.ColorIds.material_grey_100;
        public static final int material_grey_300 = app.image.ColorIds.material_grey_300;
        public static final int material_grey_50 = app.image.ColorIds.material_grey_50;
        public static final int material_grey_600 = app.image.ColorIds.material_grey_600;
        public static final int material_grey_800 = app.image.ColorIds.material_grey_800;
        public static final int material_grey_850 = app.image.ColorIds.material_grey_850;
        public static final int material_grey_900 = app.image.ColorIds.material_grey_900;
        public static final int notification_action_color_filter = app.image.ColorIds.notification_action_color_filter;
        public static final int notification_icon_bg_color = app.image.ColorIds.notification_icon_bg_color;
        public static final int primary_dark_material_dark = app.image.ColorIds.primary_dark_material_dark;
        public static final int primary_dark_material_light = app.image.ColorIds.primary_dark_material_light;
        public static final int primary_material_dark = app.image.ColorIds.primary_material_dark;
        public static final int primary_material_light = app.image.ColorIds.primary_material_light;
        public static final int primary_text_default_material_dark = app.image.ColorIds.primary_text_default_material_dark;
        public static final int primary_text_default_material_light = app.image.ColorIds.primary_text_default_material_light;
        public static final int primary_text_disabled_material_dark = app.image.ColorIds.primary_text_disabled_material_dark;
        public static final int primary_text_disabled_material_light = app.image.ColorIds.primary_text_disabled_material_light;
        public static final int ripple_material_dark = app.image.ColorIds.ripple_material_dark;
        public static final int ripple_material_light = app.image.ColorIds.ripple_material_light;
        public static final int secondary_text_default_material_dark = app.image.ColorIds.secondary_text_default_material_dark;
        public static final int secondary_text_default_material_light = app.image.ColorIds.secondary_text_default_material_light;
        public static final int secondary_text_disabled_material_dark = app.image.ColorIds.secondary_text_disabled_material_dark;
        public static final int secondary_text_disabled_material_light = app.image.ColorIds.secondary_text_disabled_material_light;
        public static final int switch_thumb_disabled_material_dark = app.image.ColorIds.switch_thumb_disabled_material_dark;
        public static final int switch_thumb_disabled_material_light = app.image.ColorIds.switch_thumb_disabled_material_light;
        public static final int switch_thumb_material_dark = app.image.ColorIds.switch_thumb_material_dark;
        public static final int switch_thumb_material_light = app.image.ColorIds.switch_thumb_material_light;
        public static final int switch_thumb_normal_material_dark = app.image.ColorIds.switch_thumb_normal_material_dark;
        public static final int switch_thumb_normal_material_light = app.image.ColorIds.switch_thumb_normal_material_light;
        public static final int tooltip_background_dark = app.image.ColorIds.tooltip_background_dark;
        public static final int tooltip_background_light = app.image.ColorIds.tooltip_background_light;
    }

    public static final class dimen {
        public static final int abc_action_bar_content_inset_material = app.image.DimenIds.abc_action_bar_content_inset_material;
        public static final int abc_action_bar_content_inset_with_nav = app.image.DimenIds.abc_action_bar_content_inset_with_nav;
        public static final int abc_action_bar_default_height_material = app.image.DimenIds.abc_action_bar_default_height_material;
        public static final int abc_action_bar_default_padding_end_material = app.image.DimenIds.abc_action_bar_default_padding_end_material;
        public static final int abc_action_bar_default_padding_start_material = app.image.DimenIds.abc_action_bar_default_padding_start_material;
        public static final int abc_action_bar_elevation_material = app.image.DimenIds.abc_action_bar_elevation_material;
        public static final int abc_action_bar_icon_vertical_padding_material = app.image.DimenIds.abc_action_bar_icon_vertical_padding_material;
        public static final int abc_action_bar_overflow_padding_end_material = app.image.DimenIds.abc_action_bar_overflow_padding_end_material;
        public static final int abc_action_bar_overflow_padding_start_material = app.image.DimenIds.abc_action_bar_overflow_padding_start_material;
        public static final int abc_action_bar_stacked_max_height = app.image.DimenIds.abc_action_bar_stacked_max_height;
        public static final int abc_action_bar_stacked_tab_max_width = app.image.DimenIds.abc_action_bar_stacked_tab_max_width;
        public static final int abc_action_bar_subtitle_bottom_margin_material = app.image.DimenIds.abc_action_bar_subtitle_bottom_margin_material;
        public static final int abc_action_bar_subtitle_top_margin_material = app.image.DimenIds.abc_action_bar_subtitle_top_margin_material;
        public static final int abc_action_button_min_height_material = app.image.DimenIds.abc_action_button_min_height_material;
        public static final int abc_action_button_min_width_material = app.image.DimenIds.abc_action_button_min_width_material;
        public static final int abc_action_button_min_width_overflow_material = app.image.DimenIds.abc_action_button_min_width_overflow_material;
        public static final int abc_alert_dialog_button_bar_height = app.image.DimenIds.abc_alert_dialog_button_bar_height;
        public static final int abc_alert_dialog_button_dimen = app.image.DimenIds.abc_alert_dialog_button_dimen;
        public static final int abc_button_inset_horizontal_material = app.image.DimenIds.abc_button_inset_horizontal_material;
        public static final int abc_button_inset_vertical_material = app.image.DimenIds.abc_button_inset_vertical_material;
        public static final int abc_button_padding_horizontal_material = app.image.DimenIds.abc_button_padding_horizontal_material;
        public static final int abc_button_padding_vertical_material = app.image.DimenIds.abc_button_padding_vertical_material;
        public static final int abc_cascading_menus_min_smallest_width = app.image.DimenIds.abc_cascading_menus_min_smallest_width;
        public static final int abc_config_prefDialogWidth = app.image.DimenIds.abc_config_prefDialogWidth;
        public static final int abc_control_corner_material = app.image.DimenIds.abc_control_corner_material;
        public static final int abc_control_inset_material = app.image.DimenIds.abc_control_inset_material;
        public static final int abc_control_padding_material = app.image.DimenIds.abc_control_padding_material;
        public static final int abc_dialog_corner_radius_material = app.image.DimenIds.abc_dialog_corner_radius_material;
        public static final int abc_dialog_fixed_height_major = app.image.DimenIds.abc_dialog_fixed_height_major;
        public static final int abc_dialog_fixed_height_minor = app.image.DimenIds.abc_dialog_fixed_height_minor;
        public static final int abc_dialog_fixed_width_major = app.image.DimenIds.abc_dialog_fixed_width_major;
        public static final int abc_dialog_fixed_width_minor = app.image.DimenIds.abc_dialog_fixed_width_minor;
        public static final int abc_dialog_list_padding_bottom_no_buttons = app.image.DimenIds.abc_dialog_list_padding_bottom_no_buttons;
        public static final int abc_dialog_list_padding_top_no_title = app.image.DimenIds.abc_dialog_list_padding_top_no_title;
        public static final int abc_dialog_min_width_major = app.image.DimenIds.abc_dialog_min_width_major;
        public static final int abc_dialog_min_width_minor = app.image.DimenIds.abc_dialog_min_width_minor;
        public static final int abc_dialog_padding_material = app.image.DimenIds.abc_dialog_padding_material;
        public static final int abc_dialog_padding_top_material = app.image.DimenIds.abc_dialog_padding_top_material;
        public static final int abc_dialog_title_divider_material = app.image.DimenIds.abc_dialog_title_divider_material;
        public static final int abc_disabled_alpha_material_dark = app.image.DimenIds.abc_disabled_alpha_material_dark;
        public static final int abc_disabled_alpha_material_light = app.image.DimenIds.abc_disabled_alpha_material_light;
        public static final int abc_dropdownitem_icon_width = app.image.DimenIds.abc_dropdownitem_icon_width;
        public static final int abc_dropdownitem_text_padding_left = app.image.DimenIds.abc_dropdownitem_text_padding_left;
        public static final int abc_dropdownitem_text_padding_right = app.image.DimenIds.abc_dropdownitem_text_padding_right;
        public static final int abc_edit_text_inset_bottom_material = app.image.DimenIds.abc_edit_text_inset_bottom_material;
        public static final int abc_edit_text_inset_horizontal_material = app.image.DimenIds.abc_edit_text_inset_horizontal_material;
        public static final int abc_edit_text_inset_top_material = app.image.DimenIds.abc_edit_text_inset_top_material;
        public static final int abc_floating_window_z = app.image.DimenIds.abc_floating_window_z;
        public static final int abc_list_item_padding_horizontal_material = app.image.DimenIds.abc_list_item_padding_horizontal_material;
        public static final int abc_panel_menu_list_width = app.image.DimenIds.abc_panel_menu_list_width;
        public static final int abc_progress_bar_height_material = app.image.DimenIds.abc_progress_bar_height_material;
        public static final int abc_search_view_preferred_height = app.image.DimenIds.abc_search_view_preferred_height;
        public static final int abc_search_view_preferred_width = app.image.DimenIds.abc_search_view_preferred_width;
        public static final int abc_seekbar_track_background_height_material = app.image.DimenIds.abc_seekbar_track_background_height_material;
        public static final int abc_seekbar_track_progress_height_material = app.image.DimenIds.abc_seekbar_track_progress_height_material;
        public static final int abc_select_dialog_padding_start_material = app.image.DimenIds.abc_select_dialog_padding_start_material;
        public static final int abc_switch_padding = app.image.DimenIds.abc_switch_padding;
        public static final int abc_text_size_body_1_material = app.image.DimenIds.abc_text_size_body_1_material;
        public static final int abc_text_size_body_2_material = app.image.DimenIds.abc_text_size_body_2_material;
        public static final int abc_text_size_button_material = app.image.DimenIds.abc_text_size_button_material;
        public static final int abc_text_size_caption_material = app.image.DimenIds.abc_text_size_caption_material;
        public static final int abc_text_size_display_1_material = app.image.DimenIds.abc_text_size_display_1_material;
        public static final int abc_text_size_display_2_material = app.image.DimenIds.abc_text_size_display_2_material;
        public static final int abc_text_size_display_3_material = app.image.DimenIds.abc_text_size_display_3_material;
        public static final int abc_text_size_display_4_material = app.image.DimenIds.abc_text_size_display_4_material;
        public static final int abc_text_size_headline_material = app.image.DimenIds.abc_text_size_headline_material;
        public static final int abc_text_size_large_material = app.image.DimenIds.abc_text_size_large_material;
        public static final int abc_text_size_medium_material = app.image.DimenIds.abc_text_size_medium_material;
        public static final int abc_text_size_menu_header_material = app.image.DimenIds.abc_text_size_menu_header_material;
        public static final int abc_text_size_menu_material = app.image.DimenIds.abc_text_size_menu_material;
        public static final int abc_text_size_small_material = app.image.DimenIds.abc_text_size_small_material;
        public static final int abc_text_size_subhead_material = app.image.DimenIds.abc_text_size_subhead_material;
        public static final int abc_text_size_subtitle_material_toolbar = app.image.DimenIds.abc_text_size_subtitle_material_toolbar;
        public static final int abc_text_size_title_material = app.image.DimenIds.abc_text_size_title_material;
        public static final int abc_text_size_title_material_toolbar = app.image.DimenIds.abc_text_size_title_material_toolbar;
        public static final int cardview_compat_inset_shadow = app.image.DimenIds.cardview_compat_inset_shadow;
        public static final int cardview_default_elevation = app.image.DimenIds.cardview_default_elevation;
        public static final int cardview_default_radius = app.image.DimenIds.cardview_default_radius;
        public static final int compat_button_inset_horizontal_material = app.image.DimenIds.compat_button_inset_horizontal_material;
        public static final int compat_button_inset_vertical_material = app.image.DimenIds.compat_button_inset_vertical_material;
        public static final int compat_button_padding_horizontal_material = app.image.DimenIds.compat_button_padding_horizontal_material;
        public static final int compat_button_padding_vertical_material = app.image.DimenIds.compat_button_padding_vertical_material;
        public static final int compat_control_corner_material = app.image.DimenIds.compat_control_corner_material;
        public static final int compat_notification_large_icon_max_height = app.image.DimenIds.compat_notification_large_icon_max_height;
        public static final int compat_notification_large_icon_max_width = app.image.DimenIds.compat_notification_large_icon_max_width;
        public static final int disabled_alpha_material_dark = app.image.DimenIds.disabled_alpha_material_dark;
        public static final int disabled_alpha_material_light = app.image.DimenIds.disabled_alpha_material_light;
        public static final int highlight_alpha_material_colored = app.image.DimenIds.highlight_alpha_material_colored;
        public static final int highlight_alpha_material_dark = app.image.DimenIds.highlight_alpha_material_dark;
        public static final int highlight_alpha_material_light = app.image.DimenIds.highlight_alpha_material_light;
        public static final int hint_alpha_material_dark = app.image.DimenIds.hint_alpha_material_dark;
        public static final int hint_alpha_material_light = app.image.DimenIds.hint_alpha_material_light;
        public static final int hint_pressed_alpha_material_dark = app.image.DimenIds.hint_pressed_alpha_material_dark;
        public static final int hint_pressed_alpha_material_light = app.image.DimenIds.hint_pressed_alpha_material_light;
        public static final int notification_action_icon_size = app.image.DimenIds.notification_action_icon_size;
        public static final int notification_action_text_size = app.image.DimenIds.notification_action_text_size;
        public static final int notification_big_circle_margin = app.image.DimenIds.notification_big_circle_margin;
        public static final int notification_content_margin_start = app.image.DimenIds.notification_content_margin_start;
        public static final int notification_large_icon_height = app.image.DimenIds.notification_large_icon_height;
        public static final int notification_large_icon_width = app.image.DimenIds.notification_large_icon_width;
        public static final int notification_main_column_padding_top = app.image.DimenIds.notification_main_column_padding_top;
        public static final int notification_media_narrow_margin = app.image.DimenIds.notification_media_narrow_margin;
        public static final int notification_right_icon_size = app.image.DimenIds.notification_right_icon_size;
        public static final int notification_right_side_padding_top = app.image.DimenIds.notification_right_side_padding_top;
        public static final int notification_small_icon_background_padding = app.image.DimenIds.notification_small_icon_background_padding;
        public static final int notification_small_icon_size_as_large = app.image.DimenIds.notification_small_icon_size_as_large;
        public static final int notification_subtext_size = app.image.DimenIds.notification_subtext_size;
        public static final int notification_top_pad = app.image.DimenIds.notification_top_pad;
        public static final int notification_top_pad_large_text = app.image.DimenIds.notification_top_pad_large_text;
        public static final int tooltip_corner_radius = app.image.DimenIds.tooltip_corner_radius;
        public static final int tooltip_horizontal_padding = app.image.DimenIds.tooltip_horizontal_padding;
        public static final int tooltip_margin = app.image.DimenIds.tooltip_margin;
        public static final int tooltip_precise_anchor_extra_offset = app.image.DimenIds.tooltip_precise_anchor_extra_offset;
        public static final int tooltip_precise_anchor_threshold = app.image.DimenIds.tooltip_precise_anchor_threshold;
        public static final int tooltip_vertical_padding = app.image.DimenIds.tooltip_vertical_padding;
        public static final int tooltip_y_offset_non_touch = app.image.DimenIds.tooltip_y_offset_non_touch;
        public static final int tooltip_y_offset_touch = app.image.DimenIds.tooltip_y_offset_touch;
    }

    public static final class anim {
    public static final int abc_fade_in = AnimIds.abc_fade_in;

    public static final int abc_fade_out = AnimIds.abc_fade_out;

    public static final int abc_grow_fade_in_from_bottom = AnimIds.abc_grow_fade_in_from_bottom;

    public static final int abc_popup_enter = AnimIds.abc_popup_enter;

    public static final int abc_popup_exit = AnimIds.abc_popup_exit;

    public static final int abc_shrink_fade_out_from_bottom = AnimIds.abc_shrink_fade_out_from_bottom;

    public static final int abc_slide_in_bottom = AnimIds.abc_slide_in_bottom;

    public static final int abc_slide_in_top = AnimIds.abc_slide_in_top;

    public static final int abc_slide_out_bottom = AnimIds.abc_slide_out_bottom;

    public static final int abc_slide_out_top = AnimIds.abc_slide_out_top;

    public static final int abc_tooltip_enter = AnimIds.abc_tooltip_enter;

    public static final int abc_tooltip_exit = AnimIds.abc_tooltip_exit;
    }

    public static final class attr {
    public static final int actionBarDivider = AttrIds.actionBarDivider;

    public static final int actionBarItemBackground = AttrIds.actionBarItemBackground;

    public static final int actionBarPopupTheme = AttrIds.actionBarPopupTheme;

    public static final int actionBarSize = AttrIds.actionBarSize;

    public static final int actionBarSplitStyle = AttrIds.actionBarSplitStyle;

    public static final int actionBarStyle = AttrIds.actionBarStyle;

    public static final int actionBarTabBarStyle = AttrIds.actionBarTabBarStyle;

    public static final int actionBarTabStyle = AttrIds.actionBarTabStyle;

    public static final int actionBarTabTextStyle = AttrIds.actionBarTabTextStyle;

    public static final int actionBarTheme = AttrIds.actionBarTheme;

    public static final int actionBarWidgetTheme = AttrIds.actionBarWidgetTheme;

    public static final int actionButtonStyle = AttrIds.actionButtonStyle;

    public static final int actionDropDownStyle = AttrIds.actionDropDownStyle;

    public static final int actionLayout = AttrIds.actionLayout;

    public static final int actionMenuTextAppearance = AttrIds.actionMenuTextAppearance;

    public static final int actionMenuTextColor = AttrIds.actionMenuTextColor;

    public static final int actionModeBackground = AttrIds.actionModeBackground;

    public static final int actionModeCloseButtonStyle = AttrIds.actionModeCloseButtonStyle;

    public static final int actionModeCloseDrawable = AttrIds.actionModeCloseDrawable;

    public static final int actionModeCopyDrawable = AttrIds.actionModeCopyDrawable;

    public static final int actionModeCutDrawable = AttrIds.actionModeCutDrawable;

    public static final int actionModeFindDrawable = AttrIds.actionModeFindDrawable;

    public static final int actionModePasteDrawable = AttrIds.actionModePasteDrawable;

    public static final int actionModePopupWindowStyle = AttrIds.actionModePopupWindowStyle;

    public static final int actionModeSelectAllDrawable = AttrIds.actionModeSelectAllDrawable;

    public static final int actionModeShareDrawable = AttrIds.actionModeShareDrawable;

    public static final int actionModeSplitBackground = AttrIds.actionModeSplitBackground;

    public static final int actionModeStyle = AttrIds.actionModeStyle;

    public static final int actionModeWebSearchDrawable = AttrIds.actionModeWebSearchDrawable;

    public static final int actionOverflowButtonStyle = AttrIds.actionOverflowButtonStyle;

    public static final int actionOverflowMenuStyle = AttrIds.actionOverflowMenuStyle;

    public static final int actionProviderClass = AttrIds.actionProviderClass;

    public static final int actionViewClass = AttrIds.actionViewClass;

    public static final int activityChooserViewStyle = AttrIds.activityChooserViewStyle;

    public static final int alertDialogButtonGroupStyle = AttrIds.alertDialogButtonGroupStyle;

    public static final int alertDialogCenterButtons = AttrIds.alertDialogCenterButtons;

    public static final int alertDialogStyle = AttrIds.alertDialogStyle;

    public static final int alertDialogTheme = AttrIds.alertDialogTheme;

    public static final int allowStacking = AttrIds.allowStacking;

    public static final int alpha = AttrIds.alpha;

    public static final int alphabeticModifiers = AttrIds.alphabeticModifiers;

    public static final int arrowHeadLength = AttrIds.arrowHeadLength;

    public static final int arrowShaftLength = AttrIds.arrowShaftLength;

    public static final int autoCompleteTextViewStyle = AttrIds.autoCompleteTextViewStyle;

    public static final int autoSizeMaxTextSize = AttrIds.autoSizeMaxTextSize;

    public static final int autoSizeMinTextSize = AttrIds.autoSizeMinTextSize;

    public static final int autoSizePresetSizes = AttrIds.autoSizePresetSizes;

    public static final int autoSizeStepGranularity = AttrIds.autoSizeStepGranularity;

    public static final int autoSizeTextType = AttrIds.autoSizeTextType;

    public static final int background = AttrIds.background;

    public static final int backgroundSplit = AttrIds.backgroundSplit;

    public static final int backgroundStacked = AttrIds.backgroundStacked;

    public static final int backgroundTint = AttrIds.backgroundTint;

    public static final int backgroundTintMode = AttrIds.backgroundTintMode;

    public static final int barLength = AttrIds.barLength;

    public static final int borderlessButtonStyle = AttrIds.borderlessButtonStyle;

    public static final int buttonBarButtonStyle = AttrIds.buttonBarButtonStyle;

    public static final int buttonBarNegativeButtonStyle = AttrIds.buttonBarNegativeButtonStyle;

    public static final int buttonBarNeutralButtonStyle = AttrIds.buttonBarNeutralButtonStyle;

    public static final int buttonBarPositiveButtonStyle = AttrIds.buttonBarPositiveButtonStyle;

    public static final int buttonBarStyle = AttrIds.buttonBarStyle;

    public static final int buttonGravity = AttrIds.buttonGravity;

    public static final int buttonIconDimen = AttrIds.buttonIconDimen;

    public static final int buttonPanelSideLayout = AttrIds.buttonPanelSideLayout;

    public static final int buttonStyle = AttrIds.buttonStyle;

    public static final int buttonStyleSmall = AttrIds.buttonStyleSmall;

    public static final int buttonTint = AttrIds.buttonTint;

    public static final int buttonTintMode = AttrIds.buttonTintMode;

    public static final int cardBackgroundColor = AttrIds.cardBackgroundColor;

    public static final int cardCornerRadius = AttrIds.cardCornerRadius;

    public static final int cardElevation = AttrIds.cardElevation;

    public static final int cardMaxElevation = AttrIds.cardMaxElevation;

    public static final int cardPreventCornerOverlap = AttrIds.cardPreventCornerOverlap;

    public static final int cardUseCompatPadding = AttrIds.cardUseCompatPadding;

    public static final int cardViewStyle = AttrIds.cardViewStyle;

    public static final int checkboxStyle = AttrIds.checkboxStyle;

    public static final int checkedTextViewStyle = AttrIds.checkedTextViewStyle;

    public static final int closeIcon = AttrIds.closeIcon;

    public static final int closeItemLayout = AttrIds.closeItemLayout;

    public static final int collapseContentDescription = AttrIds.collapseContentDescription;

    public static final int collapseIcon = AttrIds.collapseIcon;

    public static final int color = AttrIds.color;

    public static final int colorAccent = AttrIds.colorAccent;

    public static final int colorBackgroundFloating = AttrIds.colorBackgroundFloating;

    public static final int colorButtonNormal = AttrIds.colorButtonNormal;

    public static final int colorControlActivated = AttrIds.colorControlActivated;

    public static final int colorControlHighlight = AttrIds.colorControlHighlight;

    public static final int colorControlNormal = AttrIds.colorControlNormal;

    public static final int colorError = AttrIds.colorError;

    public static final int colorPrimary = AttrIds.colorPrimary;

    public static final int colorPrimaryDark = AttrIds.colorPrimaryDark;

    public static final int colorSwitchThumbNormal = AttrIds.colorSwitchThumbNormal;

    public static final int commitIcon = AttrIds.commitIcon;

    public static final int contentDescription = AttrIds.contentDescription;

    public static final int contentInsetEnd = AttrIds.contentInsetEnd;

    public static final int contentInsetEndWithActions = AttrIds.contentInsetEndWithActions;

    public static final int contentInsetLeft = AttrIds.contentInsetLeft;

    public static final int contentInsetRight = AttrIds.contentInsetRight;

    public static final int contentInsetStart = AttrIds.contentInsetStart;

    public static final int contentInsetStartWithNavigation = AttrIds.contentInsetStartWithNavigation;

    public static final int contentPadding = AttrIds.contentPadding;

    public static final int contentPaddingBottom = AttrIds.contentPaddingBottom;

    public static final int contentPaddingLeft = AttrIds.contentPaddingLeft;

    public static final int contentPaddingRight = AttrIds.contentPaddingRight;

    public static final int contentPaddingTop = AttrIds.contentPaddingTop;

    public static final int controlBackground = AttrIds.controlBackground;

    public static final int coordinatorLayoutStyle = AttrIds.coordinatorLayoutStyle;

    public static final int customNavigationLayout = AttrIds.customNavigationLayout;

    public static final int defaultQueryHint = AttrIds.defaultQueryHint;

    public static final int dialogCornerRadius = AttrIds.dialogCornerRadius;

    public static final int dialogPreferredPadding = AttrIds.dialogPreferredPadding;

    public static final int dialogTheme = AttrIds.dialogTheme;

    public static final int displayOptions = AttrIds.displayOptions;

    public static final int divider = AttrIds.divider;

    public static final int dividerHorizontal = AttrIds.dividerHorizontal;

    public static final int dividerPadding = AttrIds.dividerPadding;

    public static final int dividerVertical = AttrIds.dividerVertical;

    public static final int drawableSize = AttrIds.drawableSize;

    public static final int drawerArrowStyle = AttrIds.drawerArrowStyle;

    public static final int dropDownListViewStyle = AttrIds.dropDownListViewStyle;

    public static final int dropdownListPreferredItemHeight = AttrIds.dropdownListPreferredItemHeight;

    public static final int editTextBackground = AttrIds.editTextBackground;

    public static final int editTextColor = AttrIds.editTextColor;

    public static final int editTextStyle = AttrIds.editTextStyle;

    public static final int elevation = AttrIds.elevation;

    public static final int expandActivityOverflowButtonDrawable = AttrIds.expandActivityOverflowButtonDrawable;

    public static final int firstBaselineToTopHeight = AttrIds.firstBaselineToTopHeight;

    public static final int font = AttrIds.font;

    public static final int fontFamily = AttrIds.fontFamily;

    public static final int fontProviderAuthority = AttrIds.fontProviderAuthority;

    public static final int fontProviderCerts = AttrIds.fontProviderCerts;

    public static final int fontProviderFetchStrategy = AttrIds.fontProviderFetchStrategy;

    public static final int fontProviderFetchTimeout = AttrIds.fontProviderFetchTimeout;

    public static final int fontProviderPackage = AttrIds.fontProviderPackage;

    public static final int fontProviderQuery = AttrIds.fontProviderQuery;

    public static final int fontStyle = AttrIds.fontStyle;

    public static final int fontVariationSettings = AttrIds.fontVariationSettings;

    public static final int fontWeight = AttrIds.fontWeight;

    public static final int gapBetweenBars = AttrIds.gapBetweenBars;

    public static final int goIcon = AttrIds.goIcon;

    public static final int height = AttrIds.height;

    public static final int hideOnContentScroll = AttrIds.hideOnContentScroll;

    public static final int homeAsUpIndicator = AttrIds.homeAsUpIndicator;

    public static final int homeLayout = AttrIds.homeLayout;

    public static final int icon = AttrIds.icon;

    public static final int iconTint = AttrIds.iconTint;

    public static final int iconTintMode = AttrIds.iconTintMode;

    public static final int iconifiedByDefault = AttrIds.iconifiedByDefault;

    public static final int imageButtonStyle = AttrIds.imageButtonStyle;

    public static final int indeterminateProgressStyle = AttrIds.indeterminateProgressStyle;

    public static final int initialActivityCount = AttrIds.initialActivityCount;

    public static final int isLightTheme = AttrIds.isLightTheme;

    public static final int itemPadding = AttrIds.itemPadding;

    public static final int keylines = AttrIds.keylines;

    public static final int lastBaselineToBottomHeight = AttrIds.lastBaselineToBottomHeight;

    public static final int layout = AttrIds.layout;

    public static final int layout_anchor = AttrIds.layout_anchor;

    public static final int layout_anchorGravity = AttrIds.layout_anchorGravity;

    public static final int layout_behavior = AttrIds.layout_behavior;

    public static final int layout_dodgeInsetEdges = AttrIds.layout_dodgeInsetEdges;

    public static final int layout_insetEdge = AttrIds.layout_insetEdge;

    public static final int layout_keyline = AttrIds.layout_keyline;

    public static final int lineHeight = AttrIds.lineHeight;

    public static final int listChoiceBackgroundIndicator = AttrIds.listChoiceBackgroundIndicator;

    public static final int listDividerAlertDialog = AttrIds.listDividerAlertDialog;

    public static final int listItemLayout = AttrIds.listItemLayout;

    public static final int listLayout = AttrIds.listLayout;

    public static final int listMenuViewStyle = AttrIds.listMenuViewStyle;

    public static final int listPopupWindowStyle = AttrIds.listPopupWindowStyle;

    public static final int listPreferredItemHeight = AttrIds.listPreferredItemHeight;

    public static final int listPreferredItemHeightLarge = AttrIds.listPreferredItemHeightLarge;

    public static final int listPreferredItemHeightSmall = AttrIds.listPreferredItemHeightSmall;

    public static final int listPreferredItemPaddingLeft = AttrIds.listPreferredItemPaddingLeft;

    public static final int listPreferredItemPaddingRight = AttrIds.listPreferredItemPaddingRight;

    public static final int logo = AttrIds.logo;

    public static final int logoDescription = AttrIds.logoDescription;

    public static final int maxButtonHeight = AttrIds.maxButtonHeight;

    public static final int measureWithLargestChild = AttrIds.measureWithLargestChild;

    public static final int multiChoiceItemLayout = AttrIds.multiChoiceItemLayout;

    public static final int navigationContentDescription = AttrIds.navigationContentDescription;

    public static final int navigationIcon = AttrIds.navigationIcon;

    public static final int navigationMode = AttrIds.navigationMode;

    public static final int numericModifiers = AttrIds.numericModifiers;

    public static final int overlapAnchor = AttrIds.overlapAnchor;

    public static final int paddingBottomNoButtons = AttrIds.paddingBottomNoButtons;

    public static final int paddingEnd = AttrIds.paddingEnd;

    public static final int paddingStart = AttrIds.paddingStart;

    public static final int paddingTopNoTitle = AttrIds.paddingTopNoTitle;

    public static final int panelBackground = AttrIds.panelBackground;

    public static final int panelMenuListTheme = AttrIds.panelMenuListTheme;

    public static final int panelMenuListWidth = AttrIds.panelMenuListWidth;

    public static final int popupMenuStyle = AttrIds.popupMenuStyle;

    public static final int popupTheme = AttrIds.popupTheme;

    public static final int popupWindowStyle = AttrIds.popupWindowStyle;

    public static final int preserveIconSpacing = AttrIds.preserveIconSpacing;

    public static final int progressBarPadding = AttrIds.progressBarPadding;

    public static final int progressBarStyle = AttrIds.progressBarStyle;

    public static final int queryBackground = AttrIds.queryBackground;

    public static final int queryHint = AttrIds.queryHint;

    public static final int radioButtonStyle = AttrIds.radioButtonStyle;

    public static final int ratingBarStyle = AttrIds.ratingBarStyle;

    public static final int ratingBarStyleIndicator = AttrIds.ratingBarStyleIndicator;

    public static final int ratingBarStyleSmall = AttrIds.ratingBarStyleSmall;

    public static final int searchHintIcon = AttrIds.searchHintIcon;

    public static final int searchIcon = AttrIds.searchIcon;

    public static final int searchViewStyle = AttrIds.searchViewStyle;

    public static final int seekBarStyle = AttrIds.seekBarStyle;

    public static final int selectableItemBackground = AttrIds.selectableItemBackground;

    public static final int selectableItemBackgroundBorderless = AttrIds.selectableItemBackgroundBorderless;

    public static final int showAsAction = AttrIds.showAsAction;

    public static final int showDividers = AttrIds.showDividers;

    public static final int showText = AttrIds.showText;

    public static final int showTitle = AttrIds.showTitle;

    public static final int singleChoiceItemLayout = AttrIds.singleChoiceItemLayout;

    public static final int spinBars = AttrIds.spinBars;

    public static final int spinnerDropDownItemStyle = AttrIds.spinnerDropDownItemStyle;

    public static final int spinnerStyle = AttrIds.spinnerStyle;

    public static final int splitTrack = AttrIds.splitTrack;

    public static final int srcCompat = AttrIds.srcCompat;

    public static final int state_above_anchor = AttrIds.state_above_anchor;

    public static final int statusBarBackground = AttrIds.statusBarBackground;

    public static final int subMenuArrow = AttrIds.subMenuArrow;

    public static final int submitBackground = AttrIds.submitBackground;

    public static final int subtitle = AttrIds.subtitle;

    public static final int subtitleTextAppearance = AttrIds.subtitleTextAppearance;

    public static final int subtitleTextColor = AttrIds.subtitleTextColor;

    public static final int subtitleTextStyle = AttrIds.subtitleTextStyle;

    public static final int suggestionRowLayout = AttrIds.suggestionRowLayout;

    public static final int switchMinWidth = AttrIds.switchMinWidth;

    public static final int switchPadding = AttrIds.switchPadding;

    public static final int switchStyle = AttrIds.switchStyle;

    public static final int switchTextAppearance = AttrIds.switchTextAppearance;

    public static final int textAllCaps = AttrIds.textAllCaps;

    public static final int textAppearanceLargePopupMenu = AttrIds.textAppearanceLargePopupMenu;

    public static final int textAppearanceListItem = AttrIds.textAppearanceListItem;

    public static final int textAppearanceListItemSecondary = AttrIds.textAppearanceListItemSecondary;

    public static final int textAppearanceListItemSmall = AttrIds.textAppearanceListItemSmall;

    public static final int textAppearancePopupMenuHeader = AttrIds.textAppearancePopupMenuHeader;

    public static final int textAppearanceSearchResultSubtitle = AttrIds.textAppearanceSearchResultSubtitle;

    public static final int textAppearanceSearchResultTitle = AttrIds.textAppearanceSearchResultTitle;

    public static final int textAppearanceSmallPopupMenu = AttrIds.textAppearanceSmallPopupMenu;

    public static final int textColorAlertDialogListItem = AttrIds.textColorAlertDialogListItem;

    public static final int textColorSearchUrl = AttrIds.textColorSearchUrl;

    public static final int theme = AttrIds.theme;

    public static final int thickness = AttrIds.thickness;

    public static final int thumbTextPadding = AttrIds.thumbTextPadding;

    public static final int thumbTint = AttrIds.thumbTint;

    public static final int thumbTintMode = AttrIds.thumbTintMode;

    public static final int tickMark = AttrIds.tickMark;

    public static final int tickMarkTint = AttrIds.tickMarkTint;

    public static final int tickMarkTintMode = AttrIds.tickMarkTintMode;

    public static final int tint = AttrIds.tint;

    public static final int tintMode = AttrIds.tintMode;

    public static final int title = AttrIds.title;

    public static final int titleMargin = AttrIds.titleMargin;

    public static final int titleMarginBottom = AttrIds.titleMarginBottom;

    public static final int titleMarginEnd = AttrIds.titleMarginEnd;

    public static final int titleMarginStart = AttrIds.titleMarginStart;

    public static final int titleMarginTop = AttrIds.titleMarginTop;

    public static final int titleMargins = AttrIds.titleMargins;

    public static final int titleTextAppearance = AttrIds.titleTextAppearance;

    public static final int titleTextColor = AttrIds.titleTextColor;

    public static final int titleTextStyle = AttrIds.titleTextStyle;

    public static final int toolbarNavigationButtonStyle = AttrIds.toolbarNavigationButtonStyle;

    public static final int toolbarStyle = AttrIds.toolbarStyle;

    public static final int tooltipForegroundColor = AttrIds.tooltipForegroundColor;

    public static final int tooltipFrameBackground = AttrIds.tooltipFrameBackground;

    public static final int tooltipText = AttrIds.tooltipText;

    public static final int track = AttrIds.track;

    public static final int trackTint = AttrIds.trackTint;

    public static final int trackTintMode = AttrIds.trackTintMode;

    public static final int ttcIndex = AttrIds.ttcIndex;

    public static final int viewInflaterClass = AttrIds.viewInflaterClass;

    public static final int voiceIcon = AttrIds.voiceIcon;

    public static final int windowActionBar = AttrIds.windowActionBar;

    public static final int windowActionBarOverlay = AttrIds.windowActionBarOverlay;

    public static final int windowActionModeOverlay = AttrIds.windowActionModeOverlay;

    public static final int windowFixedHeightMajor = AttrIds.windowFixedHeightMajor;

    public static final int windowFixedHeightMinor = AttrIds.windowFixedHeightMinor;

    public static final int windowFixedWidthMajor = AttrIds.windowFixedWidthMajor;

    public static final int windowFixedWidthMinor = AttrIds.windowFixedWidthMinor;

    public static final int windowMinWidthMajor = AttrIds.windowMinWidthMajor;

    public static final int windowMinWidthMinor = AttrIds.windowMinWidthMinor;

    public static final int windowNoTitle = AttrIds.windowNoTitle;
    }
}
