/*
 * Row type for the down_file table, with one public field per column and id as the primary key.
 * create fills most fields from its arguments and leaves downloadPercentage, transformPercentage,
 * state and receiveSize at zero and finishload false.
 */
package com.tencent.gamematrix.gubase.dist.database;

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
    /**
     * The explicit false equals Java's default; it is stored as 0.
     */
    public boolean finishload=false;
    public static DownFileEntry create(long id,String downloadUrl, String saveName, String packageName, String apkVersion, String fileMd5, String originApkMd5,int installMode, String iconUrl,String taskName,float apkSize,String requestKey){
        DownFileEntry downFileEntry=new DownFileEntry();
        downFileEntry.downloadUrl=downloadUrl;
        downFileEntry.saveName=saveName;
        downFileEntry.packageName=packageName;
        downFileEntry.apkVersion=apkVersion;
        downFileEntry.fileMd5=fileMd5;
        downFileEntry.originApkMd5=originApkMd5;
        downFileEntry.installMode=installMode;
        downFileEntry.id=id;
        // transformDirName is not a parameter but the id as decimal text, so create(57, ...)
        // stores "57" and the two stay in step.
        downFileEntry.transformDirName=id+"";
        downFileEntry.iconUrl=iconUrl;
        downFileEntry.taskName=taskName;
        downFileEntry.apkSize=apkSize;
        downFileEntry.requestKey=requestKey;
        return downFileEntry;
    };
}
