/*
 * Holds rows of switch settings, each tying a target id and a switch type to an on/off value.
 * SwitchValueItem and SwitchRow carry the same three fields. SwitchTargetConfig lists the switch
 * types for one target, and its list starts empty.
 */
package app.game.model;

import java.util.ArrayList;

public class SwitchConfig {

    //开关类型：1 广告 10002：游戏更新界面是否显示下载链接（1显示 0 不显示）
    public static final int SWITCH_TYPE_DOWNLOAD = 10002;

    public static class SwitchValueItem {
        public long targetID;       //mix_big_target_id
        public int switchValue;     //开关值： 0：关 1：开
        public int switchType;
    }

    public static class SwitchTargetConfig {
        public long targetID;           //mix_big_target_id
        /**
         * Starts empty, not null, so a caller can add types without a null check.
         */
        public ArrayList<Integer> switchTypeList = new ArrayList<>();
    }

    public static class SwitchRow {
        public long targetID;           //mix_big_target_id

        public int switchValue;//开关值： 0：关 1：开
        public int switchType;
    }

    public ArrayList<SwitchRow> rows;
}
