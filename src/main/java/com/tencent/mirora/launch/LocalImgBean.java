/*
 * Holds one downloaded image: its remote URL, an optional link URL and a local file path under the
 * app image directory. The equals overloads compare by URL, so callers can tell whether a newly
 * configured URL needs a new download. isValid also requires the file to exist on disk. asString
 * and clear let the resource stores persist the bean as Gson JSON and delete its file. Only the
 * three string fields go through the Parcel; the other fields travel only in the JSON form.
 */
package com.tencent.mirora.launch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.tencent.gamematrix.gubase.util.util.AppUtil;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;

import java.io.File;

/**
 * 启动页的图片和链接
 */

public class LocalImgBean implements Parcelable, ISPPersistable {
    public String pLaunchImgUrl;
    public String pLaunchLinkUrl;
    public String pLaunchImgPath;
    public String divideID;
    public int bannerId;
    public int isScreenAd;
    public String videoDuration;
    public String pVideoUrl;
    public int isVideoUrl;

    public LocalImgBean(String launchImgUrl, String pathName) {
        pLaunchImgUrl = launchImgUrl;
        pLaunchLinkUrl = "";
        // pathName is a bare file name; for example "launchImg.png" becomes the image directory, a
        // separator, then launchImg.png.
        pLaunchImgPath = AppUtil.getAppImgSaveDir() + File.separator + pathName;
    }

    public LocalImgBean(String launchImgUrl, String launchLinkUrl, String pathName) {
        pLaunchImgUrl = launchImgUrl;
        pLaunchLinkUrl = launchLinkUrl;
        pLaunchImgPath = AppUtil.getAppImgSaveDir() + File.separator + pathName;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; all other fields keep their
     * defaults.
     */
    public LocalImgBean(Parcel in) {
        pLaunchImgUrl = in.readString();
        pLaunchLinkUrl = in.readString();
        pLaunchImgPath = in.readString();
    }

    public static final Creator<LocalImgBean> CREATOR = new Creator<LocalImgBean>() {
        @Override
        public LocalImgBean createFromParcel(Parcel in) {
            return new LocalImgBean(in);
        }

        @Override
        public LocalImgBean[] newArray(int size) {
            return new LocalImgBean[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LocalImgBean)) {
            return false;
        }
        LocalImgBean info = (LocalImgBean) obj;
        // Only the image URLs are compared, so beans with different links or paths still count as
        // equal.
        return pLaunchImgUrl.equals(info.pLaunchImgUrl);
    }

    public boolean equals(String url) {
        // An empty stored URL matches only an empty argument, so null and "" are treated alike.
        if (StringUtil.isEmpty(pLaunchImgUrl)) {
            return StringUtil.isEmpty(url);
        }
        return pLaunchImgUrl.equals(url);
    }

    public boolean equals(String url, String linkUrl) {
        // With no stored image URL the link is not compared at all.
        if (StringUtil.isEmpty(pLaunchImgUrl)) {
            return StringUtil.isEmpty(url);
        }
        // When the link URL is empty, the image URL must match and linkUrl must be
        // empty.
        if (StringUtil.isEmpty(pLaunchLinkUrl)) {
            return pLaunchImgUrl.equals(url) && StringUtil.isEmpty(linkUrl);
        }
        return pLaunchImgUrl.equals(url) && pLaunchLinkUrl.equals(linkUrl);
    }

    public boolean isValid() {
        // A bean restored from JSON whose file has since been deleted counts as invalid.
        return StringUtil.notEmpty(pLaunchImgUrl) && FileUtil.isFileExist(pLaunchImgPath);
    }

    public boolean isAds() {
        // A non-empty link URL marks the image as an ad.
        return StringUtil.notEmpty(pLaunchLinkUrl);
    }

    @Override
    public String asString() {
        Gson gson = new Gson();
        // Gson writes all public fields, including those the Parcel does not carry.
        return gson.toJson(this);
    }

    @Override
    public void clear() {
        // The file is deleted while pLaunchImgPath still holds its path; the fields are blanked
        // afterwards, which leaves the bean failing isValid.
        FileUtil.safeDelete(pLaunchImgPath);
        pLaunchImgUrl = "";
        pLaunchLinkUrl = "";
        pLaunchImgPath = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pLaunchImgUrl);
        dest.writeString(pLaunchLinkUrl);
        dest.writeString(pLaunchImgPath);
    }
}
