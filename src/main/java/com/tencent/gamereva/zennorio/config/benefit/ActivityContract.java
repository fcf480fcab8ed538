/*
 * Pairs the benefit page's view and presenter. The presenter loads activity and gift rows for a
 * game, with isMore telling a first load from a load-more, claims gifts and binds a game role. The
 * view receives the rows, whether more remain and whether to append, plus the bound role's name
 * and partition.
 */
package com.tencent.gamereva.zennorio.config.benefit;

import android.content.Context;

import com.tencent.xfcg.biz.ui.config.BannerCommonBean;
import com.tencent.xfcg.biz.ui.config.GameAttentionBannerBaseBean;
import com.tencent.mirora.model.bean.GiftListBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

import java.util.List;

public class ActivityContract {
    interface View extends IGamerMvpView{
        void showActivities(List<ActivityMultiItem> adapterData, boolean noMore, boolean append);
        void setRoleInfo(String roleName, String partitionName);
    }
    interface Presenter extends IGamerMvpPresenter {
        void getActivityById(long id, List<GameAttentionBannerBaseBean> activityList, List<BannerCommonBean> giftList, boolean isMore);
        void pickUpGift(GiftListBean.GiftBean data);

        void bindRoleInfo(Context context, long gameId, int iPlatID);
    }
}
