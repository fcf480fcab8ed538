/*
 * Holds one recommended article row as public fields, plus values derived from them: an image list
 * split out of szImgUrl, a video check on the cover URL, and a share URL built from the game ID.
 */
package com.tencent.mirora.home.topic.bean;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.UfoHelper;

import java.util.ArrayList;
import java.util.List;

public class UfoRecommendBean {

    public long iSimpleArticleID;
    public String szSimpleArticleTitle;
    public String szImgUrl;
    public int iType;
    public long iID;
    public String szTags;
    public long iGameID;
    public String szGameName;
    public String szGameIcon;
    public int iHasHeart;
    public int iHeartCnt;
    public int iCommentCnt;
    public int iReadCnt;
    public String dtTime;
    public int iSourceType;
    public String szVideoCover; // 视频封面图片url
    public UserDisplayInfo userDisplayInfo;

    public List<String> imageList;

    /**
     * Built on first call and cached in imageList, so later changes to szImgUrl are not seen. The
     * string is split on '|' and only parts starting with "http" are kept. For example,
     * "httpA|x|httpB" gives [httpA, httpB], and a null szImgUrl gives an empty list.
     */
    public List<String> getImageList() {
        if (imageList == null) {
            imageList = new ArrayList<>();
            for (String imageUrl : (szImgUrl == null ? "" : szImgUrl).split("\\|")) {
                if (imageUrl.startsWith("http")) {
                    imageList.add(imageUrl);
                }
            }
        }
        return imageList;
    }

    /**
     * Decided by the cover URL alone, not by szVID.
     */
    public boolean hasVideo() {
        return StringUtil.notEmpty(szVideoCover);
    }

    public void setiHasHeart(int iHasHeart) {
        this.iHasHeart = iHasHeart;
    }

    public void setIHeartCnt(int iHeartCnt) {
        this.iHeartCnt = iHeartCnt;
    }

    public String szVID;
    public String docBiz;
    public String docId;


    public String getShareUrl() {
        return UfoHelper.route().urlOfRecommendGameH5Share(iGameID);
    }

}
