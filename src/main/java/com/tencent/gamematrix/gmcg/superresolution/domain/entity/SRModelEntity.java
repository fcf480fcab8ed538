/*
 * Describes one game's super-resolution setup in final public fields: identity, source resolution,
 * type, storage root and the raw JSON config string, which is parsed lazily into a SuperResConfig.
 * The MD5, download URL and encoded reason config are read from that parsed config and fall back
 * to an empty string when no config can be parsed. The zipped and unzipped model paths are both
 * built under rootPath/sr_models/packageName from that MD5, so entities with the same MD5 point at
 * the same files.
 */
package com.tencent.gamematrix.gmcg.superresolution.domain.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.base.utils.CGJsonUtil;
import com.tencent.gamematrix.gmcg.superresolution.model.SuperResConfig;

import java.io.File;

public class SRModelEntity {

    @NonNull
    public final String gameId;
    @NonNull
    public final String packageName;
    @Nullable
    public final String superResConfigStr;
    public final int srcResWidth;
    public final int srcResHeight;
    @NonNull
    public final String rootPath;
    @GmCgSuperResolutionType
    public final int srType;
    /**
     * Last-modified time of the model file; the seven-argument constructor stores -1, and
     * RetrieveSRModelUseCase builds a copy carrying the real file time once the file exists.
     */
    public final long modelFileLastModified;
    /**
     * Parsed form of superResConfigStr, filled on first use by superResConfig(); transient, so
     * serializers that honour that modifier skip it.
     */
    private transient SuperResConfig superResConfig;

    public SRModelEntity(@NonNull String gameId,
                         @NonNull String packageName,
                         int srcResWidth,
                         int srcResHeight,
                         @Nullable String superResConfigStr,
                         @NonNull String rootPath,
                         @GmCgSuperResolutionType int srType) {
        this(gameId, packageName, srcResWidth, srcResHeight, superResConfigStr, rootPath, srType, -1);
    }

    public SRModelEntity(@NonNull String gameId,
                         @NonNull String packageName,
                         int srcResWidth,
                         int srcResHeight,
                         @Nullable String superResConfigStr,
                         @NonNull String rootPath,
                         @GmCgSuperResolutionType int srType,
                         long modelFileLastModified) {
        this.gameId = gameId;
        this.packageName = packageName;
        this.srcResWidth = srcResWidth;
        this.srcResHeight = srcResHeight;
        this.superResConfigStr = superResConfigStr;
        this.rootPath = rootPath;
        this.srType = srType;
        this.modelFileLastModified = modelFileLastModified;
    }

    @NonNull
    public String getModelFileDownloadUrl() {
        SuperResConfig superResConfig = superResConfig();
        if (null != superResConfig) {
            return superResConfig.getModelFileDownloadUrl();
        }
        return "";
    }

    @NonNull
    public String getModelFileMd5() {
        SuperResConfig superResConfig = superResConfig();
        if (null != superResConfig) {
            return superResConfig.model_md5;
        }
        return "";
    }

    /**
     * 模型的路径（未解压）
     */
    @NonNull
    public String getModelFilePath() {
        // Example: rootPath "/data", packageName "com.demo" and MD5 "ab12" give
        // /data/sr_models/com.demo/ab12.zip; the unzipped path below is the same without the .zip
        // suffix.
        return rootPath + File.separator + "sr_models" + File.separator + packageName + File.separator + getModelFileMd5() + ".zip";
    }

    /**
     * 模型的路径（已解压）
     */
    @NonNull
    public String getModelFileUnZipPath() {
        return rootPath + File.separator + "sr_models" + File.separator + packageName + File.separator + getModelFileMd5();
    }

    @NonNull
    public String getReasonConfigEncoded() {
        SuperResConfig superResConfig = superResConfig();
        if (null != superResConfig) {
            return superResConfig.getReasonConfigEncoded();
        }
        return "";
    }

    public boolean isAI() {
        return srType == GmCgSuperResolutionType.AI;
    }

    public boolean isFSR() {
        return srType == GmCgSuperResolutionType.FSR;
    }

    public boolean isNone() {
        return srType == GmCgSuperResolutionType.None;
    }

    /**
     * Parses once and caches the result; when superResConfigStr is null or empty, or the parse
     * yields null, the cache stays null and each later call tries again and returns null.
     */
    public SuperResConfig superResConfig() {
        if (null != superResConfig) {
            return superResConfig;
        }
        if (!TextUtils.isEmpty(superResConfigStr)) {
            superResConfig = CGJsonUtil.fromJson(superResConfigStr, SuperResConfig.class);
        }
        return superResConfig;
    }

    @Override
    public String toString() {
        // Building this string calls the path getters, which triggers the lazy config parse.
        return "SRModelEntity{" +
                "gameId='" + gameId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", superResConfigStr='" + superResConfigStr + '\'' +
                ", srcResWidth=" + srcResWidth +
                ", srcResHeight=" + srcResHeight +
                ", rootPath='" + rootPath + '\'' +
                ", srType=" + srType +
                ", modelFilePath=" + getModelFilePath() +
                ", modelFileUnZipPath=" + getModelFileUnZipPath() +
                ", modelFileLastModified=" + modelFileLastModified +
                '}';
    }
}
