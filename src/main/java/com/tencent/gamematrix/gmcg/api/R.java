package com.tencent.gamematrix.gmcg.api;

/**
 * Resource class whose nested constants (styleables, styles, attributes, colours, bools) mirror
 * those of the SDK's R class.
 */
public final class R {
    public static final class styleable {
        public static final int[] ButtonBarLayout = com.tencent.gamematrix.gmcg.sdk.R.styleable.ButtonBarLayout;
        public static final int ButtonBarLayout_allowStacking = com.tencent.gamematrix.gmcg.sdk.R.styleable.ButtonBarLayout_allowStacking;

        public static final int[] ColorStateListItem = com.tencent.gamematrix.gmcg.sdk.R.styleable.ColorStateListItem;
        public static final int ColorStateListItem_alpha = com.tencent.gamematrix.gmcg.sdk.R.styleable.ColorStateListItem_alpha;
        public static final int ColorStateListItem_android_alpha = com.tencent.gamematrix.gmcg.sdk.R.styleable.ColorStateListItem_android_alpha;
        public static final int ColorStateListItem_android_color = com.tencent.gamematrix.gmcg.sdk.R.styleable.ColorStateListItem_android_color;

        public static final int[] CompoundButton = com.tencent.gamematrix.gmcg.sdk.R.styleable.CompoundButton;
        public static final int CompoundButton_android_button = com.tencent.gamematrix.gmcg.sdk.R.styleable.CompoundButton_android_button;
        public static final int CompoundButton_buttonTint = com.tencent.gamematrix.gmcg.sdk.R.styleable.CompoundButton_buttonTint;
        public static final int CompoundButton_buttonTintMode = com.tencent.gamematrix.gmcg.sdk.R.styleable.CompoundButton_buttonTintMode;

        public static final int[] CoordinatorLayout = com.tencent.gamematrix.gmcg.sdk.R.styleable.CoordinatorLayout;
        public static final int CoordinatorLayout_keylines = com.tencent.gamematrix.gmcg.sdk.R.styleable.CoordinatorLayout_keylines;
        public static final int CoordinatorLayout_statusBarBackground = com.tencent.gamematrix.gmcg.sdk.R.styleable.CoordinatorLayout_statusBarBackground;

        public static final int[] CoordinatorLayout_Layout = com.tencent.gamematrix.gmcg.sdk.R.styleable.CoordinatorLayout_Layout;
        public static final int CoordinatorLayout_Layout_android_layout_gravity = com.tencent.gamematrix.gmcg.sdk.R.styleable.CoordinatorLayout_Layout_android_layout_gravity;
        public static final int CoordinatorLayout_Layout_layout_anchor = com.tencent.gamematrix.gmcg.sdk.R.styleable.CoordinatorLayout_Layout_layout_anchor;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = com.tencent.gamematrix.gmcg.sdk.R.styleable.CoordinatorLayout_Layout_layout_anchorGravity;
        public static final int CoordinatorLayout_Layout_layout_behavior = com.tencent.gamematrix.gmcg.sdk.R.styleable.CoordinatorLayout_Layout_layout_behavior;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = com.tencent.gamematrix.gmcg.sdk.R.styleable.CoordinatorLayout_Layout_layout_dodgeInsetEdges;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = com.tencent.gamematrix.gmcg.sdk.R.styleable.CoordinatorLayout_Layout_layout_insetEdge;
        public static final int CoordinatorLayout_Layout_layout_keyline = com.tencent.gamematrix.gmcg.sdk.R.styleable.CoordinatorLayout_Layout_layout_keyline;
        public static final int[] DrawerArrowToggle = com.tencent.gamematrix.gmcg.sdk.R.styleable.DrawerArrowToggle;
        public static final int DrawerArrowToggle_arrowHeadLength = com.tencent.gamematrix.gmcg.sdk.R.styleable.DrawerArrowToggle_arrowHeadLength;
        public static final int DrawerArrowToggle_arrowShaftLength = com.tencent.gamematrix.gmcg.sdk.R.styleable.DrawerArrowToggle_arrowShaftLength;
        public static final int DrawerArrowToggle_barLength = com.tencent.gamematrix.gmcg.sdk.R.styleable.DrawerArrowToggle_barLength;
        public static final int DrawerArrowToggle_color = com.tencent.gamematrix.gmcg.sdk.R.styleable.DrawerArrowToggle_color;
        public static final int DrawerArrowToggle_drawableSize = com.tencent.gamematrix.gmcg.sdk.R.styleable.DrawerArrowToggle_drawableSize;
        public static final int DrawerArrowToggle_gapBetweenBars = com.tencent.gamematrix.gmcg.sdk.R.styleable.DrawerArrowToggle_gapBetweenBars;
        public static final int DrawerArrowToggle_spinBars = com.tencent.gamematrix.gmcg.sdk.R.styleable.DrawerArrowToggle_spinBars;
        public static final int DrawerArrowToggle_thickness = com.tencent.gamematrix.gmcg.sdk.R.styleable.DrawerArrowToggle_thickness;
        public static final int[] FontFamily = com.tencent.gamematrix.gmcg.sdk.R.styleable.FontFamily;
        public static final int FontFamily_fontProviderAuthority = com.tencent.gamematrix.gmcg.sdk.R.styleable.FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts = com.tencent.gamematrix.gmcg.sdk.R.styleable.FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy = com.tencent.gamematrix.gmcg.sdk.R.styleable.FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout = com.tencent.gamematrix.gmcg.sdk.R.styleable.FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage = com.tencent.gamematrix.gmcg.sdk.R.styleable.FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery = com.tencent.gamematrix.gmcg.sdk.R.styleable.FontFamily_fontProviderQuery;
        public static final int[] FontFamilyFont = com.tencent.gamematrix.gmcg.sdk.R.styleable.FontFamilyFont;
        public static final int FontFamilyFont_android_font = com.tencent.gamematrix.gmcg.sdk.R.styleable.FontFamilyFont_android_font;
        public static final int FontFamilyFont_android_fontStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.FontFamilyFont_android_fontStyle;
        public static final int FontFamilyFont_android_fontVariationSettings = com.tencent.gamematrix.gmcg.sdk.R.styleable.FontFamilyFont_android_fontVariationSettings;
        public static final int FontFamilyFont_android_fontWeight = com.tencent.gamematrix.gmcg.sdk.R.styleable.FontFamilyFont_android_fontWeight;
        public static final int FontFamilyFont_android_ttcIndex = com.tencent.gamematrix.gmcg.sdk.R.styleable.FontFamilyFont_android_ttcIndex;
        public static final int FontFamilyFont_font = com.tencent.gamematrix.gmcg.sdk.R.styleable.FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontVariationSettings = com.tencent.gamematrix.gmcg.sdk.R.styleable.FontFamilyFont_fontVariationSettings;
        public static final int FontFamilyFont_fontWeight = com.tencent.gamematrix.gmcg.sdk.R.styleable.FontFamilyFont_fontWeight;
        public static final int FontFamilyFont_ttcIndex = com.tencent.gamematrix.gmcg.sdk.R.styleable.FontFamilyFont_ttcIndex;
        public static final int[] GradientColor = com.tencent.gamematrix.gmcg.sdk.R.styleable.GradientColor;
        public static final int GradientColor_android_centerColor = com.tencent.gamematrix.gmcg.sdk.R.styleable.GradientColor_android_centerColor;
        public static final int GradientColor_android_centerX = com.tencent.gamematrix.gmcg.sdk.R.styleable.GradientColor_android_centerX;
        public static final int GradientColor_android_centerY = com.tencent.gamematrix.gmcg.sdk.R.styleable.GradientColor_android_centerY;
        public static final int GradientColor_android_endColor = com.tencent.gamematrix.gmcg.sdk.R.styleable.GradientColor_android_endColor;
        public static final int AppCompatTheme_buttonBarButtonStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_buttonBarButtonStyle;
        public static final int AppCompatTheme_buttonBarNegativeButtonStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_buttonBarNegativeButtonStyle;
        public static final int AppCompatTheme_buttonBarNeutralButtonStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_buttonBarNeutralButtonStyle;
        public static final int AppCompatTheme_buttonBarPositiveButtonStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_buttonBarPositiveButtonStyle;
        public static final int AppCompatTheme_buttonBarStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_buttonBarStyle;
        public static final int AppCompatTheme_buttonStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_buttonStyle;
        public static final int AppCompatTheme_buttonStyleSmall = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_buttonStyleSmall;
        public static final int AppCompatTheme_checkboxStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_checkboxStyle;
        public static final int AppCompatTheme_checkedTextViewStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_checkedTextViewStyle;
        public static final int AppCompatTheme_colorAccent = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_colorAccent;
        public static final int AppCompatTheme_colorBackgroundFloating = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_colorBackgroundFloating;
        public static final int AppCompatTheme_colorButtonNormal = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_colorButtonNormal;
        public static final int AppCompatTheme_colorControlActivated = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_colorControlActivated;
        public static final int AppCompatTheme_colorControlHighlight = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_colorControlHighlight;
        public static final int AppCompatTheme_colorControlNormal = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_colorControlNormal;
        public static final int AppCompatTheme_colorError = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_colorError;
        public static final int AppCompatTheme_colorPrimary = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_colorPrimary;
        public static final int AppCompatTheme_colorPrimaryDark = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_colorPrimaryDark;
        public static final int AppCompatTheme_colorSwitchThumbNormal = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_colorSwitchThumbNormal;
        public static final int AppCompatTheme_controlBackground = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_controlBackground;
        public static final int AppCompatTheme_dialogCornerRadius = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_dialogCornerRadius;
        public static final int AppCompatTheme_dialogPreferredPadding = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_dialogPreferredPadding;
        public static final int AppCompatTheme_dialogTheme = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_dialogTheme;
        public static final int AppCompatTheme_dividerHorizontal = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_dividerHorizontal;
        public static final int AppCompatTheme_dividerVertical = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_dividerVertical;
        public static final int AppCompatTheme_dropDownListViewStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_dropDownListViewStyle;
        public static final int AppCompatTheme_dropdownListPreferredItemHeight = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_dropdownListPreferredItemHeight;
        public static final int AppCompatTheme_editTextBackground = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_editTextBackground;
        public static final int AppCompatTheme_editTextColor = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_editTextColor;
        public static final int AppCompatTheme_editTextStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_editTextStyle;
        public static final int AppCompatTheme_homeAsUpIndicator = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_homeAsUpIndicator;
        public static final int AppCompatTheme_imageButtonStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_imageButtonStyle;
        public static final int AppCompatTheme_listChoiceBackgroundIndicator = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_listChoiceBackgroundIndicator;
        public static final int AppCompatTheme_listDividerAlertDialog = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_listDividerAlertDialog;
        public static final int AppCompatTheme_listMenuViewStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_listMenuViewStyle;
        public static final int AppCompatTheme_listPopupWindowStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_listPopupWindowStyle;
        public static final int AppCompatTheme_listPreferredItemHeight = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_listPreferredItemHeight;
        public static final int AppCompatTheme_listPreferredItemHeightLarge = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_listPreferredItemHeightLarge;
        public static final int AppCompatTheme_listPreferredItemHeightSmall = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_listPreferredItemHeightSmall;
        public static final int AppCompatTheme_listPreferredItemPaddingLeft = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_listPreferredItemPaddingLeft;
        public static final int AppCompatTheme_listPreferredItemPaddingRight = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_listPreferredItemPaddingRight;
        public static final int AppCompatTheme_panelBackground = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_panelBackground;
        public static final int AppCompatTheme_panelMenuListTheme = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_panelMenuListTheme;
        public static final int AppCompatTheme_panelMenuListWidth = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_panelMenuListWidth;
        public static final int AppCompatTheme_popupMenuStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_popupMenuStyle;
        public static final int AppCompatTheme_popupWindowStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_popupWindowStyle;
        public static final int AppCompatTheme_radioButtonStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_radioButtonStyle;
        public static final int AppCompatTheme_ratingBarStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_ratingBarStyle;
        public static final int AppCompatTheme_ratingBarStyleIndicator = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_ratingBarStyleIndicator;
        public static final int AppCompatTheme_ratingBarStyleSmall = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_ratingBarStyleSmall;
        public static final int AppCompatTheme_searchViewStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_searchViewStyle;
        public static final int AppCompatTheme_seekBarStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_seekBarStyle;
        public static final int AppCompatTheme_selectableItemBackground = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_selectableItemBackground;
        public static final int AppCompatTheme_selectableItemBackgroundBorderless = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_selectableItemBackgroundBorderless;
        public static final int AppCompatTheme_spinnerDropDownItemStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_spinnerDropDownItemStyle;
        public static final int AppCompatTheme_spinnerStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_spinnerStyle;
        public static final int AppCompatTheme_switchStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_switchStyle;
        public static final int AppCompatTheme_textAppearanceLargePopupMenu = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_textAppearanceLargePopupMenu;
        public static final int AppCompatTheme_textAppearanceListItem = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_textAppearanceListItem;
        public static final int AppCompatTheme_textAppearanceListItemSecondary = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_textAppearanceListItemSecondary;
        public static final int AppCompatTheme_textAppearanceListItemSmall = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_textAppearanceListItemSmall;
        public static final int AppCompatTheme_textAppearancePopupMenuHeader = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_textAppearancePopupMenuHeader;
        public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_textAppearanceSearchResultSubtitle;
        public static final int AppCompatTheme_textAppearanceSearchResultTitle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_textAppearanceSearchResultTitle;
        public static final int AppCompatTheme_textAppearanceSmallPopupMenu = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_textAppearanceSmallPopupMenu;
        public static final int AppCompatTheme_textColorAlertDialogListItem = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_textColorAlertDialogListItem;
        public static final int AppCompatTheme_textColorSearchUrl = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_textColorSearchUrl;
        public static final int AppCompatTheme_toolbarNavigationButtonStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_toolbarNavigationButtonStyle;
        public static final int AppCompatTheme_toolbarStyle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_toolbarStyle;
        public static final int AppCompatTheme_tooltipForegroundColor = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_tooltipForegroundColor;
        public static final int AppCompatTheme_tooltipFrameBackground = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_tooltipFrameBackground;
        public static final int AppCompatTheme_viewInflaterClass = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_viewInflaterClass;
        public static final int AppCompatTheme_windowActionBar = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_windowActionBar;
        public static final int AppCompatTheme_windowActionBarOverlay = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_windowActionBarOverlay;
        public static final int AppCompatTheme_windowActionModeOverlay = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_windowActionModeOverlay;
        public static final int AppCompatTheme_windowFixedHeightMajor = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_windowFixedHeightMajor;
        public static final int AppCompatTheme_windowFixedHeightMinor = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_windowFixedHeightMinor;
        public static final int AppCompatTheme_windowFixedWidthMajor = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_windowFixedWidthMajor;
        public static final int AppCompatTheme_windowFixedWidthMinor = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_windowFixedWidthMinor;
        public static final int AppCompatTheme_windowMinWidthMajor = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_windowMinWidthMajor;
        public static final int AppCompatTheme_windowMinWidthMinor = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_windowMinWidthMinor;
        public static final int AppCompatTheme_windowNoTitle = com.tencent.gamematrix.gmcg.sdk.R.styleable.AppCompatTheme_windowNoTitle;
        public static final int[] View = com.tencent.gamematrix.gmcg.sdk.R.styleable.View;
        public static final int View_android_focusable = com.tencent.gamematrix.gmcg.sdk.R.styleable.View_android_focusable;
        public static final int View_android_theme = com.tencent.gamematrix.gmcg.sdk.R.styleable.View_android_theme;
        public static final int View_paddingEnd = com.tencent.gamematrix.gmcg.sdk.R.styleable.View_paddingEnd;
        public static final int View_paddingStart = com.tencent.gamematrix.gmcg.sdk.R.styleable.View_paddingStart;
        public static final int View_theme = com.tencent.gamematrix.gmcg.sdk.R.styleable.View_theme;

        public static final int[] ViewBackgroundHelper = com.tencent.gamematrix.gmcg.sdk.R.styleable.ViewBackgroundHelper;
        public static final int ViewBackgroundHelper_android_background = com.tencent.gamematrix.gmcg.sdk.R.styleable.ViewBackgroundHelper_android_background;
        public static final int ViewBackgroundHelper_backgroundTint = com.tencent.gamematrix.gmcg.sdk.R.styleable.ViewBackgroundHelper_backgroundTint;
        public static final int ViewBackgroundHelper_backgroundTintMode = com.tencent.gamematrix.gmcg.sdk.R.styleable.ViewBackgroundHelper_backgroundTintMode;

        public static final int[] ViewStubCompat = com.tencent.gamematrix.gmcg.sdk.R.styleable.ViewStubCompat;
        public static final int ViewStubCompat_android_id = com.tencent.gamematrix.gmcg.sdk.R.styleable.ViewStubCompat_android_id;
        public static final int ViewStubCompat_android_layout = com.tencent.gamematrix.gmcg.sdk.R.styleable.ViewStubCompat_android_layout;
        public static final int ViewStubCompat_android_inflatedId = com.tencent.gamematrix.gmcg.sdk.R.styleable.ViewStubCompat_android_inflatedId;

        public static final int Toolbar_logo = com.tencent.gamematrix.gmcg.sdk.R.styleable.Toolbar_logo;
        public static final int Toolbar_logoDescription = com.tencent.gamematrix.gmcg.sdk.R.styleable.Toolbar_logoDescription;
        public static final int Toolbar_maxButtonHeight = com.tencent.gamematrix.gmcg.sdk.R.styleable.Toolbar_maxButtonHeight;
        public static final int Toolbar_navigationContentDescription = com.tencent.gamematrix.gmcg.sdk.R.styleable.Toolbar_navigationContentDescription;
        public static final int Toolbar_navigationIcon = com.tencent.gamematrix.gmcg.sdk.R.styleable.Toolbar_navigationIcon;
        public static final int Toolbar_popupTheme = com.tencent.gamematrix.gmcg.sdk.R.styleable.Toolbar_popupTheme;
        public static final int Toolbar_subtitle = com.tencent.gamematrix.gmcg.sdk.R.styleable.Toolbar_subtitle;
        public static final int Toolbar_subtitleTextAppearance = com.tencent.gamematrix.gmcg.sdk.R.styleable.Toolbar_subtitleTextAppearance;
        public static final int Toolbar_subtitleTextColor = com.tencent.gamematrix.gmcg.sdk.R.styleable.Toolbar_subtitleTextColor;
        public static final int Toolbar_title = com.tencent.gamematrix.gmcg.sdk.R.styleable.Toolbar_title;
        public static final int Toolbar_titleMarginBottom = com.tencent.gamematrix.gmcg.sdk.R.styleable.Toolbar_titleMarginBottom;
        public static final int Toolbar_titleMarginEnd = com.tencent.gamematrix.gmcg.sdk.R.styleable.Toolbar_titleMarginEnd;
        public static final int Toolbar_titleMarginStart = com.tencent.gamematrix.gmcg.sdk.R.styleable.Toolbar_titleMarginStart;
        public static final int Toolbar_titleMarginTop = com.tencent.gamematrix.gmcg.sdk.R.styleable.Toolbar_titleMarginTop;
        public static final int Toolbar_titleMargins = com.tencent.gamematrix.gmcg.sdk.R.styleable.Toolbar_titleMargins;
        public static final int Toolbar_titleTextAppearance = com.tencent.gamematrix.gmcg.sdk.R.styleable.Toolbar_titleTextAppearance;
        public static final int Toolbar_titleTextColor = com.tencent.gamematrix.gmcg.sdk.R.styleable.Toolbar_titleTextColor;
        public static final int Toolbar_titleMargin = com.tencent.gamematrix.gmcg.sdk.R.styleable.Toolbar_titleMargin;
    }

    public static final class style {
        public static final int Animation_AppCompat_Dialog = com.tencent.gamematrix.gmcg.sdk.R.style.Animation_AppCompat_Dialog;

        public static final int Animation_AppCompat_DropDownUp = com.tencent.gamematrix.gmcg.sdk.R.style.Animation_AppCompat_DropDownUp;

        public static final int Animation_AppCompat_Tooltip = com.tencent.gamematrix.gmcg.sdk.R.style.Animation_AppCompat_Tooltip;

        public static final int Base_AlertDialog_AppCompat = com.tencent.gamematrix.gmcg.sdk.R.style.Base_AlertDialog_AppCompat;

        public static final int Base_AlertDialog_AppCompat_Light = com.tencent.gamematrix.gmcg.sdk.R.style.Base_AlertDialog_AppCompat_Light;

        public static final int Base_Animation_AppCompat_Dialog = com.tencent.gamematrix.gmcg.sdk.R.style.Base_Animation_AppCompat_Dialog;

        public static final int Base_Animation_AppCompat_DropDownUp = com.tencent.gamematrix.gmcg.sdk.R.style.Base_Animation_AppCompat_DropDownUp;

        public static final int Base_Animation_AppCompat_Tooltip = com.tencent.gamematrix.gmcg.sdk.R.style.Base_Animation_AppCompat_Tooltip;

        public static final int Base_DialogWindowTitle_AppCompat = com.tencent.gamematrix.gmcg.sdk.R.style.Base_DialogWindowTitle_AppCompat;

        public static final int Base_DialogWindowTitleBackground_AppCompat = com.tencent.gamematrix.gmcg.sdk.R.style.Base_DialogWindowTitleBackground_AppCompat;

        public static final int Base_TextAppearance_AppCompat = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat;

        public static final int Base_TextAppearance_AppCompat_Body1 = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Body1;

        public static final int Base_TextAppearance_AppCompat_Body2 = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Body2;

        public static final int Base_TextAppearance_AppCompat_Button = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Button;

        public static final int Base_TextAppearance_AppCompat_Caption = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Caption;

        public static final int Base_TextAppearance_AppCompat_Display1 = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Display1;

        public static final int Base_TextAppearance_AppCompat_Display2 = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Display2;

        public static final int Base_TextAppearance_AppCompat_Display3 = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Display3;

        public static final int Base_TextAppearance_AppCompat_Display4 = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Display4;

        public static final int Base_TextAppearance_AppCompat_Headline = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Headline;

        public static final int Base_TextAppearance_AppCompat_Inverse = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Inverse;

        public static final int Base_TextAppearance_AppCompat_Large = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Large;

        public static final int Base_TextAppearance_AppCompat_Large_Inverse = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Large_Inverse;

        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;

        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;

        public static final int Base_TextAppearance_AppCompat_Medium = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Medium;

        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Medium_Inverse;

        public static final int Base_TextAppearance_AppCompat_Menu = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Menu;

        public static final int Base_TextAppearance_AppCompat_SearchResult = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_SearchResult;

        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_SearchResult_Subtitle;

        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_SearchResult_Title;

        public static final int Base_TextAppearance_AppCompat_Small = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Small;

        public static final int Base_TextAppearance_AppCompat_Small_Inverse = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Small_Inverse;

        public static final int Base_TextAppearance_AppCompat_Subhead = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Subhead;

        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Subhead_Inverse;

        public static final int Base_TextAppearance_AppCompat_Title = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Title;

        public static final int Base_TextAppearance_AppCompat_Title_Inverse = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Title_Inverse;

        public static final int Base_TextAppearance_AppCompat_Tooltip = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Tooltip;

        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu;

        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle;

        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;

        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title;

        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;

        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle;

        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Title;

        public static final int Base_TextAppearance_AppCompat_Widget_Button = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Widget_Button;

        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored;

        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Widget_Button_Colored;

        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Widget_Button_Inverse;

        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Widget_DropDownItem;

        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Header;

        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Large;

        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Small;

        public static final int Base_TextAppearance_AppCompat_Widget_Switch = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Widget_Switch;

        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem;

        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item;

        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle;

        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = com.tencent.gamematrix.gmcg.sdk.R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Title;

        public static final int Base_Theme_AppCompat = com.tencent.gamematrix.gmcg.sdk.R.style.Base_Theme_AppCompat;

        public static final int Base_Theme_AppCompat_CompactMenu = com.tencent.gamematrix.gmcg.sdk.R.style.Base_Theme_AppCompat_CompactMenu;

        public static final int Base_Theme_AppCompat_Dialog = com.tencent.gamematrix.gmcg.sdk.R.style.Base_Theme_AppCompat_Dialog;

        public static final int Base_Theme_AppCompat_Dialog_Alert = com.tencent.gamematrix.gmcg.sdk.R.style.Base_Theme_AppCompat_Dialog_Alert;

        public static final int Base_Theme_AppCompat_Dialog_FixedSize = com.tencent.gamematrix.gmcg.sdk.R.style.Base_Theme_AppCompat_Dialog_FixedSize;

        public static final int Base_Theme_AppCompat_Dialog_MinWidth = com.tencent.gamematrix.gmcg.sdk.R.style.Base_Theme_AppCompat_Dialog_MinWidth;

        public static final int Base_Theme_AppCompat_DialogWhenLarge = com.tencent.gamematrix.gmcg.sdk.R.style.Base_Theme_AppCompat_DialogWhenLarge;

        public static final int Base_Theme_AppCompat_Light = com.tencent.gamematrix.gmcg.sdk.R.style.Base_Theme_AppCompat_Light;

        public static final int Base_Theme_AppCompat_Light_DarkActionBar = com.tencent.gamematrix.gmcg.sdk.R.style.Base_Theme_AppCompat_Light_DarkActionBar;

        public static final int Base_Theme_AppCompat_Light_Dialog = com.tencent.gamematrix.gmcg.sdk.R.style.Base_Theme_AppCompat_Light_Dialog;

        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = com.tencent.gamematrix.gmcg.sdk.R.style.Base_Theme_AppCompat_Light_Dialog_Alert;

        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = com.tencent.gamematrix.gmcg.sdk.R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize;

        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = com.tencent.gamematrix.gmcg.sdk.R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth;

        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = com.tencent.gamematrix.gmcg.sdk.R.style.Base_Theme_AppCompat_Light_DialogWhenLarge;

        public static final int Base_ThemeOverlay_AppCompat = com.tencent.gamematrix.gmcg.sdk.R.style.Base_ThemeOverlay_AppCompat;

        public static final int Base_ThemeOverlay_AppCompat_ActionBar = com.tencent.gamematrix.gmcg.sdk.R.style.Base_ThemeOverlay_AppCompat_ActionBar;

        public static final int Base_ThemeOverlay_AppCompat_Dark = com.tencent.gamematrix.gmcg.sdk.R.style.Base_ThemeOverlay_AppCompat_Dark;

        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = com.tencent.gamematrix.gmcg.sdk.R.style.Base_ThemeOverlay_AppCompat_Dark_ActionBar;

        public static final int Base_ThemeOverlay_AppCompat_Dialog = com.tencent.gamematrix.gmcg.sdk.R.style.Base_ThemeOverlay_AppCompat_Dialog;

        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = com.tencent.gamematrix.gmcg.sdk.R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert;

        public static final int Base_ThemeOverlay_AppCompat_Light = com.tencent.gamematrix.gmcg.sdk.R.style.Base_ThemeOverlay_AppCompat_Light;

        public static final int Base_V21_Theme_AppCompat = com.tencent.gamematrix.gmcg.sdk.R.style.Base_V21_Theme_AppCompat;

        public static final int Base_V21_Theme_AppCompat_Dialog = com.tencent.gamematrix.gmcg.sdk.R.style.Base_V21_Theme_AppCompat_Dialog;

        public static final int Base_V21_Theme_AppCompat_Light = com.tencent.gamematrix.gmcg.sdk.R.style.Base_V21_Theme_AppCompat_Light;

        public static final int Base_V21_Theme_AppCompat_Light_Dialog = com.tencent.gamematrix.gmcg.sdk.R.style.Base_V21_Theme_AppCompat_Light_Dialog;

        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = com.tencent.gamematrix.gmcg.sdk.R.style.Base_V21_ThemeOverlay_AppCompat_Dialog;

        public static final int Base_V22_Theme_AppCompat = com.tencent.gamematrix.gmcg.sdk.R.style.Base_V22_Theme_AppCompat;

        public static final int Base_V22_Theme_AppCompat_Light = com.tencent.gamematrix.gmcg.sdk.R.style.Base_V22_Theme_AppCompat_Light;

        public static final int Base_V23_Theme_AppCompat = com.tencent.gamematrix.gmcg.sdk.R.style.Base_V23_Theme_AppCompat;

        public static final int Base_V23_Theme_AppCompat_Light = com.tencent.gamematrix.gmcg.sdk.R.style.Base_V23_Theme_AppCompat_Light;

        public static final int Base_V26_Theme_AppCompat = com.tencent.gamematrix.gmcg.sdk.R.style.Base_V26_Theme_AppCompat;

        public static final int Base_V26_Theme_AppCompat_Light = com.tencent.gamematrix.gmcg.sdk.R.style.Base_V26_Theme_AppCompat_Light;

        public static final int Base_V26_Widget_AppCompat_Toolbar = com.tencent.gamematrix.gmcg.sdk.R.style.Base_V26_Widget_AppCompat_Toolbar;

        public static final int Base_V28_Theme_AppCompat = com.tencent.gamematrix.gmcg.sdk.R.style.Base_V28_Theme_AppCompat;

        public static final int Base_V28_Theme_AppCompat_Light = com.tencent.gamematrix.gmcg.sdk.R.style.Base_V28_Theme_AppCompat_Light;

        public static final int Base_V7_Theme_AppCompat = com.tencent.gamematrix.gmcg.sdk.R.style.Base_V7_Theme_AppCompat;

        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = com.tencent.gamematrix.gmcg.sdk.R.style.Base_V7_ThemeOverlay_AppCompat_Dialog;

        public static final int AlertDialog_AppCompat = com.tencent.gamematrix.gmcg.sdk.R.style.AlertDialog_AppCompat;

        public static final int AlertDialog_AppCompat_Light = com.tencent.gamematrix.gmcg.sdk.R.style.AlertDialog_AppCompat_Light;
    }

    public static final class attr {
        public static final int actionBarDivider = com.tencent.gamematrix.gmcg.sdk.R.attr.actionBarDivider;
        public static final int actionBarItemBackground = com.tencent.gamematrix.gmcg.sdk.R.attr.actionBarItemBackground;
        public static final int actionBarPopupTheme = com.tencent.gamematrix.gmcg.sdk.R.attr.actionBarPopupTheme;
        public static final int actionBarSize = com.tencent.gamematrix.gmcg.sdk.R.attr.actionBarSize;
        public static final int actionBarSplitStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.actionBarSplitStyle;
        public static final int actionBarStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.actionBarStyle;
        public static final int actionBarTabBarStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.actionBarTabBarStyle;
        public static final int actionBarTabStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.actionBarTabStyle;
        public static final int actionBarTabTextStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.actionBarTabTextStyle;
        public static final int actionBarTheme = com.tencent.gamematrix.gmcg.sdk.R.attr.actionBarTheme;
        public static final int actionBarWidgetTheme = com.tencent.gamematrix.gmcg.sdk.R.attr.actionBarWidgetTheme;
        public static final int actionButtonStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.actionButtonStyle;
        public static final int actionDropDownStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.actionDropDownStyle;
        public static final int actionLayout = com.tencent.gamematrix.gmcg.sdk.R.attr.actionLayout;
        public static final int actionMenuTextAppearance = com.tencent.gamematrix.gmcg.sdk.R.attr.actionMenuTextAppearance;
        public static final int actionMenuTextColor = com.tencent.gamematrix.gmcg.sdk.R.attr.actionMenuTextColor;
        public static final int actionModeBackground = com.tencent.gamematrix.gmcg.sdk.R.attr.actionModeBackground;
        public static final int actionModeCloseButtonStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.actionModeCloseButtonStyle;
        public static final int actionModeCloseDrawable = com.tencent.gamematrix.gmcg.sdk.R.attr.actionModeCloseDrawable;
        public static final int actionModeCopyDrawable = com.tencent.gamematrix.gmcg.sdk.R.attr.actionModeCopyDrawable;
        public static final int actionModeCutDrawable = com.tencent.gamematrix.gmcg.sdk.R.attr.actionModeCutDrawable;
        public static final int actionModeFindDrawable = com.tencent.gamematrix.gmcg.sdk.R.attr.actionModeFindDrawable;
        public static final int actionModePasteDrawable = com.tencent.gamematrix.gmcg.sdk.R.attr.actionModePasteDrawable;
        public static final int actionModePopupWindowStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.actionModePopupWindowStyle;
        public static final int actionModeSelectAllDrawable = com.tencent.gamematrix.gmcg.sdk.R.attr.actionModeSelectAllDrawable;
        public static final int actionModeShareDrawable = com.tencent.gamematrix.gmcg.sdk.R.attr.actionModeShareDrawable;
        public static final int actionModeSplitBackground = com.tencent.gamematrix.gmcg.sdk.R.attr.actionModeSplitBackground;
        public static final int actionModeStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.actionModeStyle;
        public static final int actionModeWebSearchDrawable = com.tencent.gamematrix.gmcg.sdk.R.attr.actionModeWebSearchDrawable;
        public static final int actionOverflowButtonStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.actionOverflowButtonStyle;
        public static final int actionOverflowMenuStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.actionOverflowMenuStyle;
        public static final int actionProviderClass = com.tencent.gamematrix.gmcg.sdk.R.attr.actionProviderClass;
        public static final int actionViewClass = com.tencent.gamematrix.gmcg.sdk.R.attr.actionViewClass;
        public static final int activityChooserViewStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.activityChooserViewStyle;
        public static final int alertDialogButtonGroupStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.alertDialogButtonGroupStyle;
        public static final int alertDialogCenterButtons = com.tencent.gamematrix.gmcg.sdk.R.attr.alertDialogCenterButtons;
        public static final int alertDialogStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.alertDialogStyle;
        public static final int alertDialogTheme = com.tencent.gamematrix.gmcg.sdk.R.attr.alertDialogTheme;
        public static final int allowStacking = com.tencent.gamematrix.gmcg.sdk.R.attr.allowStacking;
        public static final int alpha = com.tencent.gamematrix.gmcg.sdk.R.attr.alpha;
        public static final int alphabeticModifiers = com.tencent.gamematrix.gmcg.sdk.R.attr.alphabeticModifiers;
        public static final int arrowHeadLength = com.tencent.gamematrix.gmcg.sdk.R.attr.arrowHeadLength;
        public static final int arrowShaftLength = com.tencent.gamematrix.gmcg.sdk.R.attr.arrowShaftLength;
        public static final int autoCompleteTextViewStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.autoCompleteTextViewStyle;
        public static final int autoSizeMaxTextSize = com.tencent.gamematrix.gmcg.sdk.R.attr.autoSizeMaxTextSize;
        public static final int autoSizeMinTextSize = com.tencent.gamematrix.gmcg.sdk.R.attr.autoSizeMinTextSize;
        public static final int autoSizePresetSizes = com.tencent.gamematrix.gmcg.sdk.R.attr.autoSizePresetSizes;
        public static final int autoSizeStepGranularity = com.tencent.gamematrix.gmcg.sdk.R.attr.autoSizeStepGranularity;
        public static final int autoSizeTextType = com.tencent.gamematrix.gmcg.sdk.R.attr.autoSizeTextType;
        public static final int background = com.tencent.gamematrix.gmcg.sdk.R.attr.background;
        public static final int backgroundSplit = com.tencent.gamematrix.gmcg.sdk.R.attr.backgroundSplit;
        public static final int backgroundStacked = com.tencent.gamematrix.gmcg.sdk.R.attr.backgroundStacked;
        public static final int backgroundTint = com.tencent.gamematrix.gmcg.sdk.R.attr.backgroundTint;
        public static final int backgroundTintMode = com.tencent.gamematrix.gmcg.sdk.R.attr.backgroundTintMode;
        public static final int barLength = com.tencent.gamematrix.gmcg.sdk.R.attr.barLength;
        public static final int borderlessButtonStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.borderlessButtonStyle;
        public static final int buttonBarButtonStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.buttonBarButtonStyle;
        public static final int buttonBarNegativeButtonStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.buttonBarNegativeButtonStyle;
        public static final int buttonBarNeutralButtonStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.buttonBarNeutralButtonStyle;
        public static final int buttonBarPositiveButtonStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.buttonBarPositiveButtonStyle;
        public static final int buttonBarStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.buttonBarStyle;
        public static final int buttonGravity = com.tencent.gamematrix.gmcg.sdk.R.attr.buttonGravity;
        public static final int buttonIconDimen = com.tencent.gamematrix.gmcg.sdk.R.attr.buttonIconDimen;
        public static final int buttonPanelSideLayout = com.tencent.gamematrix.gmcg.sdk.R.attr.buttonPanelSideLayout;
        public static final int buttonStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.buttonStyle;
        public static final int buttonStyleSmall = com.tencent.gamematrix.gmcg.sdk.R.attr.buttonStyleSmall;
        public static final int buttonTint = com.tencent.gamematrix.gmcg.sdk.R.attr.buttonTint;
        public static final int buttonTintMode = com.tencent.gamematrix.gmcg.sdk.R.attr.buttonTintMode;
        public static final int checkboxStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.checkboxStyle;
        public static final int checkedTextViewStyle = com.tencent.gamematrix.gmcg.sdk.R.attr.checkedTextViewStyle;
        public static final int closeIcon = com.tencent.gamematrix.gmcg.sdk.R.attr.closeIcon;
        public static final int closeItemLayout = com.tencent.gamematrix.gmcg.sdk.R.attr.closeItemLayout;
        public static final int collapseContentDescription = com.tencent.gamematrix.gmcg.sdk.R.attr.collapseContentDescription;
        public static final int collapseIcon = com.tencent.gamematrix.gmcg.sdk.R.attr.collapseIcon;
        public static final int color = com.tencent.gamematrix.gmcg.sdk.R.attr.color;
        public static final int colorAccent = com.tencent.gamematrix.gmcg.sdk.R.attr.colorAccent;
        public static final int colorBackgroundFloating = com.tencent.gamematrix.gmcg.sdk.R.attr.colorBackgroundFloating;
        public static final int colorButtonNormal = com.tencent.gamematrix.gmcg.sdk.R.attr.colorButtonNormal;
        public static final int colorControlActivated = com.tencent.gamematrix.gmcg.sdk.R.attr.colorControlActivated;
        public static final int colorControlHighlight = com.tencent.gamematrix.gmcg.sdk.R.attr.colorControlHighlight;
        public static final int colorControlNormal = com.tencent.gamematrix.gmcg.sdk.R.attr.colorControlNormal;
        public static final int colorError = com.tencent.gamematrix.gmcg.sdk.R.attr.colorError;
        public static final int colorPrimary = com.tencent.gamematrix.gmcg.sdk.R.attr.colorPrimary;
        public static final int colorPrimaryDark = com.tencent.gamematrix.gmcg.sdk.R.attr.colorPrimaryDark;
        public static final int colorSwitchThumbNormal = com.tencent.gamematrix.gmcg.sdk.R.attr.colorSwitchThumbNormal;
        public static final int commitIcon = com.tencent.gamematrix.gmcg.sdk.R.attr.commitIcon;
        public static final int contentDescription = com.tencent.gamematrix.gmcg.sdk.R.attr.contentDescription;
        public static final int contentInsetEnd = com.tencent.gamematrix.gmcg.sdk.R.attr.contentInsetEnd;
        public static final int contentInsetEndWithActions = com.tencent.gamematrix.gmcg.sdk.R.attr.contentInsetEndWithActions;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = com.tencent.gamematrix.gmcg.sdk.R.bool.abc_action_bar_embed_tabs;
        public static final int abc_allow_stacked_button_bar = com.tencent.gamematrix.gmcg.sdk.R.bool.abc_allow_stacked_button_bar;
        public static final int abc_config_actionMenuItemAllCaps = com.tencent.gamematrix.gmcg.sdk.R.bool.abc_config_actionMenuItemAllCaps;
    }

    public static final class color {
        public static final int abc_background_cache_hint_selector_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.abc_background_cache_hint_selector_material_dark;
        public static final int abc_background_cache_hint_selector_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.abc_background_cache_hint_selector_material_light;
        public static final int abc_btn_colored_borderless_text_material = com.tencent.gamematrix.gmcg.sdk.R.color.abc_btn_colored_borderless_text_material;
        public static final int abc_btn_colored_text_material = com.tencent.gamematrix.gmcg.sdk.R.color.abc_btn_colored_text_material;
        public static final int abc_color_highlight_material = com.tencent.gamematrix.gmcg.sdk.R.color.abc_color_highlight_material;
        public static final int abc_hint_foreground_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.abc_hint_foreground_material_dark;
        public static final int abc_hint_foreground_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.abc_hint_foreground_material_light;
        public static final int abc_input_method_navigation_guard = com.tencent.gamematrix.gmcg.sdk.R.color.abc_input_method_navigation_guard;
        public static final int abc_primary_text_disable_only_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.abc_primary_text_disable_only_material_dark;
        public static final int abc_primary_text_disable_only_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.abc_primary_text_disable_only_material_light;
        public static final int abc_primary_text_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.abc_primary_text_material_dark;
        public static final int abc_primary_text_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.abc_primary_text_material_light;
        public static final int abc_search_url_text = com.tencent.gamematrix.gmcg.sdk.R.color.abc_search_url_text;
        public static final int abc_search_url_text_normal = com.tencent.gamematrix.gmcg.sdk.R.color.abc_search_url_text_normal;
        public static final int abc_search_url_text_pressed = com.tencent.gamematrix.gmcg.sdk.R.color.abc_search_url_text_pressed;
        public static final int abc_search_url_text_selected = com.tencent.gamematrix.gmcg.sdk.R.color.abc_search_url_text_selected;
        public static final int abc_secondary_text_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.abc_secondary_text_material_dark;
        public static final int abc_secondary_text_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.abc_secondary_text_material_light;
        public static final int abc_tint_btn_checkable = com.tencent.gamematrix.gmcg.sdk.R.color.abc_tint_btn_checkable;
        public static final int abc_tint_default = com.tencent.gamematrix.gmcg.sdk.R.color.abc_tint_default;
        public static final int abc_tint_edittext = com.tencent.gamematrix.gmcg.sdk.R.color.abc_tint_edittext;
        public static final int abc_tint_seek_thumb = com.tencent.gamematrix.gmcg.sdk.R.color.abc_tint_seek_thumb;
        public static final int abc_tint_spinner = com.tencent.gamematrix.gmcg.sdk.R.color.abc_tint_spinner;
        public static final int abc_tint_switch_track = com.tencent.gamematrix.gmcg.sdk.R.color.abc_tint_switch_track;
        public static final int accent_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.accent_material_dark;
        public static final int accent_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.accent_material_light;
        public static final int background_floating_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.background_floating_material_dark;
        public static final int background_floating_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.background_floating_material_light;
        public static final int background_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.background_material_dark;
        public static final int background_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.background_material_light;
        public static final int bright_foreground_disabled_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.bright_foreground_disabled_material_dark;
        public static final int bright_foreground_disabled_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.bright_foreground_disabled_material_light;
        public static final int bright_foreground_inverse_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.bright_foreground_inverse_material_dark;
        public static final int bright_foreground_inverse_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.bright_foreground_inverse_material_light;
        public static final int bright_foreground_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.bright_foreground_material_dark;
        public static final int bright_foreground_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.bright_foreground_material_light;
        public static final int button_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.button_material_dark;
        public static final int button_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.button_material_light;
        public static final int dim_foreground_disabled_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.dim_foreground_disabled_material_dark;
        public static final int dim_foreground_disabled_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.dim_foreground_disabled_material_light;
        public static final int dim_foreground_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.dim_foreground_material_dark;
        public static final int dim_foreground_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.dim_foreground_material_light;
        public static final int error_color_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.error_color_material_dark;
        public static final int error_color_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.error_color_material_light;
        public static final int foreground_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.foreground_material_dark;
        public static final int foreground_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.foreground_material_light;
        public static final int highlighted_text_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.highlighted_text_material_dark;
        public static final int highlighted_text_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.highlighted_text_material_light;
        public static final int material_blue_grey_800 = com.tencent.gamematrix.gmcg.sdk.R.color.material_blue_grey_800;
        public static final int material_blue_grey_900 = com.tencent.gamematrix.gmcg.sdk.R.color.material_blue_grey_900;
        public static final int material_blue_grey_950 = com.tencent.gamematrix.gmcg.sdk.R.color.material_blue_grey_950;
        public static final int material_deep_teal_200 = com.tencent.gamematrix.gmcg.sdk.R.color.material_deep_teal_200;
        public static final int material_deep_teal_500 = com.tencent.gamematrix.gmcg.sdk.R.color.material_deep_teal_500;
        public static final int material_grey_100 = com.tencent.gamematrix.gmcg.sdk.R.color.material_grey_100;
        public static final int material_grey_300 = com.tencent.gamematrix.gmcg.sdk.R.color.material_grey_300;
        public static final int material_grey_50 = com.tencent.gamematrix.gmcg.sdk.R.color.material_grey_50;
        public static final int material_grey_600 = com.tencent.gamematrix.gmcg.sdk.R.color.material_grey_600;
        public static final int material_grey_800 = com.tencent.gamematrix.gmcg.sdk.R.color.material_grey_800;
        public static final int material_grey_850 = com.tencent.gamematrix.gmcg.sdk.R.color.material_grey_850;
        public static final int material_grey_900 = com.tencent.gamematrix.gmcg.sdk.R.color.material_grey_900;
        public static final int notification_action_color_filter = com.tencent.gamematrix.gmcg.sdk.R.color.notification_action_color_filter;
        public static final int notification_icon_bg_color = com.tencent.gamematrix.gmcg.sdk.R.color.notification_icon_bg_color;
        public static final int primary_dark_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.primary_dark_material_dark;
        public static final int primary_dark_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.primary_dark_material_light;
        public static final int primary_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.primary_material_dark;
        public static final int primary_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.primary_material_light;
        public static final int primary_text_default_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.primary_text_default_material_dark;
        public static final int primary_text_default_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.primary_text_default_material_light;
        public static final int primary_text_disabled_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.primary_text_disabled_material_dark;
        public static final int primary_text_disabled_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.primary_text_disabled_material_light;
        public static final int ripple_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.ripple_material_dark;
        public static final int ripple_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.ripple_material_light;
        public static final int secondary_text_default_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.secondary_text_default_material_dark;
        public static final int secondary_text_default_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.secondary_text_default_material_light;
        public static final int secondary_text_disabled_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.secondary_text_disabled_material_dark;
        public static final int secondary_text_disabled_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.secondary_text_disabled_material_light;
        public static final int switch_thumb_disabled_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.switch_thumb_disabled_material_dark;
        public static final int switch_thumb_disabled_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.switch_thumb_disabled_material_light;
        public static final int switch_thumb_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.switch_thumb_material_dark;
        public static final int switch_thumb_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.switch_thumb_material_light;
        public static final int switch_thumb_normal_material_dark = com.tencent.gamematrix.gmcg.sdk.R.color.switch_thumb_normal_material_dark;
        public static final int switch_thumb_normal_material_light = com.tencent.gamematrix.gmcg.sdk.R.color.switch_thumb_normal_material_light;
        public static final int tooltip_background_dark = com.tencent.gamematrix.gmcg.sdk.R.color.tooltip_background_dark;
        public static final int tooltip_background_light = com.tencent.gamematrix.gmcg.sdk.R.color.tooltip_background_light;
    }
}
