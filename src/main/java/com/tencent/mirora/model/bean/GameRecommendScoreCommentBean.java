/*
 * Holds one user's rating and comment on a game, with counts, author display data and replies, and
 * can be passed between Android components as a Parcelable. Only the fields written in
 * writeToParcel survive parceling, read back in the same order by the Parcel constructor; all
 * other fields return as their defaults. getVipProfile picks one membership profile from
 * newProfile and caches it.
 */
package com.tencent.mirora.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GameRecommendScoreCommentBean implements Parcelable {

    public long iGameScoreID;
    public long iGameID;
    public String iQQ;
    public int iScore;
    public String szComment;
    public String dtTime;
    public long iID;
    public int iType;
    public int iCommentCnt;
    public int iHeartCnt;
    public int iHasHeart;
    public String szHeaderUrl;
    public String szNickName;
    public String szTitle;

    public UserDisplayInfo userDisplayInfo;

    public int iHasFocus; // 是否已关注
    public boolean isAttention;

    public VipProfileBean vipProfileBean;

    /**
     * getGameScoreBean sets this to 0. The initializer also runs in the Parcel constructor, so
     * unparceled beans get 3.
     */
    public transient int typeKey = 3; // 默认是3为评论类型

    public transient int myCommentStatus;// 仅在自己评论中使用，是否能编辑或删除自己评论

    public int iTag;
    public String szImages;
    public List<CommentReplyBean> simpleComments;
    public List<VipProfileBean> newProfile;

    public static GameRecommendScoreCommentBean getGameScoreBean() {
        final GameRecommendScoreCommentBean bean = new GameRecommendScoreCommentBean();
        bean.typeKey = 0;
        return bean;
    }

    public GameRecommendScoreCommentBean() {
    }

    protected GameRecommendScoreCommentBean(Parcel in) {
        iGameScoreID = in.readLong();
        iGameID = in.readLong();
        iQQ = in.readString();
        iScore = in.readInt();
        szComment = in.readString();
        dtTime = in.readString();
        iID = in.readLong();
        iType = in.readInt();
        iCommentCnt = in.readInt();
        iHeartCnt = in.readInt();
        iHasHeart = in.readInt();
        szHeaderUrl = in.readString();
        szNickName = in.readString();
    }

    /**
     * Writes 13 fields. Adding one needs a matching read at the same position in the Parcel
     * constructor, or every later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(iGameScoreID);
        dest.writeLong(iGameID);
        dest.writeString(iQQ);
        dest.writeInt(iScore);
        dest.writeString(szComment);
        dest.writeString(dtTime);
        dest.writeLong(iID);
        dest.writeInt(iType);
        dest.writeInt(iCommentCnt);
        dest.writeInt(iHeartCnt);
        dest.writeInt(iHasHeart);
        dest.writeString(szHeaderUrl);
        dest.writeString(szNickName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameRecommendScoreCommentBean> CREATOR = new Creator<GameRecommendScoreCommentBean>() {
        @Override
        public GameRecommendScoreCommentBean createFromParcel(Parcel in) {
            return new GameRecommendScoreCommentBean(in);
        }

        @Override
        public GameRecommendScoreCommentBean[] newArray(int size) {
            return new GameRecommendScoreCommentBean[size];
        }
    };

    /**
     * Null whenever newProfile is null, even if a profile was cached. Among several entries, only
     * product ids 240 and 241 qualify: 241 stops the scan, otherwise the last 240 wins. So [240,
     * 241, 240] gives 241, and [240, 7, 240] gives the last 240. A single entry is taken only if
     * it qualifies. With no match the cache stays null, so the list is scanned again on the next
     * call.
     */
    public VipProfileBean getVipProfile() {
        if (newProfile == null) return null;
        if (vipProfileBean == null) {
            if (newProfile.size() > 1) {
                for (VipProfileBean profileBean : newProfile) {
                    if (profileBean.iProductID == 240 || profileBean.iProductID == 241) {
                        vipProfileBean = profileBean;
                        if (profileBean.iProductID == 241) {
                            // 巅峰版优先
                            break;
                        }
                    }
                }
            } else if (newProfile.size() == 1 && (newProfile.get(0).iProductID == 240 || newProfile.get(0).iProductID == 241)) {
                vipProfileBean = newProfile.get(0);
            }
        }
        return vipProfileBean;
    }
}
