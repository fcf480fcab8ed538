/*
 * Holder for a list of PlatformLiveConfig entries plus sound levels, license strings, an int array
 * and deny settings, all set by the only constructor. toString prints the list through its own
 * toString, which relies on PlatformLiveConfig.toString for each entry, and prints the array
 * through Arrays.toString.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

import java.util.Arrays;
import java.util.List;

public class QueryLiveConfigRsp {
    public List<PlatformLiveConfig> plat_list = null;
    public int level_type = 0;
    public int game_sound = 0;
    public int microphone_sound = 0;
    public String license_key = "";
    public String license_url = "";
    /**
     * The caller's array reference is kept, not copied; null is allowed and prints as null.
     */
    public int[] level_list = null;
    public int deny_live_type = 0;
    public String deny_live_msg = "";

    public QueryLiveConfigRsp(List<PlatformLiveConfig> plat_list, int level_type, int game_sound, int microphone_sound, String license_key,
                       String license_url, int[] level_list, int deny_live_type, String deny_live_msg) {
        this.plat_list = plat_list;
        this.level_type = level_type;
        this.game_sound = game_sound;
        this.microphone_sound = microphone_sound;
        this.license_key = license_key;
        this.license_url = license_url;
        this.level_list = level_list;
        this.deny_live_type = deny_live_type;
        this.deny_live_msg = deny_live_msg;
    }

    public String toString() {
        // Arrays.toString is used for level_list because concatenating an int[] directly prints
        // its type and identity hash, not its values; for {1, 2} it yields [1, 2].
        return "QueryLiveConfigRsp{plat_list=" + this.plat_list + ", level_type=" + this.level_type + ", game_sound=" + this.game_sound + ", microphone_sound=" +
                this.microphone_sound + ", license_key='" + this.license_key + '\'' + ", license_url='" + this.license_url + '\'' +
                ", level_list=" + Arrays.toString(this.level_list) + ", deny_live_type=" + this.deny_live_type +
                ", deny_live_msg='" + this.deny_live_msg + '\'' + '}';
    }
}
