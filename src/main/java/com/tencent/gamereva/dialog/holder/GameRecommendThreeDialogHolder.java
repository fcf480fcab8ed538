/*
 * Fills a recommendation dialog that shows three games from a home banner bean, and wires each
 * game's play button and icon to launch or open that game. assingDatasAndEvents first maps the
 * banner's location string to a page-source code held in pageSource. It then reports a show event
 * per listed game, loads a locally stored background image, fills the three icon and name slots
 * and attaches click listeners. Every click dismisses the dialog through bean.dialog and reports a
 * click event. The tracking helpers read pageSource, so they rely on assingDatasAndEvents having
 * set it first.
 */
package com.tencent.gamereva.dialog.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.zennorio.ZennoRioEntry;
import com.tencent.gamereva.dialog.bean.BuildBean;
import com.tencent.gamereva.launch.LocalResourceStore;
import com.tencent.mirora.model.bean.HomeTopBannerBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.widget.button.GamerThemeButton;

import java.util.List;

public class GameRecommendThreeDialogHolder extends SuperHolder {
    private ImageView d3_dialog_close;
    private ImageView d3_dialog_background;
    private ImageView d3_game_icon;
    private ImageView d3_game_icon_two;
    private ImageView d3_game_icon_three;
    private TextView d3_game_name;
    private TextView d3_game_name_two;
    private TextView d3_game_name_three;
    public GamerThemeButton d3_game_play;
    public GamerThemeButton d3_game_play_two;
    public GamerThemeButton d3_game_play_three;

    /**
     * Page-source code derived from the banner location in assingDatasAndEvents and read by the
     * play-button launches and every tracking event; it stays null until that method runs.
     */
    private String pageSource;

    public GameRecommendThreeDialogHolder(Context context) {
        super(context);
    }


    @Override
    protected int setLayoutRes() {
        return R.layout.item_gamer_three;
    }

    @Override
    protected void findViews() {
        d3_game_play = (GamerThemeButton) rootView.findViewById(R.id.d3_game_play);
        d3_game_play_two = (GamerThemeButton) rootView.findViewById(R.id.d3_game_play_two);
        d3_game_play_three = (GamerThemeButton) rootView.findViewById(R.id.d3_game_play_three);
        d3_dialog_background = (ImageView) rootView.findViewById(R.id.d3_dialog_background);
        d3_game_icon = (ImageView) rootView.findViewById(R.id.d3_game_icon);
        d3_game_icon_two = (ImageView) rootView.findViewById(R.id.d3_game_icon_two);
        d3_game_icon_three = (ImageView) rootView.findViewById(R.id.d3_game_icon_three);
        d3_dialog_close = (ImageView) rootView.findViewById(R.id.d3_dialog_close);
        d3_game_name = (TextView) rootView.findViewById(R.id.d3_game_name);
        d3_game_name_two = (TextView) rootView.findViewById(R.id.d3_game_name_two);
        d3_game_name_three = (TextView) rootView.findViewById(R.id.d3_game_name_three);
    }

    @Override
    public void assingDatasAndEvents(Context mContext, BuildBean bean) {
        // Location strings map to fixed codes: for example "android-pop-cloud-fenlei" gives "4"
        // and "android-pop-neice-ceshi" gives "5", and any unlisted location falls back to "0".
        // getSzLocation() must not return null, since equals is called on its result.
        if (bean.homeTopBannerBean.getSzLocation().equals("android-pop-home")) {
            this.pageSource = "1";
        } else if (bean.homeTopBannerBean.getSzLocation().equals("android-pop-cloud-jingxuan")) {
            this.pageSource = "2";
        } else if (bean.homeTopBannerBean.getSzLocation().equals("android-pop-neice-zhaomu")) {
            this.pageSource = "3";
        } else if (bean.homeTopBannerBean.getSzLocation().equals("android-pop-neice-ceshi")) {
            this.pageSource = "5";
        } else if (bean.homeTopBannerBean.getSzLocation().equals("android-pop-cloud-fenlei")) {
            this.pageSource = "4";
        } else {
            this.pageSource = "0";
        }

        // Runs only after pageSource is set, so the show events carry the mapped code rather than
        // null.
        trackShowGame(bean.homeTopBannerBean);
        // The code below reads indexes 0, 1 and 2 with no size check, so the list must hold at
        // least three games; with a shorter list, get throws IndexOutOfBoundsException.
        List
                <HomeTopBannerBean.BannerContent.GameListBean> mData = bean.homeTopBannerBean.getBannerContent().getGameList();
        try {
            // The background comes from a local file looked up by the banner ID as a string. Any
            // exception during lookup or decoding is only logged, leaving the background view as
            // the layout set it.
            String imgPath = LocalResourceStore.get().getPageDialogImg(bean.homeTopBannerBean.getIBannerID() + "").pLaunchImgPath;
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            d3_dialog_background.setImageBitmap(bitmap);
        } catch (Exception e) {
            GULog.e("ufo", e.getMessage(), e);
        }
        // Each icon is requested in webp with rounded corners of 8 dp, converted to pixels for the
        // current display.
        GUImageLoader.get().load(mContext, new GUImageLoader.Builder(mData.get(0).szGameIcon)
                .setFormat("webp").setQuality(0, 70)
                .roundedCorners(DisplayUtil.DP2PX(8)), d3_game_icon);
        GUImageLoader.get().load(mContext, new GUImageLoader.Builder(mData.get(1).szGameIcon)
                .setFormat("webp").setQuality(0, 70)
                .roundedCorners(DisplayUtil.DP2PX(8)), d3_game_icon_two);
        GUImageLoader.get().load(mContext, new GUImageLoader.Builder(mData.get(2).szGameIcon)
                .setFormat("webp").setQuality(0, 70)
                .roundedCorners(DisplayUtil.DP2PX(8)), d3_game_icon_three);
        d3_game_name.setText(mData.get(0).szGameName);
        d3_game_name_two.setText(mData.get(1).szGameName);
        d3_game_name_three.setText(mData.get(2).szGameName);
        d3_game_play.setButtonStyle(5);
        d3_game_play_two.setButtonStyle(5);
        d3_game_play_three.setButtonStyle(5);
        // Close reports click target "0"; the other targets are "1" for a play button and "2" for
        // an icon.
        d3_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.dialog.dismiss();
                trackClick(bean.homeTopBannerBean, "0");
            }
        });
        d3_game_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play launches the game with the mapped pageSource and reports target "1"
                // together with that game's numeric and matrix IDs.
                ZennoRioEntry.enter(bean.mContext, mData.get(0).iGameID, -1, 2, 0, pageSource);
                bean.dialog.dismiss();
                trackGameClick(bean.homeTopBannerBean, "1", mData.get(0).iGameID + "", mData.get(0).szGameMatrixID);
            }
        });
        d3_game_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Icon taps open the game's detail page with a fixed page source of "20" instead
                // of the mapped code, while the click event still reports pageSource.
                Router.build(UfoHelper.route().urlOfGameDetailPage(
                        mData.get(0).iGameID, mData.get(0).getCloudType(), 1)
                ).pageSource("20")
                        .go(getContext());
                bean.dialog.dismiss();
                trackClick(bean.homeTopBannerBean, "2");
            }
        });
        // Slots two and three repeat slot one's handlers with list indexes 1 and 2, so a change to
        // one slot's behavior must be copied to the other two.
        d3_game_play_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZennoRioEntry.enter(bean.mContext, mData.get(1).iGameID, -1, 2, 0, pageSource);
                bean.dialog.dismiss();
                trackGameClick(bean.homeTopBannerBean, "1", mData.get(1).iGameID + "", mData.get(1).szGameMatrixID);
            }
        });
        d3_game_icon_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.build(UfoHelper.route().urlOfGameDetailPage(
                        mData.get(1).iGameID, mData.get(1).getCloudType(), 1)
                ).pageSource("20")
                        .go(getContext());
                bean.dialog.dismiss();
                trackClick(bean.homeTopBannerBean, "2");
            }
        });
        d3_game_play_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZennoRioEntry.enter(bean.mContext, mData.get(2).iGameID, -1, 2, 0, pageSource);
                bean.dialog.dismiss();
                trackGameClick(bean.homeTopBannerBean, "1", mData.get(2).iGameID + "", mData.get(2).szGameMatrixID);

            }
        });
        d3_game_icon_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.build(UfoHelper.route().urlOfGameDetailPage(
                        mData.get(2).iGameID, mData.get(2).getCloudType(), 1)
                ).pageSource("20")
                        .go(getContext());
                bean.dialog.dismiss();
                trackClick(bean.homeTopBannerBean, "2");
            }
        });

    }

    /**
     * Reports a banner_popupclick event with the banner ID, pageSource and the click target code,
     * but no game details.
     */
    private void trackClick(HomeTopBannerBean mBean, String clickTarget) {
        new TrackBuilder("banner_popupclick", "1")
                .eventArg("action", mBean.getIBannerID() + "")
                .eventArg("page_source", pageSource)
                .eventArg("extra_info", clickTarget)
                .track();
    }

    /**
     * Uses the same event name as trackClick but adds the game ID and the matrix ID; only the play
     * buttons call it.
     */
    private void trackGameClick(HomeTopBannerBean mBean, String clickTarget, String game_Id, String gm_game_id) {
        new TrackBuilder("banner_popupclick", "1")
                .eventArg("action", mBean.getIBannerID() + "")
                .eventArg("page_source", pageSource)
                .eventArg("extra_info", clickTarget)
                .eventArg("game_id", game_Id + "")
                .eventArg("gm_game_id", gm_game_id)
                .track();
    }

    /**
     * Reports one banner_popupshow event for each entry in the game list, so a list of four
     * entries yields four events even though only three slots are filled.
     */
    private void trackShowGame(HomeTopBannerBean homeTopBannerBean) {
        for (HomeTopBannerBean.BannerContent.GameListBean b : homeTopBannerBean.getBannerContent().getGameList()) {
            new TrackBuilder("banner_popupshow", "2")
                    .eventArg("action", homeTopBannerBean.getIBannerID() + "")
                    .eventArg("page_source", pageSource)
                    .eventArg("game_id", b.iGameID + "")
                    .eventArg("gm_game_id", b.szGameMatrixID)
                    .track();
        }
    }

}
