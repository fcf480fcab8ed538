/*
 * Screen for writing and submitting a bug report for one feedback task, which is parsed from the
 * "bug_submit" route parameter. It serves as the FeedbackUi of a FeedbackPresenter. The presenter
 * pushes in the title, the template and the attachment lists through the setters, and reads the
 * typed text and chosen paths back through the getters. Images and videos, up to five of each, are
 * picked and previewed on other pages, and their results go back to the presenter. Submitting
 * passes through validation, a network check and confirm dialogs before it reaches the presenter.
 * The presenter's progress then drives a dialog that finishes the activity on completion.
 */
package com.tencent.mirora.bugsubmit;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bugsubmit.SubmitProgressDialog;
import com.tencent.gamermm.image.chosenpreview.ImageChosenPreviewActivity;
import com.tencent.gamermm.ui.widget.LoadingDialog;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.vdurmont.emoji.EmojiParser;

import app.media.LocalMediaItem;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageDelegate;
import app.base.state.PageModel;
import app.base.state.PageViewDefaults;
import com.tencent.gamereva.UfoHelper;
import d.g.d.feedback.FeedbackPresenter;
import d.g.d.feedback.FeedbackUi;
import d.g.d.feedback.FeedbackView;
import app.api.GamerApi;
import bug.report.content.BugImageAdapter;
import app.game.model.FeedbackTask;
import app.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * Reachable through this route URL. Its string parameter "bug_submit" is the one injected into
 * bugSubmitId.
 */
@Route(
        value = "mirora://native.page.BugSubmit",
        stringParams = "bug_submit",
        interceptors = {"LoginCheckInterceptor"}
)
public class BugSubmitTaskActivity extends BaseTopBarActivity implements FeedbackUi, EasyPermissions.PermissionCallbacks {

    public static final String TAG = BugSubmitTaskActivity.class.getSimpleName();
    // Set in connectMVP with the API model, this activity as the view and a FeedbackPresenter. The
    // rest of the class reaches that presenter through obtainPresenter().
    public PageDelegate<PageModel, FeedbackUi, FeedbackView> presenter;
    public EditText titleEdit;
    public EditText descEdit;
    public ImageView picIcon;
    public TextView imageCountText;
    public ImageView videoIcon;
    public TextView videoCountText;
    public TextView imageInfoText;
    public TextView videoInfoText;
    // The two adapters hold the currently chosen paths, which the getters, the chooser limits and
    // the icon-click checks all read. Both are null until initImageList and initVideoList run in
    // setupContentView.
    public BugImageAdapter imageAdapter;
    public BugImageAdapter videoAdapter;
    public RelativeLayout picIconLayout;
    public RelativeLayout videoIconLayout;
    public LinearLayout picBoard;
    // Filled by Router.injectParams in initParam from the "bug_submit" extra. It stays null when
    // the extra is missing.
    @InjectParam(keys = "bug_submit")
    public String bugSubmitId;
    // Parsed from bugSubmitId in initParam. It supplies the top-bar title and is handed to the
    // presenter's applyFeedbackDetail.
    public FeedbackTask taskInfo;
    public LinearLayout videoBoard;
    public RecyclerView imageList;
    public RecyclerView videoList;
    public LoadingDialog loadingDialog;
    // Created in initSubmitDialog. updateSubmitState uses it directly, so setupContentView must
    // have run before the presenter reports progress.
    public SubmitProgressDialog progressDialog;

    // Click handler for the layout's submit button. It and onButtonClick both go through
    // doSubmitBug, so the same checks apply to both.
    private void onSubmitClick(View view) {
        doSubmitBug();
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_submitbug_task;
    }

    @Override
    public int getTopBarStyle() {
        return 0;
    }

    // Requests PermissionHelper.runtimePermissions with request code 1, the same code
    // onPermissionsGranted checks. Only onGranted runs grantAction. The other two outcomes show
    // the same toast, which points the user to the app's permission settings, and drop the action.
    public void requestStoragePermission(GrantAction grantAction) {
        PermissionHelper.requestPermissions(this, PermissionHelper.runtimePermissions, "存储权限使用说明", PermissionHelper.buildRationale(PermissionHelper.runtimePermissions),
                1, new PermissionHelper.PermissionCallback() {

                    @Override
                    public void onGranted() {
                        grantAction.onGranted();
                    }

                    @Override
                    public void onExistHiddenPermissions(String... permissions) {
                        LibraryHelper.showToast("在设置-应用-示例应用-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力");
                    }

                    @Override
                    public void onPermissionDeniedWithIn48Hours() {
                        LibraryHelper.showToast("在设置-应用-示例应用-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力");
                    }
                });
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyWidget) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidget);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View serverLogicErrorWidget) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, serverLogicErrorWidget);
    }

    // Without an intent, nothing is injected and taskInfo stays null. Otherwise injectParams fills
    // bugSubmitId, and FeedbackTask.parse turns it into the task that configTopBar and
    // setupContentView use.
    @Override
    public void initParam() {
        if (null == getIntent()) {
            return;
        }

        Router.injectParams(this);
        taskInfo = FeedbackTask.parse(bugSubmitId);
    }

    @Override
    public void configTopBar() {
        // Reads taskInfo, so it depends on initParam having parsed it first.
        getTopBar().setMainTitle(taskInfo.mTaskName);
    }

    // Stores the new delegate in presenter inside the same expression, then sets the model, view
    // and presenter before attachPresenter links them.
    @Override
    public void connectMVP() {
        (presenter = new PageDelegate<PageModel, FeedbackUi, FeedbackView>(getContext()))
                .setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new FeedbackPresenter())
                .attachPresenter();
    }

    // Called by the presenter to prefill both fields. These text changes also feed the
    // combineLatest check in setupContentView that sets the right button's clickable state.
    @Override
    public void setTitleAndTemplate(String title, String content) {
        titleEdit.setText(title);

        descEdit.setText(content);
    }

    // Hiding the icon also hides an open video board, so it cannot stay open with no toggle left.
    @Override
    public void setVideoEntryVisible(boolean visible) {
        videoIconLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            videoBoard.setVisibility(View.GONE);
        }
    }

    // Hiding the picture icon also hides an open picture board, in the same way as for video.
    @Override
    public void setImageEntryVisible(boolean visible) {
        picIconLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            picBoard.setVisibility(View.GONE);
        }
    }

    @Override
    public void closeView() {
        finish();
    }

    // Presenter callback after the image list changes; a null list is ignored and the old display
    // kept. For n images the badge shows n, or is blank for 0, and the icon switches to its chosen
    // variant. The info text is formatted with (n, 5), e.g. (3, 5) for three images. The adapter
    // is updated only once initImageList has created it.
    @Override
    public void setImageList(List<String> imagePathList) {
        if (imagePathList == null) {
            return;
        }

        int imagesCount = imagePathList.size();
        imageCountText.setText(imagesCount > 0 ? "" + imagesCount : "");
        picIcon.setImageResource(imagesCount > 0 ? R.mipmap.icon_bug_submit_pic_choosed : R.mipmap.icon_bug_submit_pic);
        imageInfoText.setText(String.format(getResources().getString(R.string.string_bug_image_info), imagesCount,
                5));

        if (imageAdapter != null) {
            imageAdapter.setImages(imagePathList);
        }
    }

    // Video counterpart of setImageList, with the same cap of 5 in the info text.
    @Override
    public void setVideoList(List<String> videoPathList) {
        if (videoPathList == null) {
            return;
        }

        int videosCount = videoPathList.size();
        videoCountText.setText(videosCount > 0 ? "" + videosCount : "");
        videoIcon.setImageResource(videosCount > 0 ? R.mipmap.icon_bug_submit_video_choosed : R.mipmap.icon_bug_submit_video);
        videoInfoText.setText(String.format(getResources().getString(R.string.string_bug_video_info), videosCount,
                5));

        if (videoAdapter != null) {
            videoAdapter.setImages(videoPathList);
        }
    }

    // With show true, the dialog is opened only if it is not already showing and is then just
    // updated, so repeated progress calls do not open it again. isImage and progress go to the
    // dialog for display, and show false dismisses it.
    @Override
    public void updateSubmitState(boolean show, boolean isImage, int progress, boolean fromUser) {
        if (show) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            progressDialog.setSubmitState(isImage, progress);
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showLoadSuccFail(String msg) {
        LibraryHelper.showToast(msg);
    }

    // Title read by the presenter and by validateInput: trimmed, with every emoji removed. An
    // emoji-only title therefore becomes empty and fails validation.
    @Override
    public String getContent() {
        return EmojiParser.removeAllEmojis(titleEdit.getText().toString().trim());
    }

    // The description is trimmed, but its emojis are turned into text aliases rather than removed.
    // Each emoji therefore adds several characters toward the 2000 limit in validateInput.
    @Override
    public String getDescription() {
        return EmojiParser.parseToAliases(descEdit.getText().toString().trim());
    }

    @Override
    public List<String> getImagePaths() {
        // Null before initImageList has run; hasAttachments treats null as no images.
        return imageAdapter != null ? imageAdapter.getImages() : null;
    }

    @Override
    public List<String> getVideoPaths() {
        return videoAdapter != null ? videoAdapter.getImages() : null;
    }

    // Opens the image chooser limited to the free slots: with 2 images already chosen it allows 5
    // - 2 = 3. The result returns to onActivityResult under request code 4097 and is appended to
    // the current list.
    public void pickImages() {
        Router.build(UfoHelper.route().urlOfImageChooserPage(true,
                5 - imageAdapter.getImages().size(), 0, false))
                .requestCode(4097)
                .go(this);
    }

    // Wraps each path as an already-selected item and opens the preview at position. The preview
    // returns under 4112, and onActivityResult replaces the image list with the items that come
    // back.
    public void previewImages(List<String> images, int position) {
        ArrayList<LocalMediaItem> list = new ArrayList<>();
        for (String imagePath : images) {
            LocalMediaItem bean = LocalMediaItem.fromImagePath(imagePath);
            bean.selected = true;
            list.add(bean);
        }
        ImageChosenPreviewActivity.launch(4112, this, list.size(), false, list, position, true);
    }

    // Video counterpart of pickImages, also capped at 5 minus the videos already chosen. Results
    // return under 4103 and are appended as media ids.
    public void pickVideos() {
        Router.build(UfoHelper.route().urlOfImageChooserPage(false,
                5 - videoAdapter.getImages().size(), 1, false))
                .requestCode(4103)
                .go(this);
    }

    // The video list may hold media ids (from the chooser's 4103 result) or file paths (from the
    // preview's 4113 result). Each entry is rebuilt in its own form before the preview opens under
    // 4113.
    public void previewVideos(List<String> videos, int position) {
        ArrayList<LocalMediaItem> list = new ArrayList<>();
        LocalMediaItem mediaItem;
        for (String videoId : videos) {
            // 纯数字为媒体库中的 id，否则为文件路径
            if (StringUtil.isNumeric(videoId)) {
                mediaItem = LocalMediaItem.fromMediaId(videoId);
            } else {
                mediaItem = LocalMediaItem.fromVideoPath(videoId, null);
            }
            mediaItem.selected = true;
            list.add(mediaItem);
        }
        ImageChosenPreviewActivity.launch(4113, this, list.size(),
                false, list, position, true);
    }

    // Sets the info text to (0, 5) before any list arrives and lays images out in a three-column
    // grid. The add tile opens the chooser, and a tapped image opens the preview at its position.
    // The listener reads imageAdapter at tap time, so it always sees the current list.
    public final void initImageList() {
        imageInfoText.setText(String.format(getResources().getString(R.string.string_bug_image_info), 0, 5));
        imageList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        imageList.setItemAnimator(new DefaultItemAnimator());
        imageAdapter = new BugImageAdapter(new BugImageAdapter.ImageActionListener() {

            @Override
            public void onAddClick() {
                pickImages();
            }

            @Override
            public void onImageClick(int position) {
                previewImages(imageAdapter.getImages(), position);
            }
        });
        imageList.setAdapter(imageAdapter);
    }

    // Built like initImageList, but with the video callbacks and the adapter's extra true flag.
    public final void initVideoList() {
        videoInfoText.setText(String.format(getResources().getString(R.string.string_bug_video_info), 0, 5));
        videoList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        videoList.setItemAnimator(new DefaultItemAnimator());
        videoAdapter = new BugImageAdapter(new BugImageAdapter.ImageActionListener() {

            @Override
            public void onAddClick() {
                pickVideos();
            }

            @Override
            public void onImageClick(int position) {
                previewVideos(videoAdapter.getImages(), position);
            }
        }, true);
        videoList.setAdapter(videoAdapter);
    }

    @Override
    public void setupContentView() {
        // Views are bound first because every init helper below uses them.
        titleEdit = (EditText) $(R.id.id_et_title);
        descEdit = (EditText) $(R.id.id_et_desc);
        picIconLayout = (RelativeLayout) $(R.id.id_rl_pic_icon);
        imageCountText = (TextView) $(R.id.id_tv_image_num);
        videoIconLayout = (RelativeLayout) $(R.id.id_rl_video_icon);
        videoCountText = (TextView) $(R.id.id_tv_video_num);
        picBoard = (LinearLayout) $(R.id.id_ll_pic_board);
        imageInfoText = (TextView) $(R.id.id_tv_image_info);
        imageList = (RecyclerView) $(R.id.id_rv_images);
        videoBoard = (LinearLayout) $(R.id.id_ll_video_board);
        videoInfoText = (TextView) $(R.id.id_tv_video_info);
        videoList = (RecyclerView) $(R.id.id_rv_videos);
        picIcon = (ImageView) $(R.id.iv_id_choose_pic);
        videoIcon = (ImageView) $(R.id.iv_id_choose_video);

        initImageList();
        initVideoList();
        initSubmitDialog();
        bindClickListeners();
        VH().setOnClickListener(R.id.submit_btn, this::onSubmitClick);

        // Runs only after the views, adapters and dialogs exist, because the presenter may answer
        // through the setters that touch them. It is skipped if no presenter has been attached.
        if (presenter != null && presenter.obtainPresenter() != null) {
            presenter.obtainPresenter().applyFeedbackDetail(taskInfo);
        }

        // combineLatest emits once both sources have emitted, and textChanges emits the current
        // text on subscription. The right button's state is therefore set at once and again on
        // every edit. It is clickable only while both untrimmed fields are non-empty, so
        // whitespace-only text still enables it and is rejected later by validateInput.
        Observable.combineLatest(RxTextView.textChanges(titleEdit), RxTextView.textChanges(descEdit), new Func2<CharSequence, CharSequence, Boolean>() {

            @Override
            public Boolean call(CharSequence title, CharSequence desc) {
                return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc);
            }
        })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean enabled) {
                        // 右侧按钮可用状态
                        getTopBar().getRightButton().setClickable(enabled);
                    }
                });
    }


    @Override
    public void onButtonClick() {
        doSubmitBug();
    }

    // Cancelling the progress dialog asks the presenter to cancel the submission, and completion
    // finishes the activity through closeView.
    public final void initSubmitDialog() {
        loadingDialog = new LoadingDialog(this);

        progressDialog = new SubmitProgressDialog(this, new SubmitProgressDialog.ProgressListener() {
            @Override
            public void onCancel() {
                presenter.obtainPresenter().cancelSubmit();
            }

            @Override
            public void onComplete() {
                closeView();
            }
        });
    }

    public final void bindClickListeners() {
        // Starts with the picture board visible (while its entry is shown) and its count
        // highlighted. Tapping or focusing either text field returns to that state.
        updateTabColors(true, true);
        titleEdit.setOnClickListener(v -> updateTabColors(true, true));
        titleEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                updateTabColors(true, true);
            }
        });

        descEdit.setOnClickListener(v -> updateTabColors(true, true));
        descEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                updateTabColors(true, true);
            }
        });

        // With no images yet, a tap requests storage access and opens the chooser once access is
        // granted. Otherwise it toggles the picture board: an open board closes and the keyboard
        // is shown, while a closed board opens after the keyboard is hidden.
        picIconLayout.setOnClickListener(v -> {
            if (imageAdapter.getImages().size() < 1) {
                requestStoragePermission(new GrantAction() {
                    @Override
                    public void onGranted() {
                        pickImages();
                    }
                });
            } else {
                if (picBoard.getVisibility() == View.VISIBLE) {
                    updateTabColors(false, true);
                    SystemUtil.showInputMethod(getContext());
                } else {
                    SystemUtil.hideInputMethod(getContext());
                    updateTabColors(true, true);
                }
            }
        });

        // Same toggle for videos. updateTabColors(false, false) closes both boards while keeping
        // the video count highlighted.
        videoIconLayout.setOnClickListener(v -> {
            if (videoAdapter.getImages().size() < 1) {
                requestStoragePermission(new GrantAction() {
                    @Override
                    public void onGranted() {
                        pickVideos();
                    }
                });
            } else {
                if (videoBoard.getVisibility() == View.VISIBLE) {
                    updateTabColors(false, false);
                    SystemUtil.showInputMethod(getContext());
                } else {
                    SystemUtil.hideInputMethod(getContext());
                    updateTabColors(true, false);
                }
            }
        });
    }

    // The visible argument decides whether a board shows at all, and isImage decides which one;
    // the picture board shows only while its entry is shown. The two boards are always exclusive.
    public final void updateTabColors(boolean visible, boolean isImage) {
        picBoard.setVisibility(visible && isImage && picIconLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        videoBoard.setVisibility(visible && !isImage ? View.VISIBLE : View.GONE);
        // The active tab's count gets the accent color and the other count the second color. When
        // visible is false, the highlight still follows isImage.
        imageCountText.setTextColor(isImage ? Color.parseColor("#ea5a04") : Color.parseColor("#666666"));
        videoCountText.setTextColor(isImage ? Color.parseColor("#666666") : Color.parseColor("#ea5a04"));
    }

    // Checks in order and stops at the first failure with a toast: title length 1 to 40, then
    // description length 1 to 2000. Lengths are measured after trimming and emoji handling, so "
    // a  " counts as 1 and a 41-character title fails.
    public final boolean validateInput() {
        String title = getContent();
        String desc = getDescription();

        if (title.length() < 1) {
            showLoadSuccFail("标题内容不能为空");
            return false;
        } else if (title.length() > 40) {
            showLoadSuccFail("标题内容不能超过40字");
            return false;
        } else if (desc.length() < 1) {
            showLoadSuccFail("描述内容不能为空");
            return false;
        } else if (desc.length() > 2000) {
            showLoadSuccFail("描述内容不能超过2000字");
            return false;
        }
        return true;
    }

    // Input is checked first, then connectivity. On mobile data with any attachment, a warning
    // dialog must be confirmed before the normal confirmation appears. Otherwise the flow goes
    // straight to showSubmitConfirm.
    public final void doSubmitBug() {
        GULog.d(TAG, "doSubmitBug");

        if (!validateInput()) {
            return;
        }

        if (!NetworkUtil.isNetworkConnected(this)) {
            LibraryHelper.showToast("无网络，请检测网络设置");
            return;
        }

        if (NetworkUtil.isMobileConnected(this) && hasAttachments()) {
            new GamerCommonDialog.GamerCommonDialogBuilder(this)
                    .setContentText("当前为非Wifi环境，并且提交内容包含图片或视频，是否确定提交？")
                    .setMainButton("确定", this::onImageWarningConfirmed)
                    .setSubButton("手滑了", (dialog, tag) -> dialog.dismiss())
                    .build()
                    .show();
        } else {
            showSubmitConfirm();
        }
    }

    // True when either list has at least one entry. Null lists from adapters not yet created count
    // as empty.
    public boolean hasAttachments() {
        List<String> imagePaths = getImagePaths();
        List<String> videoPaths = getVideoPaths();
        return (imagePaths != null && !imagePaths.isEmpty()) ||
                (videoPaths != null && !videoPaths.isEmpty());
    }

    // Each branch needs RESULT_OK and non-null data. Chooser results (4097, 4103) are appended to
    // the presenter's lists, and preview results (4112, 4113) replace them with the items left.
    // The image branches and the video preview branch take item paths, while the video chooser
    // branch takes mediaId, so the video list can hold both forms.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 继续可以选择的图片
        if (requestCode == 4097 && resultCode == RESULT_OK && data != null) {
            List<LocalMediaItem> pictureList = data.getParcelableArrayListExtra("data");
            List<String> imagePaths = new ArrayList<>();
            for (LocalMediaItem item : pictureList) {
                imagePaths.add(item.getPath());
            }
            presenter.obtainPresenter().appendImagePaths(imagePaths);
        }

        // 预览界面回调，则更新预览界剩下的图片
        if (requestCode == 4112 && resultCode == RESULT_OK && data != null) {
            List<LocalMediaItem> pictureList = data.getParcelableArrayListExtra("data");
            List<String> imagePaths = new ArrayList<>();
            for (LocalMediaItem item : pictureList) {
                imagePaths.add(item.getPath());
            }
            presenter.obtainPresenter().setImagePaths(imagePaths);
        }

        // 继续可以选择的视频
        if (requestCode == 4103 && resultCode == RESULT_OK && data != null) {
            List<LocalMediaItem> pictureList = data.getParcelableArrayListExtra("data");
            List<String> videoPaths = new ArrayList<>();
            for (LocalMediaItem item : pictureList) {
                videoPaths.add(item.mediaId);
            }
            presenter.obtainPresenter().appendVideoPaths(videoPaths);
        }

        // 预览界面回调，则更新预览界剩下的视频
        if (requestCode == 4113 && resultCode == RESULT_OK && data != null) {
            List<LocalMediaItem> pictureList = data.getParcelableArrayListExtra("data");
            List<String> videoPaths = new ArrayList<>();
            for (LocalMediaItem item : pictureList) {
                videoPaths.add(item.getPath());
            }
            presenter.obtainPresenter().setVideoPaths(videoPaths);
        }
    }

    // Main button of the mobile-data warning. It leads on to the normal confirmation instead of
    // submitting directly.
    private void onImageWarningConfirmed(GamerCommonDialog dialog, Object tag) {
        dialog.dismiss();

        showSubmitConfirm();
    }

    // Final confirmation. Only its main button continues, through onSubmitConfirmed, and the sub
    // button just dismisses the dialog.
    public final void showSubmitConfirm() {
        new GamerCommonDialog.GamerCommonDialogBuilder(this)
                .setLabelText("是否确定要提交？")
                .setContentText("您可多次提交，但是提交后您的当前反馈将不可再修改")
                .setMainButton("确定", this::onSubmitConfirmed)
                .setSubButton("手滑了", (dialog, tag) -> dialog.dismiss())
                .build()
                .show();
    }

    // Final step of the submit flow in this class. From here the presenter's loadLogFiles carries
    // the submission on.
    private void onSubmitConfirmed(GamerCommonDialog dialog, Object tag) {
        dialog.dismiss();

        presenter.obtainPresenter().loadLogFiles();
    }

    // Reached through EasyPermissions from onRequestPermissionsResult. It acts only for request
    // code 1 when the first of runtimePermissions is among the granted ones, and then calls the
    // presenter's subscribe.
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (1 == requestCode
                && perms.contains(PermissionHelper.runtimePermissions[0])) {

            presenter.obtainPresenter().subscribe();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    // Forwards the results to EasyPermissions, which reports them back to this class's
    // PermissionCallbacks methods.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    // Callback that requestStoragePermission runs once storage access is granted. The icon
    // handlers use it to open the chooser.
    public interface GrantAction {

        void onGranted();
    }

}
