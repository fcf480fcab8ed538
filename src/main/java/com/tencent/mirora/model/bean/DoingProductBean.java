/*
 * Holds one game-test version entry and serves it as a banner item: the GamerBannerItem getters
 * return skipUrl, szVerInfo and szVerPic as the jump URL, tip text and image. doingBeanFromBanner
 * builds such entries from a BannerBean whose content is JSON with a "result" array, filling only
 * the banner fields. The other helpers turn integer flags into booleans, reformat the tag string
 * and build a key per account and version.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.home.discover.gametest.mytest.TestProgressInfo;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.banner.GamerBannerItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoingProductBean implements GamerBannerItem {

    /**
     * Value of iStatusReal that isEnd treats as the ended state.
     */
    public static final int VERSION_END = 6;

    public String iVerID = "";                                     //游戏id
    public String iProductID = "";                                 //游戏商品id
    public String iClassID = "";                                   //游戏商品id
    public String szVerName = "";                                  //游戏版本名称
    public String szVerInfo = "";                                  //游戏版本信息
    public String szVerPic = "";                                   //游戏版本图片url
    public long systemTime;                                        //设备时区时间
    public String dtTestStart = "";                                //测试开始日期
    public String iTestStart = "";                                 //测试开始时间 00:00
    public String dtTestEnd = "";                                  //测试结束日期
    public String szTestTitle;                                     //测试标题
    public int iTestSizeLeft;                                      //剩余测试资格
    public String szApplyTag = "";                                 //游戏标签
    public int iStatusReal;                                        //当前游戏状态
    public int iPublicTest;                                        //公平测试状态0-不支持、1-支持
    public int iPublicTestNum;                                     //公开测试名额
    public int testGameCount;                                      //游戏参与人数
    public int iPublicTestFull;                                    //公平模式是否人满 0-没满、1-满
    public int iPublicTestLimitType;                               //公平模式条件限制 0-未满足限制 1-需要满足限制
    public int iUserCerti;                                         //用户是否完成认证,0-未认证 1-已认证
    public int iJoinedTest;                                        //用户是否已经参测
    public int iSummarizeStatus;                                   //游戏是否已总结
    public SecrecyAuthBean identityAuth;
    public SecrecyAuthBean faceAuth;
    public SecrecyAuthBean noneAuth;
    public SecrecyAuthBean specAuth;
    /**
     * doingBeanFromBanner sets this to true on every entry it builds; otherwise it stays false.
     */
    public Boolean bannerTag = false;
    public Boolean isFinishTag = false;//是否已完成
    public TestProgressInfo testProgressInfo;
    public int iPlatform = 0; //0:安卓 1:ios 2:pc 3:ps5游戏
    public String skipUrl = "";

    /**
     * Returns null when the content string is empty or the parsed array is null, and otherwise
     * returns a list that may be empty. Each array element becomes one bean carrying only url,
     * imgurl and title, in array order. Elements with an empty imgurl are dropped, so three
     * entries where one has no image give two beans.
     */
    public static ArrayList<DoingProductBean> doingBeanFromBanner(BannerBean bean) {
        ArrayList<DoingProductBean> object = new ArrayList<>();
        if (bean.getSzContent().length() == 0) {
            return null;
        }
        // The "result" field is fetched as a string, with "[]" passed as the fallback, and that
        // string is then parsed a second time into a JSONArray.
        JSONObject contentJson = JsonUtil.getJsonObjectFromString(bean.getSzContent());
        JSONArray doingProductJsonArray = JsonUtil.getJSONArrayFromString(
                JsonUtil.getStringFromJsonObject(contentJson, "result", "[]"));
        if (doingProductJsonArray == null) {
            return null;
        }

        for (int i = 0; i < doingProductJsonArray.length(); ++i) {
            JSONObject jsonObject = JsonUtil.getJsonObjectFromJsonArray(doingProductJsonArray, i);
            DoingProductBean doingBean = new DoingProductBean();
            doingBean.skipUrl = JsonUtil.getStringFromJsonObject(jsonObject, "url");
            doingBean.szVerPic = JsonUtil.getStringFromJsonObject(jsonObject, "imgurl");
            // The same title fills both the tip text returned by getTipText and the version name.
            doingBean.szVerInfo = JsonUtil.getStringFromJsonObject(jsonObject, "title");
            doingBean.szVerName = JsonUtil.getStringFromJsonObject(jsonObject, "title");
            doingBean.bannerTag = true;
            // Entries with an empty image URL are left out, so every returned item has a non-empty
            // getImageUrl value.
            if (doingBean.szVerPic.length() > 0) {
                object.add(doingBean);
            }
        }

        return object;
    }

    @Override
    public String getJumpUrl() {
        return skipUrl;
    }

    @Override
    public String getTipText() {
        return szVerInfo;
    }

    @Override
    public String getImageUrl() {
        return szVerPic;
    }

    /**
     * Joins a fixed prefix, the current account id and the version id; account 123 with iVerID
     * "45" gives "VERSION_NAME_CERT_123_45", so each account and version pair gets its own key.
     */
    public String getNameAuthOnceTag() {
        return "VERSION_NAME_CERT_" + GamerProvider.provideAuth().getAccountId() + "_" + iVerID;
    }

    /**
     * replaceAll takes a regex, so the pipe is escaped to match literally; "RPG|Action" becomes
     * "RPG/Action".
     */
    public String getTags() {
        return szApplyTag.replaceAll("\\|", "/");
    }

    /**
     * Only the value 1 counts as true; 0 or any other value returns false, and isJoinedTest
     * follows the same rule.
     */
    public boolean isLimitPublicTest() {
        return iPublicTestLimitType == 1;
    }

    public boolean isJoinedTest() {
        return iJoinedTest == 1;
    }

    /**
     * True only when iStatusReal equals VERSION_END, which is 6.
     */
    public boolean isEnd() {
        return iStatusReal == VERSION_END;
    }
}
