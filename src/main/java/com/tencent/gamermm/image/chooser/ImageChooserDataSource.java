/*
 * Loads the device's images or videos from MediaStore, groups them into folders keyed by bucket
 * name plus one catch-all folder, and keeps the set of items the user has chosen, keyed by file
 * path. getAllImages runs the query only when subscribed to, and returns the cached folder map
 * unless refresh(true) was called first; that call also resets the map to just the empty catch-all
 * folder. Each accepted row goes through addOneImage, which files it under its bucket and the
 * catch-all folder. Before that, checkIsChosen restores the row's chosen state and order from the
 * chosen map.
 */
package com.tencent.gamermm.image.chooser;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.image.ImageDirWrapperBean;
import com.tencent.gamermm.image.ImageItemWrapperBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;

//mvp model
public class ImageChooserDataSource implements IGamerMvpModel {

    /**
     * Keyed by bucket display name, with the catch-all entry keyed by mAllMediaKey; a query only
     * appends to these lists, so the map must be reset before each requery or items would be
     * listed again.
     */
    private Map<String, ImageDirWrapperBean> mCachedImageDirs; //系统所有图片路径集合
    /**
     * 1 selects videos; any other value given to the constructor is stored as 0, meaning images.
     */
    private int mMediaType;
    private String mAllMediaKey;
    private String mAllMediaPath;

    //不过期缓存
    private boolean mNeedRefreshCache = false;


    //已选的图片集合
    private Map<String, ImageItemWrapperBean> mChosenImages;

    public ImageChooserDataSource(int type) {
        if (1 == type) {
            mMediaType = 1;
            mAllMediaKey = "所有视频";
            mAllMediaPath = "/all/videos";
        } else {
            mMediaType = 0;
            mAllMediaKey = "所有图片";
            mAllMediaPath = "/all/images";
        }

        // The map starts with only the empty catch-all folder, so a getAllImages call before
        // refresh(true) emits that single empty folder.
        resetImageDirs();
        // Keyed by file path, which is also how queried rows are matched against it in
        // checkIsChosen.
        mChosenImages = new HashMap<>();
    }

    private void resetImageDirs() {
        mCachedImageDirs = new HashMap<>();
        ImageDirWrapperBean dirWrapper = new ImageDirWrapperBean ();
        dirWrapper.name = mAllMediaKey;
        dirWrapper.path = mAllMediaPath;
        dirWrapper.imageList = new ArrayList<> ();
        // The catch-all folder is keyed by its display name, the key addOneImage and the presenter
        // use to fetch it.
        mCachedImageDirs.put(dirWrapper.name, dirWrapper);
    }

    /**
     * 返回所有的图片数据
     */
    public Observable<Map<String, ImageDirWrapperBean>> getAllImages(final Context ctx) {
        // The query runs at subscription time, on the scheduler given to subscribeOn.
        return Observable.defer(new Func0<Observable<Map<String, ImageDirWrapperBean>>>() {
            @Override
            public Observable<Map<String, ImageDirWrapperBean>> call() {
                // The query runs inside call(), on the subscribing thread, not when getAllImages
                // is called; the mode fixed in the constructor picks images or videos.
                return Observable.just(1 == mMediaType ? queryVideos(ctx) : queryImages(ctx));
            }
        });
    }

    /**
     * 返回外部选择的图片
     */
    public Observable<List<ImageItemWrapperBean>> getAllChosenImages() {
        // The snapshot is taken when this method is called, not at subscription.
        return Observable.just(getChosenImages());
    }

    public void refresh(boolean needRefresh) {
        mNeedRefreshCache = needRefresh;
        // The flag stays set after a query, so every later getAllImages requeries until
        // refresh(false) is passed; passing true also drops the old folders so the requery does
        // not append to them.
        if (mNeedRefreshCache) {
            resetImageDirs();
        }
    }

    /**
     * 返回已选的图片
     */
    public List<ImageItemWrapperBean> getChosenImages() {
        // A new list over the same item objects: reordering it is harmless, but field changes on
        // its items, such as choosePosition, reach the stored items. Its order follows HashMap
        // iteration, not choosePosition.
        return new ArrayList<>(mChosenImages.values());
    }

    /**
     * 返回已选的图片数量
     */
    public int getChosenImagesCnt() {
        return mChosenImages != null ? mChosenImages.size() : 0;
    }

    /**
     * 再+1个图片
     */
    public void addChosenImage(ImageItemWrapperBean wrapperBean) {
        if (mChosenImages == null) {
            mChosenImages = new HashMap<>();
        }
        // Choosing the same path twice keeps one entry, the latest object.
        mChosenImages.put(wrapperBean.path, wrapperBean);
    }

    /**
     * 减1个图片
     */
    public void removeChosenImage(ImageItemWrapperBean wrapperBean) {
        if (mChosenImages != null) {
            mChosenImages.remove(wrapperBean.path);
        }
    }

    //-------------------------------------------private------------------------------------------------
    private Map<String, ImageDirWrapperBean> queryImages(Context ctx) {
        // With no refresh pending the previous map is returned as is, without touching MediaStore.
        if (!mNeedRefreshCache) return mCachedImageDirs;

        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };

        ContentResolver mContentResolver = ctx.getContentResolver();
        // Newest modification first, so every folder list is built in that order.
        Cursor cursor = mContentResolver.query(mImageUri, columns, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");

        while (cursor != null && cursor.moveToNext()) {
            ImageItemWrapperBean wrapper = ImageItemWrapperBean.createImageWrapper();
            try {
                wrapper.pType = 0;
                wrapper.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                wrapper.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                wrapper.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
                wrapper.date_added = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                wrapper.date_modified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                wrapper.mime_type = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                wrapper.size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                wrapper.orientation = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION));
                wrapper.bucket_id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID));
                wrapper.bucket_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
            } catch (IllegalArgumentException e) {
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent;
                // only that row is skipped and the load goes on.
                continue;
            }

            wrapper.pImageUrl = wrapper.path;
            // Rows whose file size reads as 0 or less are left out of every folder.
            if (FileUtil.getFileSize(wrapper.path) > 0L) {
                addOneImage(wrapper);
            }
        }
        if (cursor != null)
            cursor.close();
        return mCachedImageDirs;
    }

    private Map<String, ImageDirWrapperBean> queryVideos(Context ctx) {
        // Same cache rule as queryImages: without a pending refresh the previous map is returned.
        if (!mNeedRefreshCache) return mCachedImageDirs;

        Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String thumbColumns[] = new String[]{
                MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID
        };

        String[] columns = {MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DURATION
        };

        ContentResolver mContentResolver = ctx.getContentResolver();
        // The Images date_modified constant names the same column for videos, so these rows are
        // also newest first.
        Cursor cursor = mContentResolver.query(mImageUri, columns, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");

        while (cursor != null && cursor.moveToNext()) {
            ImageItemWrapperBean wrapper = ImageItemWrapperBean.createImageWrapper();
            try {
                wrapper.pType = 1;
                wrapper.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                wrapper.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                wrapper.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                wrapper.date_added = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
                wrapper.date_modified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                wrapper.mime_type = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                wrapper.size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                wrapper.bucket_id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID));
                wrapper.bucket_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

                // DURATION is in milliseconds; integer division gives whole seconds, e.g. 1500 ms
                // becomes 1 and 800 ms becomes 0.
                wrapper.duration = (cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))) / 1000;


                int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                // One extra query per video fetches the first thumbnail row for its _ID; with no
                // row, thumbnails keeps the value createImageWrapper gave it.
                Cursor thumbCursor = ctx.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId, null, null);
                if (thumbCursor != null) {
                    if (thumbCursor.moveToFirst()) {
                        wrapper.thumbnails = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                    }
                    thumbCursor.close();
                }
            } catch (IllegalArgumentException e) {
                continue;
            }

            // Only mp4 files with a positive size and at least one whole second pass, so the 800
            // ms clip above is dropped.
            if (FileUtil.getFileSize(wrapper.path) > 0L
                    && "video/mp4".equalsIgnoreCase(wrapper.mime_type)
                    && wrapper.duration >= 1) {
                // For videos the grid shows the thumbnail path, and the file itself goes to
                // pVideoUrl.
                wrapper.pImageUrl = wrapper.thumbnails;
                wrapper.pVideoUrl = wrapper.path;
                addOneImage(wrapper);
            }
        }
        if (cursor != null)
            cursor.close();
        return mCachedImageDirs;
    }

    private void addOneImage(ImageItemWrapperBean wrapperBean) {

        String mBucketName = wrapperBean.bucket_name;
        // Items without a bucket name are grouped under the fixed key Phone.
        if (StringUtil.isEmpty(mBucketName)) {
            mBucketName = "Phone";
        }

        // Chosen state is restored before filing, so both folder lists hold the marked object.
        checkIsChosen(wrapperBean);
        if (mCachedImageDirs.containsKey(mBucketName)) {
            mCachedImageDirs.get(mBucketName).imageList.add(wrapperBean);
        } else {
            ImageDirWrapperBean dirWrapper = new ImageDirWrapperBean();
            // The label is the text after the last separator, e.g. a/b gives b, while the map key
            // stays the full bucket name; for a plain name like Camera both are the same.
            dirWrapper.name = mBucketName.substring(mBucketName.lastIndexOf(File.separator) + 1, mBucketName.length());
            dirWrapper.path = mBucketName;
            dirWrapper.imageList = new ArrayList<>();
            dirWrapper.imageList.add(wrapperBean);
            mCachedImageDirs.put(dirWrapper.path, dirWrapper);
        }
        // Every accepted item is also appended to the catch-all folder, which thus holds all items
        // of the mode in query order.
        mCachedImageDirs.get(mAllMediaKey).imageList.add(wrapperBean);
    }

    /**
     * 检测是否是已选的
     */
    private void checkIsChosen(ImageItemWrapperBean wrapperBean) {
        // A freshly queried object for an already chosen path takes over the old one's
        // choosePosition and replaces it in the chosen map, so later renumbering reaches the
        // object now shown.
        if (mChosenImages.containsKey(wrapperBean.path)) {
            wrapperBean.pIsChosen = true;
            wrapperBean.choosePosition = mChosenImages.get(wrapperBean.path).choosePosition;
            mChosenImages.put(wrapperBean.path, wrapperBean);
        }
    }
}
