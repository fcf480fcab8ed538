/*
 * Describes one item to preview: an image, an image with a thumbnail, or a video, and it can be
 * passed through a Parcel. Static factories set the type and the matching URL or id fields.
 * getMediaUrl then picks what to load from the type and from which video id is present. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.tencent.gamermm.image.preview;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PreviewBean implements Parcelable {

    /**
     * These are the codes stored in type; TYPE_LOAD_IMAGE marks an image that also has a separate
     * thumbnail URL.
     */
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_LOAD_IMAGE = 2;

    private int type = TYPE_IMAGE;
    /**
     * These string fields start empty, so their getters return "" unless a factory sets them;
     * thumbImageUrl and gamerVid start null.
     */
    private String tencentVid = "";
    private String videoUrl = "";
    private String imageUrl = "";
    private String thumbImageUrl;

    private String gamerVid;

    /**
     * Reads fields in the same order that writeToParcel writes them; changing one method without
     * the other shifts every later field.
     */
    protected PreviewBean(Parcel in) {
        type = in.readInt();
        videoUrl = in.readString();
        imageUrl = in.readString();
        tencentVid = in.readString();
        gamerVid = in.readString();
    }

    public static final Creator<PreviewBean> CREATOR = new Creator<PreviewBean>() {
        @Override
        public PreviewBean createFromParcel(Parcel in) {
            return new PreviewBean(in);
        }

        @Override
        public PreviewBean[] newArray(int size) {
            return new PreviewBean[size];
        }
    };

    public PreviewBean() {

    }

    public int getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public String getTencentVid() {
        return tencentVid;
    }

    /**
     * Returns 0 when gamerVid is null, empty or not a number, because Long.parseLong throws
     * NumberFormatException in each case; "12345" gives 12345.
     */
    public long getGamerVid() {
        try {
            return Long.parseLong(gamerVid);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * For a video, a non-empty gamerVid takes priority, otherwise videoUrl is used, which stays ""
     * for items from createTencentVideoPreview. Image and load-image items return imageUrl.
     */
    public String getMediaUrl() {
        return isVideo() ? (isGamerVid() ? gamerVid : getVideoUrl()) : getImageUrl();
    }

    public boolean isVideo() {
        return TYPE_VIDEO == type;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either value makes this false.
     */
    public boolean isGamerVid() {
        return !TextUtils.isEmpty(gamerVid);
    }

    public static PreviewBean createImagePreview(String imageUrl) {
        PreviewBean previewBean = new PreviewBean();
        previewBean.type = TYPE_IMAGE;
        previewBean.imageUrl = imageUrl;
        return previewBean;
    }

    public static PreviewBean createLoadImagePreview(String imageUrl, String thumbImageUrl) {
        PreviewBean previewBean = new PreviewBean();
        previewBean.type = TYPE_LOAD_IMAGE;
        previewBean.imageUrl = imageUrl;
        previewBean.thumbImageUrl = thumbImageUrl;
        return previewBean;
    }

    /**
     * The cover image is stored in imageUrl, so getImageUrl returns it for this video.
     */
    public static PreviewBean createVideoPreview(String videoUrl, String coverImage) {
        PreviewBean previewBean = new PreviewBean();
        previewBean.type = TYPE_VIDEO;
        previewBean.imageUrl = coverImage;
        previewBean.videoUrl = videoUrl;
        return previewBean;
    }

    public static PreviewBean createTencentVideoPreview(String tencentVid) {
        PreviewBean previewBean = new PreviewBean();
        previewBean.type = TYPE_VIDEO;
        previewBean.tencentVid = tencentVid;
        return previewBean;
    }

    public static PreviewBean createGamerVideoPreview(String gamerVid) {
        PreviewBean previewBean = new PreviewBean();
        previewBean.type = TYPE_VIDEO;
        previewBean.gamerVid = gamerVid;
        return previewBean;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(videoUrl);
        dest.writeString(imageUrl);
        dest.writeString(tencentVid);
        dest.writeString(gamerVid);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
