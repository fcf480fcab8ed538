/*
 * Describes one game version and its test-application window, mostly as string fields that default
 * to empty rather than null. isApplyEnd is a boxed Boolean that starts as false, so it is non-null
 * unless reassigned.
 */
package app.game.model;

public class GameVersionBean {

    /**
     * 类型
     */
    public static final int type_Other = 0;
    /**
     * Platform codes stored in iPlatform: 0 other, 1 PC, 2 mobile, 3 web.
     */
    public static final int type_PC = 1;
    public static final int type_Mobile =2;
    public static final int type_Web = 3;

    /**
     * Tag1 = 3
     */
    public static final String WAITING_TEST_TAG1 = "3";
    /**
     * Tag2 = 4
     */
    public static final String WAITING_TEST_TAG2 = "4";

    /**
     * 游戏的iVerID
     */
    public String iVerID = "";
    /**
     * 游戏的iProductID
     */
    public String iProductID = "";
    /**
     * 游戏的iClassID
     */
    public String iClassID = "";
    /**
     * 当前状态
     */
    public String iStatusReal = "";
    /**
     * 版本名称
     */
    public String szVerName = "";
    public String szVerInfo = "";
    public String szVerPic = "";
    /**
     * 时间
     */
    public String dtApplyStart = "";

    /**
     * 预开始时间
     */
    public String iApplyStart = "";

    /**
     * 结束时间
     */
    public String dtApplyEnd = "";

    public String dtVerCreate = "";

    /**
     * 需要消耗的额度
     */
    public int iUseCreditPoint = 0;
    /**
     * 返回按钮连接
     */
    public String szApplyPage = "";

    /**
     * 返回按钮文件
     */
    public String szApplyTitle = "";

    public String szApplyTag = "";

    /**
     * 封面海报
     */
    public String szCoverPic = "";
    /**
     * 是否结束
     */
    public Boolean isApplyEnd = false;

    /**
     * Holds one of the type_ constants above and starts as type_Other, which is 0.
     */
    public int iPlatform = type_Other;

    /**
     * 0：未预约 1：已预约
     */
    public int iJoinedApply = 0;
}
