package app.chooser;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;

import app.media.MediaFolder;
import app.media.LocalMediaItem;
import app.base.state.PageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Android手机存储介质多媒体数据读取器
 */
public class MediaLoader implements PageModel {

    /**
     * Selected items keyed by file path; adding a second item with the same path replaces the
     * first.
     */
    public Map<String, LocalMediaItem> selectedItems;


    /**
     * Folders keyed by bucket display name (or Phone), plus the root folder under rootName, which
     * holds every filed item.
     */
    public Map<String, MediaFolder> folderMap;

    public String rootName;
    public String rootPath;
    public int    mediaType;
    /**
     * While false, the query methods return the current folderMap without touching the media
     * store.
     */
    public boolean scanEnabled = false;

    /**
     * @param mediaType 缺省值为Image
     */
    public MediaLoader(int mediaType) {
        // The root name matches the presenter's default dirName for the same media type, so the
        // first load finds the root folder.
        if (1 == mediaType) {
            this.mediaType = 1;
            rootName = "所有视频";
            rootPath = "/all/videos";
        } else {
            this.mediaType = 0;
            rootName = "所有图片";
            rootPath = "/all/images";
        }
        // The root folder exists before any scan, so addToFolder can always append to it.
        resetFolders();
        selectedItems = new HashMap<>();
    }

    public void addSelected(LocalMediaItem item) {

        // Recreated lazily in case the map was set to null.
        if (selectedItems == null) {
            selectedItems = new HashMap<>();
        }

        selectedItems.put(item.path, item);


    }

    public final void addToFolder(LocalMediaItem item) {

        // The bucket display name serves as both the map key and the folder path; an empty name is
        // filed under Phone.
        String folderPath = item.bucketName;
        if (StringUtil.isEmpty(folderPath)) {
            folderPath = "Phone";
        }
        // Selection state is restored before filing, so the folder lists hold the already-marked
        // objects.
        markSelected(item);

        if (folderMap.containsKey(folderPath)) {
            folderMap.get(folderPath).items.add(item);
        } else {
            MediaFolder folder = new MediaFolder();
            // The folder name is the text after the last separator: a/b gives b, and Camera stays
            // Camera because lastIndexOf returns -1, and -1 + 1 is 0.
            String folderName = folderPath.substring(folderPath.lastIndexOf(File.separator) + 1, folderPath.length());
            folder.name = folderName;
            folder.path = folderPath;
            folder.items = new ArrayList<>();
            folder.items.add(item);
            folderMap.put(folderPath, folder);
        }
        // Every filed item is also appended to the root folder, so its size is the total count.
        folderMap.get(rootName).items.add(item);
    }

    /**
     * 将扫描到的多媒体资源与用户已经选择多媒体资源集对比，设置选择图标可否可见
     */
    public final void markSelected(LocalMediaItem item) {
        // Copies the stored order onto the freshly scanned object and replaces the map entry, so
        // the selected list refers to the objects now shown.
        if (selectedItems.containsKey(item.path)) {
            item.selected = true;
            item.selectedOrder = selectedItems.get(item.path).selectedOrder;
            selectedItems.put(item.path, item);
        }
    }

    /**
     * 扫描媒体库，按文件夹归类
     */
    public Observable<Map<String, MediaFolder>> loadFolders(Context context) {
        // Deferred: the query runs on the subscribing thread at each subscription, emits one map
        // and then completes.
        return Observable.create(new Observable.OnSubscribe<Map<String, MediaFolder>>() {
            @Override
            public void call(Subscriber<? super Map<String, MediaFolder>> subscriber) {
                // scan resources --------------------
                subscriber.onNext(1 == mediaType
                        ? queryVideos(context)
                        : queryImages(context));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 获取所有已选择的项
     *
     * @return 已选择的集合
     */
    public List<LocalMediaItem> getSelectedList() {

        // A new list in the HashMap's order, not sorted by selectedOrder.
        return new ArrayList<>(selectedItems.values());
    }

    /**
     * 获取已选择的数量
     */
    public int getSelectedCount() {
        // Returns 0 when the selected map is null.
        return selectedItems != null ? selectedItems.size() : 0;
    }

    public final Map<String, MediaFolder> queryImages(Context context) {

        // With scanning disabled the cached map is returned, even if it holds only the empty root
        // folder.
        if (!scanEnabled) {
            return folderMap;
        }
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
        };
        final ContentResolver resolver = context.getContentResolver();
        // Sorted newest-modified first, and folder lists keep that order because items are
        // appended.
        final Cursor cursor = resolver.query(imageUri,
                IMAGE_PROJECTION,
                null,
                null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // A null cursor skips the loop, and the map is returned with only the folders already in
        // it.
        while (null != cursor && cursor.moveToNext()) {
            LocalMediaItem item = LocalMediaItem.create();
            try {
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column; the
                // catch skips that row.
                long imageId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                item.id = imageId;
                item.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
                item.mediaType = 0;
                item.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                item.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                item.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
                item.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                item.dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                item.size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                item.orientation = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION));
                item.bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                item.bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                item.width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
                item.height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                continue;
            }
            item.sourcePath = item.path;
            // Only files whose size is above 0 are filed.
            if (FileUtil.getFileSize(item.sourcePath) > 0) {
                addToFolder(item);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return folderMap;
    }

    public final Map<String, MediaFolder> queryVideos(Context context) {

        if (!scanEnabled) {
            return folderMap;
        }
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final String[] VIDEO_PROJECTION = {

                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.ORIENTATION
        };
        final ContentResolver resolver = context.getContentResolver();
        final Cursor cursor = resolver.query(videoUri,
                VIDEO_PROJECTION,
                null,
                null,
                MediaStore.Video.Media.DATE_MODIFIED + " desc");
        // Same cursor pattern as queryImages, over the video table.
        while (null != cursor && cursor.moveToNext()) {
            LocalMediaItem item = LocalMediaItem.create();
            try {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                Uri contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                item.uri = contentUri;
                item.mediaType = 1;
                item.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                item.uri = uri;
                item.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                item.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                item.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
                item.dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                item.size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                item.bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID));
                item.bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                // The duration is converted from milliseconds to whole seconds by integer
                // division, so 61500 becomes 61.
                item.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)) / 1000;
                item.width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                item.height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
                item.orientation = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ORIENTATION));
            } catch (IllegalArgumentException e) {
                continue;
            }
            // Only video/mp4 rows (compared ignoring case) whose file is over 1000 bytes are
            // filed.
            if (FileUtil.getFileSize(item.path) > 1000 && "video/mp4".equalsIgnoreCase(item.mimeType)) {
                // Videos get their alias as sourcePath, or an empty string when there is none; the
                // file path goes in videoPath.
                item.sourcePath = TextUtils.isEmpty(item.alias) ? "" : item.alias;
                item.videoPath = item.path;
                addToFolder(item);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return folderMap;
    }

    /**
     * 如果不重新扫描媒体库，使用缓存
     */
    public void setScanEnabled(boolean needReload) {
        // True also resets the folders, so the next scan starts from an empty root; false leaves
        // the cached map in place.
        this.scanEnabled = needReload;
        if (scanEnabled) {
            resetFolders();
        }
    }

    public void removeSelected(LocalMediaItem item) {
        if (selectedItems != null) {
            // Removal is by path, so any object with the same path clears the entry.
            selectedItems.remove(item.path);
        }

    }

    public final void resetFolders() {
        // A new map replaces the old one, holding only an empty root folder under rootName.
        folderMap = new HashMap<>();
        MediaFolder mediaFolder = new MediaFolder();
        mediaFolder.name = rootName;
        mediaFolder.path = rootPath;
        mediaFolder.items = new ArrayList<>();
        folderMap.put(rootName, mediaFolder);
    }
}
