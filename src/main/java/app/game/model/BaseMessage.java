/*
 * Base for one message item: raw protocol fields filled from the server, plus display hooks that
 * subclasses supply. getActionText and go both call buildSkipUrl, so the link a subclass builds
 * decides both whether an action label shows and where a tap routes. getExtInfo parses szExtInfo
 * into an image pair when it looks like a JSON object.
 */
package app.game.model;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.DefaultRouteCallback;

import org.json.JSONObject;

public abstract class BaseMessage {
    /**
     * message main tag, such as 系统消息｜游戏预约等
     */
    public String title;
    /**
     * Starts as an empty string rather than null, so getMessageExtra returns non-null unless it is
     * set to null.
     */
    public CharSequence messageExtra = "";
    /**
     * 删除标签
     */
    public Boolean removeTag = false;
    /**
     * message sub return jump url
     */
    public String skipUrl;

    public CharSequence messageInfo;

    public String position;
    public JSONObject XLabInfo;

    /**
     * Reward and penalty amounts start at 0, so a message without them reads as no change.
     */
    public int iDecreaseExp = 0;
    public int iDecreasePrestige = 0;
    public int iMoney = 0;
    public int iExp = 0;
    public String szTarget = null;
    public int iPrestige = 0;
    public int iAddRenown = 0;
    public int iAddExp = 0;

    public String iLevel1Type;
    public String iShowClassID;
    public String iBackClassID;
    public String iStyle;
    public String rawMessage;//原始数据
    public CharSequence getMessageExtra() {
        return messageExtra;
    }

    /**
     * 获取获取拓展信息
     */
    public ImageUrlPair getExtInfo() {
        // Parses only text that starts with "{" and ends with "}" and is not "{}", so "{}", an
        // array or a bare string return null without parsing.
        if (!TextUtils.isEmpty(szExtInfo) && !szExtInfo.equals("{}") && szExtInfo.startsWith("{") && szExtInfo.endsWith("}")) {
            return JsonUtil.fromJson(szExtInfo, ImageUrlPair.class);
        }
        return null;
    }

    /**
     * 获取动作提示文字
     *
     * @return 文字
     */
    public String getActionText() {
        // The label appears only when buildSkipUrl gives a non-empty URL, and the call may also
        // update skipUrl.
        return TextUtils.isEmpty(buildSkipUrl()) ? "" : "立即前往";
    }

    //协议字段
    public String iID;
    public long iVerID;
    public String iUserStatus;
    public int iExcellent;
    public long iCommentID;
    public String iMsgType;
    public String iPubClassID;
    public String iClassID;
    public String iTargetClassID;
    public String iTargetType;
    public String iArticleID;
    public String iVersionID;
    public String iOptType;
    public String iGameID;
    public String iProductID;
    public String iTaskID;
    public String iTaskType;
    public String iType;

    public String iAnswerID;
    public String iQuestionID;
    public String szBugName;
    public String szCDkey;
    public String szQuestionTitle;
    public String szAnswerName;
    public int iCreativity;
    public String tTime;
    public int iInsight;
    public String iTagID;

    public String szComment;
    public String szMsgContent;
    public int iQuailty;
    public String szTitle;

    public String iXLabID;
    public int iMedalType;
    public String iRank;
    public String szSkillName;

    public String szGoodsName;
    public String szTaskName;
    public String szProductName;
    public String szReason;
    public String szMsgTitle;

    public String szHeaderUrl;
    public String szName;
    public String szHelpNickName;
    public int iNewComer;
    public int iNewLevel;
    public int iOldScore1;
    public int iOldScore2;
    public int iAuditStatus;
    public String szVerName;
    public String szGameName;
    public String szRemarks;
    public String szFromIcon;
    public String szFromName;
    public String szFromQQ;
    public String szContent;
    public int iCommentType;
    public String szTargetTitle;
    public String szExtInfo;
    public String szMedal;
    public String iEventType;
    public String iGameScoreID;
    public String szProfileDesc;

    /**
     * Avatar URL for the message row.
     */
    abstract public String getHeaderUrl();

    abstract public CharSequence getContentText();

    abstract public String getExtraText();

    /**
     * Click hook; a subclass may leave it empty and rely on go for navigation.
     */
    abstract public void handleClick();

    /**
     * Called on every go(Fragment) and getActionText call, so implementations should be cheap and may
     * refresh skipUrl each time.
     */
    abstract public String buildSkipUrl();

    /**
     * Builds the URL fresh on each call; an empty one makes the tap do nothing, otherwise the
     * router opens it from the given fragment.
     */
    public void go(Fragment fragment) {
        final String url = buildSkipUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Router.build(url).callback(new DefaultRouteCallback(fragment, "", true)).go(fragment);
    }
}
