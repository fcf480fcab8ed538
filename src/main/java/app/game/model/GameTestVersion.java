/*
 * Describes one game test version, with its text fields defaulting to empty strings, and derives
 * display values from it: the apply-tag text, whether the test has ended and whether the user has
 * joined. Through ImageUrlProvider it hands szVerPic to the image-list code as its image URL.
 */
package app.game.model;

import com.tencent.mirora.home.discover.gametest.mytest.TestProgressInfo;

import app.ui.list.image.ImageUrlProvider;

public class GameTestVersion implements ImageUrlProvider {

    /**
     * The value of iStatusReal that isTestEnded treats as ended; every other status counts as
     * still running.
     */
    public static final int VERSION_END = 6;

    public String iVerID = "";
    public String iProductID = "";
    public String iClassID = "";
    public String szVerName = "";
    public String szVerInfo = "";
    public String szVerPic = "";
    public String szCoverPic = "";
    public int testGameCount;  //关联测试版本数量
    public int iJoinedTest; //是否已参与游戏的某个测试版本
    public int iUserCerti; //用户参与状态
    public StatusParcelable noneAuth; //非权限的提示
    public int iStatusReal;//6已结束
    public int iPublicTestLimitType;//限制类型
    public int iTestSizeLeft;//名额
    public int iSummarizeStatus;//攻略文章状态
    public String dtTestStart = "";//活动开始时间
    public String iTestStart = "";//活动开始时间
    public int iPublicTest;  //0普通测试，1公开测试
    public int iPublicTestFull;     //0:未，1:已

    public int iPublicTestNum;
    public String dtTestEnd = "";   //测试截止时间
    public String szTestTitle; //活动标签
    public String szApplyTag = "";//报名条件标签，用|分隔
    public TestProgressInfo testProgressInfo; //进度
    public long systemTime;

    public String skipUrl = "";
    public Boolean bannerTag = Boolean.FALSE;
    public Boolean isFinishTag = Boolean.FALSE;// 标记该测试是否结束
    public int iPlatform = 0;   //公测版本平台

    public String getApplyTagText() {
        // Turns the pipe-separated tags into slash-separated text, so "A|B" becomes "A/B". The
        // pipe is escaped because replaceAll treats its first argument as a regular expression.
        return szApplyTag.replaceAll("\\|", "/");
    }

    public boolean isTestEnded() {
        return iStatusReal == VERSION_END;
    }

    @Override
    public String getImageUrl() {
        // The version picture, not the cover picture, is the image the list loads.
        return szVerPic;
    }

    public boolean isJoined() {
        // Only the value 1 counts as joined; 0 or any other value means not joined.
        return iJoinedTest == 1;
    }
}
