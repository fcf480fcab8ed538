/*
 * Shows the app's version information and drives download and install of an update through an MVP
 * presenter. initParam fills fromSetting and mustUpdate from the router parameters. connectMVP
 * wires a PageDelegate holding GamerApi, this view and an AppUpdatePresenter; loadPageData
 * subscribes the presenter and onStop unsubscribes it. The presenter calls back into the show
 * methods, which mostly relabel and recolor a single progress bar that doubles as the install
 * button; showUpdateInfo fills the version texts and caches the formatted package size. When
 * mustUpdate is set, back and navigation taps ask to exit the whole app instead of closing the
 * page.
 */
package com.tencent.mirora.appupdate;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.gamematrix.gubase.dist.AppDistUtil;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.HtmlUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.gamermm.ui.widget.progressbar.GamerCommonProgressBar;

import app.api.GamerApi;
import app.core.AppNavigation;
import app.devsettings.DevSettingDialog;
import app.game.model.AppUpgradeInfo;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;
import app.ui.system.ThemeUtils;
import app.update.AppUpdatePresenter;
import app.update.UpdateEntryView;
import app.update.UpdatePageView;
import ui.page.base.BaseTopBarActivity;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The listed boolean params are the ones the generated injector reads from the intent extras.
 */
@Route(value = "mirora://native.page.AppUpdate", booleanParams = {"fromSetting", "mustUpdate"})
public class AppUpdateActivity extends BaseTopBarActivity implements UpdatePageView{

    @InjectParam(keys = "fromSetting")
    public boolean fromSetting;

    @InjectParam(keys = "mustUpdate")
    public boolean mustUpdate;

    public PageDelegate<GamerApi, UpdatePageView, UpdateEntryView> presenter;

    // Tap counter and window start for the developer-settings gesture. lastClickTime starts when
    // the object is constructed, so the first window is measured from then rather than from the
    // first tap.
    public int clickCount = 0;
    public long lastClickTime = System.currentTimeMillis();
    public GamerCommonProgressBar progressBar;
    // Formatted total package size, set only in the upgrade-needed branch of showUpdateInfo;
    // showDownloading appends it after the slash as the total.
    public String sizeText;

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_app_update;
    }

    @Override
    public void initParam() {
        super.initParam();
        // Fills fromSetting and mustUpdate from the intent; configTopBar and the back handlers
        // read them.
        Router.injectParams(this);
    }

    @Override
    public void setupContentView() {
        // This bar is both the install button and the progress display; the show methods change
        // only its text, color and progress.
        progressBar = (GamerCommonProgressBar) VH().findView(R.id.id_btn_app_install);

        Glide.with(this)
                .load(ContextCompat.getDrawable(this, R.mipmap.icon_ufo_launcher))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.DP2PX(10.0F))))
                .into((ImageView) VH().getView(R.id.id_iv_icon));

        VH().setOnClickListener(R.id.id_iv_icon, this::onIconClick);
        setupPrivacyHint();
    }

    @Override
    public void connectMVP() {
        presenter = new PageDelegate<>(this);
        presenter.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new AppUpdatePresenter())
                .attachPresenter();
    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("版本信息");
        getTopBar().setOneImageSize(R.mipmap.app_update_icon_help, DisplayUtil.dip2px(this, 22.5f), DisplayUtil.dip2px(this, 22.5f));
        getTopBar().setOneImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.build(AppNavigation.getUrlApi()
                        .getWebUrl(AppNavigation.getUrlApi().urlOfAboutUsPage(), "帮助中心"))
                        .go(getContext());
            }
        });

        // The navigation image is swapped to a close icon only when the page was not opened from
        // settings.
        if (!fromSetting) {
            getTopBar().setNavigationImage(R.mipmap.icon_close5);
        }
    }

    @Override
    public void loadPageData() {
        super.loadPageData();
        // This subscription is paired with the unsubscribe in onStop.
        presenter.obtainPresenter().subscribe();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.obtainPresenter().unsubscribe();
    }

    @Override
    public void showTransforming() {
        progressBar.setText("校验中0%");
        progressBar.setProgress(0);
    }

    @Override
    public void showTransformProgress(int progress) {
        // %% prints a literal percent sign, so a progress of 37 appends 37% to the check label.
        progressBar.setText(String.format(Locale.CHINA, "校验中%d%%", progress));
        progressBar.setProgress(progress);
    }

    @Override
    public void showFileSize(final float size) {
        progressBar.setProgress(100);
        progressBar.setTextColor(ThemeUtils.getColorCompat(this, R.color.gu_skin_color_202));
        progressBar.setText("安装");
    }

    @Override
    public void showDownloadStart() {
        // After a tap, further taps within 500 ms are dropped before onInstallClick forwards to
        // the presenter.
        RxView.clicks(progressBar)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onInstallClick);
    }

    @Override
    public void showDownloading(int progress, long size) {
        // Negative progress only switches the text color; the text and progress value stay as they
        // were.
        if (progress < 0) {
            progressBar.setTextColor(ThemeUtils.getColorCompat(this, R.color.gamer_color_c09));
        } else {
            Pair<Float, String> downloadInfo = AppDistUtil.getSizeFormat(size);
            // Downloaded amount to one decimal, then a slash and the cached total. For example, a
            // returned pair of 12.34 and MB with sizeText 56.0MB gives 12.3MB/56.0MB.
            String text = String.format(Locale.getDefault(), "%.1f", downloadInfo.first) + downloadInfo.second + "/" + sizeText;
            progressBar.setText(text);
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void showDownloadPaused(int progress) {
        progressBar.setText("继续下载");
    }

    @Override
    public void showInstalling() {
        progressBar.setProgress(100);
        progressBar.setTextColor(ThemeUtils.getColorCompat(this, R.color.gu_color_303));
        progressBar.setText("安装中");
    }

    @Override
    public void showError(String tips) {
        progressBar.setTextColor(ThemeUtils.getColorCompat(this, R.color.gamer_color_c09));
        progressBar.setText("重新下载");
    }

    @Override
    public void showInstalled() {
        progressBar.setProgress(100);
        progressBar.setTextColor(ThemeUtils.getColorCompat(this, R.color.gu_color_303));
        progressBar.setText("启动");
    }

    @Override
    public void showProfileReady() {
        progressBar.setProgress(100);
        progressBar.setTextColor(ThemeUtils.getColorCompat(this, R.color.gu_color_303));
        progressBar.setText("更新");
    }

    @Override
    public void showUpdateInfo(AppUpgradeInfo appUpgradeInfo) {
        String appLocalVersion = SystemUtil.getVersion(this);
        // With no upgrade, only the local version and release notes are filled in. Otherwise the
        // current and latest versions, package size and install bar are filled in.
        if (!appUpgradeInfo.isUpgradeNeeded()) {

            String appLocalVersionHint = "版本: " + appLocalVersion;
            // Image tags are stripped with a lazy match before the description is rendered as
            // HTML, so each tag is cut at its first closing bracket.
            VH()
                    .setGone(R.id.tv_new_version_size, false)
                    .setGone(R.id.id_btn_app_install, false)
                    .setText(R.id.id_tv_version, appLocalVersionHint)
                    .setText(R.id.tv_app_version_introduction_title, "版本介绍")
                    .setText(R.id.tv_app_version_introduction, StringUtil.removeHtmlBottomPadding(
                            HtmlUtil.fromHtml(appUpgradeInfo.szUpgradeDesc.replaceAll("<img.+?>", ""))));
        } else {
            Pair<Float, String> downloadInfo = AppDistUtil.getSizeFormat(appUpgradeInfo.getParsedApkSize());
            sizeText = String.format(Locale.getDefault(), "%.1f", downloadInfo.first) + downloadInfo.second;
            String newVersionTitle = "当前版本：" + appLocalVersion;
            String newVersionNameTitle = "最新版本: " + appUpgradeInfo.getApkVersion();
            VH()
                    .setGone(R.id.tv_new_version_size, true)
                    .setGone(R.id.id_btn_app_install, true)
                    .setText(R.id.id_tv_version, newVersionTitle)
                    .setText(R.id.tv_version_title, newVersionNameTitle)
                    .setText(R.id.tv_app_version_introduction_title, "最新版本说明")
                    .setText(R.id.tv_new_version_size, "安装包大小: " + sizeText)
                    .setText(R.id.tv_app_version_introduction, StringUtil.removeHtmlBottomPadding(
                            HtmlUtil.fromHtml(appUpgradeInfo.szUpgradeDesc.replaceAll("<img.+?>", ""))));
        }
    }

    @Override
    public void showDialog(String title, String desc) {
        // An empty title promotes desc to the main line and leaves the second line empty: title ""
        // with desc "Failed" yields "Failed\n". Otherwise title and desc appear on two lines.
        String mainTitle = TextUtils.isEmpty(title) ? desc : title;
        String subTitle = TextUtils.isEmpty(title) ? "" : desc;
        new GamerCommonDialog.GamerCommonDialogBuilder(this)
                .setContentText(mainTitle + "\n" + subTitle)
                .setMainButtonText("确定")
                .build()
                .show();
    }

    private void onInstallClick(Void unused) {
        presenter.obtainPresenter().onUpdateClick();
    }

    @Override
    public void onBackPressed() {
        // With a mandatory update, leaving this page means leaving the app, so back asks for
        // confirmation first; the navigation button follows the same rule.
        if (mustUpdate) {
            confirmExit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onNavigationOnClick() {
        if (mustUpdate) {
            confirmExit();
        } else {
            finish();
        }
    }

    public final void confirmExit() {
        new GamerCommonDialog
                .GamerCommonDialogBuilder(this)
                .setLabelText("是否退出App？")
                .setMainButton("确认", this::exitApp)
                .setSubButton("取消", (dialog, data) -> dialog.dismiss())
                .build()
                .show();
    }

    private void exitApp(GamerCommonDialog dialog, Object o) {
        dialog.dismiss();
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, and then System.exit ends the process.
        finishAffinity();
        System.exit(0);
    }

    // Tapping the icon five times within five seconds opens the developer settings
    private void onIconClick(View view){
        // A count above 4 means a fifth tap has already happened. This tap then restarts the
        // window from now and becomes tap one, so a fifth tap that came too late is followed by a
        // restart on the sixth.
        if (clickCount > 4) {
            lastClickTime = System.currentTimeMillis();
            clickCount = 0;
        }
        // A count of 4 means this is the fifth tap of the window. The dialog opens only if this
        // tap lands less than 5000 ms after lastClickTime.
        if (clickCount == 4 && System.currentTimeMillis() - lastClickTime < 5000) {
            DevSettingDialog.show(this);
        }
        clickCount++;
    }

    public final void setupPrivacyHint() {
        String leadText = "温馨提示：若发现APP无法安装可清除下载数据，请";
        SpannableStringBuilder builder = new SpannableStringBuilder(leadText);
        // The span covers exactly the appended hint: start is the lead text length, and end is the
        // length after appending.
        int start = builder.length();
        String hint = "点击此处>";
        builder.append(hint);
        int end = builder.length();
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Router.build(AppNavigation.getUrlApi().getSettingPageUrl()).go(getContext());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The hint is drawn in the theme color without the default link underline.
                ds.setColor(ThemeUtils.getColorCompat(getContext(), R.color.gu_color_319));
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = VH().getView(R.id.setting_tv);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the hint
        // would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        VH().setText(R.id.setting_tv, builder);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View serverLogicErrorView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, serverLogicErrorView);
    }
}
