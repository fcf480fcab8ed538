package com.tencent.gamematrix.gmcg.api;

/**
 * Holds styleable and style resource identifiers, each one forwarded from
 * the SDK's R class.
 */
public final class R {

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

    public static final class styleable {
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
}
