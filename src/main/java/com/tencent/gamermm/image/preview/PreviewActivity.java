/*
 * Full-screen pager for previewing a list of message images, with a long-press menu to save the
 * current image or, when enabled, drop it from the list. The caller's list travels through the
 * DeviceInfo holder rather than the intent, and initParam works on a copy of it; setupContentView
 * turns each item's display text into a path in imagePaths, which the pager adapter shares by
 * reference. images and imagePaths must stay aligned by index, because the adapter reads link type
 * from one and paths from the other. Leaving by back, by a tap or by removing the last image
 * returns the remaining paths under "data".
 */
package com.tencent.gamermm.image.preview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.comm.AppPathUtils;
import com.tencent.gamermm.subscaleview.SubsamplingScaleImageView;
import com.tencent.gamermm.ui.widget.bottomsheet.GamerBottomSheet;

import app.permission.PermissionHelper;
import app.core.main.image.DeviceInfo;
import app.message.model.MessageItem;
import app.core.main.imageloader.ImageSource;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;
import app.ui.system.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PreviewActivity extends BaseTopBarActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Keys for the two values sent as intent extras; the image list itself does not go into the
     * bundle.
     */
    public static String EXTRA_POSITION = "POSITION";
    public static String EXTRA_ENABLE_DELETE = "ENABLEDELETE";
    public ArrayList<MessageItem> images;
    public int position = 0;
    public boolean enableDelete = false;
    public MultiTouchViewPager viewPager;
    public String currentPath;
    public List<String> imagePaths = new ArrayList<>();
    public boolean hideSave = false;
    public PreviewPagerAdapter adapter;

    /**
     * Stores images in DeviceInfo, which this activity reads back in initParam and releases in
     * onDestroy, so only the position and the delete flag go into the extras.
     */
    public static Intent createIntent(Context context, ArrayList<MessageItem> images, int position, boolean enableDelete) {
        Intent tempIntent = new Intent(context, PreviewActivity.class);
        Bundle tempBundle = new Bundle();
        DeviceInfo.getInstance().setData(images);
        tempBundle.putInt(EXTRA_POSITION, position);
        tempBundle.putBoolean(EXTRA_ENABLE_DELETE, enableDelete);
        tempIntent.putExtras(tempBundle);
        return tempIntent;
    }

    public static void start(Context context, ArrayList<MessageItem> images, int position) {
        // A null context is ignored; previews started this way cannot delete images.
        if (context != null)
            context.startActivity(createIntent(context, images, position, false));
    }

    @Override
    public void initParam() {
        Bundle tempBundle = getIntent().getExtras();
        if (tempBundle != null) {
            position = tempBundle.getInt(EXTRA_POSITION);
            images = (ArrayList<MessageItem>) DeviceInfo.getInstance().getData();
            if (images == null) {
                images = new ArrayList<>();
            } else {
                // Working on a new list lets removeCurrentImage shrink it without changing the
                // list object held by DeviceInfo.
                images = new ArrayList<>(images);
            }
            enableDelete = tempBundle.getBoolean(EXTRA_ENABLE_DELETE);
        }
    }

    @Override
    public int getTopBarStyle() {
        return -1;
    }

    @Override
    public void configTopBar() {

    }

    @Override
    public boolean enableFullScreen() {
        return true;
    }

    @Override
    public void loadPageData() {

    }

    public final void showImages() {
        // An empty list leaves the pager without an adapter.
        if (imagePaths.isEmpty()) {
            return;
        }
        // A fresh adapter is built on each call, so after a removal every page is instantiated
        // again with the shifted indices.
        adapter = new PreviewPagerAdapter(imagePaths);
        viewPager.setAdapter(adapter);
        // Clamps an out-of-range position to the last page, e.g. position 5 with 3 paths shows
        // page 2.
        viewPager.setCurrentItem(position >= imagePaths.size() ? imagePaths.size() - 1 : position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public final void removeCurrentImage() {
        int current = viewPager.getCurrentItem();
        // Removes from imagePaths, which the adapter shares, and from images, so the two lists
        // keep lining up by index.
        imagePaths.remove(current);
        images.remove(current);
        // Keeping the removed index shows the image that moved into its slot; removing the last of
        // 4 images leaves 3 paths and position 3, which showImages clamps to page 2.
        position = current;
        if (imagePaths.isEmpty()) {
            // With nothing left the activity closes and returns an empty path list.
            returnResult();
        } else {
            showImages();
        }
    }

    @Override
    public void onBackPressed() {
        exitPreview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceInfo.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions lets it route the grant result to this activity's
        // permission callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    public final void saveToGallery(final String path) {
        // Asks for the storage permissions with request code 1 and an explanation text; the image
        // is copied only after they are granted.
        PermissionHelper.requestPermissions(this, PermissionHelper.runtimePermissions, "存储权限使用说明", "在设置-应用-星云游戏-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力", 1, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                final String saveFile = AppPathUtils.getCacheImageFile(Environment.DIRECTORY_PICTURES, getContext());
                // The copy runs on an io thread and its result arrives on the main thread, where
                // the toasts and the broadcast are made.
                BitmapUtils.saveImageAsync(path, saveFile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                LibraryHelper.showToast("保存失败");
                            }

                            @Override
                            public void onNext(Boolean success) {
                                if (success) {
                                    try {
                                        // Registration with MediaStore is best effort: a failure
                                        // is ignored and the toast and scan broadcast still
                                        // follow.
                                        MediaStore.Images.Media.insertImage(
                                                getContentResolver(),
                                                saveFile,
                                                new File(saveFile).getName(),
                                                null);
                                    } catch (Exception ignore) {

                                    }
                                    LibraryHelper.showToast("图片已保存至" + saveFile);
                                    // The scan broadcast asks the media scanner to index the new
                                    // file so gallery apps can list it.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(saveFile))));
                                } else {
                                    LibraryHelper.showToast("保存失败");
                                }
                            }
                        });
            }

            @Override
            public void onExistHiddenPermissions(String... strings) {
                // Without storage permission the whole preview closes after the explanation toast,
                // here and when denied within 48 hours.
                LibraryHelper.showToast("在设置-应用-星云游戏-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力");
                finish();
            }

            @Override
            public void onPermissionDeniedWithIn48Hours() {
                LibraryHelper.showToast("在设置-应用-星云游戏-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力");
                finish();
            }
        });
    }

    public final void exitPreview() {
        returnResult();
    }

    public final void returnResult() {
        // A copy of the current paths goes back, so later changes to imagePaths do not reach the
        // result; if getIntent is null the activity finishes with no result set.
        ArrayList<String> prePaths = new ArrayList<>(imagePaths);
        Intent intent = getIntent();
        if (intent != null) {
            intent.putExtra("data", prePaths);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void setupContentView() {
        viewPager = (MultiTouchViewPager) findViewById(R.id.preview_viewpager);
        // One path per item in list order, which keeps imagePaths index-aligned with images.
        for (int i = 0; i < images.size(); i++) {
            MessageItem item = images.get(i);
            imagePaths.add(item.getDisplayText());
        }
        showImages();
    }

    /**
     * hideSave reflects the page being viewed, as recorded by setPrimaryItem.
     */
    public final void showMenu() {
        ArrayList<String> menuItems = new ArrayList<>();
        if (!hideSave) {
            menuItems.add("保存图片");
        }
        if (enableDelete) {
            // The counter starts from 1, e.g. the second of five images shows (2/5).
            menuItems.add(String.format(Locale.getDefault(), "取消选择(%d/%d)", viewPager.getCurrentItem() + 1, imagePaths.size()));
        }
        // Checked after building the list so no dialog is shown on an activity that is closing.
        if (isFinishing()) {
            return;
        }
        if (menuItems.size() > 0) {
            try {
                GamerBottomSheet bottomSheet = new GamerBottomSheet.Builder(this)
                        .addItems(menuItems)
                        .setListener(new GamerBottomSheet.OnItemClickListener() {
                            @Override
                            public void onItemClick(GamerBottomSheet.Item item, int index, Object tag) {
                                // Items are told apart by label text: anything other than the save
                                // label is the remove item.
                                if ("保存图片".equals(item.text)) {
                                    saveToGallery(currentPath);
                                } else {
                                    removeCurrentImage();
                                }
                            }
                        })
                        .build();
                bottomSheet.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Pager adapter whose pages show each path in a SubsamplingScaleImageView; each page's key
     * object is its own root view, which isViewFromObject relies on.
     */
    public class PreviewPagerAdapter extends PagerAdapter {
        /**
         * The same list object as imagePaths, so getCount sees removals made through the activity.
         */
        public List<String> paths;

        public PreviewPagerAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View tempView = LayoutInflater.from(container.getContext()).inflate(R.layout.preview_image_layout, null);
            SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) tempView.findViewById(R.id.preview_draweeview);
            ImageView playView = (ImageView) tempView.findViewById(R.id.play_view);
            // Looks up the item in images by the page position, which matches the paths list
            // because removals are applied to both.
            MessageItem item = images.get(position);
            // Link-type items show the play overlay and hide save; since neighbouring pages are
            // also instantiated here, setPrimaryItem sets hideSave again for the page in view.
            hideSave = item.isLinkType();
            if (hideSave) {
                playView.setVisibility(View.VISIBLE);
                playView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            } else {
                playView.setVisibility(View.GONE);
            }
            String path = paths.get(position);
            String finalPath = path;
            if (!StringUtil.isNetworkUrlPath(path)) {
                finalPath = "file://" + path;
            }
            imageView.setMinimumDpi(50);
            imageView.setImage(new ImageSource(finalPath));
            // A tap anywhere on the image leaves the preview with the current path list.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitPreview();
                }
            });

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showMenu();
                    // Returning true consumes the long press so it does not also count as a tap.
                    return true;
                }
            });
            try {
                // The view is inflated without a parent, so its layout params come from this call;
                // a failure to add is logged and the view is still returned.
                container.addView(tempView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return tempView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager calls this for the page in view, so currentPath and hideSave match what
            // the user sees when showMenu runs.
            currentPath = paths.get(position);
            hideSave = images.get(position).isLinkType();
            if (!StringUtil.isNetworkUrlPath(currentPath)) {
                currentPath = "file://" + currentPath;
            }
        }
    }

    @Override
    public void connectMVP() {

    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View targetView) {
        PageViewDefaults.onEmptyWidgetInflate(this, targetView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View targetView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, targetView);
    }
}
