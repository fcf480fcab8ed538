/*
 * Full-screen pager for previewing a list of media items, letting the user mark items as chosen,
 * edit a still image and return the chosen set. Callers pass the items through the DeviceInfo
 * singleton rather than the intent: buildIntent stores them and initParam reads them back. An
 * optional comma-separated path extra can replace that list. setupContentView then binds the views
 * and builds the pager, whose page changes drive the title, the checkbox and the edit button. Both
 * the chosenItems list and the finish button label are rebuilt from the items' chosen flags after
 * every toggle.
 */
package com.tencent.gamermm.image.chosenpreview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.NotchUtils;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.comm.AppPathUtils;
import com.tencent.gamermm.image.preview.MultiTouchViewPager;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.subscaleview.SubsamplingScaleImageView;
import com.tencent.gamermm.ui.widget.checkbox.GamerMultiCheckBox;

import app.permission.PermissionHelper;
import app.core.main.imageloader.ImageSource;
import app.base.state.PageViewDefaults;
import ui.page.base.BaseTopBarActivity;
import com.tencent.gamermm.interfaze.ModuleRouteDefine;
import app.media.LocalMediaItem;
import com.tencent.gamermm.image.ImageSaveDialog;
import app.core.main.image.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route("mirora://native.page.ImageChosenPreview")
public class ImageChosenPreviewActivity extends BaseTopBarActivity {

    /**
     * Assigned in setupContentView before setupViewPager; getCurrentImage and updatePageInfo read
     * its current item, so they need it set first.
     */
    public MultiTouchViewPager viewPager;
    public ImagePagerAdapter adapter;
    public boolean showEdit;
    public int maxCount = 1;
    public boolean sendMode = false;
    /**
     * Derived list of the items whose chosen flag is set, replaced by collectChosenItems after
     * every change; its size feeds the button counter and the selection limit.
     */
    public ArrayList<LocalMediaItem> chosenItems;
    public ArrayList<LocalMediaItem> images = new ArrayList<>();
    /**
     * Index of the page last shown by updatePageInfo; the adapter's getItemPosition compares page
     * tags against it to decide which page to rebuild.
     */
    public int currentIndex = 0;
    public int initialPos;
    public boolean isLoaded = true;

    /**
     * @param needBottomPanel 是否需要显示确定和编辑文字编辑框
     */
    public static Intent buildIntent(Context context, int maxCount, boolean sendMode, List<LocalMediaItem> items, int pos, boolean needBottomPanel) {
        Intent intent = new Intent(context, ImageChosenPreviewActivity.class);
        DeviceInfo.getInstance().setData(new ArrayList<>(items));
        intent.putExtra(".ImageChooser.Param.Max.Count", maxCount);
        intent.putExtra(".ImageChooser.Param.Choose.Send", sendMode);
        intent.putExtra(".Preview.Cur.Pos", pos);
        intent.putExtra(".Preview.SHOW.EDIT", needBottomPanel);
        return intent;
    }

    public static void launch(int requestCode, Activity activity, int maxCount, boolean sendMode, List<LocalMediaItem> items, int pos, boolean needBottomPanel) {
        // A negative request code starts the page without expecting a result, so
        // finishWithResult's data never reaches the caller in that case.
        if (requestCode >= 0) {
            activity.startActivityForResult(ImageChosenPreviewActivity.buildIntent(activity, maxCount, sendMode, items, pos, needBottomPanel), requestCode);
        } else {
            activity.startActivity(ImageChosenPreviewActivity.buildIntent(activity, maxCount, sendMode, items, pos, needBottomPanel));
        }
    }

    @Override
    public boolean enableFullScreen() {
        // Full screen is used only on phones without a display notch.
        return !NotchUtils.isNotchPhone(getWindow());
    }

    public final void updateFinishButton() {
        String bt = sendMode ? "发送" : "完成";
        // When more than one item may be chosen, the label gets a chosen/max counter; for example,
        // 2 chosen of at most 9 gives the send or done label followed by (2/9), while maxCount 1
        // shows the bare label.
        String s = bt + (maxCount > 1 ? StringUtil.of("(%d/%d)", chosenItems.size(), maxCount) : "");
        getViewHolder().setGone(R.id.id_btn_finish, showEdit);
        ((Button) getViewHolder().getView(R.id.id_btn_finish)).setText(s);
    }

    @Override
    public void initParam() {
        if (getIntent() != null) {
            // Defaults cover a missing extra: one selectable item, non-send mode, first page and
            // the bottom panel shown.
            maxCount = getIntent().getIntExtra(".ImageChooser.Param.Max.Count", 1);
            sendMode = getIntent().getBooleanExtra(".ImageChooser.Param.Choose.Send", false);

            initialPos = getIntent().getIntExtra(".Preview.Cur.Pos", 0);
            showEdit = getIntent().getBooleanExtra(".Preview.SHOW.EDIT", true);

            String imageList = getIntent().getStringExtra(".ImageChooser.Param.imageList");
            // A non-empty path list overrides whatever buildIntent stored, and every item built
            // from it starts as chosen.
            if (imageList != null && imageList.length() > 0) {
                List<LocalMediaItem> localMediaItem = new ArrayList<>();
                if (imageList.contains(",")) {
                    String[] urls = imageList.split(",");
                    for (String url : urls) {
                        LocalMediaItem item = LocalMediaItem.fromPath(url);
                        item.chosen = true;
                        localMediaItem.add(item);
                    }
                } else {
                    LocalMediaItem item = LocalMediaItem.fromPath(imageList);
                    item.chosen = true;
                    localMediaItem.add(item);
                }
                DeviceInfo.getInstance().setData(new ArrayList<>(localMediaItem));
            }
            // The shared list is used directly, not copied, so chosen flags and edited paths set
            // here are written into the same objects held by DeviceInfo; it may be null if nothing
            // was stored, which setupContentView checks.
            images = (ArrayList<LocalMediaItem>) DeviceInfo.getInstance().getData();
            collectChosenItems();
        }

    }

    public final void setChosen(boolean isChosen) {
        // Marks the item on the visible page, then rebuilds the chosen list before refreshing the
        // button so the counter reflects the change.
        getCurrentImage().chosen = isChosen;
        collectChosenItems();
        updateFinishButton();
    }

    @Override
    public void loadPageData() {

    }

    public final void setupViewPager() {
        // With no items, no adapter is created and the pager stays empty.
        if (images.isEmpty()) {
            return;
        }
        adapter = new ImagePagerAdapter(images, this);
        viewPager.setAdapter(adapter);

        // A start position past the end is clamped to the last page; for example, position 5 with
        // 3 images opens page index 2.
        viewPager.setCurrentItem(initialPos < images.size() ? initialPos : images.size() - 1);
        // The listener is added only after the initial page is set, so the first page's title and
        // checkbox must be filled in by this explicit call.
        updatePageInfo();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Page info is refreshed when a swipe is released and the pager settles toward its
                // target page, not on every scroll frame.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    updatePageInfo();
                }
            }
        });
    }

    @Override
    public int getTopBarStyle() {
        return -1;
    }

    @Override
    public void configTopBar() {

    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View view) {
        PageViewDefaults.onEmptyWidgetInflate(this, view);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View view) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_image_chosen_preview;
    }

    @Override
    public void connectMVP() {

    }

    public final LocalMediaItem getCurrentImage() {
        // Reads the pager's current page, so it needs a non-empty list and an assigned viewPager.
        return images.get(viewPager.getCurrentItem());
    }

    public final void openEditPage() {
        // The path is URL-encoded with slashes kept literal, and the request code is the one
        // onActivityResult checks for the edited result.
        Router.build("mirora://native.page.ImageEditPage?image_path=" + Uri.encode(getCurrentImage().getPath(), "/"))
                .requestCode(4115)
                .go(this);
    }

    @Override
    public void setupContentView() {
        // A null list means nothing was stored for this page, so it shows a toast and closes
        // instead of binding views.
        if (images == null) {
            GamerProvider.provideLib().showToastMessage("没有数据");
            finish();
            return;
        }
        updateFinishButton();
        // Title, edit and choose handlers are bound before the pager exists; setupViewPager then
        // overwrites the title with the clamped position.
        getViewHolder().setTextIf(R.id.id_tv_title, StringUtil.of("%d/%d", initialPos + 1, images.size()), true)
                .setGone(R.id.id_tv_id, images.size() > 1)
                .setGone(R.id.id_rl_bottom_panel, showEdit)
                .setOnClickListenerIf(R.id.id_btn_finish, this::onFinishClick, true)
                .setOnClickListenerIf(R.id.id_tv_edit, this::onEditClick, !images.isEmpty())
                .setOnClickListenerIf(R.id.id_fl_chosen, this::onChooseClick, !images.isEmpty());

        viewPager = (MultiTouchViewPager) getViewHolder().getView(R.id.id_vp_image);
        setupViewPager();
    }

    public final boolean isNetworkUrl(String url) {
        if (url == null) return false;
        // The prefix test also matches https addresses.
        return url.startsWith("http");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 4115
                && resultCode == RESULT_OK
                && intent != null) {
            // The editor reports the saved file path; all three location fields are pointed at it,
            // so both adapter branches show the edited copy.
            final String editPath = intent.getStringExtra("IMAGE_SAVE_PATH");
            if (StringUtil.notEmpty(editPath)) {
                getCurrentImage().path = editPath;
                getCurrentImage().displayPath = getCurrentImage().path;
                getCurrentImage().uri = Uri.fromFile(new File(editPath));
                // Only the current page reports POSITION_NONE in getItemPosition, so this rebuilds
                // that page alone with the new image.
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onFinishClick(View v) {
        finishWithResult();
    }

    private void onEditClick(View v) {
        openEditPage();
    }

    private void onChooseClick(View v) {
        toggleChosen();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public final void toggleChosen() {
        // The checkbox's own state decides the direction, so the current page's flag and the box
        // must stay in sync, which updatePageInfo ensures on each page change.
        final CheckBox cbChosen = (GamerMultiCheckBox) getViewHolder().getView(R.id.id_cb_chosen);
        if (cbChosen.isChecked()) {//如果需要移除
            cbChosen.setChecked(false);
            setChosen(false);
        } else {//需要添加回来
            // Adding is refused once the limit is reached; for example, with maxCount 1 and one
            // item already chosen, a second pick only shows the limit toast.
            if (chosenItems.size() >= maxCount) {
                LibraryHelper.showToast(StringUtil.of("选择数量不能超过%d", maxCount));
            } else {
                cbChosen.setChecked(true);
                setChosen(true);
            }
        }
    }

    public final void exitWithAnimation() {
        // No enter animation is used; this page leaves with the scale-out exit animation.
        finish();
        ((Activity) getContext()).overridePendingTransition(0, R.anim.anim_scale_out);
    }

    public final void updatePageInfo() {
        currentIndex = viewPager.getCurrentItem();
        getViewHolder().setTextIf(R.id.id_tv_title, StringUtil.of("%d/%d", currentIndex + 1, images.size()), true)
                .setChecked(R.id.id_cb_chosen, getCurrentImage().chosen)
                .setGone(R.id.id_tv_edit, !getCurrentImage().isVideo());

        // Network images and videos keep the edit button's space but hide it, since INVISIBLE
        // leaves the layout unchanged.
        boolean isEditClickDisAble = isNetworkUrl(getCurrentImage().getPath()) || getCurrentImage().isVideo();
        getViewHolder().getView(R.id.id_tv_edit).setVisibility(isEditClickDisAble ? View.INVISIBLE : View.VISIBLE);

    }

    public final void collectChosenItems() {
        if (images == null) {
            return;
        }
        // A new list is built each time rather than updated in place, so its order always follows
        // the order of images.
        chosenItems = new ArrayList<>();
        for (LocalMediaItem item : images) {
            if (item.chosen) {
                chosenItems.add(item);
            }
        }
    }

    public final void finishWithResult() {
        // When showEdit is false, the page closes without setting a result.
        if (!showEdit) {
            finish();
            return;
        }
        // The launching intent is reused as the result, so its original extras are returned
        // alongside the chosen items under the key data.
        Intent data = getIntent();
        data.putExtra("data", chosenItems);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Builds one inflated page per item on demand; each page's root view is itself the pager's key
     * object and carries its position as a tag.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        /**
         * Set from the activity's images list, so pages read the same item objects the activity
         * edits.
         */
        public List<LocalMediaItem> items;
        public AppCompatActivity activity;

        public ImagePagerAdapter(List<LocalMediaItem> items, AppCompatActivity activity) {
            this.items = items;
            this.activity = activity;
        }

        private void openPlayer(LocalMediaItem item, View view) {
            // A remote video URL takes precedence over the local video path.
            if (item.hasVideoUrl()) {
                Router.build(GamerProvider.provideComm().getUrlProvider(ModuleRouteDefine.class).urlOfGamerPlayer(item.getVideoUrl(), true)).go(getContext());
            } else {
                Router.build(GamerProvider.provideComm().getUrlProvider(ModuleRouteDefine.class).urlOfGamerPlayer(item.videoPath, true)).go(getContext());
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater mInflater = LayoutInflater.from(container.getContext());
            // Inflated without a parent; the match-parent size is supplied when the page is added
            // to the container.
            View root = mInflater.inflate(R.layout.preview_image_layout, null);
            final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) root.findViewById(R.id.preview_draweeview);
            ImageView videoView = (ImageView) root.findViewById(R.id.play_view);

            final LocalMediaItem item = images.get(position);
            imageView.setOrientation(item.orientation);
            // The position tag is what getItemPosition reads to find the page being refreshed.
            root.setTag(position);

            if (item.isVideo()) {
                videoView.setVisibility(View.VISIBLE);
                videoView.setOnClickListener((v) -> this.openPlayer(item, v));
            } else {
                videoView.setVisibility(View.GONE);
            }

            String url = null;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image closes the preview.
                    exitWithAnimation();
                }
            });
            // A stored URI takes priority; otherwise the path is used, with a file scheme added to
            // anything that is not a network URL.
            if (items.get(position).uri != null) {
                imageView.setMinimumDpi(50);
                imageView.setImage(ImageSource.fromUri(items.get(position).uri));
            } else {
                url = items.get(position).getPath();
                if (!StringUtil.isNetworkUrlPath(url)) {
                    url = "file://" + url;
                }
                imageView.setMinimumDpi(50);
                imageView.setImage(new ImageSource(url));
            }
            try {
                // A failure to attach the page is only logged, and the root view is still
                // returned.
                container.addView(root, ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Long-press saving is offered only for network images loaded through the path branch
            // and only while the activity is alive.
            if (url != null && StringUtil.isNetworkUrlPath(url)
                    && activity != null && !activity.isDestroyed()) {
                final String urlLambda = url;
                imageView.setOnLongClickListener((longClickView) -> onLongPress(urlLambda, longClickView));
            }

            return root;

        }

        private boolean saveImage(String path) {
            // Saving is asynchronous: the gallery write happens only after storage permission is
            // granted and the bitmap has loaded.
            PermissionHelper.requestPermissions(ImageChosenPreviewActivity.this, PermissionHelper.runtimePermissions,
                    "存储权限使用说明",
                    "在设置-应用-示例应用-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力"
                    , 1, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Glide.with(ImageChosenPreviewActivity.this)
                                    .asBitmap()
                                    .load(path)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            if (resource != null) {
                                                AppPathUtils.saveImageToGallery(ImageChosenPreviewActivity.this, resource);
                                                LibraryHelper.showToast("保存成功");
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onExistHiddenPermissions(String... hiddenPermission) {
                            // Hidden or recently denied permission ends the whole preview page,
                            // not just the save attempt.
                            LibraryHelper.showToast("在设置-应用-示例应用-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力");
                            ImageChosenPreviewActivity.this.finish();

                        }

                        @Override
                        public void onPermissionDeniedWithIn48Hours() {
                            LibraryHelper.showToast("在设置-应用-示例应用-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力");
                            ImageChosenPreviewActivity.this.finish();

                        }
                    });

            // Returns true whatever the permission or download outcome turns out to be.
            return true;
        }

        private boolean onLongPress(final String url, View view) {
            ImageSaveDialog.showDlg(activity, () -> saveImage(url));
            // Returning true consumes the long press so it does not also fire as a click.
            return true;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Matches on identity because instantiateItem returns the page's root view as the key.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            View view = (View) object;
            int pos = (Integer) view.getTag();
            // Only the page at currentIndex is reported as changed, so notifyDataSetChanged
            // recreates just that page and keeps the others.
            if (pos == currentIndex) return POSITION_NONE;
            return POSITION_UNCHANGED;
        }
    }

}
