/*
 * Holds a game's content-library fields with empty-string defaults and derives the package name,
 * reservation total and average rating from them. The package name, rating count and score are
 * cached in transient fields once computed. After a non-empty or non-zero value is cached, later
 * changes to the source fields are not seen.
 */
package app.feed.model;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏信息
 */
public class GameStore2 {


    /**
     * 应该是游戏ID
     */
    public long iGameID;
    public int iReleaseTimeDisp;
    public int iGameType = -1;
    public String szApkNameVer = "";
    public String szDownloadURL = "";

    public String szGameCover= "";

    public String szGameIcon = "";

    public String szGameName = "";

    public String szGameTags = "";

    public String szGameBrief = "";

    public String szPackageName = "";

    public String szGameVideo = "";

    public String szExtInfo = "";
    public String dtReleaseTime = "";

    public long iCommonFrameGameID;
    public String szDeveloper = "";
    public String szGameVer = "";
    public int i1StarCnt;
    public int i2StarCnt;
    public int i3StarCnt;
    public int i4StarCnt;
    public int i5StarCnt;
    public int iLiveGameHotCnt;
    public String szGameDesc = "";
    public String szGamePics = "";
    public long iGameSize;
    public String dtGameUpdateTime = "";
    public int iReserveCnt;
    public int iForceOffline;
    public int iReserveCntiOS;
    public int iHighFrame;
    public int iAllowDownload;
    public int iTencent;
    public int iChildGuard;

    /**
     * 下载文件的md5
     */
    private transient String mDownloadFileMd5;

    /**
     * 原包的md5
     */
    private transient String mOriginApkMd5;
    private transient float mTotalScore;
    private transient String mPackageName;

    private transient int mTotalScoreCount;
    private transient String mApkVersion;

    public String getPackageName() {

        try {
            // An empty cached value triggers a new parse, so a name that resolves to empty is
            // parsed again on every call.
            if (TextUtils.isEmpty(mPackageName)) {
                // szApkNameVer must be a JSON object with a szPackageName key. Invalid JSON or a
                // missing key throws JSONException, and the catch uses the plain szPackageName
                // field instead.
                JSONObject object = new JSONObject(szApkNameVer);
                mPackageName = object.getString("szPackageName");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mPackageName = szPackageName;
        }
        return mPackageName;
    }

    public int getReserveTotal() {
        // Sums the two reservation counts into one total.
        return iReserveCnt + iReserveCntiOS;
    }


    public int getTotalScoreCount() {
        // A zero sum is not kept as a cache and is recomputed on each call.
        if (mTotalScoreCount == 0) {
            mTotalScoreCount = i1StarCnt + i2StarCnt + i3StarCnt + i4StarCnt + i5StarCnt;
        }
        return mTotalScoreCount;
    }

    public String getScoreText() {
        // Fewer than five ratings gives null instead of a score.
        if (getTotalScoreCount() < 5) return null;
        if (mTotalScore < 0.1f && getTotalScoreCount() != 0) {
            // Weights one to five stars as 2, 4, 6, 8 and 10, giving a score out of 10. Three
            // five-star and two three-star ratings give (30 + 12) / 5 = 8.4. The score stays
            // cached once it is at least 0.1.
            mTotalScore = (i5StarCnt * 10 +
                    i4StarCnt * 8 + i3StarCnt * 6 + i2StarCnt * 4 + i1StarCnt * 2)
                    * 1.0f / (getTotalScoreCount());
        }
        // Uses the device locale, so the decimal separator may be a comma.
        return String.format(Locale.getDefault(), "%.1f", mTotalScore);
    }

    /**
     * 是否允许下载（iAllowDownload 为 2）
     */
    public boolean isDownloadAllowed() {
        return iAllowDownload == 2;
    }

}
