package com.github.penfeizhou;

import com.app.image.resource.shared.DeviceInfo;
import com.app.image.resource.shared.RetainCallback;

// Attribute and animation constant holders of the R class, which mirror constants from the
// shared resource classes.
public final class R {
  public static final class anim {
    public static final int abc_fade_in = RetainCallback.abc_fade_in;

    public static final int abc_fade_out = RetainCallback.abc_fade_out;

    public static final int abc_grow_fade_in_from_bottom = RetainCallback.abc_grow_fade_in_from_bottom;

    public static final int abc_popup_enter = RetainCallback.abc_popup_enter;

    public static final int abc_popup_exit = RetainCallback.abc_popup_exit;

    public static final int abc_shrink_fade_out_from_bottom = RetainCallback.abc_shrink_fade_out_from_bottom;

    public static final int abc_slide_in_bottom = RetainCallback.abc_slide_in_bottom;

    public static final int abc_slide_in_top = RetainCallback.abc_slide_in_top;

    public static final int abc_slide_out_bottom = RetainCallback.abc_slide_out_bottom;

    public static final int abc_slide_out_top = RetainCallback.abc_slide_out_top;

    public static final int abc_tooltip_enter = RetainCallback.abc_tooltip_enter;

    public static final int abc_tooltip_exit = RetainCallback.abc_tooltip_exit;
  }

  public static final class attr {
    public static final int actionBarDivider = DeviceInfo.actionBarDivider;

    public static final int actionBarItemBackground = DeviceInfo.actionBarItemBackground;

    public static final int actionBarPopupTheme = DeviceInfo.actionBarPopupTheme;

    public static final int actionBarSize = DeviceInfo.actionBarSize;

    public static final int actionBarSplitStyle = DeviceInfo.actionBarSplitStyle;

    public static final int actionBarStyle = DeviceInfo.actionBarStyle;

    public static final int actionBarTabBarStyle = DeviceInfo.actionBarTabBarStyle;

    public static final int actionBarTabStyle = DeviceInfo.actionBarTabStyle;

    public static final int actionBarTabTextStyle = DeviceInfo.actionBarTabTextStyle;

    public static final int actionBarTheme = DeviceInfo.actionBarTheme;

    public static final int actionBarWidgetTheme = DeviceInfo.actionBarWidgetTheme;

    public static final int actionButtonStyle = DeviceInfo.actionButtonStyle;

    public static final int actionDropDownStyle = DeviceInfo.actionDropDownStyle;

    public static final int actionLayout = DeviceInfo.actionLayout;

    public static final int actionMenuTextAppearance = DeviceInfo.actionMenuTextAppearance;

    public static final int actionMenuTextColor = DeviceInfo.actionMenuTextColor;

    public static final int actionModeBackground = DeviceInfo.actionModeBackground;

    public static final int actionModeCloseButtonStyle = DeviceInfo.actionModeCloseButtonStyle;

    public static final int actionModeCloseDrawable = DeviceInfo.actionModeCloseDrawable;

    public static final int actionModeCopyDrawable = DeviceInfo.actionModeCopyDrawable;

    public static final int actionModeCutDrawable = DeviceInfo.actionModeCutDrawable;

    public static final int actionModeFindDrawable = DeviceInfo.actionModeFindDrawable;

    public static final int actionModePasteDrawable = DeviceInfo.actionModePasteDrawable;

    public static final int actionModePopupWindowStyle = DeviceInfo.actionModePopupWindowStyle;

    public static final int actionModeSelectAllDrawable = DeviceInfo.actionModeSelectAllDrawable;

    public static final int actionModeShareDrawable = DeviceInfo.actionModeShareDrawable;

    public static final int actionModeSplitBackground = DeviceInfo.actionModeSplitBackground;

    public static final int actionModeStyle = DeviceInfo.actionModeStyle;

    public static final int actionModeWebSearchDrawable = DeviceInfo.actionModeWebSearchDrawable;

    public static final int actionOverflowButtonStyle = DeviceInfo.actionOverflowButtonStyle;

    public static final int actionOverflowMenuStyle = DeviceInfo.actionOverflowMenuStyle;

    public static final int actionProviderClass = DeviceInfo.actionProviderClass;

    public static final int actionViewClass = DeviceInfo.actionViewClass;

    public static final int activityChooserViewStyle = DeviceInfo.activityChooserViewStyle;

    public static final int alertDialogButtonGroupStyle = DeviceInfo.alertDialogButtonGroupStyle;

    public static final int alertDialogCenterButtons = DeviceInfo.alertDialogCenterButtons;

    public static final int alertDialogStyle = DeviceInfo.alertDialogStyle;

    public static final int alertDialogTheme = DeviceInfo.alertDialogTheme;

    public static final int allowStacking = DeviceInfo.allowStacking;

    public static final int alpha = DeviceInfo.alpha;

    public static final int alphabeticModifiers = DeviceInfo.alphabeticModifiers;

    public static final int arrowHeadLength = DeviceInfo.arrowHeadLength;

    public static final int arrowShaftLength = DeviceInfo.arrowShaftLength;

    public static final int autoCompleteTextViewStyle = DeviceInfo.autoCompleteTextViewStyle;

    public static final int autoSizeMaxTextSize = DeviceInfo.autoSizeMaxTextSize;

    public static final int autoSizeMinTextSize = DeviceInfo.autoSizeMinTextSize;

    public static final int autoSizePresetSizes = DeviceInfo.autoSizePresetSizes;

    public static final int autoSizeStepGranularity = DeviceInfo.autoSizeStepGranularity;

    public static final int autoSizeTextType = DeviceInfo.autoSizeTextType;

    public static final int background = DeviceInfo.background;

    public static final int backgroundSplit = DeviceInfo.backgroundSplit;

    public static final int backgroundStacked = DeviceInfo.backgroundStacked;

    public static final int backgroundTint = DeviceInfo.backgroundTint;

    public static final int backgroundTintMode = DeviceInfo.backgroundTintMode;

    public static final int barLength = DeviceInfo.barLength;

    public static final int borderlessButtonStyle = DeviceInfo.borderlessButtonStyle;

    public static final int buttonBarButtonStyle = DeviceInfo.buttonBarButtonStyle;

    public static final int buttonBarNegativeButtonStyle = DeviceInfo.buttonBarNegativeButtonStyle;

    public static final int buttonBarNeutralButtonStyle = DeviceInfo.buttonBarNeutralButtonStyle;

    public static final int buttonBarPositiveButtonStyle = DeviceInfo.buttonBarPositiveButtonStyle;

    public static final int buttonBarStyle = DeviceInfo.buttonBarStyle;

    public static final int buttonGravity = DeviceInfo.buttonGravity;

    public static final int buttonIconDimen = DeviceInfo.buttonIconDimen;

    public static final int buttonPanelSideLayout = DeviceInfo.buttonPanelSideLayout;

    public static final int buttonStyle = DeviceInfo.buttonStyle;

    public static final int buttonStyleSmall = DeviceInfo.buttonStyleSmall;

    public static final int buttonTint = DeviceInfo.buttonTint;

    public static final int buttonTintMode = DeviceInfo.buttonTintMode;

    public static final int cardBackgroundColor = DeviceInfo.cardBackgroundColor;

    public static final int cardCornerRadius = DeviceInfo.cardCornerRadius;

    public static final int cardElevation = DeviceInfo.cardElevation;

    public static final int cardMaxElevation = DeviceInfo.cardMaxElevation;

    public static final int cardPreventCornerOverlap = DeviceInfo.cardPreventCornerOverlap;

    public static final int cardUseCompatPadding = DeviceInfo.cardUseCompatPadding;

    public static final int cardViewStyle = DeviceInfo.cardViewStyle;

    public static final int checkboxStyle = DeviceInfo.checkboxStyle;

    public static final int checkedTextViewStyle = DeviceInfo.checkedTextViewStyle;

    public static final int closeIcon = DeviceInfo.closeIcon;

    public static final int closeItemLayout = DeviceInfo.closeItemLayout;

    public static final int collapseContentDescription = DeviceInfo.collapseContentDescription;

    public static final int collapseIcon = DeviceInfo.collapseIcon;

    public static final int color = DeviceInfo.color;

    public static final int colorAccent = DeviceInfo.colorAccent;

    public static final int colorBackgroundFloating = DeviceInfo.colorBackgroundFloating;

    public static final int colorButtonNormal = DeviceInfo.colorButtonNormal;

    public static final int colorControlActivated = DeviceInfo.colorControlActivated;

    public static final int colorControlHighlight = DeviceInfo.colorControlHighlight;

    public static final int colorControlNormal = DeviceInfo.colorControlNormal;

    public static final int colorError = DeviceInfo.colorError;

    public static final int colorPrimary = DeviceInfo.colorPrimary;

    public static final int colorPrimaryDark = DeviceInfo.colorPrimaryDark;

    public static final int colorSwitchThumbNormal = DeviceInfo.colorSwitchThumbNormal;

    public static final int commitIcon = DeviceInfo.commitIcon;

    public static final int contentDescription = DeviceInfo.contentDescription;

    public static final int contentInsetEnd = DeviceInfo.contentInsetEnd;

    public static final int contentInsetEndWithActions = DeviceInfo.contentInsetEndWithActions;

    public static final int contentInsetLeft = DeviceInfo.contentInsetLeft;

    public static final int contentInsetRight = DeviceInfo.contentInsetRight;

    public static final int contentInsetStart = DeviceInfo.contentInsetStart;

    public static final int contentInsetStartWithNavigation = DeviceInfo.contentInsetStartWithNavigation;

    public static final int contentPadding = DeviceInfo.contentPadding;

    public static final int contentPaddingBottom = DeviceInfo.contentPaddingBottom;

    public static final int contentPaddingLeft = DeviceInfo.contentPaddingLeft;

    public static final int contentPaddingRight = DeviceInfo.contentPaddingRight;

    public static final int contentPaddingTop = DeviceInfo.contentPaddingTop;

    public static final int controlBackground = DeviceInfo.controlBackground;

    public static final int coordinatorLayoutStyle = DeviceInfo.coordinatorLayoutStyle;

    public static final int customNavigationLayout = DeviceInfo.customNavigationLayout;

    public static final int defaultQueryHint = DeviceInfo.defaultQueryHint;

    public static final int dialogCornerRadius = DeviceInfo.dialogCornerRadius;

    public static final int dialogPreferredPadding = DeviceInfo.dialogPreferredPadding;

    public static final int dialogTheme = DeviceInfo.dialogTheme;

    public static final int displayOptions = DeviceInfo.displayOptions;

    public static final int divider = DeviceInfo.divider;

    public static final int dividerHorizontal = DeviceInfo.dividerHorizontal;

    public static final int dividerPadding = DeviceInfo.dividerPadding;

    public static final int dividerVertical = DeviceInfo.dividerVertical;

    public static final int drawableSize = DeviceInfo.drawableSize;

    public static final int drawerArrowStyle = DeviceInfo.drawerArrowStyle;

    public static final int dropDownListViewStyle = DeviceInfo.dropDownListViewStyle;

    public static final int dropdownListPreferredItemHeight = DeviceInfo.dropdownListPreferredItemHeight;

    public static final int editTextBackground = DeviceInfo.editTextBackground;

    public static final int editTextColor = DeviceInfo.editTextColor;

    public static final int editTextStyle = DeviceInfo.editTextStyle;

    public static final int elevation = DeviceInfo.elevation;

    public static final int expandActivityOverflowButtonDrawable = DeviceInfo.expandActivityOverflowButtonDrawable;

    public static final int firstBaselineToTopHeight = DeviceInfo.firstBaselineToTopHeight;

    public static final int font = DeviceInfo.font;

    public static final int fontFamily = DeviceInfo.fontFamily;

    public static final int fontProviderAuthority = DeviceInfo.fontProviderAuthority;

    public static final int fontProviderCerts = DeviceInfo.fontProviderCerts;

    public static final int fontProviderFetchStrategy = DeviceInfo.fontProviderFetchStrategy;

    public static final int fontProviderFetchTimeout = DeviceInfo.fontProviderFetchTimeout;

    public static final int fontProviderPackage = DeviceInfo.fontProviderPackage;

    public static final int fontProviderQuery = DeviceInfo.fontProviderQuery;

    public static final int fontStyle = DeviceInfo.fontStyle;

    public static final int fontVariationSettings = DeviceInfo.fontVariationSettings;

    public static final int fontWeight = DeviceInfo.fontWeight;

    public static final int gapBetweenBars = DeviceInfo.gapBetweenBars;

    public static final int goIcon = DeviceInfo.goIcon;

    public static final int height = DeviceInfo.height;

    public static final int hideOnContentScroll = DeviceInfo.hideOnContentScroll;

    public static final int homeAsUpIndicator = DeviceInfo.homeAsUpIndicator;

    public static final int homeLayout = DeviceInfo.homeLayout;

    public static final int icon = DeviceInfo.icon;

    public static final int iconTint = DeviceInfo.iconTint;

    public static final int iconTintMode = DeviceInfo.iconTintMode;

    public static final int iconifiedByDefault = DeviceInfo.iconifiedByDefault;

    public static final int imageButtonStyle = DeviceInfo.imageButtonStyle;

    public static final int indeterminateProgressStyle = DeviceInfo.indeterminateProgressStyle;

    public static final int initialActivityCount = DeviceInfo.initialActivityCount;

    public static final int isLightTheme = DeviceInfo.isLightTheme;

    public static final int itemPadding = DeviceInfo.itemPadding;

    public static final int keylines = DeviceInfo.keylines;

    public static final int lastBaselineToBottomHeight = DeviceInfo.lastBaselineToBottomHeight;

    public static final int layout = DeviceInfo.layout;

    public static final int layout_anchor = DeviceInfo.layout_anchor;

    public static final int layout_anchorGravity = DeviceInfo.layout_anchorGravity;

    public static final int layout_behavior = DeviceInfo.layout_behavior;

    public static final int layout_dodgeInsetEdges = DeviceInfo.layout_dodgeInsetEdges;

    public static final int layout_insetEdge = DeviceInfo.layout_insetEdge;

    public static final int layout_keyline = DeviceInfo.layout_keyline;

    public static final int lineHeight = DeviceInfo.lineHeight;

    public static final int listChoiceBackgroundIndicator = DeviceInfo.listChoiceBackgroundIndicator;

    public static final int listDividerAlertDialog = DeviceInfo.listDividerAlertDialog;

    public static final int listItemLayout = DeviceInfo.listItemLayout;

    public static final int listLayout = DeviceInfo.listLayout;

    public static final int listMenuViewStyle = DeviceInfo.listMenuViewStyle;

    public static final int listPopupWindowStyle = DeviceInfo.listPopupWindowStyle;

    public static final int listPreferredItemHeight = DeviceInfo.listPreferredItemHeight;

    public static final int listPreferredItemHeightLarge = DeviceInfo.listPreferredItemHeightLarge;

    public static final int listPreferredItemHeightSmall = DeviceInfo.listPreferredItemHeightSmall;

    public static final int listPreferredItemPaddingLeft = DeviceInfo.listPreferredItemPaddingLeft;

    public static final int listPreferredItemPaddingRight = DeviceInfo.listPreferredItemPaddingRight;

    public static final int logo = DeviceInfo.logo;

    public static final int logoDescription = DeviceInfo.logoDescription;

    public static final int maxButtonHeight = DeviceInfo.maxButtonHeight;

    public static final int measureWithLargestChild = DeviceInfo.measureWithLargestChild;

    public static final int multiChoiceItemLayout = DeviceInfo.multiChoiceItemLayout;

    public static final int navigationContentDescription = DeviceInfo.navigationContentDescription;

    public static final int navigationIcon = DeviceInfo.navigationIcon;

    public static final int navigationMode = DeviceInfo.navigationMode;

    public static final int numericModifiers = DeviceInfo.numericModifiers;

    public static final int overlapAnchor = DeviceInfo.overlapAnchor;

    public static final int paddingBottomNoButtons = DeviceInfo.paddingBottomNoButtons;

    public static final int paddingEnd = DeviceInfo.paddingEnd;

    public static final int paddingStart = DeviceInfo.paddingStart;

    public static final int paddingTopNoTitle = DeviceInfo.paddingTopNoTitle;

    public static final int panelBackground = DeviceInfo.panelBackground;

    public static final int panelMenuListTheme = DeviceInfo.panelMenuListTheme;

    public static final int panelMenuListWidth = DeviceInfo.panelMenuListWidth;

    public static final int popupMenuStyle = DeviceInfo.popupMenuStyle;

    public static final int popupTheme = DeviceInfo.popupTheme;

    public static final int popupWindowStyle = DeviceInfo.popupWindowStyle;

    public static final int preserveIconSpacing = DeviceInfo.preserveIconSpacing;

    public static final int progressBarPadding = DeviceInfo.progressBarPadding;

    public static final int progressBarStyle = DeviceInfo.progressBarStyle;

    public static final int queryBackground = DeviceInfo.queryBackground;

    public static final int queryHint = DeviceInfo.queryHint;

    public static final int radioButtonStyle = DeviceInfo.radioButtonStyle;

    public static final int ratingBarStyle = DeviceInfo.ratingBarStyle;

    public static final int ratingBarStyleIndicator = DeviceInfo.ratingBarStyleIndicator;

    public static final int ratingBarStyleSmall = DeviceInfo.ratingBarStyleSmall;

    public static final int searchHintIcon = DeviceInfo.searchHintIcon;

    public static final int searchIcon = DeviceInfo.searchIcon;

    public static final int searchViewStyle = DeviceInfo.searchViewStyle;

    public static final int seekBarStyle = DeviceInfo.seekBarStyle;

    public static final int selectableItemBackground = DeviceInfo.selectableItemBackground;

    public static final int selectableItemBackgroundBorderless = DeviceInfo.selectableItemBackgroundBorderless;

    public static final int showAsAction = DeviceInfo.showAsAction;

    public static final int showDividers = DeviceInfo.showDividers;

    public static final int showText = DeviceInfo.showText;

    public static final int showTitle = DeviceInfo.showTitle;

    public static final int singleChoiceItemLayout = DeviceInfo.singleChoiceItemLayout;

    public static final int spinBars = DeviceInfo.spinBars;

    public static final int spinnerDropDownItemStyle = DeviceInfo.spinnerDropDownItemStyle;

    public static final int spinnerStyle = DeviceInfo.spinnerStyle;

    public static final int splitTrack = DeviceInfo.splitTrack;

    public static final int srcCompat = DeviceInfo.srcCompat;

    public static final int state_above_anchor = DeviceInfo.state_above_anchor;

    public static final int statusBarBackground = DeviceInfo.statusBarBackground;

    public static final int subMenuArrow = DeviceInfo.subMenuArrow;

    public static final int submitBackground = DeviceInfo.submitBackground;

    public static final int subtitle = DeviceInfo.subtitle;

    public static final int subtitleTextAppearance = DeviceInfo.subtitleTextAppearance;

    public static final int subtitleTextColor = DeviceInfo.subtitleTextColor;

    public static final int subtitleTextStyle = DeviceInfo.subtitleTextStyle;

    public static final int suggestionRowLayout = DeviceInfo.suggestionRowLayout;

    public static final int switchMinWidth = DeviceInfo.switchMinWidth;

    public static final int switchPadding = DeviceInfo.switchPadding;

    public static final int switchStyle = DeviceInfo.switchStyle;

    public static final int switchTextAppearance = DeviceInfo.switchTextAppearance;

    public static final int textAllCaps = DeviceInfo.textAllCaps;

    public static final int textAppearanceLargePopupMenu = DeviceInfo.textAppearanceLargePopupMenu;

    public static final int textAppearanceListItem = DeviceInfo.textAppearanceListItem;

    public static final int textAppearanceListItemSecondary = DeviceInfo.textAppearanceListItemSecondary;

    public static final int textAppearanceListItemSmall = DeviceInfo.textAppearanceListItemSmall;

    public static final int textAppearancePopupMenuHeader = DeviceInfo.textAppearancePopupMenuHeader;

    public static final int textAppearanceSearchResultSubtitle = DeviceInfo.textAppearanceSearchResultSubtitle;

    public static final int textAppearanceSearchResultTitle = DeviceInfo.textAppearanceSearchResultTitle;

    public static final int textAppearanceSmallPopupMenu = DeviceInfo.textAppearanceSmallPopupMenu;

    public static final int textColorAlertDialogListItem = DeviceInfo.textColorAlertDialogListItem;

    public static final int textColorSearchUrl = DeviceInfo.textColorSearchUrl;

    public static final int theme = DeviceInfo.theme;

    public static final int thickness = DeviceInfo.thickness;

    public static final int thumbTextPadding = DeviceInfo.thumbTextPadding;

    public static final int thumbTint = DeviceInfo.thumbTint;

    public static final int thumbTintMode = DeviceInfo.thumbTintMode;

    public static final int tickMark = DeviceInfo.tickMark;

    public static final int tickMarkTint = DeviceInfo.tickMarkTint;

    public static final int tickMarkTintMode = DeviceInfo.tickMarkTintMode;

    public static final int tint = DeviceInfo.tint;

    public static final int tintMode = DeviceInfo.tintMode;

    public static final int title = DeviceInfo.title;

    public static final int titleMargin = DeviceInfo.titleMargin;

    public static final int titleMarginBottom = DeviceInfo.titleMarginBottom;

    public static final int titleMarginEnd = DeviceInfo.titleMarginEnd;

    public static final int titleMarginStart = DeviceInfo.titleMarginStart;

    public static final int titleMarginTop = DeviceInfo.titleMarginTop;

    public static final int titleMargins = DeviceInfo.titleMargins;

    public static final int titleTextAppearance = DeviceInfo.titleTextAppearance;

    public static final int titleTextColor = DeviceInfo.titleTextColor;

    public static final int titleTextStyle = DeviceInfo.titleTextStyle;

    public static final int toolbarNavigationButtonStyle = DeviceInfo.toolbarNavigationButtonStyle;

    public static final int toolbarStyle = DeviceInfo.toolbarStyle;

    public static final int tooltipForegroundColor = DeviceInfo.tooltipForegroundColor;

    public static final int tooltipFrameBackground = DeviceInfo.tooltipFrameBackground;

    public static final int tooltipText = DeviceInfo.tooltipText;

    public static final int track = DeviceInfo.track;

    public static final int trackTint = DeviceInfo.trackTint;

    public static final int trackTintMode = DeviceInfo.trackTintMode;

    public static final int ttcIndex = DeviceInfo.ttcIndex;

    public static final int viewInflaterClass = DeviceInfo.viewInflaterClass;

    public static final int voiceIcon = DeviceInfo.voiceIcon;

    public static final int windowActionBar = DeviceInfo.windowActionBar;

    public static final int windowActionBarOverlay = DeviceInfo.windowActionBarOverlay;

    public static final int windowActionModeOverlay = DeviceInfo.windowActionModeOverlay;

    public static final int windowFixedHeightMajor = DeviceInfo.windowFixedHeightMajor;

    public static final int windowFixedHeightMinor = DeviceInfo.windowFixedHeightMinor;

    public static final int windowFixedWidthMajor = DeviceInfo.windowFixedWidthMajor;

    public static final int windowFixedWidthMinor = DeviceInfo.windowFixedWidthMinor;

    public static final int windowMinWidthMajor = DeviceInfo.windowMinWidthMajor;

    public static final int windowMinWidthMinor = DeviceInfo.windowMinWidthMinor;

    public static final int windowNoTitle = DeviceInfo.windowNoTitle;
  }
}
