/*
 * Aggregates the data shown on a game detail page: the game bean, gifts, articles, comments,
 * package and role info. It also computes a cached dark background colour and a fixed order of
 * sections.
 */
package app.game.model;

import android.graphics.Color;

import color.adjust.ColorPalette;
import app.ufo.attention.bean.RoleInfo;
import com.tencent.mirora.model.bean.GameDetailBean;
import com.tencent.mirora.model.bean.GameScoreCommentBean;
import com.tencent.mirora.model.bean.VideoArticleBean;

import java.util.ArrayList;
import java.util.List;

public class GameDetailData {
    public GameDetailBean game;
    public List<String> app_game_detail_order = new ArrayList<>();
    public List<GiftListBean2> giftListDetail;
    public VideoArticleBean.VideoUserBean user = new VideoArticleBean.VideoUserBean();
    public List<ArticleInfo2> gameArticleList = new ArrayList<>();
    public ApkPackageInfo app_get_feiying_pkg;
    public ContentIdBean
            [] kingKongList;
    public List<GameScoreCommentBean> commentList;
    public GameDetailBean.ActivityInfo[] giftList;

    public ContentResultBean ngrRecordBean;
    public RoleInfo roleInfoBean;
    public boolean showRecord = false;        // 是否展示我的游戏记录和礼包

    private int gameBackColor;

    public GameDetailData() {}

    /**
     * Caches the dark variant of the game's main cover colour, or of a fixed fallback colour when
     * game is null. Because 0 means "not computed", a computed colour of 0 would be recomputed on
     * every call.
     */
    public int getBackColor() {
        if (gameBackColor != 0) {
            return gameBackColor;
        }
        if (game != null) {
            return gameBackColor = ColorPalette.INSTANCE.getDarkColor(game.getMainCoverColor(), 0xFF);
        } else {
            return gameBackColor = ColorPalette.INSTANCE.getDarkColor(Color.parseColor("#ff276e77"), 0xFF);
        }
    }

    public List<String> getDetailOrder() {
        // The list is cleared first, so the size check always passes. Any order sent by the server
        // is replaced by the same six sections on every call, and callers receive the shared field
        // list rather than a copy.
        app_game_detail_order.clear();
        if (app_game_detail_order.size() == 0) {
            app_game_detail_order.add("detail");
            app_game_detail_order.add("record");
            app_game_detail_order.add("activity");
            app_game_detail_order.add("version");
            app_game_detail_order.add("article");
            app_game_detail_order.add("comment");
        }
        return app_game_detail_order;
    }

}
