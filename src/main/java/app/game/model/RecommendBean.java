package app.game.model;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.home.topic.bean.UserDisplayInfo;

import app.core.AppNavigation;

import java.util.ArrayList;
import java.util.List;

public class RecommendBean {

    public long  iID;  //文章/视频ID
    public int iType;  //文章/视频类型
    public int iCommentCnt;  //评论数
    public int iReadCnt;  //已读数
    public int iHeartCnt;  //点赞数
    public int iHasHeart;  //自己是否点过赞
    public String szTags;  //标签
    public String dtTime;  //创建时间
    public long iGameID;  //游戏ID
    public String szGameName;  //游戏名
    public String szGameIcon;  //游戏Icon
    public int iSourceType;  //来源类型
    public long iSimpleArticleID;  //图文ID
    public String szSimpleArticleTitle;  //文章标题
    public String szImgUrl;  //文章图片，以"|"分割
    public String szVID;  //视频ID
    public String szVideoCover;  //视频封面
    public UserDisplayInfo userDisplayInfo;//作者对象

    public String docId;
    public String docBiz;

    public List<String> imageList;  //图片集合

    /**
     * The list is built once on first call; a null szImgUrl gives an empty list.
     */
    public List<String> getImageList() {
        if (imageList == null) {
            this.imageList = new ArrayList<>();
            for (String src : (szImgUrl == null ? "" : szImgUrl).split("\\|")) {
                if (src.startsWith("http")) {
                    imageList.add(src);
                }
            }
        }
        return imageList;
    }

    public String getShareUrl() {
        return AppNavigation.getUrlApi().urlOfRecommendGameH5Share(iGameID);
    }

    public boolean hasVideoCover() {
        return StringUtil.notEmpty(szVideoCover);
    }

    public void setHeartCnt(int heartCnt) {
        this.iHeartCnt = heartCnt;
    }

    public void setHasHeart(int iHasHeart) {
        this.iHasHeart = iHasHeart;
    }
}
