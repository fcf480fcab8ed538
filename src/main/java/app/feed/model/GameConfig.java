/*
 * Holds per-game configuration flags and strings, read as plain ints and text, plus a few helpers
 * that turn them into display tags and status checks. The helpers read only iEnableAutoLogin and
 * iEnableStatus. mExtInfo is marked transient, so Gson and Java serialization skip it.
 */
package app.feed.model;

import app.game.model.GameExtInfo;

import java.util.ArrayList;
import java.util.List;

public class GameConfig {//这里存放的游戏的所有信息
    //载具类型 215:客户端TGL 3:淘工厂
    public int iCloudType = 2;

    //设备方向 0:横屏 1:竖屏
    public int iDirection = 0;

    //是否允许锚点 0:不允许 1:允许
    public int iAllowAnchor;

    //登录类型 2:应用宝
    public int iLoginType;

    //快速登录详情类型 1:游戏官方 也就是我们项目标识
    public int iLoginDetailType;

    //用户类型 0所有
    public int iAllowUserType;

    //是否有水印
    public int iWaterMark;

    public int iEnableAutoLogin;

    public int iEnableStatus;

    public int iPayReward;

    public int iDisplay;

    //斗鱼Code
    public String szDouYuGameCode = "";

    //扩展信息
    public String szExtInfo = "";

    //GMID
    public String szGameMatrixID = "";

    public String szGameQQAppID = "";

    public String szGameWXAppID = "";

    public String szGameWXCBUrl = "";

    public String szLoadingDesc = "";
    public TimeGameInfo time_game;
    private transient GameExtInfo mExtInfo;

    public static class TimeGameInfo {
        public int mode2;
    }

    /**
     * Adds the single tag only when iEnableAutoLogin is 0; any other value gives an empty list. A
     * new list is built on each call.
     */
    public List<String> getTags() {
        List<String> tags = new ArrayList<>();
        if (iEnableAutoLogin == 0) {
            tags.add("免号玩");
        }
        return tags;
    }

    /**
     * The values 1 and 2 are checked separately, so any other iEnableStatus makes both this and
     * isStatusLocked return false.
     */
    public boolean isStatusOne() {
        return iEnableStatus == 1;
    }

    public boolean isStatusLocked() {
        return iEnableStatus == 2;
    }
}
