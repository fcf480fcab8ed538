/*
 * Home-page response: a page of collection cards, the played mini-game list with action times, and
 * a list of activity banners. When its direct image fields are empty, CollCard resolves its
 * background images lazily from JSON in content. One parse fills both image fields, so a call to
 * either getter also serves the other later.
 */
package app.game.model;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeCardResponse {
    public CollPage page_coll_list;
    public PlayedList cps_mini_game_played_list;

    public ArrayList<ActivityResponse.BannerItem> bannerList;

    public static class PlayedList {
        public ArrayList<PlayedMiniGame> rows;
        public int total;
    }

    public static class PlayedMiniGame {
        public GameCardInfo cps_mini_game;
        public long action_time;
    }

    public static class CollPage {
        public List<CollCard> collList;
        public int total;
    }

    public static class CollCard {
        public long id;
        public String title;
        private String bgSelImg;
        private String bgImg;
        public String content;
        public int card_type;

        public MiniGameList object;

        /**
         * A non-empty bgImg is returned as is. Otherwise, content containing 'rank_img' is parsed
         * into RankImages, and rank_img and checked_img are cached into bgImg and bgSelImg. For
         * example, content {"rank_img":"a","checked_img":"b"} returns 'a', and a later getBgSelImg
         * returns 'b' without parsing again. A RuntimeException from parsing returns null; content
         * without 'rank_img' returns the stored value.
         */
        public String getBgImg() {
            if (!StringUtil.isEmpty(bgImg)) {
                return bgImg;
            }
            if (this.content != null && this.content.contains("rank_img")) {
                try {
                    RankImages img = GsonUtils.fromJson(this.content, RankImages.class);
                    bgImg = img.rank_img;
                    bgSelImg = img.checked_img;
                } catch (RuntimeException e) {
                    return null;
                }
            }
            return bgImg;
        }

        /**
         * Mirrors getBgImg but is keyed on bgSelImg. It also refreshes both fields when it parses
         * and returns null on a parse failure.
         */
        public String getBgSelImg() {
            if (!StringUtil.isEmpty(bgSelImg)) {
                return bgSelImg;
            }
            if (this.content != null && this.content.contains("rank_img")) {
                try {
                    RankImages img = GsonUtils.fromJson(this.content, RankImages.class);
                    bgImg = img.rank_img;
                    bgSelImg = img.checked_img;
                } catch (RuntimeException e) {
                    return null;
                }
            }
            return bgSelImg;
        }
    }

    public static class RankImages {
        public String rank_img;
        public String checked_img;
    }

    public static class MiniGameList {
        public List<GameCardInfo> mini_game_list;
    }

}
