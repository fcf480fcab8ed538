/*
 * Abstract base activity for in-app web pages that frames a subclass content layout with a web
 * toolbar and a load progress bar. setupToolbar wires up back navigation, the close button, and
 * either a subclass-provided custom menu or the "..." popup menu. On API 23 and later it also
 * pushes the toolbar below a translucent status bar. The popup is built on first use; its items
 * call abstract hooks for refresh, open URL and report, or open the stored URL in an external
 * browser through a chain of fallbacks. Subclasses store the current URL with setLoadUrl and push
 * titles and progress through onReceivedTitle and showWebLoadProgress. mWebTopBar and
 * mWebLoadProgress are only assigned in setupToolbar, so the members that use them depend on it
 * having run.
 */
package com.tencent.gamermm.web;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamermm.ui.base.GamerTopBarActivity;
import com.tencent.gamermm.ui.util.ImmersionBarUtil;
import com.tencent.gamermm.ui.util.UiThemeUtil;
import com.tencent.gamermm.ui.widget.topbar.CommonWebViewToolbar;

/**
 * 游戏APP内部WebViewActivity父类，包括顶部Web控制栏，加载进度条，标题等；.
 */
public abstract class GamerWebTopBarActivity extends GamerTopBarActivity {
    private static final String TAG = "web";

    /**
     * Null until setLoadUrl is called; the open-in-browser item passes it to Uri.parse, so it
     * should hold the page URL before that item is tapped.
     */
    public String mLoadUrlOrData;

    private CommonWebViewToolbar mWebTopBar;
    /**
     * Created on the first showMoreMenu call and reused after that, so it is shown and dismissed
     * many times but inflated once.
     */
    private PopupWindow mMenuPopupWindow;
    private LinearLayout mMenuMore;

    private ProgressBar mWebLoadProgress;


    @Override
    protected final int provideLayoutId() {
        // Final, so every subclass shares the toolbar-plus-progress frame; a subclass supplies
        // only its body through provideContentLayoutId, which setupBaseView inflates into the
        // stub.
        return R.layout.activity_gamer_topbar_web;
    }

    @Override
    protected final void setupBaseView() {
        inflateViewStub(R.id.web_top_bar_content, provideContentLayoutId());
    }

    @Override
    public View getPageRoot() {
        return VH().getView(R.id.web_top_bar_root);
    }


    @Override
    protected void setupToolbar() {
        mWebTopBar = VH().$(R.id.toolbar);
        mWebTopBar.setNavigationOnClickListener(provideNavigationClickListener());

        TextView closeText = mWebTopBar.getCloseText();
        // enableCloseButton is read once here, so overriding it only takes effect if it returns
        // the wanted value by the time the toolbar is set up.
        closeText.setVisibility(enableCloseButton() ? View.VISIBLE : View.GONE);
        closeText.setOnClickListener(this::onToolbarCloseClick);

        mMenuMore = mWebTopBar.getMoreChoose();
        mMenuMore.setOnClickListener(v -> showMoreMenu());

        // The status bar is made translucent, so the toolbar is padded at the top by the status
        // bar height to keep its content below it; below API 23 neither the translucency nor the
        // padding is applied.
        if (Build.VERSION.SDK_INT >= 23) {
            ImmersionBarUtil util = ImmersionBarUtil.create(this);
            //透明状态栏
            util.setTranslucentStatus(true);
            if (UiThemeUtil.hasAppSetNightMode()) {
                util.setImmersiveStatusBar(true);
            }
            mWebTopBar.setPadding(0, util.getStateBatSize(), 0, 0);
        }
        mWebLoadProgress = VH().$(R.id.id_pb_web);
        // Stays hidden until showWebLoadProgress(true, n) is called.
        mWebLoadProgress.setVisibility(View.GONE);

        FrameLayout customMenuContainer = mWebTopBar.getCustomMenuContainer();
        // The custom menu and the "..." button are exclusive: a non-null view is centred in the
        // container and "..." is hidden; a null view hides the container and shows "...".
        View customMenu = provideCustomMenu(customMenuContainer);
        if (customMenu != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            customMenuContainer.addView(customMenu, layoutParams);
            mMenuMore.setVisibility(View.GONE);
        } else {
            customMenuContainer.setVisibility(View.GONE);
            mMenuMore.setVisibility(View.VISIBLE);
        }

        // Runs last, after the toolbar, the menu and the progress bar are assigned, so it can rely
        // on them.
        configTopBar();
    }

    protected void onToolbarCloseClick(View view) {
        finish();
    }


    /**
     * Only re-applies visibility from whether provideCustomMenu now returns a view; the returned
     * view is not added here, so the container still shows what setupToolbar added.
     */
    protected final void showWebMenu() {
        FrameLayout customMenuContainer = mWebTopBar.getCustomMenuContainer();
        View customMenu = provideCustomMenu(customMenuContainer);
        boolean showCustomMenu = customMenu != null;
        mMenuMore.setVisibility(showCustomMenu ? View.GONE : View.VISIBLE);
        customMenuContainer.setVisibility(showCustomMenu ? View.VISIBLE : View.GONE);
    }

    protected View.OnClickListener provideNavigationClickListener() {
        // By default the toolbar's navigation icon behaves like the system back key.
        return v -> onBackPressed();
    }

    /**
     * 是否显示顶部关闭按钮.
     */
    protected boolean enableCloseButton() {
        return true;
    }

    /**
     * 展示右侧“...”可折叠弹出菜单.
     */
    private void showMoreMenu() {
        // A second tap on "..." while the popup is open closes it instead of showing it again.
        if (mMenuPopupWindow != null && mMenuPopupWindow.isShowing()) {
            mMenuPopupWindow.dismiss();
            return;
        }
        if (mMenuPopupWindow == null) {
            // Item visibility and listeners are set only here, so the enableMenu* hooks are read
            // once, on the first tap, and later changes to them are not seen.
            View localView = LayoutInflater.from(this).inflate(R.layout.popup_web_menu, null);

            View genericTextView = localView.findViewById(R.id.id_btn_refresh);
            // Each item dismisses the popup before running its action, so the action can start a
            // new screen without leaving the menu on top.
            genericTextView.setOnClickListener(view -> {
                if (mMenuPopupWindow != null) {
                    mMenuPopupWindow.dismiss();
                }
                onMenuRefresh();
            });

            TextView openInBrowserTextView = localView.findViewById(R.id.id_btn_open_in_browser);
            openInBrowserTextView.setVisibility(enableMenuOpenInBrowser() ? View.VISIBLE : View.GONE);
            openInBrowserTextView.setOnClickListener(view -> {
                GULog.i(TAG, "用浏览器打开：" + mLoadUrlOrData);
                if (mMenuPopupWindow != null) {
                    mMenuPopupWindow.dismiss();
                }
                try {
                    //直接打开系统浏览器，不弹出选择
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.addCategory("android.intent.category.LAUNCHER");
                        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        intent.setData(Uri.parse(mLoadUrlOrData));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            openUrlWithActionView(mLoadUrlOrData);
                        }
                    } else {
                        openUrlWithActionView(mLoadUrlOrData);
                    }
                } catch (ActivityNotFoundException e) {
                    GULog.e(TAG, "第1次用浏览器打开：" + e.getMessage(), e);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            //查找默认浏览器
                            Intent intent1 = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
                            ComponentName componentName = intent1.resolveActivity(getPackageManager());
                            if (componentName != null) {
                                GULog.i(TAG, "使用浏览器Intent打开：" + mLoadUrlOrData);
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.addCategory("android.intent.category.LAUNCHER");
                                intent.setClassName(componentName.getPackageName(), componentName.getClassName());
                                intent.setData(Uri.parse(mLoadUrlOrData));
                                startActivity(intent);
                            } else {
                                GULog.i(TAG, "使用ActionView打开：" + mLoadUrlOrData);
                                openUrlWithActionView(mLoadUrlOrData);
                            }
                        } catch (ActivityNotFoundException e1) {
                            GULog.e(TAG, "第2次用浏览器打开：" + e1.getMessage(), e1);
                            LibraryHelper.showToast("没有找到相关应用打开");
                        }
                    } else {
                        LibraryHelper.showToast("没有找到相关应用打开");
                    }
                }
            });

            TextView inputUrlTextView = localView.findViewById(R.id.id_btn_open_url);
            inputUrlTextView.setVisibility(enableMenuOpenUrl() ? View.VISIBLE : View.GONE);
            inputUrlTextView.setOnClickListener(view -> {
                if (mMenuPopupWindow != null) {
                    mMenuPopupWindow.dismiss();
                }
                onMenuOpenUrl();
            });

            TextView reportTextView = localView.findViewById(R.id.id_btn_report);
            reportTextView.setVisibility(enableMenuViolationReport() ? View.VISIBLE : View.GONE);
            reportTextView.setOnClickListener(v -> {
                if (mMenuPopupWindow != null) {
                    mMenuPopupWindow.dismiss();
                }
                onMenuViolationReport();
            });

            // 创建PopupWindow对象，
            mMenuPopupWindow = new PopupWindow(
                    localView,
                    DisplayUtil.DP2PX(110.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Width is fixed at 110dp converted to pixels, and height wraps the items. Being
            // focusable, having a background and being outside-touchable let outside taps and back
            // dismiss the popup.
            mMenuPopupWindow.setFocusable(true);
            // 设置好参数之后再show
            mMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mMenuPopupWindow.setOutsideTouchable(true);
        }
        // Anchored directly below the "..." button with no offset.
        mMenuPopupWindow.showAsDropDown(mMenuMore, 0, 0);
    }

    /**
     * resolveActivity is checked first, so a URL no installed app can handle shows a toast instead
     * of throwing ActivityNotFoundException.
     */
    private void openUrlWithActionView(String urlOrData) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlOrData));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            LibraryHelper.showToast("没有找到相关应用打开");
        }
    }

    /**
     * These three flags are queried only when the popup is first built.
     */
    protected abstract boolean enableMenuOpenInBrowser();

    protected abstract boolean enableMenuOpenUrl();

    protected abstract boolean enableMenuViolationReport();

    /**
     * Also called by GamerWebViewClient when a routed page returns and the URL asked for a
     * refresh.
     */
    protected abstract void onMenuRefresh();

    protected abstract void onMenuOpenUrl();

    protected abstract void onMenuViolationReport();

    /**
     * Returning a non-null view replaces the "..." menu with it; the default null keeps the popup
     * menu.
     */
    protected View provideCustomMenu(ViewGroup parent) {
        return null;
    }


    public CommonWebViewToolbar getWebTopBar() {
        return mWebTopBar;
    }


    public void setLoadUrl(String loadUrlOrData) {
        this.mLoadUrlOrData = loadUrlOrData;
    }

    public String getLoadUrl() {
        return mLoadUrlOrData;
    }

    public void onReceivedTitle(String title) {
        // Relies on setupToolbar having run, since getWebTopBar is null before then.
        getWebTopBar().setMainTitle(title);
    }

    public void showWebLoadProgress(boolean enabled, int progress) {
        // Calls made before setupToolbar are ignored; the progress value is applied in both
        // branches, so hiding also resets the bar to the passed value.
        if (mWebLoadProgress != null) {
            if (enabled) {
                mWebLoadProgress.setProgress(progress);
                mWebLoadProgress.setVisibility(View.VISIBLE);
            } else {
                mWebLoadProgress.setProgress(progress);
                mWebLoadProgress.setVisibility(View.GONE);
            }
        }
    }


    /**
     * GamerWebViewClient calls this with a returned jumpUrl and an empty MIME type.
     */
    public abstract void loadUrlOrData(String urlOrData, String mimeType);

}
