/*
 * Binds one article row of the search list from a SimpleArticleBean and reports a content_show
 * tracking event. The row shows the author name, avatar, level and VIP badge, the title, read and
 * like counts, a short date and a cover image. When item.isGql is set and the author's nested info
 * is present, author fields come from that nested info. Otherwise the flat fields on the bean are
 * used, and getVipProfile applies the same rule for the VIP profile.
 */
package com.tencent.mirora.search.provider;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.SimpleArticleBean;
import com.tencent.mirora.model.bean.VipProfileBean;
import com.tencent.mirora.search.SearchMultiItem;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class SearchArticleProvider extends GamerItemProvider<SearchMultiItem, GamerViewHolder> {
    @Override
    public void convert(GamerViewHolder helper, SearchMultiItem item, int position) {
        SimpleArticleBean bean = (SimpleArticleBean) item.getData();
        VipProfileBean vipProfileBean = getVipProfile(item);
        // The level needs author.levelInfo, while the name and avatar need author.baseInfo, so
        // each field falls back to its flat bean field on its own.
        int iLevel = item.isGql && bean.author != null && bean.author.levelInfo != null ? bean.author.levelInfo.iLevel : bean.iLevel;
        String szNickName = item.isGql && bean.author != null && bean.author.baseInfo != null ? bean.author.baseInfo.szNickName : bean.szName;
        String szHeader = item.isGql && bean.author != null && bean.author.baseInfo != null ? bean.author.baseInfo.szHeaderUrl : bean.szHeader;
        // isVip is false for a null profile. Because the later "isVip && ..." checks
        // short-circuit, profile methods there only run on a non-null profile.
        boolean isVip = vipProfileBean != null && vipProfileBean.isValid();
        // When dtCreateTime has at least 10 characters, characters 5 to 9 are shown; for a
        // YYYY-MM-DD... string that is the MM-DD part. Otherwise dtTime is shown. The cover is the
        // video cover if the article has a video, else the first image, else an empty string.
        helper.setText(R.id.nickname, szNickName)
                .setGone(R.id.vip_icon, isVip)
                .setGone(R.id.bottom_line, !item.isLast)
                .setGone(R.id.level_icon, iLevel > 0)
                .setImageLevel(R.id.level_icon, iLevel)
                .setImageResourceIfMatchOrElse(R.id.vip_icon, R.mipmap.app_user_center_icon_vip_official, R.drawable.app_user_center_icon_vip_full,
                        isVip && vipProfileBean.isOfficialVip())
                .setImageLevelIfMatch(R.id.vip_icon, vipProfileBean != null ? vipProfileBean.getPlayerVipIconLevel() : 0, isVip && vipProfileBean.isPlayerVip())
                .setGone(R.id.official_vip_title, isVip && vipProfileBean.isOfficialVip())
                .setTextIfMatch(R.id.official_vip_title,
                        vipProfileBean != null ? vipProfileBean.szProfileDesc : "",
                        isVip && vipProfileBean.isOfficialVip())
                .displayImage(R.id.avatar, szHeader)
                .setText(R.id.hao_kan_title, bean.szSimpleArticleTitle)
                .setText(R.id.hao_kan_pv, bean.iReadCnt + "")
                .setText(R.id.hao_kan_zan, bean.iHeartCnt + "")
                .setText(R.id.hao_kan_time, bean.dtCreateTime != null && bean.dtCreateTime.length() >= 10 ? bean.dtCreateTime.substring(5, 10) : bean.dtTime)
                .addOnClickListener(R.id.user_info)
                .displayImage(helper.itemView.getContext(), R.id.hao_kan_cover, bean.hasVideo() ? bean.szVideoCover : bean.getImageList().size() > 0 ? bean.getImageList().get(0) : "", DisplayUtil.DP2PX(2.0f));

        // The event fires on every bind, so a row scrolled back into view is reported again.
        new TrackBuilder("content_show", "2")
                .eventArg("page_source", "2")
                .eventArg("content_id", String.valueOf(bean.iSimpleArticleID))
                .track();
    }

    /**
     * Uses author.baseInfo in the GQL case, matching the name and avatar choice in convert, and
     * ignores levelInfo.
     */
    private VipProfileBean getVipProfile(SearchMultiItem item) {
        SimpleArticleBean bean = (SimpleArticleBean) item.getData();
        return item.isGql && bean.author != null && bean.author.baseInfo != null
                ? bean.author.baseInfo.getVipProfile()
                : bean.getVipProfile();
    }

    @Override
    public int layout() {
        return R.layout.item_search_hao_kan;
    }

    /**
     * The view type is 2, distinct from the other providers in this package.
     */
    @Override
    public int viewType() {
        return 2;
    }
}
