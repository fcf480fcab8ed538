/*
 * Shows a web page as a dialog-style overlay whose size, margins, alignment, close button and
 * background dim come from integer query parameters of urlOrData. setContentView nests the page
 * layout inside a card in the dialog root, stores that root, and calls applyLayoutConfig.
 * applyLayoutConfig parses the query into the shared pageConfig, which the full-screen and cutout
 * checks read later. With a transparent background, the root stays invisible until
 * onPageLoadFinished reveals it. Tapping the close icon, or the root outside the content, finishes
 * the activity.
 */
package com.tencent.gamermm.web;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.base.state.PageViewDefaults;
import app.web.SharedIntLiveData;
import app.web.WebPageConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 以弹窗的形式打开
 */
@Route(value = "mirora://native.page.DialogWebPageActivity", booleanParams = {
    "follow_h5_title",
    "enable_browser",
    "enable_login",
    "enable_third_app",
    "enable_midas",
    "enable_midas_sdk",
    "from_zennorio",
}, intParams = {
    "app_immerse",
    "scroll_distance"
}, stringParams = {
    "urlOrData",
    "title",
    "midas_reserv",
    "midas_qq_offer_id",
    "midas_wx_offer_id",
    "feedBackParam",
})
public class DialogWebPageActivity extends GamerWebPageActivity {
    // Filled from the from_zennorio extra by the router's param injector; when true, each resume
    // after the first posts 1 to SharedIntLiveData.
    @InjectParam(keys = "from_zennorio")
    public boolean fromZennoRio = false;

    @InjectParam(keys = "feedBackParam")
    public String feedBackParam;

    // Built by applyLayoutConfig; it stays null when urlOrData has no query parameters, which
    // keeps the layout's own sizing and turns full-screen off.
    public WebPageConfig pageConfig;

    // Assigned in setContentView before applyLayoutConfig runs, so the transparent-background
    // branch can hide it.
    public View rootView;

    // Stays false through the first onResume, so the first resume never posts.
    public boolean resumed = false;

    @Override
    public void onPageLoadFinished() {
        super.onPageLoadFinished();
        // Reveals a root that was hidden for a transparent background; an already visible root is
        // unaffected.
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public final void applyLayoutConfig(View rootView) {
        // Reads urlOrData straight from the intent, so the config reflects the intent's value
        // whatever ran before.
        urlOrData = getIntent().getStringExtra("urlOrData");
        pageConfig = buildPageConfig();
        View webContent = rootView.findViewById(R.id.web_content_cardview);
        if (pageConfig != null) {
            int orientation = getResources().getConfiguration().orientation;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) webContent.getLayoutParams();
            // The orientation picks which width/height pair applies. A zero, meaning absent or not
            // an integer, becomes MATCH_PARENT; any other value is in dp, e.g. dwidth=300 gives
            // dip2px(300) pixels.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = pageConfig.landscapeWidth == 0 ? ConstraintLayout.LayoutParams.MATCH_PARENT : DisplayUtil.dip2px(this, pageConfig.landscapeWidth);
                layoutParams.height = pageConfig.landscapeHeight == 0 ? ConstraintLayout.LayoutParams.MATCH_PARENT : DisplayUtil.dip2px(this, pageConfig.landscapeHeight);
            } else {
                layoutParams.width = pageConfig.portraitWidth == 0 ? ConstraintLayout.LayoutParams.MATCH_PARENT : DisplayUtil.dip2px(this, pageConfig.portraitWidth);
                layoutParams.height = pageConfig.portraitHeight == 0 ? ConstraintLayout.LayoutParams.MATCH_PARENT : DisplayUtil.dip2px(this, pageConfig.portraitHeight);
            }
            // Margins are only overridden when positive, and unlike the sizes they are applied as
            // raw pixels without dp conversion.
            if (pageConfig.paddingTop > 0) {
                layoutParams.topMargin = pageConfig.paddingTop;
            }

            if (pageConfig.paddingLeft > 0) {
                layoutParams.leftMargin = pageConfig.paddingLeft;
            }

            // With horizontal=-1 the start is pinned to the parent (id 0) and the end is dropped,
            // 1 does the reverse, and any other non-zero value such as 2 clears both. Zero keeps
            // the layout's own constraints.
            if (pageConfig.horizontal != 0) {
                layoutParams.startToStart = pageConfig.horizontal == -1 ? 0 : ConstraintLayout.LayoutParams.UNSET;
                layoutParams.endToEnd = pageConfig.horizontal == 1 ? 0 : ConstraintLayout.LayoutParams.UNSET;
            }

            // Same scheme as horizontal, applied to the top and bottom constraints.
            if (pageConfig.vertical != 0) {
                layoutParams.topToTop = pageConfig.vertical == -1 ? 0 : ConstraintLayout.LayoutParams.UNSET;
                layoutParams.bottomToBottom = pageConfig.vertical == 1 ? 0 : ConstraintLayout.LayoutParams.UNSET;
            }

            // The mutated params have to be set back for the new size and constraints to take
            // effect.
            webContent.setLayoutParams(layoutParams);
            // The close icon shows only for show_close=1; any other value, or none, hides it.
            rootView.findViewById(R.id.close_web_iv).setVisibility(pageConfig.showClose ? View.VISIBLE : View.GONE);
            // transbg=1 both hides the root until the page finishes loading and removes the dim
            // behind the window.
            if (pageConfig.transparentBg == 1) {
                if (this.rootView != null) {
                    this.rootView.setVisibility(View.INVISIBLE);
                }
            }
            if (pageConfig.transparentBg == 1) {
                // dimAmount 0 together with FLAG_DIM_BEHIND leaves whatever is behind the window
                // undimmed.
                WindowManager.LayoutParams windowAttributes = getWindow().getAttributes();
                windowAttributes.dimAmount = 0f;
                getWindow().setAttributes(windowAttributes);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    // Returns the value only when it is a whole, optionally negative, decimal number, and 0
    // otherwise: e.g. "-1" gives -1, while "12px" or "" give 0. A number outside the int range
    // matches the pattern, but Integer.valueOf then throws NumberFormatException.
    public final int parseIntParam(Map<String, String> queries, String key) {
        if (queries.containsKey(key)) {
            String value = queries.get(key);
            Pattern IntegerPattern = Pattern.compile("-?[0-9]+");
            if (IntegerPattern.matcher(value).matches()) {
                return Integer.valueOf(value);
            }
        }
        return 0;
    }

    // Takes the text after the first '?', splits it on '&', then splits each pair on '='. A pair
    // without '=' maps to "", and only the part between the first and second '=' is kept:
    // "a=1&b&c=x=y" gives a→1, b→"", c→x. A later duplicate key overwrites an earlier one, and a
    // trailing "#..." stays inside the last value, so "d=5#top" later parses as 0.
    public final Map<String, String> parseUrlParams() {
        Map<String, String> paramMap = new HashMap<>();
        try {
            if (urlOrData != null && urlOrData.contains("?")) {
                String paramUrl = urlOrData;
                paramUrl = paramUrl.substring(paramUrl.indexOf("?") + 1);
                String[] params = paramUrl.split("&");

                int len = params.length;
                for (int i = 0; i < len; i++) {
                    String[] kv = params[i].split("=");
                    paramMap.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramMap;
    }

    public final WebPageConfig buildPageConfig() {
        Map<String, String> paramMap = parseUrlParams();
        // A null return tells applyLayoutConfig to leave the layout untouched; otherwise every
        // absent field is 0.
        if (paramMap.isEmpty()) return null;

        WebPageConfig config = new WebPageConfig();
        config.portraitWidth = parseIntParam(paramMap, "dwidth");
        config.portraitHeight = parseIntParam(paramMap, "dheight");
        config.landscapeWidth = parseIntParam(paramMap, "land_dwidth");
        config.landscapeHeight = parseIntParam(paramMap, "land_dheight");

        config.paddingTop = parseIntParam(paramMap, "padding_top");
        config.paddingLeft = parseIntParam(paramMap, "padding_left");
        config.showClose = parseIntParam(paramMap, "show_close") == 1;
        config.horizontal = parseIntParam(paramMap, "horizontal");
        config.vertical = parseIntParam(paramMap, "vertical");
        config.transparentBg = parseIntParam(paramMap, "transbg");
        config.fullScreen = parseIntParam(paramMap, "full_screen");
        return config;
    }

    @Override
    public boolean enableFitCutoutMode() {
        // Both full-screen checks depend on pageConfig, so they return false until
        // applyLayoutConfig has built it with full_screen=1.
        return pageConfig != null && pageConfig.fullScreen == 1;
    }

    @Override
    public boolean enableFullScreen() {
        return pageConfig != null && pageConfig.fullScreen == 1;
    }

    @Override
    public void initParam() {
        urlOrData = getIntent().getStringExtra("urlOrData");
        super.initParam();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideNavigationAndStatBar();
        // Posts only on the second and later resumes; the first resume just sets resumed.
        if (fromZennoRio && resumed) {
            SharedIntLiveData.getInstance().postValue(1);
        }
        resumed = true;
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void setContentView(int layoutResID) {
        // setFlags with value 0 and mask FLAG_FULLSCREEN clears the flag, and the next line sets
        // it again, so the window ends up full screen.
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The page layout is inflated without a parent and added below, after applyLayoutConfig
        // has sized the card.
        View subView = LayoutInflater.from(getContext())
            .inflate(layoutResID, null);
        ConstraintLayout rootView = (ConstraintLayout) LayoutInflater.from(getContext())
            .inflate(R.layout.activity_gamer_dialog_webpage, null);
        LinearLayout webContentLayout = rootView.findViewById(R.id.webContentLayout);
        rootView.findViewById(R.id.close_web_iv).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
        // The empty listener makes the content clickable, so taps inside it are consumed there
        // instead of finishing the activity through the root's listener.
        webContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
            }
        });
        // Has to be stored before applyLayoutConfig, which hides this.rootView when the background
        // is transparent.
        DialogWebPageActivity.this.rootView = rootView;
        applyLayoutConfig(rootView);
        webContentLayout.addView(subView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Resolves to the View overload, not this int override, so the call does not recurse.
        setContentView(rootView);
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        VH().getView(R.id.id_appbar).setVisibility(View.GONE);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View errorView) {
        PageViewDefaults.onEmptyWidgetInflate(this, errorView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View errorView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorView);
    }
}
