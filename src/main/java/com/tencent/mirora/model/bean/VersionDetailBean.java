/*
 * Holds the data for one product version as public fields, plus getters that derive values from
 * them. Several text fields are packed. szApplyTag and szGameCoverList are '|'-separated, szVerPic
 * is comma-separated, and szApkNameVer is a JSON object. The split getters work on each call. The
 * JSON is parsed once by getApkNameAndVer and shared by the package name, version and MD5 getters,
 * and getFileMd5 keeps its own cache that can fall back to the download URL. Route and tag strings
 * are built from iProductID, iClassID and iVerID together with app-wide helpers.
 */
package com.tencent.mirora.model.bean;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamermm.comm.network.server.ServerConfig;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionDetailBean {

    /**
     * 未参加申请
     */
    public static final int APPLY_PROGRESS_UNJOIN = 1;

    // 申请状态
    /**
     * 在申请中
     */
    public static final int APPLY_PROGRESS_WAIT = 2;
    /**
     * 已通过申请
     */
    public static final int APPLY_PROGRESS_PASS = 3;
    /**
     * 拒绝申请
     */
    public static final int APPLY_PROGRESS_REJECT = 4;

    // 认证资格
    /**
     * 无认证
     */
    public static final int NO_CERT = 0;
    /**
     * 账号认证
     */
    public static final int NAME_CERT = 1;
    /**
     * 特权认证
     */
    public static final int SPECIAL_CERT = 2;
    /**
     * 线下面对面认证
     */
    public static final int FACE_CERT = 3;

    // 游戏类型
    /**
     * 移动游戏
     */
    public static final int TYPE_MOBILE_GAME = 0;
    /**
     * H5游戏
     */
    public static final int TYPE_H5_GAME = 1;
    /**
     * PC游戏
     */
    public static final int TYPE_PC_GAME = 2;
    /**
     * 单机游戏
     */
    public static final int TYPE_SINGLE_GAME = 3;
    /**
     * 云游游戏
     */
    public static final int TYPE_CLOUD_GAME = 4;

    //-------------------用户状态------------------------
    public static final int AUDITING = 1;
    /**
     * PASS is 3 and REJECT is 2, so the order of declaration is not the numeric order;
     * VersionSecrecyParcBean declares the same four values.
     */
    public static final int PASS = 3;
    public static final int REJECT = 2;
    public static final int NOT_APPLY = 0;

    //-------------------验证状态------------------------
    /**
     * 需要测试状态
     */
    public static final int VERSION_CREATING = 0;
    /**
     * 等待测试分配
     */
    public static final int VERSION_APPLYWATING = 1;
    /**
     * 分配测试试玩，同时用户提交申请
     */
    public static final int VERSION_APPLYING = 2;
    /**
     * 用户测试申请通过，收集必要信息阶段
     */
    public static final int VERSION_APPLYED = 3;
    /**
     * 用戶需要等待
     */
    public static final int VERSION_TESTWAITING = 4;
    /**
     * 用戶已經開始驗證
     */
    public static final int VERSION_TESTING = 5;
    /**
     * 验证／版本结束
     */
    public static final int VERSION_END = 6;

    private static final SparseIntArray applyStatus2icon = new SparseIntArray();

    public int iProductID;
    public int iVerID;
    public int iClassID;
    public String szQuesUrl;
    public String szVerName;
    public int iNotBindPhone;
    public boolean bNeedCheckPhone;
    public String dtVerCreate;
    public int iStatus;
    public int iTestStatus;
    public String szTestTitle;
    public String szWeixinContent;
    public String szXingeContent;
    public String szSMSContent;
    public String szSYScontent;
    public int iUseSandbox;
    public int iTestNotice;
    public String szTestWeixinContent;
    public String szTestXingeContent;
    public String szTestSMSContent;
    public String szTestSYSContent;
    public int iApplyStatus;
    public int iNotice;
    public int iSummarizeStatus;
    public String iPhoneNumber;
    public int iUserCerti;
    /**
     * 0:手游/H5，1:PC游戏
     */
    public int iPlatform;
    public String szApplyTitle;
    public String szApplyInfo;
    public String szApplyTag;
    public int iPublicNum;
    public String dtApplyStart;
    public String dtApplyEnd;
    public String dtTestStart;
    public String dtTestEnd;
    public int iTestJoinSize;
    public int iTestSizeLeft;
    public String szGameCoverList;
    public String szVerPic;
    public String szVerInfo;
    public long szMasterId;
    public String szMedalName;
    public int iUseMedal;
    public String szMedalBegin;
    public String szMedalEnd;
    /**
     * Gson fills this field from the JSON key "iApplySumbit", so renaming the field does not
     * change the key it is read from.
     */
    @SerializedName("iApplySumbit")
    public int iApplySubmit;
    public int iApplyTask;
    public ZennoRioBindDeviceInfoBean deviceInfo;
    public int iUseZennoRio;
    public int iUseCreditPoint;//征信信用
    public ZxCreditBean creditInfo;
    public ZennoRioConfigBean cloudCfg;
    public int pRecruitJoinCount;
    public String pRecruitInfo = "";
    public String pRecruitStart = "";
    public String pRecruitEnd = "";
    public String pBindQQ = "";
    public long iGameID;
    public int iStatusReal;
    public int iPublicTestNum;
    public int iApplyNeedPhone;
    public long pRecruitTimeStamp;
    public long pRecruitTaskId;
    public SecrecyAuthBean noneAuth;
    public SecrecyAuthBean identityAuth;
    public SecrecyAuthBean specAuth;
    public SecrecyAuthBean faceAuth;
    public int isBindPhone;
    public int iBBSUse;//是否启用论坛
    public int iScreenRotate;//是否竖屏
    public long iApkSize;//安装包大小
    public String szDownloadUrl;//下载地址
    public static final int NOT_NEED_BIND_PHONE = 1;
    public static final int NEED_BIND_PHONE = 0;
    public String szGameLogPath;
    public String szThanksLetter;
    public String szApkVer;//安装包版本号
    public String szApkNameVer;//安装包名、版本号及MD5等内容
    public String szSignature;//安装包签名
    /**
     * Cache for getFileMd5; it stays null until a value is found.
     */
    private String fileMd5;
    /**
     * Parsed form of szApkNameVer, cached by getApkNameAndVer once a parse succeeds.
     */
    private JSONObject apkNameAndVer;

    public int iGameType; // 游戏类型，判断是否是H5游戏
    public String szExamplePic;
    public String szExampleTxt;
    public String szConfiAgree;

    public int iPublicTestFull;
    public int iPublicApply;
    public int iPublicTestLimitType; // 项目公测范围,iPublicTestLimitType:0:公开(默认),1:邀请
    public int iPublicTest; // site_apply_notice 返回的数据,申请公测启用(0-不启用,1-启用)
    public int iPublicApplyFull; // 申请用户已达到上限
    public String szPublicTestJoinNotice;

    //是否已经申请了公測
    public boolean isInApply;
    public boolean hasVerTask;

    //是否已经在公測中
    public boolean isInTest;

    public int iPublicTestWithLimit; // 是否开始公测,0:没公测,1:公测已开始

    public String szNoSubmitBegin;
    public String szNoSubmitEnd;
    public String szRejectBegin;
    public String szRejectEnd;

    //公测详情
    public TestSummary testSummary;
    //公测结果
    public int iPreCheckResult;


    public String szNormalMedal;
    public String szExcellentMedal;

    /**
     * iMedalStatus: 2 = 开启
     * */
    public int iMedalStatus;

    public int iSDKAuth;

    public interface onWidgetClickListener {
        void onWidgetClick(View view);
    }

    public List<String> getVersionPicUrls() {
        // Splits on ',' rather than the '|' that the other list getters use, for example
        // "a.jpg,b.jpg" gives [a.jpg, b.jpg]. There is no empty check, so szVerPic must be
        // non-null. Arrays.asList returns a fixed-size list, so add and remove throw.
        return Arrays.asList(szVerPic.split(","));
    }

    public String getBBSUrl() {
        // The URL comes from ServerConfig and depends on the product, class and version IDs
        // together.
        return ServerConfig.get().urlOfVersionBBS(iProductID, iClassID, iVerID);
    }

    public String[] getRecruitTags() {
        // A null or empty szApplyTag gives a zero-length array rather than one empty tag; "a|b"
        // gives ["a", "b"].
        return TextUtils.isEmpty(szApplyTag) ? new String[0] : szApplyTag.split("\\|");
    }

    public String[] getGameImages() {
        return TextUtils.isEmpty(szGameCoverList) ? new String[0] : szGameCoverList.split("\\|");
    }

    public String getQuestionUrl() {
        if (szQuesUrl == null) {
            return "";
        } else if (szQuesUrl.startsWith("http://") || szQuesUrl.startsWith("https://")) {
            return szQuesUrl;
        } else {
            return "http://" + szQuesUrl;
        }
    }

    public String getVersionDetailH5Url() {
        return UfoHelper.route().urlOfH5VersionDetailpage(iProductID, iVerID);
    }

    public String getVersionDetailAppRouteUrl() {
        return "mirora://versiondetail?productid=" + iProductID + "&versionid=" + iVerID;
    }

    /**
     * Throws JSONException when szApkNameVer is null or not valid JSON. A failed parse is not
     * cached, so the next call parses again.
     */
    public JSONObject getApkNameAndVer() throws JSONException {
        if (apkNameAndVer == null) {
            if (szApkNameVer == null) {
                throw new JSONException("szApkNameVer is null");
            }
            // Parsed once and reused by getApkPackageName, getApkVersion, getOriginApkMd5 and
            // getFileMd5, so those getters see the first successfully parsed value even if
            // szApkNameVer changes later.
            apkNameAndVer = new JSONObject(szApkNameVer);
        }
        return apkNameAndVer;
    }

    public String getApkPackageName() {
        try {
            // getString also throws when the key is missing, so a missing name and bad JSON both
            // end in a printed stack trace and a null result.
            return getApkNameAndVer().getString("szPackageName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getApkVersion() {
        try {
            // Drops the last dot-separated part when it is not all digits. "1.2.3" is returned as
            // is, while "1.2.3.beta" becomes "1.2.3". A value with no dot, such as "beta", gives a
            // single part, and the replace finds nothing to remove.
            String ver = getApkNameAndVer().getString("szVerName");
            String[] split = ver.split("\\.");
            String last = split[split.length - 1];
            return TextUtils.isDigitsOnly(last) ? ver : ver.replace("." + last, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getOriginApkMd5() {
        try {
            // This is the original APK hash, which is distinct from the "szNewApkMD5" key that
            // getFileMd5 reads.
            return getApkNameAndVer().getString("szOriginApkMD5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getFileMd5() {
        // The JSON hash is preferred. If getApkNameAndVer or the key lookup fails, fileMd5 is
        // still null and the hash is derived from szDownloadUrl instead. Whichever value comes
        // back non-null is cached for later calls.
        if (fileMd5 == null) {
            try {
                fileMd5 = getApkNameAndVer().getString("szNewApkMD5");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (fileMd5 == null) {
                // 取不到时由下载地址计算
                fileMd5 = StringUtil.getMD5FromUrlEncodeString(szDownloadUrl);
            }
        }
        return fileMd5;
    }

    /**
     * 以MB为单位，格式化到小数点后面2位
     */
    public float getApkSizeMB() {
        // Converts bytes to MiB and rounds half-up to two decimals through a formatted string. For
        // example, 5,000,000 bytes is 4.768… MiB, which becomes "4.77" and then 4.77f. Locale.US
        // fixes '.' as the separator, and turning grouping off avoids "1,024" for large sizes;
        // either one would make Float.parseFloat fail.
        float sizeMB = (float) iApkSize / (1024 * 1024);
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setMaximumFractionDigits(2);
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setGroupingUsed(false);
        String size = format.format(sizeMB);
        return Float.parseFloat(size);
    }

    public boolean isApplied() {
        // True for iApplyStatus 2, 3 or 4, which is every APPLY_PROGRESS value except UNJOIN (1).
        // VERSION_APPLYING has the same value 2 as APPLY_PROGRESS_WAIT.
        return (iApplyStatus == VersionDetailBean.VERSION_APPLYING ||
                iApplyStatus == VersionDetailBean.APPLY_PROGRESS_REJECT ||
                iApplyStatus == VersionDetailBean.APPLY_PROGRESS_PASS);
    }

    /**
     * 当前版本名称验证缓存标志
     */
    public String getNameAuthOnceTag() {
        // The key is scoped to both the current account and this version, so another account or
        // another version gets a separate tag, for example "VERSION_NAME_CERT_<account>_42".
        return "VERSION_NAME_CERT_" + GamerProvider.provideAuth().getAccountId() + "_" + iVerID;
    }

    /**
     * iUserCerti 非0 时需要绑定手机
     */
    public boolean isTestNeedBindPhone() {
        return iUserCerti != 0;
    }

    /**
     * 只判断模式限制(邀请)
     */
    public boolean isLimitPublicTest() {
        return iPublicTestWithLimit == 1;
    }

    public int getInstallMode() {
        // Returns 0 for every instance; no field affects the result.
        return 0;
    }

}
