/*
 * One picked or previewed media item, either a local image or video from the device library or a
 * remote image or video preview. It is Parcelable for passing between screens and a
 * MultiItemEntity so a list adapter can choose a layout per item. Instances come only from the
 * static factories or from CREATOR, because the no-argument constructor is private. Each factory
 * sets pType plus the URL or id fields that getMediaUrl and getGamerVid read later.
 */
package com.tencent.gamermm.image;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ImageItemWrapperBean implements Parcelable, MultiItemEntity {

    public String name;
    public String path;
    public String title;
    public String mime_type;
    public String bucket_id;
    public String bucket_name;
    public String thumbnails;

    public long date_added;
    public long date_modified;
    public long date_taken;


    public int width;
    public int height;
    public int size;
    public int orientation;
    public int duration;


    /**
     * Selection state; choosePosition is the 1-based pick order shown on the tile, and 0 or less
     * hides it.
     */
    public boolean pIsChosen = false;
    public int choosePosition;
    /**
     * Returned by getItemType. It is not written to the parcel, so an unparceled item always has
     * MEDIA_FROM_IMAGE, and choosePosition is reset to 0.
     */
    public int pFromType = Constants.MEDIA_FROM_IMAGE;
    // media type:0--image,1--video
    public int pType = Constants.MEDIA_TYPE_IMAGE;
    // video url
    public String pVideoUrl = "";
    // image preview url
    public String pImageUrl = "";

    /**
     * Defaults to "", while pGamerVid defaults to null; isGamerVid treats both the same.
     */
    public String pTencentVid= "";

    public String pGamerVid;

    private ImageItemWrapperBean() {

    }

    /**
     * The read order must mirror writeToParcel field for field; adding a field means changing both
     * methods in the same position.
     */
    protected ImageItemWrapperBean(Parcel in) {
        name = in.readString();
        path = in.readString();
        title = in.readString();
        date_added = in.readLong();
        date_modified = in.readLong();
        date_taken = in.readLong();
        mime_type = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readInt();
        orientation = in.readInt();
        bucket_id = in.readString();
        bucket_name = in.readString();
        thumbnails = in.readString();
        duration = in.readInt();

        // A boolean travels as one byte, 1 for true and 0 for false.
        this.pIsChosen = in.readByte() != 0;

        pType = in.readInt();
        pVideoUrl = in.readString();
        pImageUrl = in.readString();
        pTencentVid = in.readString();
        pGamerVid = in.readString();
    }

    /**
     * Builds a placeholder tile with pFromType MEDIA_FROM_CAMERA, which the adapter shows with the
     * camera layout.
     */
    public static ImageItemWrapperBean createImageWrapperWithCamera(){
        ImageItemWrapperBean imageItemWrapperBean = new ImageItemWrapperBean();
        imageItemWrapperBean.pFromType = Constants.MEDIA_FROM_CAMERA;
        return imageItemWrapperBean;
    }

    public static ImageItemWrapperBean createImageWrapper(){
        ImageItemWrapperBean imageItemWrapperBean = new ImageItemWrapperBean();
        return imageItemWrapperBean;
    }

    /**
     * path is set to the URL as well, so code that reads path, such as the adapter thumbnail,
     * still gets a value.
     */
    public static ImageItemWrapperBean createImagePreview(String url){
        ImageItemWrapperBean imageItemWrapperBean = new ImageItemWrapperBean();
        imageItemWrapperBean.pType = Constants.MEDIA_TYPE_IMAGE;
        imageItemWrapperBean.pImageUrl = url;
        imageItemWrapperBean.path = url;
        return imageItemWrapperBean;
    }

    /**
     * pImageUrl holds the preview image, while both pVideoUrl and path hold the video URL.
     */
    public static ImageItemWrapperBean createVideoPreview(String url, String prevImg){
        ImageItemWrapperBean imageItemWrapperBean = new ImageItemWrapperBean();
        imageItemWrapperBean.pType = Constants.MEDIA_TYPE_VIDEO;
        imageItemWrapperBean.pImageUrl = prevImg;
        imageItemWrapperBean.pVideoUrl = url;
        imageItemWrapperBean.path = url;
        return imageItemWrapperBean;
    }

    public static ImageItemWrapperBean createTencentVideoPreview(String tencentVid){
        ImageItemWrapperBean imageItemWrapperBean = new ImageItemWrapperBean();
        imageItemWrapperBean.pType = Constants.MEDIA_TYPE_VIDEO;
        imageItemWrapperBean.pTencentVid = tencentVid;
        return imageItemWrapperBean;
    }

    public static ImageItemWrapperBean createGamerVideoPreview(String gamerVid){
        ImageItemWrapperBean imageItemWrapperBean = new ImageItemWrapperBean();
        imageItemWrapperBean.pType = Constants.MEDIA_TYPE_VIDEO;
        imageItemWrapperBean.pGamerVid = gamerVid;
        return imageItemWrapperBean;
    }

    /**
     * Parses pGamerVid as a long: "123" gives 123, while "abc", "" or null all throw
     * NumberFormatException and give 0.
     */
    public long getGamerVid(){
        long videoId = 0;
        try {
            videoId = Long.parseLong(pGamerVid);
        }catch (NumberFormatException e){
            // not a numeric id, fall back to 0
        }
        return videoId;
    }

    /**
     * A video with a non-empty pGamerVid returns that id string, other videos return pVideoUrl,
     * and images return pImageUrl. For example, an item from createTencentVideoPreview has null
     * pGamerVid, so this returns pVideoUrl, which is "".
     */
    public String getMediaUrl(){
        String mediaUrl;
        if (isVideo()){
            mediaUrl = isGamerVid() ? pGamerVid : pVideoUrl;
        }else{
            mediaUrl = pImageUrl;
        }
        return mediaUrl;
    }

    public boolean isVideo(){
        return Constants.MEDIA_TYPE_VIDEO == this.pType;
    }

    public boolean isGamerVid(){
        return !TextUtils.isEmpty(pGamerVid);
    }

    public static final Creator<ImageItemWrapperBean> CREATOR = new Creator<ImageItemWrapperBean>() {
        @Override
        public ImageItemWrapperBean createFromParcel(Parcel in) {
            return new ImageItemWrapperBean(in);
        }

        @Override
        public ImageItemWrapperBean[] newArray(int size) {
            return new ImageItemWrapperBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(title);
        dest.writeLong(date_added);
        dest.writeLong(date_modified);
        dest.writeLong(date_taken);
        dest.writeString(mime_type);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(size);
        dest.writeInt(orientation);
        dest.writeString(bucket_id);
        dest.writeString(bucket_name);
        dest.writeString(thumbnails);
        dest.writeInt(duration);
        dest.writeByte((byte) (pIsChosen ? 1 : 0));

        dest.writeInt(pType);
        dest.writeString(pVideoUrl);
        dest.writeString(pImageUrl);
        dest.writeString(pTencentVid);
        dest.writeString(pGamerVid);
    }

    @Override
    public int getItemType() {
        return pFromType;
    }
}
