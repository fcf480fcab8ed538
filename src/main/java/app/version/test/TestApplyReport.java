/*
 * Holds a test application report as plain string fields, plus static helpers that build one from
 * a version and a score. fillReport takes the version id, game id and test dates from
 * GameVersionInfo, with the dates reformatted by formatDate. It takes the credit and score from
 * ScoreBean, the report time from now, and the account, login type and IMEI from the auth provider
 * and device info. The remaining fields are set to constants.
 */
package app.version.test;

import com.tencent.gamematrix.gubase.api.GUBaseApi;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.game.model.GameVersionInfo;
import app.game.model.ScoreBean;

import java.util.Date;

public class TestApplyReport {
    public String versionId; //版本id
    public String testStartDate; //开始时间：yyyyMMdd
    public String testEndDate; //结束时间：yyyyMMdd
    public String appId; //固定填10012
    public String contactEmail;
    public String reportTime; //时间格式：yyyy-MM-dd HH:mm:ss
    public String channel; //固定填185
    public String gameId;
    public String accountId;
    public String loginType; //1:微信，2:QQ ，3:其他
    public String imei;
    public String flagZero; //固定填0
    public String reportType; //固定填1200
    public String minCredit; //最低积分
    public String sampleLevel; //固定填5
    public String statusFlag; //固定填0
    public String score;
    public String tag; //固定填"tag_black"
    public String resultFlag; //固定填0
    public String reason;
    public String extra;

    public static String now() {
        return TimeUtil.getStringFromDate(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Reparses a "yyyy-MM-dd HH:mm:ss" string and returns only its day part as eight "yyyyMMdd"
     * digits. Any exception, such as a value in another pattern, is printed and null is returned,
     * so either test date may end up null.
     */
    public static String formatDate(String str) {
        try {
            Date date = TimeUtil.getDateFromString(str, "yyyy-MM-dd HH:mm:ss");
            return TimeUtil.getStringFromDate(date, "yyyyMMdd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns without building anything when version or score is null. Numbers become strings by
     * concatenation with an empty string, and the result argument goes into reason unchanged.
     */
    public static void fillReport(GameVersionInfo version, ScoreBean score, String result) {
        if (version == null || score == null)
            return;

        TestApplyReport report = new TestApplyReport();
        report.versionId = "" + version.iVerID;
        report.testStartDate = formatDate(version.dtTestStart);
        report.testEndDate = formatDate(version.dtTestEnd);
        report.appId = "10012";
        report.contactEmail = "contact@mail.example";
        report.reportTime = now();
        report.channel = "185";
        report.gameId = "" + version.iGameID;
        report.accountId = GamerProvider.provideAuth().getAccountId();
        // WeChat is checked before QQ, so an account logged in with both gets 1; anything else
        // gets 3.
        report.loginType = "" + (GamerProvider.provideAuth().isAlreadyLoginWithWX() ? 1 : GamerProvider.provideAuth().isAlreadyLoginWithQQ() ? 2 : 3);
        report.imei = GUBaseApi.getUnifyDeviceInfo().getIMEI();
        report.flagZero = "0";
        report.reportType = "1200";
        report.minCredit = "" + score.iMinCredit;
        report.sampleLevel = "5";
        report.statusFlag = "0";
        report.score = "" + score.iScore;
        report.tag = "tag_black";
        report.resultFlag = "0";
        report.reason = result;
        report.extra = "0";
    }

    /**
     * Shorthand for fillReport with the reason "0".
     */
    public static void fillDefaultReport(GameVersionInfo version, ScoreBean score) {
        fillReport(version, score, "0");
    }
}
