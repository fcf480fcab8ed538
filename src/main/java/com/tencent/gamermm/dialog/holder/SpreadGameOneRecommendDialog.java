/*
 * Shows a popup recommending the first game in a banner's game list. The background comes from an
 * image stored on the device, and the game icon, name and brief come from the list's first item.
 * Play opens the game through ZennoRioRouter, the icon opens the game's play page through Router,
 * and close only dismisses. Each path dismisses and reports a click. onCreate reports one show
 * event per game in the list, even though only the first game is displayed.
 */
package com.tencent.gamermm.dialog.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
 * 1个推荐游戏
 */
public class SpreadGameOneRecommendDialog extends SafeDialog {

    public Context context;
    public V1Banner banner;

    /**
     * onCreate sets this to "" for every location, and both report methods and the play route send
     * that value.
     */
    public String pageSource;


    /**
     * Chains to the context constructor so the GamerDialog theme applies before the Builder's
     * fields are copied.
     */
    public SpreadGameOneRecommendDialog(Builder builder) {
        this(builder.context);
        this.context = builder.context;
        banner = builder.banner;

        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    public SpreadGameOneRecommendDialog(@NonNull Context context) {
        super(context, R.style.GamerDialog);
    }


    /**
     * Reads only element 0, so an empty list throws IndexOutOfBoundsException. The fixed arena
     * values are passed as they are, and the click is reported with both game ids and extra2_info
     * "1".
     */
    private void onPlayClick(List<V1Banner.BannerContent.GameItem> gameItem, View v) {
        int arenaId = -1;
        int arenaStatus = 2;
        int arenaPlayNum = 0;

        ZennoRioRouter.openFromContext(context,
                gameItem.get(0).iGameID,
                arenaId,
                arenaStatus,
                arenaPlayNum,
                pageSource
        );
        dismiss();
        reportGameClick(banner, gameItem.get(0).iGameID + "", gameItem.get(0).szGameMatrixID);

    }

    /**
     * Builds the play page URL from the first game's id and type. The "20" here goes to the router
     * and is separate from the pageSource field. The click is reported as "5".
     */
    private void onIconClick(List<V1Banner.BannerContent.GameItem> gameItem, View v) {
        Router.build(AppNavigation.getUrlApi().getGamePlayUrl(gameItem.get(0).iGameID, gameItem.get(0).getType(), 1))
                .pageSource("20")
                .go(getContext());
        dismiss();
        reportClick(banner, "5");
    }

    private void onCloseClick(View v) {
        dismiss();
        reportClick(banner, "0");
    }

    /**
     * Used by close ("0") and icon ("5"); play clicks go through reportGameClick instead so the
     * game ids are included.
     */
    public final void reportClick(V1Banner banner, String extra_info2) {
        new EventTracker("banner_popupclick", "1")
                .addParam("action", banner.getIBannerID() + "")
                .addParam("page_source", pageSource)
                .addParam("extra2_info", extra_info2)
                .addParam("extra3_info", banner.getIBannerID() + "")
                .addParam("extra_info", banner.getBannerDataType())
                .track();
    }

    /**
     * extra2_info is fixed at "1", marking a play click, and the event adds the game id and matrix
     * id to the banner fields.
     */
    public final void reportGameClick(V1Banner banner, String game_id, String gm_game_id) {
        new EventTracker("banner_popupclick", "1")
                .addParam("action", banner.getIBannerID() + "")
                .addParam("page_source", pageSource)
                .addParam("extra2_info", "1")
                .addParam("game_id", game_id + "")
                .addParam("extra3_info", banner.getIBannerID() + "")
                .addParam("gm_game_id", gm_game_id)
                .addParam("extra_info", banner.getBannerDataType())
                .track();
    }

    /**
     * Sends one event per game in the list, so a list of three games gives three show events with
     * the same banner id and different game ids.
     */
    public final void reportShow(V1Banner banner) {
        List<V1Banner.BannerContent.GameItem> gameList = banner.getBannerContent().getGameList();
        for (V1Banner.BannerContent.GameItem gameItem : gameList) {
            new EventTracker("banner_popupshow", "2")
                    .addParam("action", banner.getIBannerID() + "")
                    .addParam("page_source", pageSource)
                    .addParam("game_id", gameItem.iGameID + "")
                    .addParam("extra_info", banner.getBannerDataType())
                    .addParam("gm_game_id", gameItem.szGameMatrixID)
                    .addParam("extra3_info", banner.getIBannerID() + "")
                    .track();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.item_gamer_one);

        ImageView iv_d1_dialog_background = (ImageView) getViewHolder().findView(R.id.d1_dialog_background);
        ImageView iv_d1_game_icon = (ImageView) getViewHolder().findView(R.id.d1_game_icon);
        // gameItem holds the whole list despite its name; the views and clicks below read only
        // index 0.
        List<V1Banner.BannerContent.GameItem> gameItem = banner.getBannerContent().getGameList();

        // every pop-up location reports an empty page source here
        String location = banner.getSzLocation();
        // Every branch yields "", so page_source is always empty here. The location must still be
        // non-null, because a switch on a null String throws.
        switch (location) {
            case "android-pop-home":
                pageSource = "";
                break;
            case "android-pop-cloud-jingxuan":
                pageSource = "";
                break;
            case "android-pop-neice-zhaomu":
                pageSource = "";
                break;
            case "android-pop-cloud-fenlei":
                pageSource = "";
                break;
            case "android-pop-neice-ceshi":
                pageSource = "";
                break;
            default:
                pageSource = "";
                break;
        }
        // Runs after pageSource is set and before any image loads, so the show events are sent
        // even if the images fail.
        reportShow(banner);

        // If the stored image lookup or decoding throws, the error is logged and the background
        // stays empty while the rest of the dialog still binds.
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(
                    LocalResourceStore.get().getPageDialogImg(banner.getIBannerID() + "").pLaunchImgPath);

            iv_d1_dialog_background.setImageBitmap(bitmap);
        } catch (Exception e) {
            GULog.e("", e.getMessage(), e);
        }

        // The icon loads from the first game's URL using the context field rather than
        // getContext().
        ImageLoader2.getInstance().loadWithOptions(context,
                new ImageLoader2.ImageUrlBuilder(gameItem.get(0).szGameIcon)
                        .setFormat("")
                        .setQuality(0, 70)
                        .setWidth(DisplayUtil.DP2PX(8.0F)), iv_d1_game_icon
        );

        // The click lambdas capture the same list, so each click reads the first game as it stood
        // when the dialog was created.
        getViewHolder()
                .setText(R.id.d1_game_name, gameItem.get(0).szGameName)
                .setText(R.id.d1_game_content, gameItem.get(0).szGameBrief)
                .setButtonStyle(R.id.d1_game_play, 5)
                .setOnClickListener(R.id.d1_game_play, v -> onPlayClick(gameItem, v))
                .setOnClickListener(R.id.d1_game_icon, v -> onIconClick(gameItem, v))
                .setOnClickListener(R.id.id_btn_cancel, this::onCloseClick);

        // Back presses and outside taps are ignored; only play, the icon or close end the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    /**
     * Holds only the context and the banner, and the banner must be set before show, because
     * onCreate reads it and its game list without checks.
     */
    public static class Builder {

        public Context context;
        public V1Banner banner;

        public Builder(Context context) {
            this.context = context;
        }

        public SpreadGameOneRecommendDialog build() {
            return new SpreadGameOneRecommendDialog(this);
        }

        public Builder setBanner(V1Banner pBanner) {
            this.banner = pBanner;
            return this;
        }

    }

}
