/*
 * Holds one share's content in public mutable fields and carries it between Android components as
 * a Parcelable. The seven-argument constructor copies one title and one text into every per-target
 * title and text field. The thirteen-argument one takes each target's wording separately and marks
 * the bean SHARE_TYPE_DIFF. Values are read back from a Parcel purely by position, so
 * writeToParcel and the Parcel constructor must list the fields in the same order.
 */
package com.tencent.gamermm.auth.share;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareContentBean implements Parcelable {
    /**
     * Values for mType; the shown share flow treats only SHARE_TYPE_IMAGE specially, downloading
     * the image to a local file first and sending no target link.
     */
    public static final int SHARE_TYPE_DEFAULT = 0;
    public static final int SHARE_TYPE_IMAGE = 1;
    public static final int SHARE_TYPE_VIDEO = 2;
    public static final int SHARE_TYPE_DIFF = 3;
    public static final int SHARE_TYPE_FILE = 4;

    public int mType = SHARE_TYPE_DEFAULT;
    public String mTitle;
    public String mContent;
    public String mImageUrl;
    public String mVideoUrl;
    public String mTargetUrl;
    public int mImageResId;

    /**
     * Per-target wording; ShareManager sends the WeiXin title and text to both WeChat targets, and
     * the QQ title and text to both QQ and QZone.
     */
    public String mWeiXinTitle;
    public String mWeiXinCircleTitle;
    public String mQQTitle;
    public String mQZoneTitle;
    public String mWeiXinContent;
    public String mQQContent;

    /**
     * Read by the SHARE_MOTORCADE target; mMotorcadeTitle also labels the SHARE_LOAD_DOWN failure
     * log.
     */
    public String mMotorcadeTitle;
    public String mMotorcadeContent;

    public String mMotorcadeImageUrl;

    /**
     * Image-only share: every title, text and URL except mImageUrl stays null and mImageResId
     * stays 0, so ShareManager saves mImageUrl to a local file and sends that file rather than a
     * link.
     */
    public ShareContentBean(String imagePath) {
        mType = SHARE_TYPE_IMAGE;
        mImageUrl = imagePath;
    }

    /**
     * Generic share: title and content fill every per-target field and imageUrl also becomes the
     * motorcade cover, so all targets show the same wording; the type is stored as given.
     */
    public ShareContentBean(int type, String title, String content, String imageUrl, String videoUrl, String targetUrl, int imageRes) {
        mType = type;
        mTitle = title;
        mContent = content;
        mImageUrl = imageUrl;
        mMotorcadeImageUrl = imageUrl;
        mVideoUrl = videoUrl;
        mTargetUrl = targetUrl;
        mImageResId = imageRes;

        mWeiXinTitle = title;
        mWeiXinCircleTitle = title;
        mQQTitle = title;
        mQZoneTitle = title;
        mWeiXinContent = content;
        mQQContent = content;

        mMotorcadeTitle = title;
        mMotorcadeContent = content;
    }

    /**
     * Per-target share: mTitle and mContent stay null, and the type is forced to SHARE_TYPE_DIFF
     * whatever the content is.
     */
    public ShareContentBean(String imageUrl, String motorcade_image_url, int imageRes,
                            String videoUrl, String targetUrl, String weixinTitle,
                            String weixinContent, String weixinCircleTitle,
                            String qqTitle, String qqContent, String qzoneTitle,
                            String motorcadeTitle, String motorcadeContent) {
        mType = SHARE_TYPE_DIFF;
        mImageUrl = imageUrl;
        mMotorcadeImageUrl = motorcade_image_url;
        mImageResId = imageRes;
        mVideoUrl = videoUrl;
        mTargetUrl = targetUrl;
        mWeiXinTitle = weixinTitle;
        mWeiXinContent = weixinContent;
        mWeiXinCircleTitle = weixinCircleTitle;
        mQQTitle = qqTitle;
        mQQContent = qqContent;
        mQZoneTitle = qzoneTitle;

        mMotorcadeTitle = motorcadeTitle;
        mMotorcadeContent = motorcadeContent;
    }

    /* ======================================================================== */
    /* === Implements for Parcelable                                        === */
    /* ======================================================================== */
    public static final Creator<ShareContentBean> CREATOR = new Creator<ShareContentBean>() {
        public ShareContentBean createFromParcel(Parcel in) {
            return new ShareContentBean(in);
        }

        public ShareContentBean[] newArray(int size) {
            return new ShareContentBean[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Write order differs from declaration order (mWeiXinContent precedes mWeiXinCircleTitle, and
     * mMotorcadeImageUrl comes last); the Parcel constructor mirrors it exactly.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mType);
        out.writeString(mTitle);
        out.writeString(mContent);
        out.writeString(mImageUrl);
        out.writeString(mVideoUrl);
        out.writeString(mTargetUrl);
        out.writeInt(mImageResId);
        out.writeString(mWeiXinTitle);
        out.writeString(mWeiXinContent);
        out.writeString(mWeiXinCircleTitle);
        out.writeString(mQQTitle);
        out.writeString(mQQContent);
        out.writeString(mQZoneTitle);

        out.writeString(mMotorcadeTitle);
        out.writeString(mMotorcadeContent);
        out.writeString(mMotorcadeImageUrl);
    }

    /**
     * Used by CREATOR; strings written as null come back as null.
     */
    protected ShareContentBean(Parcel in) {
        mType = in.readInt();
        mTitle = in.readString();
        mContent = in.readString();
        mImageUrl = in.readString();
        mVideoUrl = in.readString();
        mTargetUrl = in.readString();
        mImageResId = in.readInt();
        mWeiXinTitle = in.readString();
        mWeiXinContent = in.readString();
        mWeiXinCircleTitle = in.readString();
        mQQTitle = in.readString();
        mQQContent = in.readString();
        mQZoneTitle = in.readString();

        mMotorcadeTitle = in.readString();
        mMotorcadeContent = in.readString();
        mMotorcadeImageUrl = in.readString();
    }
}
