/*
 * Data bean for one short article: title, images, author, counts and VIP profiles. Two values are
 * derived lazily and cached in private fields. getVipProfile picks one valid entry from newProfile
 * and stores it in vipProfileBean. getImageList parses szImgUrl once into imageList, and hasImage
 * and getSummary build on that cached list. Because each cache is filled only once, later changes
 * to newProfile or szImgUrl are not reflected after a cache has been set.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.interfaze.comm.graphql.GqlSchemeIgnore;

import java.util.ArrayList;
import java.util.List;

public class SimpleArticleBean {

    /**
     * 文章信息
     */
    public String szSimpleArticleTitle;//标题
    /**
     * getImageList splits this value, and only the parts that begin with http survive.
     */
    public String szImgUrl;//文章配图，多张图片，以 | 分隔
    @GqlSchemeIgnore
    public String szGameName;//游戏名
    /**
     * 创建时间
     */
    public String dtCreateTime;
    /**
     * 内容更新时间
     */
    public String dtUpdateTime;
    public String dtTime;//时间
    public String szHeaderUrl;//作者头像
    public String szNickName;//作者昵称
    public UserInfoQlBean author;
    public int iType;//文章类型
    public int iHotType;//热度类型
    public int iReadCnt;//阅读量
    public int iCommentCnt;//评论数
    @GqlSchemeIgnore
    public String szSimpleArtilceSummary;
    @GqlSchemeIgnore
    public String szSimpleArticleContent;
    /**
     * 短文id
     */
    public String iSimpleArticleID;
    /**
     * 视频文章的封面
     */
    public String szVideoCover;

    //是否点赞了
    public int iHasHeart;

    @GqlSchemeIgnore
    public String szHeader;
    @GqlSchemeIgnore
    public String szName;
    /**
     * QQ号
     */
    public String iQQ;
    /**
     * 最后一个点赞QQ
     */
    public String iLastHeartQQ;

    /**
     * 时间戳
     */
    @GqlSchemeIgnore
    public String timestamp;

    public long iGameID;//对应的游戏ID

    /**
     * Cache written only by getVipProfile. While it stays null, every call recomputes it.
     */
    @GqlSchemeIgnore
    private VipProfileBean vipProfileBean;
    @GqlSchemeIgnore
    public List<VipProfileBean> newProfile;
    public int iHeartCnt;
    public int iCollectCnt;
    public String dtLastComment;
    public String dtLastHeart;
    public int iStatus;

    public int iDevice;//作者终端

    /**
     * 显示用户信息
     */
    @GqlSchemeIgnore
    public UserDisplayInfo userDisplayInfo;
    @GqlSchemeIgnore
    public int iLevel;

    /**
     * Returns null when newProfile is null. With more than one entry, the loop overwrites the
     * cache with each valid profile, so the last valid one wins, but the loop stops at the first
     * valid one whose iProductID is 241. For example, valid A(10), valid B(241), valid C(5) gives
     * B, while valid A, invalid B, valid C gives C. A single entry is used only if it is valid. An
     * empty list or one with no valid entry yields null.
     */
    public VipProfileBean getVipProfile(){
        if(newProfile == null){
            return null;
        }
        if (vipProfileBean == null){
            if (newProfile.size() > 1){
                // 取最后一个有效的，遇到产品 241 则优先
                for (VipProfileBean vipProfileBean : newProfile) {
                    if (vipProfileBean.isValid()){
                        this.vipProfileBean = vipProfileBean;
                        if (vipProfileBean.iProductID == 241){
                            break;
                        }
                    }
                }
            }else {
                if (newProfile.size() == 1 && newProfile.get(0).isValid()){
                    this.vipProfileBean = newProfile.get(0);
                }
            }
        }
        return vipProfileBean;
    }

    /**
     * Cache filled on the first getImageList call. Its non-null state stops szImgUrl from being
     * parsed again.
     */
    @GqlSchemeIgnore
    private List<String> imageList;

    /**
     * Splits szImgUrl on the literal pipe and keeps only parts starting with "http"; cached after
     * the first call. A null szImgUrl gives an empty list.
     */
    public List<String> getImageList(){
        if(imageList == null){
            imageList = new ArrayList<>();
            String[] imgs = szImgUrl == null ? new String[0] : szImgUrl.split("\\|");
            for(String img: imgs){
                if(img.startsWith("http")){
                    imageList.add(img);
                }
            }
        }
        return imageList;
    }

    /**
     * True when szVideoCover is non-empty according to StringUtil.notEmpty.
     */
    public boolean hasVideo(){
        return StringUtil.notEmpty(szVideoCover);
    }

    public boolean hasImage(){
        return getImageList().size() > 0;
    }
    /**
     * Builds a new Summary on each call. imgArr is the same cached list object that getImageList
     * returns, so changing it also changes the bean's list. hasVideo is set to false whatever
     * szVideoCover holds.
     */
    public Summary getSummary() {
        Summary summary = new Summary();
        summary.szSummary = this.szSimpleArtilceSummary;
        summary.imgArr = this.getImageList();
        summary.hasVideo = false;
        return summary;
    }

    public static class Summary {
        public List<String> imgArr;
        public String szSummary;
        public boolean hasVideo;
    }


}
