/*
 * Holds the new-user home data: the user with a registration time, a video total, a played
 * mini-game list and a list of played-game entries. isNewRegisterUser combines the registration
 * time with a configured start timestamp to decide whether the user counts as newly registered.
 * The entry classes give read access to nested game data, and PlayedGameEntry prefers the banner
 * game's id when one is attached.
 */
package app.game.model;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.model.graphql.V1Banner;
import com.tencent.gamermm.interfaze.comm.GamerListRows;

import app.core.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewUserGameBean {
    //userInfo里面有注册时间
    public NewUser user;

    public VideoTotal newGoodVideo;
    //CPS小游戏列表
    public HomeCardResponse.PlayedList cps_mini_game_played_list;

    public static class NewUser {
        public long uid;
        public String headerUrl;
        public BaseInfo baseInfo;

        public static class BaseInfo {
            public String registerTime;//注册时间
        }
    }

    public static class VideoTotal {
        public int total;
    }

    public static class GameStoreInfo {
        private long iGameID;
        private String szGameName;
        private String szGameIcon;

        public String getIcon() {
            return szGameIcon;
        }

        public String getName() {
            return szGameName;
        }

        public long getGameId(){
            return iGameID;
        }
    }

    public static class PlayedGameItem {
        public long dtActionTime;//最近玩的时间

        private GameStoreInfo gameStore;

        public GameStoreInfo getGameStore() {
            return gameStore;
        }
    }

    public static class PlayedGameEntry {
        public PlayedGameItem getGame() {
            return game;
        }

        public boolean showTag;
        public long dtActionTime;//最近玩的时间
        private PlayedGameItem game;

        //行动召唤
        public V1Banner.BannerContent.GameItem bannerGamer;

        private long iGameID;

        /**
         * Returns the banner game's id whenever bannerGamer is set, and the entry's own id field
         * otherwise.
         */
        public long getGameId() {
            if (bannerGamer != null)
                return bannerGamer.iGameID;
            return iGameID;
        }


        //app小游戏的内容
        public GameCardInfo miniGameBean;

        public boolean isFirst;
        public boolean isLast;

        public int playStartPos;// 游戏起点横坐标
    }

    /**
     * 游戏列表数据
     */
    private GamerListRows<PlayedGameEntry> playedGameList;

    public GamerListRows<PlayedGameEntry> getPlayedGameList() {
        return playedGameList;
    }

    /**
     * Three days in milliseconds: 3 × 24 × 3600 × 1000 = 259,200,000.
     */
    private final long GAP_NEW_REGISTER_USER_TIME = 3 * 24 * 3600 * 1000L;

    /**
     * Returns an empty string when the user or its base info is missing, which isNewRegisterUser
     * treats as having no registration time.
     */
    public String getRegisterTime() {
        if (user != null && user.baseInfo != null) {
            return user.baseInfo.registerTime;
        }
        return "";
    }

    /**
     * 是否是新注册的用户
     * 判断是否是新用户的依据是，游戏指定的时间后，3天内注册用户，为新用户
     * 注册时间大于游戏指定时间，并且与当前时间差<3天，为新注册用户
     */
    public boolean isNewRegisterUser() {
        try {

            // Parses in the device's default time zone. Registration text in any other layout
            // throws, and the method then returns false.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // The configured start is in seconds and is compared after multiplying by 1000. A
            // value of 0 means unset and falls back to the built-in constant.
            long dtNewRegisterTimestamp = AppConfig.getGlobalConstantValue().dtNewRegisterTimestamp != 0 ? AppConfig.getGlobalConstantValue().dtNewRegisterTimestamp : 1659283200;
            GULog.i("USER_TASK", "开始显示新用户游戏记录的时间: " + dtNewRegisterTimestamp * 1000L) ;

            // Stays 0 when there is no registration text, so the first check below fails whenever
            // the start value is positive.
            long registerTimeStamp = 0L;
            String registerTimeStr = getRegisterTime();
            if (!TextUtils.isEmpty(registerTimeStr)) {
                Date date = sdf.parse(registerTimeStr);
                if (date != null) {
                    registerTimeStamp = date.getTime();//获取时间的时间戳
                    GULog.i("USER_TASK", "用户注册时间: " + registerTimeStamp);
                }
            }

            // Both checks must hold: the user registered after the start instant and less than
            // three days before now. For example, a registration after the start made 2 days ago
            // gives true, and one made 4 days ago gives false.
            long currentTimeStamp = new Date().getTime();
            //新注册用户
            return registerTimeStamp > dtNewRegisterTimestamp * 1000L
                    && currentTimeStamp - registerTimeStamp < GAP_NEW_REGISTER_USER_TIME;
        } catch (Exception e) {
        }
        // Reached when any step in the block throws; the error is swallowed and the user is
        // treated as not new.
        return false;
    }
}
