/*
 * Describes one game version with its apply and test settings, mostly as public fields. The
 * szApkNameVer JSON text is parsed once into a cached JSONObject, from which the package name,
 * version name and file MD5 are read. Those readers catch JSONException and return null when the
 * JSON is missing, malformed or lacks the key, and getFileMd5 then falls back to the download URL.
 * Pipe- and comma-separated strings are split into arrays or lists, and integer status fields are
 * compared with the constants declared here.
 */
package app.game.model;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppNavigation;

public class GameVersionInfo {
    /**
     * Values for iGameType.
     */
    public static final int TYPE_MOBILE_GAME = 0;         // 手机游戏
    public static final int TYPE_H5_GAME = 1;             //H5游戏
    public static final int TYPE_PC_GAME = 2;             //PC游戏
    public static final int TYPE_SINGLE_GAME = 3;         //单机游戏类型
    public static final int TYPE_CLOUD_GAME = 4;         //云游类型

    public static final int NOT_APPLY = 0;    //没申请过
    public static final int VERSION_APPLYWATING = 1;    //版本申请等待
    public static final int VERSION_TESTWAITING = 4;    //版本测试等待
    public static final int VERSION_APPLYING = 2;    //版本申请中
    public static final int VERSION_TESTING = 5;
    public static final int VERSION_CREATING = 0;
    public static final int VERSION_APPLYED = 3;
    public static final int VERSION_END = 6;
    public static final int PASS = 3;

    public ZennoRioConfigBean cloudCfg;
    public int isBindPhone;
    public String iPhoneNumber;
    public StatusParcelable noneAuth;
    public String szApkNameVer;
    public String szApkVer;
    public long iGameID;
    public long szMasterId;
    public int iVerID;
    public boolean bNeedCheckPhone;
    public boolean openComment;

    public String szDownloadUrl;
    public int iProductID;
    public int iTestNotice;
    public CreativityStats testSummary;
    public String dtVerCreate;
    public int iNotice;
    public String szSignature;
    public String szGameLogPath;
    public int iPublicTestNum;
    public int iPublicApply;
    public String szConfiAgree;
    public String dtApplyStart;
    public String dtApplyEnd;
    public String dtTestStart;
    public String dtTestEnd;
    public CloudDevice deviceInfo;
    public int iClassID;
    public String szGameCoverList;
    public String szExamplePic; //示例图片
    public String szExampleTxt; //示例文字
    public int iTestStatus;
    public String szMedalName; //勋章名
    public int iApplyStatus;
    public String szMedalBegin;
    public String szMedalEnd;
    public String szExcellentMedal;
    public int iScreenRotate;
    public String szNormalMedal;
    public boolean isInApply;
    public boolean isInTest;
    public String szVerPic;
    public String szApplyTitle;
    public String szApplyInfo;
    public int iApplyNeedPhone;
    /**
     * Gson reads and writes this field under the JSON key iApplySumbit, whose spelling differs
     * from the field name.
     */
    @SerializedName("iApplySumbit")
    public int iApplySubmit;
    public int iApplyTask;
    public int iSDKAuth;
    public String szPublicTestJoinNotice;
    public String szWeixinContent;
    public String szXingeContent;
    public String szSMSContent;
    public String szSYScontent;
    public int iGameType;
    public int pRecruitJoinCount;
    public long pRecruitTaskId;
    public long pRecruitTimeStamp;
    /**
     * These recruit strings start as empty strings, not null.
     */
    public String pRecruitStart = "";
    public String pRecruitEnd = "";
    public String pRecruitInfo = "";
    // 联系QQ
    public String pBindQQ = "";
    public int iPublicTestWithLimit;
    public int iUserCerti;
    public int iMedalStatus;
    public int iPublicApplyFull;
    public int iPreCheckResult;
    public CreditInfo creditInfo;
    public int iUseCreditPoint;
    public int iMinCredit;
    public int iUseMedal;
    public int iUseSandbox;
    public int iUseZennoRio;
    public UserProfile2 myInfoBean;
    public int iStatusReal;
    public int iStatus;
    public int iNotBindPhone;
    public boolean hasVerTask;
    public int iSummarizeStatus;
    public int iPublicTestFull;
    public String szVerInfo;

    public String szVerName;
    public int iPublicNum;
    public int iPublicTest;
    public int iPublicTestLimitType;
    public String szTestTitle; //公测名称
    public String szApplyTag;
    public String szThanksLetter;
    public String szTestXingeContent;
    public String szTestWeixinContent;
    public String szTestSMSContent;
    public String szTestSYSContent;
    public String szQuesUrl;
    public int iBBSUse;
    public String szNoSubmitBegin;
    public String szNoSubmitEnd;
    public String szRejectBegin;
    public String szRejectEnd;
    public int iTestSizeLeft;
    public int iTestJoinSize;
    public int iPlatform;

    /**
     * Size in bytes, as getApkSizeMb divides by 1024 × 1024.
     */
    public long iApkSize;//体验包大小

    /**
     * Cache for getFileMd5; it stays null until a lookup succeeds.
     */
    private String fileMd5;

    /**
     * Cache for getApkNameAndVer. Once it is filled, later changes to szApkNameVer are not seen.
     */
    private JSONObject apkNameAndVer;

    /**
     * Parses szApkNameVer on first call and returns the same object afterwards. A null string or
     * invalid JSON throws JSONException, and nothing is cached, so the next call tries again.
     */
    public JSONObject getApkNameAndVer() throws JSONException {
        if (apkNameAndVer == null) {
            if (szApkNameVer == null) {
                throw new JSONException("szApkNameVer is null");
            }
            apkNameAndVer = new JSONObject(szApkNameVer);
        }
        return apkNameAndVer;
    }

    public String getPackageName() {
        try {
            // org.json getString throws when the key is absent, and that is caught below.
            return getApkNameAndVer().getString("szPackageName");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts bytes to megabytes, rounded half-up to at most two decimals. For example, 1572864
     * bytes gives 1.5. Locale.US and no grouping keep the formatted text in a form
     * Float.parseFloat accepts, with a dot decimal and no commas.
     */
    public float getApkSizeMb() {
        float fSize = iApkSize / (1024f * 1024f);
        NumberFormat f = NumberFormat.getNumberInstance(Locale.US);
        f.setMaximumFractionDigits(2);//保留2位小数
        f.setRoundingMode(RoundingMode.HALF_UP);
        f.setGroupingUsed(false);
        return Float.parseFloat(f.format(fSize));
    }

    public String getVersionName() {
        try {
            // Drops a trailing non-numeric segment. For example, "1.2.3.beta" becomes "1.2.3",
            // while "1.2.3" is returned unchanged.
            String verName = getApkNameAndVer().getString("szVerName");
            String[] parts = verName.split("\\.");
            String lastPart = parts[parts.length - 1];
            if (!TextUtils.isDigitsOnly(lastPart)) {
                // String.replace removes every occurrence of "." followed by the last segment, not
                // only the final one.
                verName = verName.replace("." + lastPart, "");
            }
            return verName;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getFileMd5() {
        // Computes the value only while the cache is null; the JSON key szNewApkMD5 is tried
        // first.
        if (fileMd5 == null) {
            try {
                fileMd5 = getApkNameAndVer().getString("szNewApkMD5");
            } catch (JSONException e) {
                e.printStackTrace();
                fileMd5 = null;
            }
            if (fileMd5 == null) {
                // Reached when the JSON lookup failed or gave null, so the value is then derived
                // from szDownloadUrl by StringUtil.
                fileMd5 = StringUtil.getMD5FromUrlEncodeString(szDownloadUrl);
            }
        }
        return fileMd5;
    }

    /**
     * @return 封面图url集合
     */
    public String[] getCoverList() {
        // Null or empty input gives an empty array. Otherwise "a|b" gives ["a", "b"]; the pipe is
        // escaped because split takes a regular expression.
        if (TextUtils.isEmpty(szGameCoverList)) {
            return new String[0];
        }
        return szGameCoverList.split("\\|");
    }

    /**
     * @return 申请标签集合
     */
    public String[] getApplyTags() {
        // Same splitting as getCoverList, applied to szApplyTag.
        if (TextUtils.isEmpty(szApplyTag)) {
            return new String[0];
        }
        return szApplyTag.split("\\|");
    }

    /**
     * @return 版本描述页的url
     */
    public String getVerDetailUrl() {
        // Builds the URL from the product ID and the version ID through the app's URL API.
        return AppNavigation.getUrlApi().urlOfVersionDetail(iProductID, iVerID);
    }

    /**
     * @return 版本图集的url集合
     */
    public List<String> getVerPicList() {
        // Splits on commas. Arrays.asList returns a fixed-size list, so adding to it or removing
        // from it throws UnsupportedOperationException.
        return Arrays.asList(szVerPic.split(","));
    }

    /**
     * @return 是否处于等待、通过或驳回的申请状态
     */
    public boolean isApplying() {
        // True only for statuses 2, 3 and 4 (wait, pass and reject). APPLY_PROGRESS_UNJOIN (1) and
        // any other value give false.
        return iApplyStatus == APPLY_PROGRESS_WAIT ||
                iApplyStatus == APPLY_PROGRESS_REJECT ||
                iApplyStatus == APPLY_PROGRESS_PASS;
    }

    /**
     * @return 是否存在公测限制
     */
    public boolean hasPublicTestLimit() {
        return iPublicTestWithLimit == 1;
    }

    /**
     * @return 账号是否已认证
     */
    public boolean isCertified() {
        // Only 0 (NO_CERT) counts as uncertified; every other value, 4 included, returns true.
        return iUserCerti != NO_CERT;
    }

    /**
     * Values compared against iApplyStatus in isApplying.
     */
    public static final int APPLY_PROGRESS_UNJOIN = 1;   //未加入
    public static final int APPLY_PROGRESS_WAIT = 2;   //等待中
    public static final int APPLY_PROGRESS_PASS = 3;   //已经通过
    public static final int APPLY_PROGRESS_REJECT = 4;   //已经驳回

    public static final int NO_AND_NAME_CERT = 4;
    public static final int NO_CERT = 0;

    private static final SparseIntArray applyStatus2icon = new SparseIntArray();

    /**
     * Named values for whether a phone number must be verified.
     */
    public static final int NOT_NEED_BIND_PHONE = 1;    //不需要验证手机号
    public static final int NEED_BIND_PHONE = 0;    //需要验证手机号

    /**
     * Callback with a single method that receives the clicked view.
     */
    public interface OnViewClickListener {
        void onClick(View view);
    }
}
