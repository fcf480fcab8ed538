/*
 * Fills an image advert pop-up from a BuildBean: it maps the banner's location string to a
 * page-source code, reports a show event, loads the banner's locally stored picture, and wires the
 * close and main buttons to dismiss the dialog and report a click. The pageSource field is set
 * once in assingDatasAndEvents and read by both tracking helpers, so it must be assigned before
 * track runs. Only when the bean's type is 22 does the main button also route to the banner URL.
 */
package com.tencent.gamereva.dialog.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.dialog.bean.BuildBean;
import com.tencent.gamereva.launch.LocalResourceStore;
import com.tencent.mirora.model.bean.HomeTopBannerBean;
import com.tencent.gamereva.router.RouteStatus;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;

/**
 * 广告弹窗dialog
 */
public class GameCommDialogHolder extends SuperHolder {
    private ImageView id_btn_cancel;
    private ImageView id_sdv_icon_big;
    private TextView id_btn_one_main;
    /**
     * Page-source code shared by both tracking helpers; it is null until assingDatasAndEvents has
     * run.
     */
    private String pageSource;

    public GameCommDialogHolder(Context context) {
        super(context);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.dialog_common;
    }

    @Override
    protected void findViews() {
        id_btn_cancel = (ImageView) rootView.findViewById(R.id.id_btn_cancel);
        id_sdv_icon_big = (ImageView) rootView.findViewById(R.id.id_sdv_icon_big);
        id_btn_one_main = (TextView) rootView.findViewById(R.id.id_btn_one_main);
    }

    @Override
    public void assingDatasAndEvents(Context context, BuildBean bean) {
        final HomeTopBannerBean.BannerContent bannerContent = bean.homeTopBannerBean.getBannerContent();

        // Exact string match on the location; for example "android-pop-cloud-fenlei" gives "4",
        // and any unmatched location gives "0". The branches are not in numeric order, so
        // "android-pop-neice-ceshi" gives "5".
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

        // Placed after the mapping because the show event reads pageSource.
        track(bean.homeTopBannerBean);

        try {
            // The picture is looked up by the banner id as a string and decoded from its stored
            // file path; any exception is logged and the text and buttons are still set.
            Bitmap bmp = BitmapFactory.decodeFile(LocalResourceStore.get().getPageDialogImg("" + bean.homeTopBannerBean.getIBannerID()).pLaunchImgPath);
            id_sdv_icon_big.setImageBitmap(bmp);
        } catch (Exception e) {
            GULog.e("ufo", e.getMessage(), e);
        }
        id_btn_one_main.setText(bean.bottomTxt);

        // Close reports extra_info "0", while the main button reports "2" on both of its branches.
        id_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bean.dialog.dismiss();
                trackClick(bean.homeTopBannerBean, "0");
            }
        });
        id_btn_one_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For type 22 the route is started with the bean's stored context before the
                // dialog is dismissed; other types only dismiss and report.
                if (bean.type == 22) {
                    // 路由未找到时作为网页打开
                    Router.build(bannerContent.getSzUrl()).callback((status, uri, message) -> {
                        if (status == RouteStatus.NOT_FOUND) {
                            // The unmatched URI is wrapped into a web-page route and opened with
                            // the same context.
                            Router.build(UfoHelper.route().urlOfGamerWebPage(uri.toString(), "", true, false, true)).go(bean.mContext);
                        }
                    }).go(bean.mContext);
                    trackClick(bean.homeTopBannerBean, "2");
                    bean.dialog.dismiss();
                } else {
                    bean.dialog.dismiss();
                    trackClick(bean.homeTopBannerBean, "2");
                }
            }
        });
    }

    private void track(HomeTopBannerBean homeTopBannerBean) {
        new TrackBuilder("banner_popupshow", "2")
                .eventArg("action", homeTopBannerBean.getIBannerID() + "")
                //弹窗来源 1：首页 2：合集聚合页 3：投射-招募 4：合集-分类聚合页 5：投射-测试
                .eventArg("page_source", pageSource)
                .track();
    }

    private void trackClick(HomeTopBannerBean homeTopBannerBean, String infoType) {
        new TrackBuilder("banner_popupclick", "1")
                .eventArg("action", homeTopBannerBean.getIBannerID() + "")
//弹窗来源 1：首页 2：合集聚合页 3：投射-招募 4：合集-分类聚合页 5：投射-测试
                .eventArg("page_source", pageSource)
                .eventArg("extra_info", infoType)
                .track();
    }
}
