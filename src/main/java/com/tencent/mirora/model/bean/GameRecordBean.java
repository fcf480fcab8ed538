/*
 * Holds one played match for display: kill, assist, death and MVP counts, result, hero icon,
 * multi-kill counts and a numeric battle type. getBattleTypeStr turns battleType into a mode label
 * by searching the constant battleTypeString and caches the label in battleTypeStr. VideoEntry
 * pairs a video with the record it shows.
 */
package com.tencent.mirora.model.bean;

import java.io.Serializable;

public class GameRecordBean implements Serializable
{
    public String gameTime;
    public String killCnt;
    public String assistCnt;
    public String deadCnt;
    public String mvpCnt;
    public String battleID;
    public String gameResult;
    public String createTimeString;
    public String heroIcon;
    public int battleType;
    public String loseMvp;
    public int hero1TripleKillCnt;//三连杀
    public int hero1UltraKillCnt;
    public int hero1RampageCnt;

    public int branchEvaluate;
    public String desc;

    private String battleTypeStr;

    /**
     * Finds " N " for battleType N and returns the text after it up to the next space. For
     * example, 5 finds " 5 ", leaving "王者峡谷 7 开房间…", so the result is "王者峡谷". Types missing from
     * the table, such as 6, give "".
     */
    public String getBattleTypeStr(){
        if(battleTypeStr != null ){
            return battleTypeStr;
        }
        // An empty result is not cached, so an unknown type is searched again on every call.
        if(!battleTypeString.contains(" "+battleType+" ")){
            return "";
        }
        int startIndex = battleTypeString.indexOf(" "+battleType+" ");
        if(startIndex == -1){
            return "";
        }
        String tempString = battleTypeString.substring(startIndex+(" "+battleType+" ").length());
        tempString = tempString.substring(0,tempString.indexOf(" "));
        tempString.trim();
        // The first non-empty label is cached and returned from then on, even if battleType
        // changes later.
        battleTypeStr = tempString;
        return  tempString;
    }
    /**
     * Laid out as " id label id label … ", with single spaces on both sides of each id. A label
     * must contain no spaces, or it is cut at the first one.
     */
    public final static String battleTypeString = " 0 " +
            "未知模式 1 " +
            "墨家机关道 2 " +
            "长平攻防战 3 " +
            "王者峡谷(迷雾) 4 " +
            "王者峡谷(征召) 5 " +
            "王者峡谷 7 " +
            "开房间:墨家机关道 8 " +
            "开房间:长平攻防战 9 " +
            "开房间:王者峡谷(迷雾) 10 " +
            "开房间:王者峡谷(征召) 11 " +
            "开房间:王者峡谷 12 " +
            "排位赛(双排) 13 " +
            "排位赛(三排) 14 " +
            "排位赛(四排) 15 " +
            "排位赛(五排) 16 " +
            "排位赛 17 " +
            "排位赛 18 " +
            "深渊大乱斗 19 " +
            "火焰山大战 20 " +
            "克隆大作战 21 " +
            "迷雾模式 22 " +
            "无限乱斗 23 " +
            "实战练习 24 " +
            "赏金联赛 25 " +
            "战队赛 30 " +
            "五军对决 31 " +
            "契约之战 32 " +
            "大师赛 33 " +
            "边境突围 34 " +
            "开房间:深渊大乱斗 35 " +
            "日之塔 36 " +
            "自走棋 37 " +
            "IMBA 38 " +
            "同城联赛 39 " +
            "全国大赛 40 " +
            "全国大赛娱乐赛 41 " +
            "主题赛 ";

    /**
     * Video metadata, with data linking the video to the match record it belongs to.
     */
    public static class VideoEntry{
        public String videoID;
        public String videoURL;
        public String videoTitle;
        public String videoTag;
        public int userStatus;
        public long GoodVideoID;
        public GameRecordBean data;

        /**
         * 视频状态
         * */
        public int videoStatus = 0;
    }
}
