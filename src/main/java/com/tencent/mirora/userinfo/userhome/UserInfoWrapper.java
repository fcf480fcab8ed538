/*
 * Groups the separately fetched parts of one user's profile into package-access fields that have
 * no setters. getMedalIcons combines two of them, the VIP list and the medal list, into one icon
 * list.
 */
package com.tencent.mirora.userinfo.userhome;

import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.GameFavoriteBean;
import com.tencent.mirora.model.bean.OtherAppointmentBean;
import com.tencent.mirora.model.bean.Rows;
import com.tencent.mirora.model.bean.UserZennoRioInfoBean;
import com.tencent.mirora.model.bean.UserFriendsStatusBean;
import com.tencent.mirora.model.bean.UserGameScoreBean;
import com.tencent.mirora.model.bean.UserHeadProfileBean;
import com.tencent.mirora.model.bean.UserInfoBean;
import com.tencent.mirora.model.bean.UserMedalInfoBean;
import com.tencent.mirora.model.bean.UserVipInfoBean;
import com.tencent.gamermm.interfaze.comm.GamerListRows;

import java.util.ArrayList;
import java.util.List;

public class UserInfoWrapper {
    UserInfoBean userBaseInfo;
    List<UserVipInfoBean> userVipListInfo;
    UserFriendsStatusBean userFriendStatusInfo;
    UserZennoRioInfoBean userZennoRioInfo;
    List<UserMedalInfoBean> userMedalInfo;
    List<UserGameScoreBean> userGameScoreInfo;
    GamerListRows<GameFavoriteBean> userCollectionInfo;
    Rows<OtherAppointmentBean> userPlayedInfo;
    UserHeadProfileBean userHeadProfileInfo;

    /**
     * Indexed by iAdvancedType. Types 0, 1 and 2 map to these three entries in order, and type 3
     * or above is skipped by the bounds check below.
     */
    private int[] vipIconRes = new int[]{R.mipmap.icon_medal_vip_ceshi,R.mipmap.icon_medal_vip_elsavia,R.mipmap.icon_medal_vip_pinjian};

    /**
     * Returns VIP icons first, in list order, followed by each medal's szExcellentMedal value,
     * which is why the list holds Object. Either list may be null and is then skipped; when both
     * are null the result is an empty list.
     */
    public List<Object> getMedalIcons(){
        List<Object> medals = new ArrayList<>();
        if (userVipListInfo != null){
            for (int i = 0; i < userVipListInfo.size(); i++) {
                UserVipInfoBean vipInfoBean = userVipListInfo.get(i);
                // Only the upper bound is checked here. For example, iAdvancedType 1 adds the
                // second resource and 5 adds nothing, while a negative value would throw
                // ArrayIndexOutOfBoundsException.
                if (vipInfoBean.iAdvancedType < vipIconRes.length){
                    medals.add(vipIconRes[vipInfoBean.iAdvancedType]);
                }
            }
        }
        if (userMedalInfo != null){
            for (UserMedalInfoBean medalInfoBean:userMedalInfo){
                medals.add(medalInfoBean.szExcellentMedal);
            }
        }
        return medals;
    }

}
