/*
 * Wraps one feed article entry and gives display code accessors that tolerate missing parts. Most
 * getters read from baseArticle and fall back to 0 or an empty string when it is null, so callers
 * need not check it first. Counts come from cnt, and the time text prefers the item's own time
 * field over the article's. Cover and count text are derived again on each call; nothing is
 * cached.
 */
package app.feed.model;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.model.graphql.AppArticleBean;

import java.util.ArrayList;
import java.util.List;

public class ArticleItem {
    public ArticleBean baseArticle;
    public AppArticleBean app_article;
    public ArticleCount cnt;
    public int hasHeart;
    public String time;
    public long id;

    public String getCoverUrl() {
        String cover = "";
        if (null != baseArticle) {
            // A non-empty video cover wins outright; imgURL is only parsed when there is none.
            if (!TextUtils.isEmpty(baseArticle.videoCover)) {
                cover = baseArticle.videoCover;
            } else {
                List<String> coverList = new ArrayList<>();

                // 解析封面地址
                if (!TextUtils.isEmpty(baseArticle.imgURL)) {
                    String[] coverArray = baseArticle.imgURL.split("\\|");
                    for (String item : coverArray) {
                        if (item.startsWith("http")) {
                            coverList.add(item);
                        }
                    }
                }

                // 封面地址
                if (coverList.size() > 0) {
                    cover = coverList.get(0);
                }
            }
        }
        // Gives "" when baseArticle is null or no usable address was found, never null.
        return cover;
    }

    public long getArticleId() {
        return null == baseArticle ? 0 : baseArticle.articleID;
    }

    public String getTitle() {
        // The string getters give "" only when baseArticle is null; if it exists but the field is
        // unset, they return null.
        return null == baseArticle ? "" : baseArticle.articleTitle;
    }

    public String getVid() {
        return null == baseArticle ? "" : baseArticle.vid;
    }

    public String getDocBiz() {
        return null == baseArticle ? "" : baseArticle.docBiz;
    }

    public String getDocId() {
        return null == baseArticle ? "" : baseArticle.docID;
    }

    public long getGameId() {
        return null == baseArticle ? 0 : baseArticle.gameID;
    }

    public String getHeartCountText() {
        String heartCount = "";
        if (null != cnt) {
            // Counts above 9999 go through StringUtil.formatNumber, while up to 9999 the raw
            // number is shown, e.g. 9999 gives "9999"; a null cnt gives "".
            if (cnt.heartCnt > 9999) {
                heartCount = StringUtil.formatNumber(cnt.heartCnt);
            } else {
                heartCount = "" + cnt.heartCnt;
            }
        }
        return heartCount;
    }

    public String getReadCountText() {
        String readCount = "";
        if (null != cnt) {
            // Same threshold as the heart count: above 9999 it is formatted, otherwise printed as
            // is.
            if (cnt.readCnt > 9999) {
                readCount = StringUtil.formatNumber(cnt.readCnt);
            } else {
                readCount = "" + cnt.readCnt;
            }
        }
        return readCount;
    }

    public int getSourceType() {
        return null == baseArticle ? 0 : baseArticle.sourceType;
    }

    public String getTimeText() {
        String timeText = "";

        // A preset time string takes priority; only without it is baseArticle.time converted by
        // TimeUtil.calcWeekTimeGapInStr.
        if (!TextUtils.isEmpty(time)) {
            timeText = time;
        } else if (null != baseArticle) {
            timeText = TimeUtil.calcWeekTimeGapInStr(baseArticle.time);
        }
        // Stays "" when neither time nor baseArticle is available.
        return timeText;
    }
}
