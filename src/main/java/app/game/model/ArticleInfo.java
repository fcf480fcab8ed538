/*
 * Article record whose private fields are filled from outside and read through a few getters. The
 * image list is built once from the pipe-separated szImgUrl and then cached in imageList, so later
 * changes to szImgUrl are not seen. hasVideoCover tests the cover text with the utility's
 * emptiness check.
 */
package app.game.model;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.interfaze.comm.graphql.GqlSchemeIgnore;

import java.util.ArrayList;
import java.util.List;

public class ArticleInfo {
    private int iGameID;
    private String dtCreateTime;
    private String dtLastComment;
    private int iHeartCnt;
    private String dtUpdateTime;
    private int iCollectCnt;
    private String szSimpleArtilceSummary;
    private int iStatus;
    private String szSimpleArticleTitle;
    private int isInline;
    private int iDevice;
    private String szTags;
    private long iQQ;
    private String dtTime;
    private int iLastHeartQQ;
    private String szSimpleArticleContent;
    private int iType;
    private String dtLastHeart;
    private int iReadCnt;
    private int iCommentCnt;
    private int iHasHeart;
    private int iScore;
    private String szImgUrl;
    private int iSourceType;
    private long iSimpleArticleID;
    private String szVideoCover;
    private int iHotType;
    // 由 szImgUrl 拆分得到的图片列表
    @GqlSchemeIgnore
    private List<String> imageList;

    public String getTime() {
        return dtTime;
    }

    public int getHeartCnt() {
        return iHeartCnt;
    }

    public int getReadCnt() {
        return iReadCnt;
    }

    public long getSimpleArticleId() {
        return iSimpleArticleID;
    }

    public List<String> getImageList() {
        // The list is built only on the first call, and a cached empty list is kept as well,
        // because the check is for null rather than for emptiness.
        if (imageList == null) {
            imageList = new ArrayList<>();
            // A null szImgUrl is treated as empty text, which splits into one empty piece and
            // gives an empty list. Pieces that do not start with http are dropped, so
            // "httpA|x|httpB" gives httpA and httpB.
            String[] images = (szImgUrl == null ? "" : szImgUrl).split("\\|");
            for (String imageUrl : images) {
                if (imageUrl.startsWith("http")) {
                    imageList.add(imageUrl);
                }
            }
        }
        return imageList;
    }

    public String getTitle() {
        return szSimpleArticleTitle;
    }

    public String getVideoCover() {
        return szVideoCover;
    }

    public boolean hasVideoCover() {
        return StringUtil.notEmpty(szVideoCover);
    }
}
