/*
 * Presenter that ties a MediaLoader model to a ChooserResultView through a PageDelegate host,
 * which connect must set before any other call. Folder scans run on the io scheduler, and results
 * return on the Android main thread. The needReload flag is handed to the model's setScanEnabled
 * before every scan and cleared after each delivered result, so later loads reuse the cached
 * folder map until something sets it true again. Selections live in the model with 1-based order
 * numbers, which addItem and removeItem keep contiguous. Camera results add the new file as a
 * selection and force a rescan.
 */
package app.chooser;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.gamematrix.gubase.util.util.SystemUtil;

import app.media.MediaFolder;
import app.media.LocalMediaItem;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import d.g.d.u0.b0.widget.VideoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooserPresenter extends RxSubscriptionHolder implements ChooserView {
    /**
     * 1 means video and every other value means image; setMediaType only ever stores 0 or 1.
     */
    public int mediaType = 0;
    /**
     * Upper bound that addItem checks against the model's selected count; with the default of 1
     * only one item can be selected.
     */
    public int maxCount = 1;

    /**
     * Source of both the model and the view for every method here; it stays null until connect
     * runs.
     */
    public PageDelegate<MediaLoader, ChooserResultView, ChooserView> host;

    /**
     * 摄像采集的数据保存路经
     */
    public Uri captureUri;

    /**
     * Key of the folder being shown in the loader's folder map; the initial value matches
     * MediaLoader's root folder name for images.
     */
    public String dirName = "所有图片";
    /**
     * True forces the next load to rescan the media store; each successful onNext resets it to
     * false.
     */
    public boolean needReload = true;

    @Override
    public void subscribe() {
        // Loads the current folder as soon as the page subscribes.
        loadMedia();
    }

    @Override
    public void loadMedia() {

        ChooserResultView view = host.obtainView();

        // Progress is shown here and hidden again in both onCompleted and onError.
        view.showLoadProgress(true);

        // Must run before loadFolders, because setScanEnabled(true) clears the folder map and a
        // false value makes the query return the cached map unchanged.
        host.obtainModel().setScanEnabled(needReload);

        // The media store query runs on an io thread; the subscription is registered with the
        // holder.
        addSubscription(host.obtainModel().loadFolders(host.obtainView().getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, MediaFolder>>() {
                    @Override
                    public void onCompleted() {

                        host.obtainView().showLoadProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {

                        host.obtainView().showLoadProgress(false);
                        host.obtainView().showLoadResultMsg("加载失败");
                    }

                    @Override
                    public void onNext(Map<String, MediaFolder> map) {

                        // The scan succeeded, so the next load serves the cached map instead of
                        // querying again.
                        needReload = false;

                        // Looks up the folder under the current dirName, which is the root folder
                        // key unless selectDirectory changed it.
                        host.obtainView().showMediaList(map.get(getCurrentDirName()).items);


                    }
                }));
    }

    @Override
    public void connect(PageDelegate host) {

        this.host = host;
    }

    @Override
    public void setMediaType(int mediaType) {

        // Any value other than 1, for example 2, falls back to image mode and the root image
        // folder.
        if (1 == mediaType) {
            this.mediaType = 1;
            dirName = "所有视频";
        } else {
            this.mediaType = 0;
            dirName = "所有图片";
        }
    }

    @Override
    public void setMaxCount(int maxCount) {

        this.maxCount = maxCount;
    }

    @Override
    public void loadDirectory(final int position) {

        // Does the same scan as loadMedia but shows no progress, and turns the map into the
        // current folder's item list on the io thread.
        host.obtainModel().setScanEnabled(needReload);

        addSubscription(host.obtainModel().loadFolders(host.obtainView().getContext())
                .subscribeOn(Schedulers.io())
                .map(map -> getFolderItems(map))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalMediaItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        host.obtainView().showLoadResultMsg("加载失败");
                    }

                    @Override
                    public void onNext(List<LocalMediaItem> items) {
                        needReload = false;

                        // The position is passed through unchanged so the view can match the items
                        // to the entry that asked for them.
                        host.obtainView().showDirectoryItems(items, position);
                    }
                }));
    }

    /**
     * Uses the raw map from loadFolders, so the value is cast to MediaFolder.
     */
    private List<LocalMediaItem> getFolderItems(Map map) {
        MediaFolder mediaFolder = (MediaFolder) map.get(dirName);
        return mediaFolder.items;
    }


    public String getCurrentDirName() {
        return dirName;
    }

    @Override
    public void selectDirectory(String name) {

        // The new folder is shown by rerunning loadMedia; needReload is left as it is, so this is
        // normally served from the cache.
        dirName = name;

        loadMedia();
    }

    @Override
    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }


    @Override
    public boolean removeItem(LocalMediaItem item) {

        item.selected = false;
        // The old order number is read before it is reset to 0 below, because the renumbering
        // needs it.
        int lastIndex = item.selectedOrder;
        host.obtainModel().removeSelected(item);
        item.selectedOrder = 0;
        // Closes the gap in the order numbers: with orders 1, 2 and 3, removing order 2 turns 3
        // into 2. An order of 0 means the item had none, so nothing shifts.
        if (lastIndex > 0) {
            //order--
            for (LocalMediaItem temp : host.obtainModel().getSelectedList()) {
                if (temp.selectedOrder > lastIndex) {
                    temp.selectedOrder--;
                }
            }
        }
        host.obtainView().refreshSelected(host.obtainModel().getSelectedList());
        return true;
    }

    @Override
    public boolean addItem(LocalMediaItem item) {

        // When the limit is reached the item is left untouched and false is returned, so the
        // adapter does not flip its icon.
        if (host.obtainModel().getSelectedCount() >= maxCount) {

            host.obtainView().showMaxCountReached();
            return false;
        } else {
            item.selected = true;
            // The next order is the current count plus one, for example 3 when two items are
            // selected. This relies on removeItem keeping the orders contiguous.
            item.selectedOrder = host.obtainModel().getSelectedList().size() + 1;
            host.obtainModel().addSelected(item);
            host.obtainView().refreshSelected(host.obtainModel().getSelectedList());
            return true;
        }
    }


    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {

        // Request code 4098 is handled as a photo capture written to the captureUri that
        // createCaptureUri set up.
        if (requestCode == 4098 && resultCode == Activity.RESULT_OK && captureUri != null) {

            //拍照添加选中项，并刷新媒体库集合
            String imagePath = SystemUtil.getPicPathFromURI(host.obtainView().getContext(), captureUri);
            File imageFile = new File(imagePath);

            LocalMediaItem item = LocalMediaItem.create();

            item.displayName = imageFile.getName();
            item.path = imageFile.getAbsolutePath();
            // For images sourcePath equals path, the same as in queryImages.
            item.sourcePath = item.path;

            // The item is added before the rescan, so markSelected finds its path, copies its
            // order onto the freshly scanned item and replaces the map entry. The boolean result
            // is not checked.
            addItem(item);
            // Setting needReload first makes loadMedia reset the folders and query the media store
            // again.
            setNeedReload(true);
            loadMedia();
        }
        // Request code 4101 is handled as a video capture; the item gets videoPath rather than
        // sourcePath.
        if (requestCode == 4101 && resultCode == Activity.RESULT_OK && captureUri != null) {
            //拍视频添加选中项，并刷新媒体库集合

            String imagePath = SystemUtil.getVideoPathFromURI(host.obtainView().getContext(), captureUri);
            File imageFile = new File(imagePath);

            LocalMediaItem item = LocalMediaItem.create();

            item.displayName = imageFile.getName();
            item.path = imageFile.getAbsolutePath();
            item.videoPath = item.path;

            // TODO 暂时没有视频的ID
            addItem(item);
            setNeedReload(true);

            // Here the rescan runs after a 1000 ms delay instead of at once; the callback returns
            // null as its Unit value.
            VideoHelper.INSTANCE.scheduleDelayed(1000L, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    loadMedia();
                    return null;
                }
            });
        }
        // Request code 4114 passes the parcelable list stored under the "data" extra straight to
        // the view.
        if (requestCode == 4114 && resultCode == Activity.RESULT_OK && data != null) {

            ArrayList itemList = data.getParcelableArrayListExtra("data");

            host.obtainView().onItemsPicked(itemList);
        }
    }

    @Override
    public void createCaptureUri() {

        // Video mode inserts a row typed video/mp4 into the video table, and image mode inserts an
        // empty row into the image table. The returned URI is kept in captureUri for onPageResult.
        if (1 == mediaType) {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            captureUri = host.obtainView().getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            host.obtainView().showVideoCaptureUri(captureUri);
        } else {
            ContentValues values = new ContentValues(1);
            captureUri = host.obtainView().getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            host.obtainView().showImageCaptureUri(captureUri);
        }

    }

    @Override
    public List<LocalMediaItem> getSelectedItems() {
        // Returns the model's list, which is a new list built from the selected map.
        return host.obtainModel().getSelectedList();
    }

    @Override
    public void loadFolders() {

        // Same scan gating as loadMedia, but every folder is delivered for the directory picker.
        host.obtainModel().setScanEnabled(needReload);

        addSubscription(host.obtainModel().loadFolders(host.obtainView().getContext())
                .subscribeOn(Schedulers.io())
                .flatMap(map -> Observable.from(new ArrayList<>(map.values())))
                .toSortedList((folder, other) -> other.items.size() - folder.items.size())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MediaFolder>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        host.obtainView().showLoadResultMsg("加载失败");

                    }

                    @Override
                    public void onNext(List<MediaFolder> values) {

                        needReload = false;

                        // The current dirName goes along so the popup can highlight that row.
                        host.obtainView().showFolders(values, dirName);
                    }
                }));
    }
}
