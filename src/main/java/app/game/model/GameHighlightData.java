/*
 * Data shapes for a game-highlights response. The top-level list response holds per-match battle
 * records, and each record carries its highlight clips, endgame callback, hero cover and endgame
 * template. Callback and frontinfo fields arrive as JSON text. The getter methods parse them on
 * demand with GsonUtils, pulling the no_login address out of a CallbackUrls object or a
 * BattleStats object out of frontinfo. EndgameList and EndgameItem describe an endgame listing
 * that reuses the same hero and template types.
 */
package app.game.model;

import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;

import java.util.List;

/**
 * 游戏精彩时刻请求/响应相关Bean
 */
public class GameHighlightData {

    public HighlightListResponse icreation_hl_list;

    /** 移动云游戏时光每局数据实体类 */
    public static class BattleRecord {
        public long game_svr_entity;
        public long relay_svr_entity;
        public String hero_id;
        public String hero_cover;
        public String hero_name;//英雄名称
        public long game_seq;//本局对局序号
        public int hero_position;//英雄位置
        public int battle_type;//对局类型
        public String battle_time;//对局时间
        public String battle_result;//对局结果
        public String kda;//对局kda
        public CallbackItem endgame; // 终局
        public HeroCover endgame_hero; // 终局英雄
        public EndgameTemplate endgame_template; // 终局模板
        public String res_version; // 资源版本号
        /** 对局精彩片段 */
        public List<HighlightItem> video_list;
    }

    public static class HighlightItem {
        public String template_id; // 片段的模板id
        public String template_name; // 片段模板名称
        public long high_light_time; // 精彩片段时间
        public int priority_value; // 优先级值
    }

    public static class CallbackItem {
        public int status;
        public String callback;

        /** 解析callback中的no_login地址 */
        public String getNoLoginCallback() {
            // Only text containing an opening brace is handed to the parser. Null or plain text
            // yields null, and so does a null parse result. For example, a callback holding a bare
            // URL returns null rather than the URL.
            if (callback != null && callback.contains("{")) {
                CallbackUrls urlsBean = GsonUtils.fromJson(callback, CallbackUrls.class);
                if (urlsBean != null) {
                    return urlsBean.no_login;
                }
            }
            return null;
        }

    }

    public static class EndgameList {
        public List<EndgameItem> endgame_list;
    }

    public static class EndgameItem {
        public String endgame_id;
        public int status;
        public int id;
        public String callback;
        public String frontinfo;
        public HeroCover endgame_hero; // 终局英雄
        public EndgameTemplate endgame_template; // 终局模板

        /**
         * Cache for the parsed frontinfo. Once it is set, it is returned as is, so later changes
         * to frontinfo are not re-read.
         */
        public BattleStats infoBean;

        public BattleStats getInfoBean() {
            if (infoBean != null) {
                return infoBean;
            }
            // Parsing is attempted only when frontinfo looks like JSON. Otherwise infoBean stays
            // null and the next call checks again.
            if (frontinfo != null && frontinfo.contains("{")) {
                infoBean = GsonUtils.fromJson(frontinfo, BattleStats.class);
            }
            return infoBean;
        }

        /** 解析callback中的no_login地址 */
        public String getNoLoginCallback() {
            // Same rule as CallbackItem: text without a brace, or a null parse, gives null.
            if (callback != null && callback.contains("{")) {
                CallbackUrls urlsBean = GsonUtils.fromJson(callback, CallbackUrls.class);
                if (urlsBean != null) {
                    return urlsBean.no_login;
                }
            }
            return null;
        }
    }

    public static class CallbackUrls {
        public String login;
        public String no_login;
    }

    public static class BattleStats {
        public int battle_type;
        /**
         * Numeric here, while the per-match BattleRecord carries battle_result and battle_time as
         * strings.
         */
        public int battle_result;
        public int battle_k;
        public int battle_d;
        public int battle_a;
        public long battle_time;
    }

    public static class EndgameTemplate {
        public String template_id;
        public String template_name;
        public String template_url;
    }

    public static class HeroCover {
        public String hero_id;
        public String cover_url;
        public String vertical_cover_url;
    }

    public static class HighlightListResponse {

        public int err_code; // 错误码
        /** 每局数据集合 */
        public List<BattleRecord> list;

    }

}
