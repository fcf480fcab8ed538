/*
 * Configuration holder for grouped banner game lists, a special-focus game list and a switch block
 * holding one integer; none of it has logic.
 */
package app.game.model;

import com.tencent.mirora.model.bean.GameDetailBean;

import java.util.ArrayList;
import java.util.List;

public class HomeConfig {
    public List<BannerGameGroup> bannerList;

    public static class BannerGameGroup {
        public ArrayList<GameDetailBean> gameList;
    }

    public ArrayList<GameDetailBean> userSpecialFocusGameList;
    public UserSwitchConfig user_switch;
    public static class UserSwitchConfig {
        public int game_special_focus;
    }
}
