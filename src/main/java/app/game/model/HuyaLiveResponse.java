/*
 * Holds a paged live-room list: a total plus room entries with names, screenshot, profile data, a
 * blu-ray flag and a count. The list starts empty rather than null when the JSON omits it.
 */
package app.game.model;

import java.util.ArrayList;
import java.util.List;

public class HuyaLiveResponse {
    public HuyaLiveList huya_live_list;

    public static class HuyaLiveList {
        public int total;
        public List<HuyaLiveRoom2> list = new ArrayList<>();
    }

    public static class HuyaLiveRoom2 {
        public String game_name;
        public String screenshot;
        public String room_name;
        public String profile_nick;
        public String profile_uid;
        public String profile_avatar;
        public int is_blu_ray;
        public int total_count;
    }
}
