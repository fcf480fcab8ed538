/*
 * Holds one article or activity entry from a list, with counters, author ids and class info. Its
 * szSummary field carries JSON from which tags, a gift URL and a source are read on first request
 * and cached in private fields. The tag list combines up to five plain tags, an optional sixth tag
 * nested as JSON, and a trailing time tag.
 */
package com.tencent.mirora.model.bean;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章列表与热点标签数据类
 */
public class ArticleBean {
    public int iFlag;
    public long iArticleID;
    public long iProductID;
    public long iVerID;
    public long iQQ;
    public String szName;
    public String szTitle;
    public String detail;
    public String dtTime;
    public int iCommentCnt;
    public int iDownCnt;
    public int iMasterCommentCnt;
    public int iStatus;
    public int iHeartCnt;
    public long iClassID;
    public int iType;
    public String szClassImageUrl;
    public String szClassTitle;
    public String szClassDesc;
    public int iClassFlag;
    public int iHotType;
    public String dtLastHeart;
    public String dtLastComment;
    public String dtLastAnswer;
    public long iLastHeartQQ;
    public long iCommentQQ;
    public long iAnswerQQ;
    public String vLastHeartNickName;
    public String szCommentName;
    public String szAnswerName;
    public int iAttacheFlag;
    public int iMasterArticle;
    public int iAuditStatus;
    public long iQuestionID;
    public String szSummary;
    public int iAnswerCnt;
    public String szImageUrl;
    public String szVideoUrl;
    public boolean hasGotGift;

    private String mGiftUrl;
    private String mSource;
    private List<String> mTags;

    public ArticleBean() {
        this.mTags = null;
        this.mGiftUrl = null;
        this.mSource = null;
    }

    /**
     * mTags is assigned before parsing, so a JSONException leaves whatever was added so far as the
     * cached result, and later calls never retry.
     */
    public List<String> getTags() {
        if (null != this.mTags) {
            return this.mTags;
        }
        this.mTags = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(this.szSummary);
            String tagJson = jsonObject.getString("tag");
            JSONObject tagObject = new JSONObject(tagJson);
            // Keys "0" to "4" hold plain tag strings, while key "5" holds JSON text whose content
            // field is the tag. An empty value or the 不显示 marker skips a tag.
            for (int i = 0; i < 6; ++i) {
                String tag = tagObject.getString(String.valueOf(i));
                // A missing key makes getString throw, which ends the loop and also skips the time
                // tag.
                if (i >= 5 || TextUtils.isEmpty(tag) || tag.equals("不显示")) {
                    if (i == 5) {
                        String content = new JSONObject(tagObject.getString(String.valueOf(i))).getString("content");
                        if (!TextUtils.isEmpty(content) && !content.equals("不显示")) {
                            this.mTags.add(content);
                        }
                    }
                } else {
                    this.mTags.add(tag);
                }
            }
            String szTime = jsonObject.getString("szTime");
            if (TextUtils.isEmpty(szTime)) {
                // An empty szTime marks an open-ended activity, which gets the 长期活动 tag instead of
                // a day count.
                this.mTags.add("长期活动");
            } else {
                // The returned day count is reduced by one and floored at zero. For example, 3
                // gives 剩余2天, and 0 or a negative count gives 剩余0天.
                long iLeft = TimeUtil.calcTimeLeftInDays(szTime);
                if (iLeft > 0) {
                    iLeft--;
                } else {
                    iLeft = 0;
                }
                this.mTags.add("剩余" + iLeft + "天");
            }

        } catch (JSONException e) {

        }
        return this.mTags;
    }

    public String getGiftUrl() {
        // Any JSONException, including a missing szUrl key, caches "", so parsing is attempted
        // only once.
        if (this.mGiftUrl == null) {
            try {
                this.mGiftUrl = new JSONObject(this.szSummary).getString("szUrl");
            } catch (JSONException e) {
                this.mGiftUrl = "";
            }
        }
        return this.mGiftUrl;
    }

    public String getSource() {
        // Same one-time parse as the gift URL, reading szSource and caching "" on failure.
        if (this.mSource == null) {
            try {
                this.mSource = new JSONObject(this.szSummary).getString("szSource");
            } catch (JSONException e) {
                this.mSource = "";
            }
        }
        return this.mSource;
    }
}
