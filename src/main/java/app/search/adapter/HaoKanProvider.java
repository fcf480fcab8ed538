/*
 * Binds a search result row holding a SimpleArticleBean into item_search_hao_kan, under view type
 * 2. When the item's visibleFlag is set and the article has an author, the row shows the author's
 * level, nickname, avatar and VIP profile; otherwise it uses the bean's own copies. getVipInfo
 * makes the same choice for the VIP profile. convert then toggles the VIP badges, fills the title,
 * counters, date and cover, and logs a content_show event.
 */
package app.search.adapter;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.game.model.SimpleArticleBean;
import app.game.model.VipProfile;
import app.search.SearchItem;
import app.text.span.GamerViewHolder;
import gamer.common.util.EventTracker;
import ui.recycler.provider.HostedItemProvider;

// viewtype2, item_search_hao_kan
public class HaoKanProvider extends HostedItemProvider<SearchItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_search_hao_kan;
    }

    @Override
    public void convert(GamerViewHolder holder, SearchItem item, int position) {
        SimpleArticleBean bean = (SimpleArticleBean) item.getContent();
        VipProfile vipInfo = getVipInfo(item);
        int level;
        String name;
        String header;
        // Level needs author.levelInfo, while name and avatar need author.baseInfo, so each field
        // falls back on its own. For example, an author with baseInfo but no levelInfo shows the
        // author's name together with bean.iLevel.
        if (item.visibleFlag && bean.author != null && bean.author.levelInfo != null) {
            level = bean.author.levelInfo.iLevel;
        } else {
            level = bean.iLevel;
        }
        if (item.visibleFlag && bean.author != null && bean.author.baseInfo != null) {
            name = bean.author.baseInfo.szNickName;
        } else {
            name = bean.szName;
        }
        if (item.visibleFlag && bean.author != null && bean.author.baseInfo != null) {
            header = bean.author.baseInfo.szHeaderUrl;
        } else {
            header = bean.szHeader;
        }

        // isVIP is false whenever vipInfo is null, so the later "isVIP && vipInfo..." expressions
        // short-circuit before touching a null profile. The cover uses the video cover if there is
        // one, then the first image, and otherwise an empty URL.
        boolean isVIP = vipInfo != null && vipInfo.isVip();
        // setText for the time shows month and day as characters 5 to 10 of dtCreateTime, for
        // example "2023-04-05 ..." gives "04-05", and falls back to dtTime when dtCreateTime is
        // null or shorter than 10 characters.
        holder.setText(R.id.nickname, name)
                .setGone(R.id.vip_icon, isVIP)
                .setGone(R.id.bottom_line, !item.enabledFlag)
                .setGone(R.id.level_icon, level > 0)
                .setImageLevel(R.id.level_icon, level)
                .setImageResourceOrAlt(R.id.vip_icon, R.mipmap.app_user_center_icon_vip_official, R.drawable.app_user_center_icon_vip_full, isVIP && vipInfo.isOfficialVip())
                .setImageLevelIf(R.id.vip_icon, vipInfo != null ? vipInfo.getAdvancedType() : 0, isVIP && vipInfo.isPlayerVip())
                .setGone(R.id.official_vip_title, isVIP && vipInfo.isOfficialVip())
                .setTextIf(R.id.official_vip_title, vipInfo != null ? vipInfo.szProfileDesc : "", isVIP && vipInfo.isOfficialVip())
                .loadImageFromView(R.id.avatar, header, 6)
                .setText(R.id.hao_kan_title, bean.szSimpleArticleTitle)
                .setText(R.id.hao_kan_pv, bean.iReadCnt + "")
                .setText(R.id.hao_kan_zan, bean.iHeartCnt + "")
                .setText(R.id.hao_kan_time, bean.dtCreateTime != null && bean.dtCreateTime.length() >= 10 ? bean.dtCreateTime.substring(5, 10) : bean.dtTime)
                .addOnClickListener(R.id.user_info)
                .loadImageWithPlaceholder(holder.itemView.getContext(), R.id.hao_kan_cover, bean.hasVideoCover() ?
                        bean.szVideoCover : bean.getImageList().size() > 0 ? bean.getImageList().get(0) : "", DisplayUtil.DP2PX(2.0F));

        // Each call to convert logs one event with page_source 2 and the article id.
        new EventTracker("content_show", "2")
                .addParam("page_source", "2")
                .addParam("content_id", String.valueOf(bean.iSimpleArticleID))
                .track();
    }

    /**
     * Uses the same condition as the nickname choice: the author's baseInfo profile when
     * visibleFlag is set and baseInfo exists, and the bean's own profile otherwise. convert
     * accepts a null result from either branch.
     */
    public final VipProfile getVipInfo(SearchItem item) {
        SimpleArticleBean bean = (SimpleArticleBean) item.getContent();

        if (item.visibleFlag
                && bean.author != null
                && bean.author.baseInfo != null) {
            return bean.author.baseInfo.getVipProfile();
        } else {
            return bean.getVipProfile();
        }
    }
}
