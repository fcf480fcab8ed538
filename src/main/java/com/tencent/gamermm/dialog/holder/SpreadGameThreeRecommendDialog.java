/*
 * Shows a pop-up that cannot be cancelled and that promotes the first three games of a banner's
 * game list, each with an icon, a name and a play button. A Builder carries the context and banner
 * into the dialog. onCreate sets pageSource from the banner's location, sends one show event per
 * listed game, loads a locally stored background and the three icons, and binds the click
 * handlers. Play buttons open the game through ZennoRioRouter, icons route to the game's page, and
 * the close button only dismisses. Every handler dismisses the dialog first and then sends a click
 * event carrying the shared pageSource.
 */
package com.tencent.gamermm.dialog.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.launch.LocalResourceStore;
import com.tencent.mirora.model.graphql.V1Banner;
import com.tencent.gamermm.ui.widget.dialog.SafeDialog;

import app.image.ImageLoader2;
import app.core.AppNavigation;
import app.zennorio.session.ZennoRioRouter;
import gamer.common.util.EventTracker;

import java.util.List;

/**
 * The banner must be set before the dialog is shown, because onCreate reads it with no null check;
 * the usual path is new Builder(context).setBanner(banner).build().
 */
public class SpreadGameThreeRecommendDialog extends SafeDialog {

    /**
     * Used for opening games and loading icons; only the Builder constructor assigns it.
     */
    public Context context;

    public V1Banner banner;
    /**
     * Assigned in onCreate before any event is sent, then passed as page_source on every event and
     * as the last argument when a game is opened.
     */
    public String pageSource;

    public SpreadGameThreeRecommendDialog(@NonNull Context context) {
        super(context, R.style.GamerDialog);
    }

    public SpreadGameThreeRecommendDialog(Builder builder) {
        this(builder.context);

        this.context = builder.context;
        this.banner = builder.banner;

        // Only an Activity context can be recorded as owner; any other kind of context leaves the
        // owner unset.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    private void onCloseClick(View v) {
        dismiss();
        reportBannerClick(banner, "0");
    }

    private void onFirstPlayClick(List<V1Banner.BannerContent.GameItem> games, View v) {
        // Opens the item at index 0, so the list must hold at least one game or get(0) throws
        // IndexOutOfBoundsException.
        ZennoRioRouter.openFromContext(context, games.get(0).iGameID, -1, 2, 0, pageSource);
        dismiss();
        // The numeric ID is turned into text by concatenation, so an ID of 1024 is reported as
        // "1024" next to its matrix ID.
        reportGameClick(banner, games.get(0).iGameID + "", games.get(0).szGameMatrixID);
    }

    private void onFirstIconClick(List<V1Banner.BannerContent.GameItem> games, View v) {

        // Builds the game's page URL from its ID and type, and tags the navigation with page
        // source "20" rather than the pageSource field; the click is reported as element "5", the
        // square card in the legend below.
        Router.build(AppNavigation.getUrlApi().getGamePlayUrl(games.get(0).iGameID, games.get(0).getType(), 1)).pageSource("20").go(getContext());
        dismiss();
        reportBannerClick(banner, "5");
    }

    private void onSecondPlayClick(List<V1Banner.BannerContent.GameItem> games, View v) {
        ZennoRioRouter.openFromContext(context, games.get(1).iGameID, -1, 2, 0, pageSource);
        dismiss();
        reportGameClick(banner, games.get(1).iGameID + "", games.get(1).szGameMatrixID);
    }

    private void onSecondIconClick(List<V1Banner.BannerContent.GameItem> games, View v) {

        Router.build(AppNavigation.getUrlApi().getGamePlayUrl(games.get(1).iGameID, games.get(1).getType(), 1)).pageSource("20").go(getContext());
        dismiss();
        reportBannerClick(banner, "5");
    }

    private void onThirdPlayClick(List<V1Banner.BannerContent.GameItem> games, View v) {
        ZennoRioRouter.openFromContext(context, games.get(2).iGameID, -1, 2, 0, pageSource);
        dismiss();
        reportGameClick(banner, games.get(2).iGameID + "", games.get(2).szGameMatrixID);
    }

    private void onThirdIconClick(List<V1Banner.BannerContent.GameItem> games, View v) {

        Router.build(AppNavigation.getUrlApi().getGamePlayUrl(games.get(2).iGameID, games.get(2).getType(), 1)).pageSource("20").go(getContext());
        dismiss();
        reportBannerClick(banner, "5");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views below are looked up only after the layout is set, because findView searches
        // this content.
        setContentView(R.layout.item_gamer_three);

        ImageView dialogBackgroundView = getViewHolder().findView(R.id.d3_dialog_background);
        ImageView gameIconOne = getViewHolder().findView(R.id.d3_game_icon);
        ImageView gameIconTwo = getViewHolder().findView(R.id.d3_game_icon_two);
        ImageView gameIconThree = getViewHolder().findView(R.id.d3_game_icon_three);

        // Runs before reportBannerShow so that the show events already carry pageSource; every
        // branch, default included, assigns the same value, so any location gives the same
        // page_source.
        switch (banner.getSzLocation()) {
            case "android-pop-home":
                this.pageSource = "";
                break;
            case "android-pop-cloud-fenlei":
                this.pageSource = "";
                break;
            case "android-pop-cloud-jingxuan":
                this.pageSource = "";
                break;

            case "android-pop-neice-zhaomu":
                this.pageSource = "";
                break;
            case "android-pop-neice-ceshi":
                this.pageSource = "";
                break;
            default:
                this.pageSource = "";
                break;
        }

        reportBannerShow(banner);

        // The icon loaders, the name bindings and the handlers read indexes 0 to 2, so the list
        // must hold at least three games; further items still get a show event but no views.
        List<V1Banner.BannerContent.GameItem> games = banner.getBannerContent().getGameList();


        // The background is decoded from a file stored locally under the banner ID; any exception
        // is logged, and the dialog still opens with the rest of its content.
        try {
            dialogBackgroundView.setImageBitmap(BitmapFactory.decodeFile(LocalResourceStore.get().getPageDialogImg(banner.getIBannerID() + "").pLaunchImgPath));
        } catch (Exception e) {
            GULog.e("", e.getMessage(), e);
        }

        ImageLoader2.getInstance().loadWithOptions(context, new ImageLoader2.ImageUrlBuilder(games.get(0).szGameIcon)
                .setFormat("")
                .setQuality(0, 70)
                .setWidth(DisplayUtil.DP2PX(8)), gameIconOne);

        ImageLoader2.getInstance().loadWithOptions(context, new ImageLoader2.ImageUrlBuilder(games.get(1).szGameIcon)
                .setFormat("")
                .setQuality(0, 70)
                .setWidth(DisplayUtil.DP2PX(8)), gameIconTwo);

        ImageLoader2.getInstance().loadWithOptions(context, new ImageLoader2.ImageUrlBuilder(games.get(2).szGameIcon)
                .setFormat("")
                .setQuality(0, 70)
                .setWidth(DisplayUtil.DP2PX(8)), gameIconThree);

        // Each handler captures this same games list, so a click always refers to the item that
        // supplied that row's name and icon.
        getViewHolder().setText(R.id.d3_game_name, games.get(0).szGameName)
                .setText(R.id.d3_game_name_two, games.get(1).szGameName)
                .setText(R.id.d3_game_name_three, games.get(2).szGameName)
                .setButtonStyle(R.id.d3_game_play, 5)
                .setButtonStyle(R.id.d3_game_play_two, 5)
                .setButtonStyle(R.id.d3_game_play_three, 5)
                .setOnClickListener(R.id.d3_dialog_close, v -> onCloseClick(v))
                .setOnClickListener(R.id.d3_game_play, v -> onFirstPlayClick(games, v))
                .setOnClickListener(R.id.d3_game_icon, v -> onFirstIconClick(games, v))
                .setOnClickListener(R.id.d3_game_play_two, v -> onSecondPlayClick(games, v))

                .setOnClickListener(R.id.d3_game_icon_two, v -> onSecondIconClick(games, v))
                .setOnClickListener(R.id.d3_game_play_three, v -> onThirdPlayClick(games, v))
                .setOnClickListener(R.id.d3_game_icon_three, v -> onThirdIconClick(games, v));

        // With both flags off, back presses and outside taps do nothing, so the dialog closes only
        // through the close button, a play button or an icon.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * banner点击上报
     */
    public final void reportBannerClick(V1Banner b, String elementName) {
        // elementName fills extra2_info according to the legend; this class passes "0" for the
        // close button and "5" for icons, and the banner ID is sent twice, as action and as
        // extra3_info.
        new EventTracker("banner_popupclick", "1")           // 固定值 1
                .addParam("action", b.getIBannerID() + "")       // 弹窗栏位id
                .addParam("page_source", pageSource)     // 触发来源
                .addParam("extra2_info", elementName)    //弹窗位置模块 0关闭按钮 1第一个游戏 2第二个游戏 3第三个游戏 4黑色引导条 5方卡
                .addParam("extra3_info", b.getIBannerID() + "")  //当前位置弹窗运营id
                .addParam("extra_info", b.getBannerDataType())
                .track();
    }

    /**
     * banner中游戏点击上报
     */
    public final void reportGameClick(V1Banner b, String gameId, String gameMatrixId) {
        // The clicked game is identified by game_id and gm_game_id, which the play handlers take
        // from the item they open.
        new EventTracker("banner_popupclick", "1")           // 固定值 1
                .addParam("action", b.getIBannerID() + "")                   // 弹窗栏位id
                .addParam("page_source", pageSource)                 // 触发来源
                .addParam("extra2_info", "1")                        // 弹窗位置模块 0关闭按钮 1第一个游戏 2第二个游戏 3第三个游戏 4黑色引导条 5方卡
                .addParam("game_id", gameId + "")                       // 播放的游戏id
                .addParam("gm_game_id", gameMatrixId)                // 播放的游戏matrixId
                .addParam("extra_info", b.getBannerDataType())
                .addParam("extra3_info", b.getIBannerID() + "")          // 置弹窗运营id
                .track();
    }

    /**
     * banner 显示上报字段
     */
    public final void reportBannerShow(V1Banner b) {
        // Sends one event per item in the whole game list, not only the three shown; an empty list
        // sends nothing, and pageSource must already be set.
        for (V1Banner.BannerContent.GameItem item : b.getBannerContent().getGameList()) {
            new EventTracker("banner_popupshow", "2")              // 固定值 2
                    .addParam("action", b.getIBannerID() + "")            // 弹窗栏位id
                    .addParam("page_source", pageSource)                    // 触发来源
                    .addParam("game_id", item.iGameID + "")                 // 播放的游戏id
                    .addParam("extra_info", b.getBannerDataType())
                    .addParam("gm_game_id", item.szGameMatrixID)            // 播放的游戏matrixId
                    .addParam("extra3_info", b.getIBannerID() + "") //当前位置弹窗运营id
                    .track();
        }

    }

    /**
     * Gathers the constructor inputs; a banner left unset stays null until onCreate dereferences
     * it.
     */
    public static class Builder {
        public Context context;
        public V1Banner banner;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBanner(V1Banner banner) {
            this.banner = banner;
            return this;
        }

        /**
         * Each call creates a new dialog from the Builder's current fields.
         */
        public SpreadGameThreeRecommendDialog build() {
            return new SpreadGameThreeRecommendDialog(this);
        }

    }
}
