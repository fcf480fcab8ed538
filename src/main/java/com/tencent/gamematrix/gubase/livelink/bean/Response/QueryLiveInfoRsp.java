/*
 * Holder for a title, an array of SPlatformLiveInfo, three level and sound ints and an int array,
 * all set by the only constructor and printed by toString.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage.SPlatformLiveInfo;

import java.util.Arrays;

public class QueryLiveInfoRsp {
    public String title = "";
    public SPlatformLiveInfo[] plat_list = null;
    public int level_type = 0;
    public int game_sound = 0;
    public int microphone_sound = 0;
    public int[] level_list = null;

    public QueryLiveInfoRsp(String title, SPlatformLiveInfo[] plat_list, int level_type, int game_sound, int microphone_sound, int[] level_list) {
        this.title = title;
        this.plat_list = plat_list;
        this.level_type = level_type;
        this.game_sound = game_sound;
        this.microphone_sound = microphone_sound;
        this.level_list = level_list;
    }

    public String toString() {
        // Both arrays go through Arrays.toString, which prints null for a null array and otherwise
        // each element's own string form, so the plat_list output depends on
        // SPlatformLiveInfo.toString.
        return "QueryLiveInfoRsp{title='" + this.title + '\'' + ", plat_list=" + Arrays.toString(this.plat_list) +
                ", level_type=" + this.level_type + ", game_sound=" + this.game_sound +
                ", microphone_sound=" + this.microphone_sound + ", level_list=" +
                Arrays.toString(this.level_list) + '}';
    }
}
