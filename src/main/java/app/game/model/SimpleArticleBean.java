/*
 * Carries one short article's author, counters, timestamps and media fields. Two values are
 * derived lazily and cached on first call: the image list split from szImgUrl, and the VIP profile
 * chosen from newProfile.
 */
package app.game.model;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.interfaze.comm.graphql.GqlSchemeIgnore;

import java.util.ArrayList;
import java.util.List;

public class SimpleArticleBean {
    public String iSimpleArticleID;
    public UserProfileBundle author;//头像、id

    public String szNickName;//昵称
    public String szSimpleArticleTitle;//标题

    /**
     * Built once and cached by getImageList, so changes to szImgUrl after the first read do not
     * show up in it.
     */
    private List<String> imageList;
    public int iCollectCnt;//收藏
    public int iHeartCnt;//点赞
    public int iHasHeart;//是否点赞
    public String iLastHeartQQ;//最新点赞人
    public int iCommentCnt;//评论
    public int iReadCnt;//阅读量
    public String dtTime;//发布时间
    public String szImgUrl;
    public int iStatus;

    @GqlSchemeIgnore
    public String szName;
    @GqlSchemeIgnore
    public String szSimpleArticleContent;
    public int iType;

    public int iHotType;//热门类型

    public String dtLastHeart;
    public String dtLastComment;

    @GqlSchemeIgnore
    public int iLevel;//动态属性

    public String dtUpdateTime;//更新时间
    public String dtCreateTime;//发表时间

    @GqlSchemeIgnore
    public String szHeader;//头像

    public String szHeaderUrl;//头像

    public int iDevice;//设备

    public String iQQ;//uin

    @GqlSchemeIgnore
    public String szGameName;
    public String szVideoCover;
    public long iGameID;

    @GqlSchemeIgnore
    public String szSimpleArtilceSummary;
    @GqlSchemeIgnore
    public List<VipProfile> newProfile;//VIP信息
    /**
     * Cache for getVipProfile. Null means either not yet computed or no VIP found, so in the
     * second case the search runs again on every call.
     */
    @GqlSchemeIgnore
    private VipProfile vipProfileBean = null; //VIP信息
    @GqlSchemeIgnore
    public WeekActiveUser userDisplayInfo;
    @GqlSchemeIgnore
    public String timestamp;//时间戳

    public List<String> getImageList() {
        if (imageList == null) {
            imageList = new ArrayList<>();
            // szImgUrl holds pipe-separated entries, and a null value yields an empty list. A
            // value with an http address, a bare name and an https address keeps the first and
            // third.
            String[] sources = szImgUrl == null ? new String[0] : szImgUrl.split("\\|");
            for (String source : sources) {
                // Keeps only entries that begin with "http", which also covers "https"; empty or
                // relative parts are dropped.
                if (source.startsWith("http")) {
                    imageList.add(source);
                }
            }
        }
        return imageList;
    }

    public VipProfile getVipProfile() {
        if (newProfile == null) {
            return null;
        }

        if (vipProfileBean == null) {
            // With several profiles, the last VIP in the list wins unless the loop reaches a VIP
            // whose iProductID is 241, which stops it. VIPs with products 100, 241 and 300 give
            // 241, while VIPs with 100 and 300 give 300.
            if (newProfile.size() > 1) {
                for (VipProfile profile : newProfile) {
                    if (profile.isVip()) {
                        vipProfileBean = profile;
                        //iProductID为241的VIP优先
                        if (profile.iProductID == 241) {
                            break;
                        }
                    }
                }
            } else if (newProfile.size() == 1) {
                //单个VIP信息，无需判断productID
                VipProfile vipProfile = newProfile.get(0);
                // A single profile is used only if it is a VIP. An empty list leaves the cache
                // null.
                vipProfileBean = vipProfile.isVip() ? vipProfile : null;
            }
        }
        return vipProfileBean;
    }

    public boolean hasVideoCover() {
        // True when StringUtil.notEmpty accepts szVideoCover.
        return StringUtil.notEmpty(szVideoCover);
    }

}
