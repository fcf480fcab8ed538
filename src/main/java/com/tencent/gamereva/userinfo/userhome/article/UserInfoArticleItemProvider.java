/*
 * Binds one article row. It picks a cover image, then fills in the title, read count, like count
 * and comment count from the item's UserInfoArticleBean. It is the provider for view type 0.
 */
package com.tencent.gamereva.userinfo.userhome.article;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.UserInfoArticleBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class UserInfoArticleItemProvider extends GamerItemProvider<UserInfoArticleMultiItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_user_home_article;
    }

    @Override
    public void convert(GamerViewHolder helper, UserInfoArticleMultiItem item, int pos) {
        UserInfoArticleBean mUserInfoArticleBean = item.mUserInfoArticleBean;
        // Items built without a bean are skipped, and no view in the row is set.
        if(mUserInfoArticleBean == null){
            return;
        }

        // The video cover is used when it is non-empty. Otherwise, including when it is null, the
        // article image URL is used.
        String cover = StringUtil.notEmpty(mUserInfoArticleBean.getSzVideoCover())
                ?mUserInfoArticleBean.getSzVideoCover()
                :mUserInfoArticleBean.getImgUrl();
        helper.displayImage(R.id.sv_user_info_article_icon,cover )
                .setText(R.id.tv_user_info_article_title, mUserInfoArticleBean.getSzSimpleArticleTitle())
                .setText(R.id.id_tv_user_info_article_read_count, mUserInfoArticleBean.getIReadCnt()+"浏览")
                .setText(R.id.id_tv_user_info_article_good_count, String.valueOf(mUserInfoArticleBean.getIHeartCnt()))
                .setText(R.id.id_tv_user_info_article_comment_count, String.valueOf(mUserInfoArticleBean.getICommentCnt()));

    }

}
