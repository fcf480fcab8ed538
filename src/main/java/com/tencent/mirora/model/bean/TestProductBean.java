/*
 * Describes one testable product version with its apply and test windows, its public-test quota
 * and the current user's join and apply state. String fields start as "" rather than null, and
 * getTags turns the tag string into a list.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamematrix.gubase.util.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TestProductBean {
    public long iProductID;
    public String szVerName = "";
    public String szVerInfo = "";
    public String szVerPic = "";
    public String dtTestStart = "";
    public String dtTestEnd = "";
    public String dtApplyStart = "";
    public String dtApplyEnd = "";
    public String dtVerCreate = "";
    public long iVerID;
    public long iClassID;
    public String szApplyTitle = "";
    public int iTestSizeLeft;
    public String szCoverPic = "";
    public String szTestTitle = "";
    public int iPublicTestFull; //(0\1) 公测名额是否已满 1为满
    public String szApplyTag = "";
    public int iDirection; // 横竖屏 竖屏1 横屏2
    public int iEnableCredit;
    public int iUseCreditPoint;
    public String szCreditPage = "";
    public int iStatusReal;
    public int iPlatform;
    public int iPublicTest;             // 公测中的公测
    public int iPublicTestWithLimit;    // 公测中的限量公测
    public int iPublicTestNum;
    public int iPublicTestLimitType;
    public int iMobileType;     // 后台确认的适配设备类型  0-通用查看全部教程  1-常规手机教程 2-折叠屏手机教程  3-平板教程
    public String szApplyPage = "";  //  0 白名单，1 表单报名

    public int iJoinedTest;     //当前 QQ 号是否参加过未测
    public int iJoinedApply;    //当前 QQ 号是否申请过未测
    public int iUserCerti;      // 是否有未测资格 0无 1有
    public Boolean isApplyEnd = false;   //优化游戏列表做的判定字段

    /**
     * Splits szApplyTag on a literal "|" into a new mutable list on each call, so "a|b" gives [a,
     * b] and an empty tag string gives an empty list. Java's split drops trailing empty strings,
     * so "a|" gives [a], while "|a" gives ["", a].
     */
    public List<String> getTags() {
        ArrayList<String> tags = new ArrayList<>();
        if (StringUtil.notEmpty(szApplyTag)) {
            tags.addAll(Arrays.asList(szApplyTag.split("\\|")));
        }
        return tags;
    }

    /**
     * Only the value 1 counts, and any other value gives false. isApplied follows the same rule
     * for iJoinedApply.
     */
    public boolean isJoinedTest() {
        return iJoinedTest == 1;
    }

    public boolean isApplied() {
        return iJoinedApply == 1;
    }
}
