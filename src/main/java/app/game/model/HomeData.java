/*
 * Aggregates what the client loads after login: user profile, permissions, remaining start time,
 * game and article lists, counters and flags. The fields are plain public data. The only logic is
 * in MoreSettingItem, which parses its JSON content on demand.
 */
package app.game.model;

import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.mirora.model.bean.VideoManagerBean;

import d.g.d.a1.action.GameActionRecord;
import app.feed.model.NonageProtectConfig;
import app.feed.model.PrivilegeInfo;
import app.feed.model.UserInfo2;

import java.util.List;

/**
 * 用戶登錄後的綜合信息
 */
public class HomeData {

    public UserInfo2 user;//用戶信息

    public PrivilegeInfo privilege;//權限信息 權限驗證結果

    public StartInfo startInfo;//start_total_available_seconds字段表示开机卡剩余时长(数值是秒)


    public ListWrapper<Void> focusGameList;//关注的游戏列表
    public ListWrapper<GameActionRecord> subsGameList;//预约的游戏列表
    public ListWrapper<GameActionRecord> playedGameList;//玩过的游戏
    public ListWrapper<Void> articleFavList;//收藏的文章列表

    public int userFollowCnt;//用戶关注数
    public int userGameScoreCount;//用戶游戏评分数
    public int userFansCnt;//用戶粉丝数

    public AccessPermissions mPrivacyOtherSetBean;
    public SvipInfo svipInfo;
    public NonageProtectConfig queryAge;
    public ListWrapper<HomeCardResponse.PlayedMiniGame> cps_mini_game_played_list;
    public ListWrapper<VideoManagerBean> newVideoList;

    public int unreadMsgTotal;//未读消息总数
    public int couponRedbot;//优惠券的小红点状态 1-展示 0-隐藏


    public static class SvipInfo{
        public int isSvip;
        public String startTime;
        public String endTime;

    }

    public static class StartInfo {
        public long start_total_available_seconds;
    }


    public static class MoreSettingList{
        public List<MoreSettingItem> more;

    }

    public static class MoreSettingItem {
        public int id;
        public String content;
        public MoreSetting moreSettingBean;

        /**
         * Parses content as JSON into a MoreSetting on the first successful call and caches the
         * result. Later calls return the cached object without parsing again.
         */
        public MoreSetting getMoreSettingBean() {

            if(moreSettingBean == null && content != null){
                // Only content containing the text is_need_login is parsed. Anything else,
                // including null content, returns null and is checked again on the next call.
                if(content.contains("is_need_login")){
                    moreSettingBean = GsonUtils.fromJson(content,MoreSetting.class);
                }
            }

            return moreSettingBean;
        }
    }

    public static class MoreSetting {
        public String txt;//标题
        public String img_url;//icon
        public String url;
        public int is_need_login;//是否需要登陆
    }

}
