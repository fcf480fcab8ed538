/*
 * Manages the download of one game's package for a session. The constructor builds a distribution
 * profile from the URL, package name, version and checksums. prepareForNewDownload starts the
 * manager's initialisation with this helper passed in. prepareDownLoad requests the controller and
 * sets a flag, and only after that does triggerDownloadIfNecessary enqueue the download. The query
 * methods look up the same profile in the download queue or among installed packages.
 */
package com.tencent.mirora.zennorio.launcher;

import android.content.Context;

import com.tencent.gamematrix.gubase.util.helper.PackageManagerHelper;
import com.tencent.gamermm.apkdist.controller.AppDistManager;
import com.tencent.gamermm.apkdist.controller.AppDistProfile;
import com.tencent.gamermm.apkdist.controller.IAppDistKeyGenerator;
import com.tencent.gamermm.apkdist.controller.IDownloadManagerListener;
import com.tencent.gamermm.apkdist.transform.FileType;
import com.tencent.gamermm.storage.database.DownFileEntry;

public class ZennoRioSessionDownloadHelper implements IAppDistKeyGenerator<String>, IDownloadManagerListener {

    /**
     * Also used as the prefix of the request key, so every helper for the same game id shares one
     * key.
     */
    private static final String TAG = "GameRecommendDetailPres";
    private Context mContext;
    private boolean mCanDownload;
    private long mGameId;
    private String mGameName;
    private String mGameIcon;
    private String mDownloadUrl;
    private String mPackageName;
    private String mApkVersion;
    private String mDownloadFileMd5;
    private String mOriginApkMd5;
    private float mDownloadFileSize;

    /**
     * Set only in prepareDownLoad and never cleared, so once it is set, every later trigger call
     * enqueues the download again.
     */
    private boolean mNewDownloadPrepared;

    private AppDistProfile mAppDistProfile;

    private ZennoRioSessionDownloadHelper(Context context,
                                           boolean canDownload,
                                           long gameId,
                                           String gameName,
                                           String gameIcon,
                                           String downloadUrl,
                                           String packageName,
                                           String apkVersion,
                                           String downloadFileMd5,
                                           String originApkMd5,
                                           float downloadFileSize) {
        mNewDownloadPrepared = false;
        this.mContext = context;
        this.mCanDownload = canDownload;
        this.mGameId = gameId;
        this.mGameName = gameName;
        this.mGameIcon = gameIcon;
        this.mDownloadUrl = downloadUrl;
        this.mPackageName = packageName;
        this.mApkVersion = apkVersion;
        this.mDownloadFileMd5 = downloadFileMd5;
        this.mOriginApkMd5 = originApkMd5;
        this.mDownloadFileSize = downloadFileSize;
        // The profile is built during construction, so every query method can use mAppDistProfile
        // straight away.
        generateAppDistProfile();
    }

    public static ZennoRioSessionDownloadHelper create(Context context,
                                                        boolean canDownload,
                                                        long gameId,
                                                        String gameName,
                                                        String gameIcon,
                                                        String downloadUrl,
                                                        String packageName,
                                                        String apkVersion,
                                                        String downloadFileMd5,
                                                        String originApkMd5,
                                                        float downloadFileSize) {
        // The factory forwards all arguments unchanged to the private constructor.
        return new ZennoRioSessionDownloadHelper(context,
                canDownload,
                gameId,
                gameName,
                gameIcon,
                downloadUrl,
                packageName,
                apkVersion,
                downloadFileMd5,
                originApkMd5,
                downloadFileSize
        );
    }

    public void prepareForNewDownload() {
        // When downloading is not allowed, nothing is started, so the flag stays false and
        // triggerDownloadIfNecessary does nothing.
        if (mCanDownload) {
            AppDistManager.get(mContext).startInit(this);
        }
    }

    public void triggerDownloadIfNecessary() {
        if (mNewDownloadPrepared) {
            // Uses the same request key as prepareDownLoad, so both calls refer to the same
            // controller entry.
            AppDistManager.get(mContext).clickDown(mAppDistProfile,
                    mGameIcon, mGameName, mDownloadFileSize, generateRequestKey());
        }
    }

    public DownFileEntry findInDownloadQueue() {
        return AppDistManager.get(mContext).getDownFileEntryById(mAppDistProfile.getId());
    }

    public boolean alreadyInDownloadQueueDownloading() {
        final DownFileEntry downFileEntry = findInDownloadQueue();
        // A missing entry and a finished entry both return false; only an unfinished queued entry
        // counts as downloading.
        if (downFileEntry != null && !downFileEntry.finishload) {
            return true;
        }
        return false;
    }

    public boolean alreadyInstalled() {
        // Checks the package name, version and install mode stored in the profile, not the raw
        // constructor fields.
        return PackageManagerHelper.checkAPKInstalled(mAppDistProfile.packageName,
                mAppDistProfile.apkVersion,
                mAppDistProfile.installMode);
    }

    @Override
    public String generateRequestKey() {
        // For example, game id 42 gives "GameRecommendDetailPres@42".
        return TAG + "@" + mGameId;
    }

    @Override
    public void prepareDownLoad() {
        // The controller's action runs before the flag is set, so the flag only becomes true once
        // that call has returned without throwing.
        AppDistManager.get(mContext)
                .requestController(generateRequestKey(), mAppDistProfile).action();
        mNewDownloadPrepared = true;
    }

    @Override
    public void downloadHandle(int code, Object msg) {

    }

    private void generateAppDistProfile() {
        final FileType fileType = FileType.parseFilePath(mDownloadUrl);
        // The saved file name is the package name followed by the suffix of the file type parsed
        // from the download URL.
        String saveName = mPackageName + "." + fileType.getFileSuffix();
        mAppDistProfile = AppDistManager.get(mContext)
                .getProfile(mDownloadUrl,
                        saveName, mPackageName, mApkVersion,
                        mDownloadFileMd5, mOriginApkMd5, 0);
    }
}
