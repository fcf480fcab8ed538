/*
 * Describes one image or video for the media picker, preview and publish pages: a local file, a
 * captured file, a remote address, or the picker's camera cell. The static factories fill only the
 * fields their source provides, and every other field keeps its Java default. getItemType tells a
 * multi-type list adapter whether to draw a media cell or a camera cell. The Parcel constructor
 * rebuilds the object by reading fields in exactly the order writeToParcel writes them.
 */
package app.media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 一张图片或一段视频：媒体库中的本地文件、拍摄的文件或远程地址，也可以是选择器里的拍照格子。
 * 选择器、预览页和发布页之间通过 Intent 以 Parcelable 传递。
 */
public class LocalMediaItem implements Parcelable, MultiItemEntity {
    /** 列表格子类型：媒体文件 */
    public static final int ITEM_TYPE_MEDIA = 0;
    /** 列表格子类型：拍照 */
    public static final int ITEM_TYPE_CAMERA = 1;

    /** 0 图片，1 视频 */
    public int mediaType;
    /**
     * Defaults to a media cell; only createCameraItem switches it to ITEM_TYPE_CAMERA.
     */
    public int itemType = ITEM_TYPE_MEDIA;

    public long id;
    public String mediaId;
    public Uri uri;
    public String path;
    public String sourcePath;
    public String displayPath;
    public String cachePath;
    public String videoPath;
    public String videoUrl;
    public String alias;
    public String displayName;
    public String title;
    public String mimeType;
    public String bucketId;
    public String bucketName;

    public long dateAdded;
    public long dateModified;
    public int size;
    public int width;
    public int height;
    public int orientation;
    public int rotation;
    /** 视频时长，单位：秒 */
    public int duration;

    public boolean isRemote;
    public boolean selected;
    public boolean chosen;
    /** 多选时的选择序号，从 1 开始，0 表示未选 */
    public int selectedOrder;
    public int selectedIndex;

    public static LocalMediaItem create() {
        return new LocalMediaItem();
    }

    public static LocalMediaItem createCameraItem() {
        LocalMediaItem item = new LocalMediaItem();
        item.itemType = ITEM_TYPE_CAMERA;
        return item;
    }

    /**
     * 本地路径或远程地址的图片
     */
    public static LocalMediaItem fromPath(String path) {
        // All three path fields start as the same value. mediaType is left at 0, so the item is an
        // image unless a caller changes it.
        LocalMediaItem item = new LocalMediaItem();
        item.path = path;
        item.sourcePath = path;
        item.displayPath = path;
        return item;
    }

    public static LocalMediaItem fromUrl(String url) {
        // A URL is stored exactly like a path, and isRemote stays false.
        return fromPath(url);
    }

    public static LocalMediaItem fromImagePath(String path) {
        LocalMediaItem item = fromPath(path);
        // Sets mediaType to 0 explicitly, although fromPath already leaves it at that default.
        item.mediaType = 0;
        return item;
    }

    /**
     * 本地视频文件；videoUrl 为视频的远程地址，没有时为 null
     */
    public static LocalMediaItem fromVideoPath(String path, String videoUrl) {
        LocalMediaItem item = fromPath(path);
        // mediaType 1 makes isVideo true, and videoPath repeats the file path.
        item.mediaType = 1;
        item.videoPath = path;
        item.videoUrl = videoUrl;
        return item;
    }

    /**
     * 媒体库中的视频，mediaId 为其在媒体库中的 id
     */
    public static LocalMediaItem fromMediaId(String mediaId) {
        // path stays null, so getPath falls back to mediaId. For example,
        // fromMediaId("42").getPath() returns "42".
        LocalMediaItem item = new LocalMediaItem();
        item.mediaType = 1;
        item.mediaId = mediaId;
        return item;
    }

    public boolean isVideo() {
        return mediaType == 1;
    }

    /**
     * 文件路径；只有媒体库 id 的条目返回该 id
     */
    public String getPath() {
        // A null path yields mediaId, which is also null unless fromMediaId or a caller set it.
        return TextUtils.isEmpty(path) ? mediaId : path;
    }

    public boolean hasVideoUrl() {
        // Returns false when videoUrl is null, as it is for items built by fromPath or
        // fromMediaId.
        return !TextUtils.isEmpty(videoUrl);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public LocalMediaItem() {
    }

    /**
     * The reads must follow writeToParcel field for field. A field added, removed or moved in only
     * one of the two methods shifts every later read onto the wrong bytes.
     */
    protected LocalMediaItem(Parcel in) {
        mediaType = in.readInt();
        itemType = in.readInt();
        id = in.readLong();
        mediaId = in.readString();
        // The Uri is unparcelled with Uri's own class loader so its concrete subclass can be
        // found.
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        sourcePath = in.readString();
        displayPath = in.readString();
        cachePath = in.readString();
        videoPath = in.readString();
        videoUrl = in.readString();
        alias = in.readString();
        displayName = in.readString();
        title = in.readString();
        mimeType = in.readString();
        bucketId = in.readString();
        bucketName = in.readString();
        dateAdded = in.readLong();
        dateModified = in.readLong();
        size = in.readInt();
        width = in.readInt();
        height = in.readInt();
        orientation = in.readInt();
        rotation = in.readInt();
        duration = in.readInt();
        // Each boolean arrives as one byte, and any nonzero byte means true.
        isRemote = in.readByte() != 0;
        selected = in.readByte() != 0;
        chosen = in.readByte() != 0;
        selectedOrder = in.readInt();
        selectedIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaType);
        dest.writeInt(itemType);
        dest.writeLong(id);
        dest.writeString(mediaId);
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeString(sourcePath);
        dest.writeString(displayPath);
        dest.writeString(cachePath);
        dest.writeString(videoPath);
        dest.writeString(videoUrl);
        dest.writeString(alias);
        dest.writeString(displayName);
        dest.writeString(title);
        dest.writeString(mimeType);
        dest.writeString(bucketId);
        dest.writeString(bucketName);
        dest.writeLong(dateAdded);
        dest.writeLong(dateModified);
        dest.writeInt(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(orientation);
        dest.writeInt(rotation);
        dest.writeInt(duration);
        // Booleans are written as 1 or 0 bytes, matching the byte reads in the Parcel constructor.
        dest.writeByte((byte) (isRemote ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (chosen ? 1 : 0));
        dest.writeInt(selectedOrder);
        dest.writeInt(selectedIndex);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires a CREATOR, so an item passed in an Intent can be rebuilt through the
     * Parcel constructor. newArray returns an array of nulls of the requested size.
     */
    public static final Creator<LocalMediaItem> CREATOR = new Creator<LocalMediaItem>() {
        @Override
        public LocalMediaItem createFromParcel(Parcel in) {
            return new LocalMediaItem(in);
        }

        @Override
        public LocalMediaItem[] newArray(int size) {
            return new LocalMediaItem[size];
        }
    };
}
