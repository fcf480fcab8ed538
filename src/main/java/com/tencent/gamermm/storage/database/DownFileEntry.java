/*
 * Row type of the down_file table, one row per download task. It holds where the file is fetched
 * from and saved, its checksums, progress counters, install settings and state. The create factory
 * fills the identifying and descriptive fields, and the progress and completion fields keep their
 * defaults.
 */
package com.tencent.gamermm.storage.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "down_file")
public class DownFileEntry {
    @PrimaryKey
    public long id;
    public String saveName;
    public String transformDirName;
    public String requestKey;
    public String downloadUrl;
    public int downloadPercentage;
    public int transformPercentage;
    public String fileMd5;
    public String originApkMd5;
    public String packageName;
    public String apkVersion;
    public int installMode;
    public int state;
    public String iconUrl;
    public String taskName;
    public float apkSize;
    public long receiveSize;
    public boolean finishload = false;

    public DownFileEntry() {
    }

    /**
     * transformDirName is derived from the id, so id 42 gives "42", and apkMd5 is stored in
     * fileMd5. downloadPercentage, transformPercentage, state and receiveSize stay 0, and
     * finishload stays false.
     */
    public static DownFileEntry create(long id,
                                       String downloadUrl, String saveName,
                                       String packageName, String apkVersion,
                                       String apkMd5, String originApkMd5,
                                       int installMode, String iconUrl,
                                       String taskName, float apkSize, String requestKey) {
        DownFileEntry downFileEntry = new DownFileEntry();
        downFileEntry.downloadUrl = downloadUrl;
        downFileEntry.saveName = saveName;
        downFileEntry.packageName = packageName;
        downFileEntry.apkVersion = apkVersion;
        downFileEntry.fileMd5 = apkMd5;
        downFileEntry.originApkMd5 = originApkMd5;
        downFileEntry.installMode = installMode;
        downFileEntry.id = id;
        downFileEntry.transformDirName = id + "";
        downFileEntry.iconUrl = iconUrl;
        downFileEntry.taskName = taskName;
        downFileEntry.apkSize = apkSize;
        downFileEntry.requestKey = requestKey;
        return downFileEntry;
    }

    /**
     * Prints only identifying and size fields; checksums, percentages, state and the icon URL are
     * left out.
     */
    @Override
    public String toString() {
        return "DownFileEntry{" +
                "id=" + id +
                ", saveName='" + saveName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", packageName='" + packageName + '\'' +
                ", taskName='" + taskName + '\'' +
                ", apkSize=" + apkSize +
                ", receiveSize=" + receiveSize +
                ", finishload=" + finishload +
                '}';
    }
}
