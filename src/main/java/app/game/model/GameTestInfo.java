/*
 * Record for a game's test-server version: version details, test and application windows,
 * public-test quota, and the user's application and participation state. All text fields start as
 * empty strings and isApplyEnd starts as FALSE. The helper methods read the apply tags and the two
 * joined flags.
 */
package app.game.model;

import com.tencent.gamematrix.gubase.util.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 游戏体验服（游戏测试）数据
 */
public class GameTestInfo {

    //----------------------------------------------------------------------------------------------
    // api model
    //----------------------------------------------------------------------------------------------

    public long iProductID; // 产品ID
    public long iVerID;     // 体验服版本ID
    public long iClassID;   // 安装包类型
    public String szVerName = "";   // 版本名称
    public String szVerInfo = "";   // 版本描述
    public String szVerPic = "";    // 版本图片
    public String dtTestStart = ""; // 测试开始时间
    public String dtTestEnd = "";   // 测试结束时间
    public String dtApplyStart = "";// 申请开始时间
    public String dtApplyEnd = "";  // 申请结束时间
    public String dtVerCreate = ""; // 版本创建时间
    // 手机平台
    public int iPlatform;
    // 手机类型
    public int iMobileType;
    public int iDirection;
    // 申请时选择的分组，以“|”分隔
    public String szApplyTag = "";
    // 是否参与公测
    public int iPublicTest;
    // 公测名额数
    public int iPublicTestNum;
    // 公测是否已满
    public int iPublicTestFull;
    public int iPublicTestLimitType;
    public int iPublicTestWithLimit;
    // 公测活动分享宣传图片
    public String szCoverPic = "";
    // 团队分享宣传文案
    public String szTestTitle = "";
    // 公测活动预申请标语
    public String szApplyTitle = "";
    // 游戏积分说明页
    public String szCreditPage = "";
    // 游戏公测申请说明页
    public String szApplyPage = "";
    //剩余测试机数量
    public int iTestSizeLeft;
    //是否已经申请（0-未，1-已申请）
    public int iJoinedApply;
    /**
     * 是否已参与测试（0-未，1-已参与）
     */
    public int iJoinedTest;

    /*
     * 申请是否已结束
     */
    public Boolean isApplyEnd = Boolean.FALSE;

    // 信用分
    public int iEnableCredit;
    public int iUserCerti;
    public int iUseCreditPoint;

    //服务侧状态
    public int iStatusReal;

    //----------------------------------------------------------------------------------------------
    // helper methods
    //----------------------------------------------------------------------------------------------

    public List<String> getApplyTags() {
        // A new list is built on each call, so callers may change it without touching szApplyTag.
        List<String> tags = new ArrayList<>();
        if (StringUtil.notEmpty(szApplyTag)) {
            // Empty tags give an empty list, and "A|B" gives A and B. "A||B" keeps the empty
            // middle entry, while split drops trailing empty pieces.
            tags.addAll(Arrays.asList(szApplyTag.split("\\|")));
        }

        return tags;
    }

    public boolean isJoinedApply() {
        // Only the value 1 counts as applied; 0 and any other code read as false.
        return iJoinedApply == 1;
    }

    public boolean isJoinedTest() {
        // Same rule as isJoinedApply: only 1 means the user took part.
        return iJoinedTest == 1;
    }
}
