/*
 * Fills a single-game recommendation pop-up: it maps the banner location to a page-source code,
 * reports one show event per game in the banner's list, sets a locally stored background picture,
 * and shows the first game's icon, name and brief. The play button, the icon and the close button
 * each dismiss the dialog and report a click with extra_info "1", "2" and "0" respectively, and
 * play and icon also navigate. The pageSource field is set at the start of assingDatasAndEvents
 * and read by every tracking helper and by the play handler.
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

public class GameRecommendOneDialogHolder extends SuperHolder {
    private ImageView d1_dialog_background;
    private ImageView d1_game_icon;
    private TextView d1_game_name;
    private TextView d1_game_content;
    public GamerThemeButton d1_game_play;
    private ImageView id_btn_cancel;
    /**
     * Page-source code derived from the location string; it is read by the tracking helpers and
     * passed to ZennoRioEntry.enter.
     */
    private String pageSource;

    public GameRecommendOneDialogHolder(Context context) {
        super(context);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_gamer_one;
    }

    @Override
    protected void findViews() {
        d1_game_play = (GamerThemeButton) rootView.findViewById(R.id.d1_game_play);
        id_btn_cancel = (ImageView) rootView.findViewById(R.id.id_btn_cancel);
        d1_dialog_background = (ImageView) rootView.findViewById(R.id.d1_dialog_background);
        d1_game_icon = (ImageView) rootView.findViewById(R.id.d1_game_icon);
        d1_game_name = (TextView) rootView.findViewById(R.id.d1_game_name);
        d1_game_content = (TextView) rootView.findViewById(R.id.d1_game_content);
    }

    @Override
    public void assingDatasAndEvents(Context context, BuildBean bean) {
        // Every view and click below uses only element 0 of this list, so it is expected to hold
        // at least one game; any further games appear only in the show events.
        List<HomeTopBannerBean.BannerContent.GameListBean> mData = bean.homeTopBannerBean.getBannerContent().getGameList();

        // Same exact-match mapping as the advert holder; for example "android-pop-neice-zhaomu"
        // gives "3", and an unknown location gives "0".
        if (bean.homeTopBannerBean.getSzLocation().equals("android-pop-home")) {
            pageSource = "1";
        } else if (bean.homeTopBannerBean.getSzLocation().equals("android-pop-cloud-jingxuan")) {
            pageSource = "2";
        } else if (bean.homeTopBannerBean.getSzLocation().equals("android-pop-neice-zhaomu")) {
            pageSource = "3";
        } else if (bean.homeTopBannerBean.getSzLocation().equals("android-pop-neice-ceshi")) {
            pageSource = "5";
        } else if (bean.homeTopBannerBean.getSzLocation().equals("android-pop-cloud-fenlei")) {
            pageSource = "4";
        } else {
            pageSource = "0";
        }

        // Called after pageSource is set because each show event carries it.
        trackShowGame(bean.homeTopBannerBean);

        try {
            // The background is decoded from the file stored for this banner id; any exception is
            // logged and the game details below are still filled.
            Bitmap bmp = BitmapFactory.decodeFile(LocalResourceStore.get().getPageDialogImg("" + bean.homeTopBannerBean.getIBannerID()).pLaunchImgPath);
            d1_dialog_background.setImageBitmap(bmp);
        } catch (Exception e) {
            GULog.e("ufo", e.getMessage(), e);
        }

        // The icon is requested as WebP with corners rounded by 8 dp converted to pixels.
        GUImageLoader.get().load(context, new GUImageLoader.Builder(mData.get(0).szGameIcon).setFormat("webp").setQuality(0, 70).roundedCorners(DisplayUtil.DP2PX(8.0F)), d1_game_icon);
        d1_game_name.setText(mData.get(0).szGameName);
        d1_game_content.setText(mData.get(0).szGameBrief);
        d1_game_play.setButtonStyle(5);

        d1_game_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The game entry is started before dismissing, with the game id and page-source
                // code; the click is then reported with the game id and matrix id.
                ZennoRioEntry.enter(bean.mContext, mData.get(0).iGameID, -1,
                        2, 0, pageSource);
                bean.dialog.dismiss();
                trackGameClick(bean.homeTopBannerBean, "1", mData.get(0).iGameID + "",
                        mData.get(0).szGameMatrixID);
            }
        });
        d1_game_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the first game's detail page with page source "20", using the holder's own
                // context rather than bean.mContext, then reports the click without game ids.
                Router.build(UfoHelper.route().urlOfGameDetailPage(mData.get(0).iGameID,
                        mData.get(0).getCloudType(), 1))
                        .pageSource("20")
                        .go(getContext());
                bean.dialog.dismiss();
                trackClick(bean.homeTopBannerBean, "2");
            }
        });
        id_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.dialog.dismiss();
                trackClick(bean.homeTopBannerBean, "0");
            }
        });
    }

    /**
     * Click event without game fields, used by the icon and close handlers.
     */
    private void trackClick(HomeTopBannerBean homeTopBannerBean, String infoType) {
        new TrackBuilder("banner_popupclick", "1")
                .eventArg("action", homeTopBannerBean.getIBannerID() + "")
//弹窗来源 1：首页 2：合集聚合页 3：投射-招募 4：合集-分类聚合页 5：投射-测试
                .eventArg("page_source", pageSource)
                .eventArg("extra_info", infoType)
                .track();
    }

    /***
     *      event_name：banner_popupclick
     *      action：上报运营入口id str
     *      num：1
     *     eventarg：page_source，extra_info，game_id，gm_game_id
     * */
    private void trackGameClick(HomeTopBannerBean homeTopBannerBean, String infoType, String gameId, String gmId) {
        // Same click event as trackClick, with game_id and gm_game_id added for the play button.
        new TrackBuilder("banner_popupclick", "1")
                .eventArg("action", homeTopBannerBean.getIBannerID() + "")
//弹窗来源 1：首页 2：合集聚合页 3：投射-招募 4：合集-分类聚合页 5：投射-测试
                .eventArg("page_source", pageSource)
                .eventArg("extra_info", infoType)
                //游戏id
                .eventArg("game_id", gameId + "")
                //游戏编号
                .eventArg("gm_game_id", gmId)
                .track();
    }

    /***
     *      event_name：banner_popupshow
     *      action：上报运营入口id str
     *      num：2
     *     eventarg：page_source，game_id，gm_game_id
     * */
    private void trackShowGame(HomeTopBannerBean homeTopBannerBean) {
        // One show event per game, so a list of three games yields three banner_popupshow events
        // that share the same action and page_source.
        for (HomeTopBannerBean.BannerContent.GameListBean gameListBean : homeTopBannerBean.getBannerContent().getGameList()) {
            new TrackBuilder("banner_popupshow", "2")
                    .eventArg("action", homeTopBannerBean.getIBannerID() + "")
                    //弹窗来源 1：首页 2：合集聚合页 3：投射-招募 4：合集-分类聚合页 5：投射-测试
                    .eventArg("page_source", pageSource)
                    //游戏id
                    .eventArg("game_id", gameListBean.iGameID + "")
                    //游戏编号
                    .eventArg("gm_game_id", gameListBean.szGameMatrixID)
                    .track();
        }
    }
}
