package com.tencent.gamereva.zennorio.v2;

import android.content.Context;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

/**
 * The cloud-game helpers that the play-together page calls (share-code input, the live URL). The
 * fuller helper of the other version (com/tencent/gamereva/cloudgame/v2/UfoZennoRioHelper.java)
 * stays out of the build: its play URL rests on another version of ZennoRioBizInfo and ZennoRioPlayParameter
 * (challenge time, loading image and colour).
 */
public class UfoZennoRioHelper {

    private static String LiveUrl;

    /**
     * 展示“输入Gmcg邀请码”弹框
     */
    public static void showInputGmcgShareCode(Context context, int activityType, String extraInfo, GamerCommonDialog.OnButtonClickListener mainBtnClickListener) {
        new GamerCommonDialog.Builder(context)
                .setContentTitle("输入开黑口令")
                .enableInput(true)
                .setRightTips("参与规则", (dialog, which) -> {
                    Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfZennoRioPlayTogetherRuleH5Page(activityType), "", true))
                            .go(context);
                })
                .setMainButton("确认", mainBtnClickListener)
                .setSubButton("取消")
                .enableCancelable(false)
                .build()
                .show();

        new TrackBuilder("game_live_roomcommand", "1").eventArg("extra_info", extraInfo).track();
    }

    /**
     * 设置云游戏直播地址
     */
    public static void setLiveUrl(String pLiveUrl) {
        LiveUrl = pLiveUrl;
    }
}
