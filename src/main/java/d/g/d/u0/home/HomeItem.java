/*
 * Carries one row of the home list: getItemType returns itemType, which must match a provider's
 * viewType (101 game card, 103 played strip, 106 video, 107 banner), and each provider then reads
 * its own fields, such as gameInfo, playedItems, videoArticle or bannerItems.
 */
package d.g.d.u0.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.model.bean.VideoBaseArticleBean;

import app.feed.model.GameInfo;
import app.game.model.ArticleBanner;
import app.game.model.BannerWrapperBean;
import app.game.model.HomeBean;
import app.game.model.NewUserGameBean;

import java.util.ArrayList;
import java.util.List;

public class HomeItem implements MultiItemEntity {
    public int itemType;
    /**
     * Sent as extra_info in GameLibraryProvider's show event, separately from the adapter position
     * that picks the card margins.
     */
    public int position;
    public GameInfo gameInfo;
    //分类筛选
    public List<HomeBean.CategoryBean> sectionItems;
    //最近游玩
    // 最近玩过的游戏
    public List<NewUserGameBean.PlayedGameItem> playedItems;
    //banner
    public ArrayList<BannerWrapperBean> bannerItems;
    //广告
    public ArticleBanner adInfo;
    public String tag;
    //视频数据
    public VideoBaseArticleBean videoArticle;

    @Override
    public int getItemType() {
        return itemType;
    }
}
