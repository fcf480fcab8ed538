/*
 * Shows a grid of local images or videos, lets the user pick up to a limit, and returns the picks
 * to the caller. Launch values are written into the public fields before the page is built, and
 * connectMVP reads mediaType and maxCount to configure the loader and presenter. The presenter
 * owns the selection and media loading. It calls back through showMediaList, refreshSelected,
 * showFolders and the capture methods, while grid, folder-popup and top-bar taps call into it. On
 * confirm, the selection is sorted by pick order, re-encoded to WebP on an io thread, and sent
 * back in the result intent.
 */
package com.tencent.gamermm.image.chooser;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.comm.AppPathUtils;
import com.tencent.gamermm.image.chosenpreview.ImageChosenPreviewActivity;
import com.tencent.gamermm.ui.widget.ColorSwipeRefreshLayout;
import com.tencent.gamermm.ui.widget.checkbox.GamerSingleCheckBox;
import com.tencent.gamermm.ui.widget.recyclerview.layoutmanager.WrapContentGridLayoutManager;

import app.media.LocalMediaItem;
import app.media.MediaFolder;
import app.chooser.MediaAdapter;
import app.chooser.ChooserView;
import app.chooser.ChooserResultView;
import app.chooser.MediaLoader;
import app.chooser.ChooserPresenter;
import app.chooser.DirectoryPopup;
import app.permission.PermissionHelper;
import app.core.feature.ui.system.CaptureHelper;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;
import app.text.span.GamerViewHolder;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 图片选择
 */
@Route(value = "mirora://native.page.ImageChooser",
        booleanParams = {"enable_camera", "is_chooseorsend", "show_edit", "result_path"},
        intParams = {"max_count", "media_type"},
        stringParams = {"choose_list"})
public class ImageChooserActivity extends BaseTopBarActivity implements ChooserResultView,
        EasyPermissions.PermissionCallbacks {

    // When true, a camera tile is put in front of the media at grid position 0. That shifts every
    // media position by one, which onGridItemClick undoes.
    @InjectParam(keys = "enable_camera")
    public boolean enableCamera = true;

    // Selection limit given to the presenter, the adapter and the preview page. Above 1, the
    // confirm button and preview label show counts, and the limit toast is shown.
    @InjectParam(keys = "max_count")
    public int maxCount = 1;

    // Passed to both the loader and the presenter. A value of 1 switches mediaTypeLabel to the
    // video wording in initParam.
    @InjectParam(keys = "media_type")
    public int mediaType = 0;

    // Chooses between the two confirm-button labels and is forwarded to the preview page.
    @InjectParam(keys = "is_chooseorsend")
    public boolean isChooseOrSend = false;

    @InjectParam(keys = "show_edit")
    public boolean showEdit = true;

    // Pipe-separated cache paths to preselect. It is consumed by the first showMediaList call and
    // then nulled, so a refresh does not add the items again.
    @InjectParam(keys = "choose_list")
    public String chooseList = null;

    // When true, the result carries only a String array of output paths under "paths". Otherwise
    // it carries the item list itself under "data".
    @InjectParam(keys = "result_path")
    public boolean resultPath = false;

    // Requested only when the camera tile is tapped, before a capture uri is created.
    public String[] permissions = {Manifest.permission.CAMERA};

    public DirectoryPopup folderPopup;
    public MediaAdapter imageAdapter;
    // Created in connectMVP. Every handler reaches the presenter through it, so none of them may
    // run before connectMVP.
    public PageDelegate<MediaLoader, ChooserResultView, ChooserView> mvpDelegate;
    public ColorSwipeRefreshLayout swipeRefreshLayout;

    // Shown in the title, the folder label and the limit toast. It is set once in initParam from
    // mediaType.
    public String mediaTypeLabel = "图片";

    // Static pass-throughs that let anonymous listeners reach the view holder and the use-original
    // state through an explicit activity reference.
    public static GamerViewHolder getViewHolder(ImageChooserActivity activity) {
        return activity.getViewHolder();
    }

    public static boolean isUseOriginal(ImageChooserActivity activity) {
        return activity.isUseOriginalChecked();
    }

    // A tap while the popup is showing only closes it. Otherwise the arrow flips up and the
    // presenter loads folders, which come back through showFolders. The popup's onDismiss flips
    // the arrow back down.
    private void onTopBarTitleClick(View v) {
        if (folderPopup.isShowing()) {
            folderPopup.dismiss();
            return;
        }
        getTopBar().setTitleIcon(true, R.mipmap.app_imagechoose_icon_up);
        mvpDelegate.obtainPresenter().loadFolders();
    }

    // Hands the presenter's add or remove result back to the adapter's selection callback.
    private boolean onSelectChanged(LocalMediaItem item, boolean checked) {
        if (checked) {
            return mvpDelegate.obtainPresenter().addItem(item);
        } else {
            return mvpDelegate.obtainPresenter().removeItem(item);
        }
    }

    // View type 1 is the camera tile; type 0 is a media tile whose grid position is mapped to a
    // list index.
    private void onGridItemClick(BaseQuickAdapter adapter, View view, int position) {
        int itemType = adapter.getItemViewType(position);
        switch (itemType) {
            case 0:
                // With the camera tile present, grid position 5 is media index 4; without it, the
                // position is used as is.
                mvpDelegate.obtainPresenter().loadDirectory(enableCamera ? position - 1 : position);
                break;
            // Capture starts only after camera permission is granted. Hidden or recently denied
            // permission only shows a toast.
            case 1:
                String[] permissions = this.permissions;
                PermissionHelper.requestPermissions(ImageChooserActivity.this,
                        permissions, "相机权限使用说明",
                        PermissionHelper.buildRationale(permissions), 1,
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onExistHiddenPermissions(String... hiddenPermissions) {
                                LibraryHelper.showToast("在设置-应用-示例应用-权限中开启摄像头权限，以正常使用在评论，设置头像，意见反馈等功能中的照片拍摄功能");
                            }

                            @Override
                            public void onPermissionDeniedWithIn48Hours() {
                                LibraryHelper.showToast("在设置-应用-示例应用-权限中开启摄像头权限，以正常使用在评论，设置头像，意见反馈等功能中的照片拍摄功能");
                            }

                            @Override
                            public void onGranted() {
                                mvpDelegate.obtainPresenter().createCaptureUri();
                            }
                        });

                break;
        }
    }

    // Same toggle as the title tap, but it leaves the title arrow unchanged.
    private void onChooseDirClick(View v) {
        if (folderPopup.isShowing()) {
            folderPopup.dismiss();
            return;
        }
        mvpDelegate.obtainPresenter().loadFolders();
    }

    private void onPreviewClick(View v) {
        openPreview();
    }

    // Flips the checkbox in place; its state is read later for the isOriginal extra.
    private void onUseOriginalClick(View v) {
        getViewHolder().setChecked(R.id.id_cb_use_original, !isUseOriginalChecked());
    }

    private void onPreviewBtnClick(View v) {
        openPreview();
    }

    // Forces the presenter to reload instead of reusing loaded media. showMediaList stops the
    // spinner when the results arrive.
    private void onSwipeRefresh() {
        mvpDelegate.obtainPresenter().setNeedReload(true);
        mvpDelegate.obtainPresenter().loadMedia();
    }

    // Media is read only after storage permission is granted: onGranted subscribes the presenter,
    // which starts loading. onPermissionsGranted subscribes it as well when EasyPermissions
    // reports the first runtime permission for request code 1.
    public void loadMedia() {
        String[] permissions = PermissionHelper.runtimePermissions;
        PermissionHelper.requestPermissions(ImageChooserActivity.this,
                permissions, "存储权限使用说明",
                PermissionHelper.buildRationale(permissions), 1,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onExistHiddenPermissions(String... hiddenPermissions) {
                        LibraryHelper.showToast("在设置-应用-示例应用-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力");
                    }

                    @Override
                    public void onPermissionDeniedWithIn48Hours() {
                        LibraryHelper.showToast("在设置-应用-示例应用-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力");
                    }

                    @Override
                    public void onGranted() {
                        mvpDelegate.obtainPresenter().subscribe();
                    }
                });
    }

    @Override
    public void onItemsPicked(final ArrayList<LocalMediaItem> items) {
        // Ascending selectedIndex restores pick order. For example, items with indices 2, 0 and 1
        // come out in the order they were picked.
        Collections.sort(items, new Comparator<LocalMediaItem>() {
            @Override
            public int compare(LocalMediaItem item1, LocalMediaItem item2) {
                return item1.selectedIndex - item2.selectedIndex;
            }
        });

        showLoadProgress(true);
        compressAndReturn(items);
    }

    // Confirm does nothing while the selection is empty.
    @Override
    public void onButtonClick() {
        super.onButtonClick();
        if (mvpDelegate.obtainPresenter().getSelectedItems().size() > 0) {
            confirmSelection();
        }
    }

    public final void confirmSelection() {
        // Sorts a new list, so the presenter's list order is untouched. The items themselves are
        // shared, however, so the path rewrite in compressAndReturn changes the presenter's items
        // too.
        onItemsPicked(new ArrayList<>(mvpDelegate.obtainPresenter().getSelectedItems()));
    }

    // Reads the state straight from the checkbox view; it becomes the isOriginal result extra.
    public final boolean isUseOriginalChecked() {
        GamerSingleCheckBox view = (GamerSingleCheckBox) getViewHolder().findView(R.id.id_cb_use_original);
        return view.isChecked();
    }

    // Results from capture and from the preview page (request 4114) are handed to the presenter.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mvpDelegate.obtainPresenter().onPageResult(requestCode, resultCode, data);
    }

    @Override
    public void showFolders(List<MediaFolder> folders, String currentDir) {
        // The popup is anchored to the swipe layout that holds the grid.
        folderPopup.show(getViewHolder().getView(R.id.id_swipe), folders, currentDir);
    }

    @Override
    public void showImageCaptureUri(Uri uri) {
        CaptureHelper.showImageCapture(this, uri);
    }

    @Override
    public void showVideoCaptureUri(Uri uri) {
        CaptureHelper.showVideoCapture(this, uri);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only request code 1 with the first runtime permission triggers loading; other grants are
        // ignored here.
        if (requestCode == 1 && perms.contains(PermissionHelper.runtimePermissions[0])) {
            mvpDelegate.obtainPresenter().subscribe();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_image_chooser_new;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyWidget) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidget);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View emptyWidget) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, emptyWidget);
    }

    @Override
    public int getTopBarStyle() {
        return 1;
    }

    @Override
    public void configTopBar() {
        // Starts on the all-media title with a zero count and the arrow pointing down, until a
        // folder is picked or the popup opens.
        getTopBar().setMainTitle("所有" + mediaTypeLabel);
        updateTopBarButton(0);
        getTopBar().setTitleIcon(true, R.mipmap.app_imagechoose_icon_down);
        getTopBar().setOnTitleClick(view -> onTopBarTitleClick(view));
    }

    @Override
    public void connectMVP() {
        // The model, view and presenter are set before attachPresenter. maxCount and mediaType
        // must already hold their launch values, because they are read here.
        mvpDelegate = new PageDelegate<>(this);
        mvpDelegate.setModel(new MediaLoader(mediaType))
                .setView(this)
                .setPresenter(new ChooserPresenter())
                .attachPresenter();

        mvpDelegate.obtainPresenter().setMaxCount(maxCount);
        mvpDelegate.obtainPresenter().setMediaType(mediaType);
    }

    /**
     * 压缩并返回主页面
     *
     * @param items LocalMediaItem
     */
    public final void compressAndReturn(final ArrayList<LocalMediaItem> items) {
        // Runs on the io scheduler. For every item it writes one WebP file at quality 90 into the
        // cache, then replaces the item's path and cachePath with that file. Any failure aborts
        // the whole batch; the error handler hides the progress, so the activity stays open
        // without a result.
        addSubscription(Observable.create(new Observable.OnSubscribe<ArrayList<LocalMediaItem>>() {
            @Override
            public void call(Subscriber<? super ArrayList<LocalMediaItem>> subscriber) {
                try {
                    for (LocalMediaItem item : items) {
                        System.currentTimeMillis();

                        // A cache file path is requested for each item, and that item's encoded
                        // output is written there.
                        String cacheImageFile = AppPathUtils.getCacheImageFile(null, ImageChooserActivity.this);

                        ContentResolver resolver = getContentResolver();
                        FileOutputStream fos = new FileOutputStream(cacheImageFile);
                        // The finally block closes the output stream even when decoding or
                        // compression throws.
                        try {
                        // A video contributes a single frame, so its output is a still image
                        // rather than the clip.
                        if (item.mimeType.contains("video")) {
                            Bitmap bitmap = getVideoFrame(getContext(), item.uri);
                            // The frame is not rotated; only the stored size is swapped, so
                            // 1920x1080 at 270 degrees becomes 1080x1920.
                            if (item.rotation == 90 || item.rotation == 270) {
                                int w = item.width;
                                item.width = item.height;
                                item.height = w;
                            }
                            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, fos);
                        } else {
                            // The image is decoded at full size from the content uri; the finally
                            // block below closes the input.
                            InputStream is = resolver.openInputStream(item.uri);
                            try {
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            // Images are physically rotated, so the stored dimensions are swapped
                            // for 90 or 270 degrees.
                            if (item.rotation > 0) {
                                // createBitmap with a rotation matrix returns a bitmap sized to
                                // the rotated bounds, so 4000x3000 at 90 degrees becomes
                                // 3000x4000.
                                Matrix scaleMatrix = new Matrix();
                                scaleMatrix.postRotate(item.rotation);
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);
                            }
                            if (item.rotation == 90 || item.rotation == 270) {
                                int w = item.width;
                                item.width = item.height;
                                item.height = w;
                            }
                            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, fos);
                            } finally {
                                is.close();
                            }
                        }
                        fos.flush();
                        } finally {
                            fos.close();
                        }

                        // After this, both fields point to the encoded file instead of the source,
                        // which is what the "paths" result reads.
                        item.path = cacheImageFile;
                        item.cachePath = cacheImageFile;
                    }
                    // One onNext carries the whole list once every item has been written; no
                    // onCompleted is emitted.
                    subscriber.onNext(items);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception thrown inside create is delivered to the subscriber's onError
                    // on the main thread.
                    throw new RuntimeException(e);
                }
            }
        }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<ArrayList<LocalMediaItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoadProgress(false);
                    }

                    @Override
                    public void onNext(ArrayList<LocalMediaItem> items) {
                        // The launching intent is reused as the result, so its own extras go back
                        // together with the new ones.
                        Intent intent = getIntent();
                        if (resultPath) {
                            String[] paths = new String[items.size()];
                            for (int i = 0; i < items.size(); i++) {
                                paths[i] = items.get(i).path;
                            }
                            intent.putExtra("paths", paths);
                        } else {
                            intent.putExtra("data", items);
                        }
                        intent.putExtra("isOriginal", isUseOriginal(ImageChooserActivity.this));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }));
    }

    public final void updateTopBarButton(int count) {
        // With maxCount 9 and count 2, the label becomes "2/9 " followed by the action word. With
        // maxCount 1, the count prefix is dropped. The button style depends on whether anything is
        // selected.
        String name = (maxCount > 1 ? StringUtil.of("%d/%d ", count, maxCount) : "") + (isChooseOrSend ? "发送" : "完成");
        getTopBar().getRightButton().setButtonStyle(count > 0 ? 3 : 12);
        getTopBar().setButtonName(name);
    }

    @Override
    public void showDirectoryItems(List<LocalMediaItem> selectedItems, int downIndex) {
        // Request 4114 returns through onActivityResult to the presenter; downIndex is the item
        // the preview opens on.
        ImageChosenPreviewActivity.launch(4114, this, maxCount, isChooseOrSend, selectedItems, downIndex, showEdit);
    }

    @Override
    public void showMaxCountReached() {
        // With a single-item limit, hitting the limit shows no toast.
        if (maxCount > 1) {
            LibraryHelper.showToast(StringUtil.of("%s选择数量不能超过%d", mediaTypeLabel, maxCount));
        }
    }

    @Override
    public void refreshSelected(List<LocalMediaItem> selectedItems) {
        // Redraws the whole grid so every tile reflects the new selection.
        imageAdapter.notifyDataSetChanged();

        // The count appears in the preview label only for multi-select with at least one pick,
        // e.g. 预览(3). The label is disabled when nothing is selected.
        getViewHolder().setTextOrElse(R.id.id_tv_preview, StringUtil.of("预览(%d)", selectedItems.size()), "预览", maxCount > 1 && selectedItems.size() > 0)
                .setEnabled(R.id.id_tv_preview, selectedItems.size() > 0);
        // Keeps the confirm button's count and style in step with the selection.
        updateTopBarButton(selectedItems.size());
    }

    @Override
    public void setupContentView() {
        // The adapter gets the same limit and routes checkbox changes to the presenter through
        // onSelectChanged.
        imageAdapter = new MediaAdapter(maxCount, (item, checked) -> onSelectChanged(item, checked));
        imageAdapter.setOnItemClickListener((adapter, view, position) -> onGridItemClick(adapter, view, position));

        // Three-column grid; the folder label starts on the all-media text.
        getViewHolder()
                .setLayoutManager(R.id.id_rv_images, new WrapContentGridLayoutManager(this, 3)).setRecyclerAdapter(R.id.id_rv_images, imageAdapter)
                .setClickListenerIf(R.id.id_fl_choose_dir, view -> onChooseDirClick(view), true)
                .setClickListenerIf(R.id.id_fl_preview, view -> onPreviewClick(view), true)
                .setClickListenerIf(R.id.id_ll_use_original, view -> onUseOriginalClick(view), true)
                .setClickListenerIf(R.id.id_fl_preview, view -> onPreviewBtnClick(view), true)

                .setTextIf(R.id.id_tv_choose_dir, "所有" + mediaTypeLabel, true)

                .setGone(R.id.id_ll_use_original, mediaType == 0)
                .setGone(R.id.id_ll_use_original, isChooseOrSend);

        swipeRefreshLayout = (ColorSwipeRefreshLayout) getViewHolder().findView(R.id.id_swipe);
        swipeRefreshLayout.setOnRefreshListener(() -> onSwipeRefresh());

        // Picking a folder updates both the bottom label and the title, then tells the presenter
        // to switch folders.
        folderPopup = new DirectoryPopup(new DirectoryPopup.DirectoryListener() {
            @Override
            public void onDirSelected(String dir) {
                ImageChooserActivity.getViewHolder(ImageChooserActivity.this).setTextIf(R.id.id_tv_choose_dir, dir, true);
                mvpDelegate.obtainPresenter().selectDirectory(dir);
                getTopBar().setMainTitle(dir);
            }

            @Override
            public void onDismiss() {
                getTopBar().setTitleIcon(true, R.mipmap.app_imagechoose_icon_down);
            }
        });
    }

    // Opens the preview on the first selected item. It returns without doing anything when the
    // selection is null or empty.
    public final void openPreview() {
        List<LocalMediaItem> selectedItems = mvpDelegate.obtainPresenter().getSelectedItems();
        if (selectedItems == null || selectedItems.size() == 0) {
            return;
        }
        showDirectoryItems(selectedItems, 0);
    }

    @Override
    public void showMediaList(List<LocalMediaItem> localMediaItems) {
        // Ends a pull-to-refresh spinner once results arrive.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // For example, "a.jpg|b.jpg" preselects the loaded items whose cachePath is a.jpg or
        // b.jpg, with selectedIndex 0 and 1, so the result keeps that order. Paths not found among
        // the loaded items are ignored.
        if (chooseList != null && chooseList.length() > 0) {
            List<String> mapList = new ArrayList<>();
            String[] maps = chooseList.split("\\|");
            for (int i = 0; i < maps.length; i++) {
                mapList.add(maps[i]);
            }

            for (LocalMediaItem item : localMediaItems) {
                if (item.cachePath != null && mapList.contains(item.cachePath)) {
                    item.selected = true;
                    item.selectedIndex = mapList.indexOf(item.cachePath);
                    mvpDelegate.obtainPresenter().addItem(item);
                }
            }

            chooseList = null;
        }

        List<LocalMediaItem> showItems = new ArrayList<>();
        // The camera tile goes first, matching the position offset in onGridItemClick.
        if (enableCamera) {
            showItems.add(LocalMediaItem.createCameraItem());
        }
        showItems.addAll(localMediaItems);
        imageAdapter.setNewData(showItems);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into the onPermissionsGranted or
        // onPermissionsDenied callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // Returns null if the retriever throws. The retriever is released either way, and the caller
    // then fails when it compresses the missing frame.
    public Bitmap getVideoFrame(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(context, uri);
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void initParam() {
        Intent intent = getIntent();
        // Without an intent nothing is injected, and the field initializers stay in effect.
        if (intent == null) {
            return;
        }

        Router.injectParams(this);
        // The label is derived after injection so that it reflects the launch mediaType.
        mediaTypeLabel = 1 == mediaType ? "视频" : "图片";
    }

    @Override
    public void loadPageData() {
        // Loading goes through the storage-permission flow in loadMedia rather than starting
        // directly.
        loadMedia();
    }
}
