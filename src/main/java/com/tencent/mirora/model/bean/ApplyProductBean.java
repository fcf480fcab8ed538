/*
 * Describes a product version open for test applications, with most fields kept as strings that
 * default to empty rather than null. Helpers derive a platform label, the waiting-for-test state,
 * the applied state and a slash-separated tag line.
 */
package com.tencent.mirora.model.bean;

public class ApplyProductBean {

    public static final int type_Other = 0;
    public static final int type_PC = 1;
    public static final int type_Mobile = 2;
    public static final int type_Web = 3;
    /**
     * iStatusReal values "3" and "4" both count as waiting for test, and are compared by string
     * equality.
     */
    public static final String WAITING_TEST_TAG1  = "3";
    public static final String WAITING_TEST_TAG2  = "4";


    public String iVerID = "";
    public String iProductID = "";

    public String iClassID = "";
    public String iStatusReal = "";
    public String szVerName = "";
    public String szVerInfo = "";//游戏简介
    public String szVerPic = "";//游戏截图
    public String dtApplyStart = "";
    public String iApplyStart = "";

    public String dtApplyEnd = "";
    public String dtVerCreate = "";
    public int iUseCreditPoint = 0;
    public String szApplyPage = "";//游戏介绍中的图片 形式如：/20161105135035/farm_web.png|/20161202152357/test.png

    public String szApplyTitle = "";
    public String szApplyTag = "";//游戏标签 形式如：飞行|策略|竞速


    public String szCoverPic = "";//游戏大图
    //附加字段
    public Boolean isApplyEnd = false;


    public int iPlatform = ApplyProductBean.type_Other;
    public int iJoinedApply = 0;

    /**
     * Maps iPlatform to a display label; type_Other and any unlisted value keep the default label.
     */
    private String gamePlatform()
    {
        String result = "其它";
        switch (iPlatform)
        {
            case ApplyProductBean.type_PC:
                result = "端游";
                break;
            case ApplyProductBean.type_Mobile:
                result = "手游";
                break;
            case ApplyProductBean.type_Web:
                result = "页游";
                break;
        }

        return result;

    }

    public boolean isWaitForTest()
    {
        // Calls equals on iStatusReal, which relies on the field being non-null; the "" default
        // keeps that true for newly built objects.
        if (iStatusReal.equals(WAITING_TEST_TAG1))
        {
            return true;
        }
        else if (iStatusReal.equals(WAITING_TEST_TAG2))
        {
            return true;
        }

        return false;
    }

    public boolean isApplyEnd()
    {
        return isApplyEnd;
    }

    /**
     * Only exactly 1 counts as joined; any other value reads as not applied.
     */
    public boolean isApplied(){
        return iJoinedApply == 1;
    }


    public String getTags()
    {
        // replaceAll takes a regex, so the pipe must be escaped; for example, "a|b|c" becomes
        // "a/b/c".
        String result = this.szApplyTag.replaceAll("\\|","/");
        return result;
    }

}
