/*
 * Screen for writing a game comment with text, inline emoji images and pictures, then sending it
 * through the MVP presenter. initParam parses the routed JSON into commentBean. setupContentView
 * checks login and that bean, wires the emoji panel and text watcher, then initData seeds the
 * images list and the editor from the bean. The images list is shared by the grid adapter, the
 * picker launch, the picker result and the publish click. It may end with a type-1 add tile, which
 * bindImageList appends while the list has fewer than nine entries. The publish click fills
 * commentBean and calls publishComment, and only publishResult or publishFail clear isPublish
 * again.
 */
package com.tencent.mirora.home.discover.gametest.comment.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.gamedetail.comment.publish.PublishImageBean;
import com.tencent.mirora.model.bean.PublishCommentInfoBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.core.AppNavigation;
import app.core.AppUrls;
import app.api.GamerApi;
import app.game.model.FailedImages;
import app.comment.publish.EmojiHelper;
import app.comment.publish.EmojiPanelSwitcher;
import app.comment.publish.GridSpacingDecoration;
import app.image.GlideHelper;
import app.media.LocalMediaItem;
import ui.page.base.BaseTopBarActivity;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.DraggableListAdapter;
import app.ui.list.adapter.ListAdapter;
import ui.recycler.drag.DragSortCallback;
import ui.recycler.drag.DragUtils;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.tencent.ui.button.GUThemeButton;

@Route(value = "mirora://native.page.UfoTestCommentPublish",
        stringParams = {"commentInfo"})
public class TestCommentPublishActivity extends BaseTopBarActivity implements TestCommentPublishContract.View, View.OnClickListener {

    private static final String TAG = "CommonPublishActivity";

    // Raw JSON of a PublishCommentInfoBean, filled from the route's string extra by
    // Router.injectParams during initParam.
    @InjectParam(keys = "commentInfo")
    public String commentInfo;

    // Parsed from commentInfo and stays null when the extra is missing or empty, which makes
    // setupContentView close the screen. The publish click writes the content and images back into
    // this same object.
    public PublishCommentInfoBean commentBean;

    // Holds the presenter created in connectMVP; the publish click reaches the presenter only
    // through this delegate.
    public PageDelegate<GamerApi, TestCommentPublishContract.View, TestCommentPublishContract.Presenter> mMvpDelegate;
    private EditText contentEt;
    private RecyclerView emotionRv;

    // Moves only when a click passes the 500 ms gate; rejected clicks leave it unchanged.
    private long lastPubTime = 0;// 上次发布时间


    // 表情选择支持
    private EmojiPanelSwitcher mDetector;
    private int IMAGE_SIZE = 100;

    // Backing list for the image grid. Type 1 is the add tile, type 2 loads remoteUrl, and any
    // other type loads localPath. Drags reorder it, deletes shrink it and picker results rebuild
    // it.
    private List<PublishImageBean> images = new ArrayList<>();

    // True while a publish request is outstanding, so further taps on the publish button do
    // nothing.
    private boolean isPublish = false;

    @Override
    public int getTopBarStyle() {
        return 1;
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_test_comment_publish;
    }

    @Override
    public boolean showLoadingOnEmpty() {
        return PageViewDefaults.showLoadingOnEmpty(this);
    }

    @Override
    public String[] perfLoadingParams() {
        return PageViewDefaults.perfLoadingParams(this);
    }

    @Override
    @LayoutRes
    public int provideServerLogicErrorLayout() {
        return PageViewDefaults.provideServerLogicErrorLayout(this);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View contentView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, contentView);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View contentView) {
        PageViewDefaults.onEmptyWidgetInflate(this, contentView);
    }

    @Override
    @Page(
            state = PageState.ServerLogicError
    )
    public void serverLogicError() {
        PageViewDefaults.showServerLogicError(this);
    }

    @Override
    @Page(
            state = PageState.Empty
    )
    public void emptyPage() {
        PageViewDefaults.showEmpty(this);
    }

    @Override
    @Page(
            state = PageState.NetworkError
    )
    public void networkError() {
        PageViewDefaults.showNetworkError(this);
    }

    @Override
    public void configTopBar() {
        super.configTopBar();

        // Without a parsed bean, the title, button name and click handler are left unset.
        if (commentBean == null) {
            return;
        }

        getTopBar().setMainTitle(commentBean.gameName);

        getTopBar().setButtonName("发布");
        getTopBar().setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isPublish is cleared only in publishResult and publishFail, so it is set only once
                // the checks below have passed and a request is about to be sent.
                if (isPublish) {
                    return;
                }

                // 限制发布的速度
                if (System.currentTimeMillis() - lastPubTime < 500) {
                    return;
                }
                // Example: clicks at 1000 ms and 1300 ms leave this at 1000, because the second
                // click returns before reaching this line. A click at 1500 ms passes, since 1500 -
                // 1000 = 500 is not below 500.
                lastPubTime = System.currentTimeMillis();

                // 先校验是否满足条件
                if (!checkButtonState()) {
                    return;
                }

                isPublish = true;

                GULog.i(TAG, "发布评论");

                // Keeps every entry except the add tile, local and remote alike, in the current
                // grid order after any drags.
                List<PublishImageBean> remoteList = new ArrayList<>();
                for (PublishImageBean bean : images) {
                    if (bean.type != 1) {
                        remoteList.add(bean);
                    }
                }

                String content = contentEt.getText().toString();
                commentBean.content = content;
                commentBean.images = remoteList;


                // The presenter gets the same bean object; until publishResult or publishFail
                // runs, every later click returns early.
                mMvpDelegate.obtainPresenter().publishComment(commentBean);
            }
        });

        // The button starts orange; changeButtonState recolors it after each text change and each
        // image rebind.
        getTopBar().getRightButton().setTextAutoSize(14);
        getTopBar().getRightButton().setButtonStyle(GUThemeButton.STYLE_ORANGE_BG_WHITE_TEXT);
    }

    @Override
    public void connectMVP() {
        // Joins the GamerApi model, this view and a new presenter, then attaches the presenter.
        mMvpDelegate = new PageDelegate<GamerApi, TestCommentPublishContract.View, TestCommentPublishContract.Presenter>(getContext());
        mMvpDelegate.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new TestCommentPublishPresenter())
                .attachPresenter();
    }

    public void initData() {
        // Seeds images from the bean so that pictures already attached appear ahead of the add
        // tile that bindImageList appends.
        for (PublishImageBean url : commentBean.images) {
            images.add(url);
        }
        bindImageList();

        changeButtonState();
        bindEmotion();

        // Turns bracketed emoji names in the saved text into image spans sized to the editor line
        // height. setText here also fires the text watcher.
        if (!TextUtils.isEmpty(commentBean.content)) {
            SpannableString span = EmojiHelper.buildEmojiText(this, commentBean.content, contentEt.getLineHeight());
            contentEt.setText(span);
        }

        // Also called here because empty saved content skips setText, so the watcher never runs.
        changeEmotionChooseButton();
    }


    @Override
    public void initParam() {
        super.initParam();
        // Has to run before the parse below, since this fills commentInfo from the intent extras.
        Router.injectParams(this);
        if (commentInfo != null && commentInfo.length() > 0) {
            commentBean = JsonUtil.fromJson(commentInfo, PublishCommentInfoBean.class);
        }
    }

    @Override
    public void setupContentView() {
        // When not logged in, opens the login route and closes this screen before any view lookup.
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            Router.build(AppNavigation.getUrlApi().loginPageUrl()).go(this);
            finish();
            return;
        }

        // Closing here keeps initData and the click handlers from reading a null bean.
        if (commentBean == null) {
            finish();
            return;
        }

        contentEt = (EditText) VH().getView(R.id.publish_content_et);
        emotionRv = (RecyclerView) VH().getView(R.id.publish_emotion_rv);

        // Links the emoji panel, the content layout, the editor and the toggle icon. Grid taps and
        // the complete button call reset() on it.
        mDetector = EmojiPanelSwitcher.create(this)
                .setKeyboardPanel(VH().getView(R.id.publish_emption_layout))
                .watchContentLayout(VH().getView(R.id.publish_main_layout))
                .bindInputEditText((EditText)VH().getView(R.id.publish_content_et))
                .bindToggleIcon((ImageView)VH().getView(R.id.publish_show_emotion))
                .initWindowMode();

        VH().setOnClickListener(R.id.publish_emotion_delete_tv, this);
        VH().setOnClickListener(R.id.publish_emotion_complete_tv, this);

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refreshes the publish button color and the delete/complete styling.
                changeButtonState();
                changeEmotionChooseButton();
            }
        });

        initData();
    }

    private void bindEmotion() {
        // Seven emoji per row; tapping one appends it through chooseEmotion.
        emotionRv.setLayoutManager(new GridLayoutManager(this, 7));
        List<EmojiHelper.EmojiItem> emojiList = EmojiHelper.getEmojiList();

        IMAGE_SIZE = (DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 10)) / 7 - DisplayUtil.dip2px(this, 20);

        ListAdapter<EmojiHelper.EmojiItem, GamerViewHolder> adapter = new ListAdapter<EmojiHelper.EmojiItem, GamerViewHolder>(R.layout.app_publish_emotion_item) {

            @Override
            public void convert(@NonNull GamerViewHolder helper, EmojiHelper.EmojiItem item) {
                super.convert(helper, item);
                helper.setImageResource(R.id.publish_emotion_item_iv, item.resId);

                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseEmotion(item);
                    }
                });
            }
        };

        emotionRv.setAdapter(adapter);
        adapter.setNewData(emojiList);
        adapter.notifyDataSetChanged();
    }

    private void bindImageList() {
        // With fewer than nine entries, appends one add tile unless one already exists. For
        // example, eight photos get a tile as the ninth cell, while nine photos get none, so the
        // grid cannot offer a tenth slot.
        if (images.size() < 9) {
            boolean addExist = false;
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i).type == 1) {
                    addExist = true;
                    break;
                }
            }

            if (!addExist) {
                images.add(new PublishImageBean(1));
            }
        }

        // Counts entries that publishResult flagged; the notice shows this count and is toggled on
        // whether it is above zero.
        int error = 0;
        for (PublishImageBean bean : images) {
            if (bean.failed) {
                error += 1;
            }
        }

        VH().setGone(R.id.publish_error_image_tv, error > 0);
        VH().setText(R.id.publish_error_image_tv, (error + "张图片审核未通过"));

        RecyclerView rv = (RecyclerView) VH().getView(R.id.publish_image_rv);

        DraggableListAdapter<PublishImageBean, GamerViewHolder> adapter;
        // On the first call, builds the decoration, layout, adapter and drag helper. Later calls
        // reuse the adapter, so decorations do not stack up.
        if (rv.getAdapter() == null) {
            rv.addItemDecoration(new GridSpacingDecoration(DisplayUtil.dip2px(this, 8)));
            rv.setLayoutManager(new GridLayoutManager(this, 4));

            adapter = new DraggableListAdapter<PublishImageBean, GamerViewHolder>(R.layout.app_publish_image_item) {

                @Override
                public boolean canDrag(int position) {
                    // Neither the add tile nor an out-of-range position can be dragged.
                    return (position >= 0 && position < images.size() && images.get(position).type != 1);
                }

                @Override
                public void onMove(int fromPosition, int toPosition) {
                    // Moves the bean inside images itself, so the order the publish click sends
                    // matches what the user sees.
                    PublishImageBean bean = images.remove(fromPosition);
                    images.add(toPosition, bean);
                    notifyItemMoved(fromPosition, toPosition);
                }

                @Override
                public void convert(@NonNull GamerViewHolder helper, PublishImageBean item) {
                    super.convert(helper, item);

                    ImageView image = helper.getView(R.id.publish_image_item_iv);

                    boolean visible;

                    visible = item.type != 1;
                    // The delete badge and the failure mark are toggled from the item type and
                    // from the failed flag set in publishResult.
                    helper.setGone(R.id.publish_image_del_iv, visible);

                    visible = item.failed;
                    helper.setGone(R.id.publish_image_faile, visible);

                    // The add tile shows the add icon and opens the picker; a real image only
                    // resets the emoji panel when tapped.
                    if (item.type == 1) {
                        image.setImageResource(R.mipmap.app_publish_add_image_icon);
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goHeadPickPage();
                                mDetector.reset();
                            }
                        });
                    } else {
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDetector.reset();
                            }
                        });

                        // Type 2 loads from remoteUrl; any other non-tile type loads the file at
                        // localPath.
                        if (item.type == 2) {
                            GlideHelper.getRequestManager(TestCommentPublishActivity.this.getContext()).load(item.remoteUrl).into(image);
                        } else {
                            GlideHelper.getRequestManager(TestCommentPublishActivity.this.getContext()).load(new File(item.localPath)).into(image);
                        }
                    }

                    helper.setOnClickListener(R.id.publish_image_del_iv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes that bean and rebuilds the grid, which re-appends the add
                            // tile once the count drops below nine.
                            images.remove(item);
                            bindImageList();
                        }
                    });
                }

                @Override
                public void onDragFinish() {
                    DragUtils.bindListener(this);
                }
            };

            rv.setAdapter(adapter);

            DragSortCallback callback = new DragSortCallback();
            callback.setListener(adapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(rv);
        } else {
            adapter = (DraggableListAdapter<PublishImageBean, GamerViewHolder>) rv.getAdapter();
        }

        // Re-set on every call so that additions, removals and failure flags all redraw.
        adapter.setNewData(images);
        adapter.notifyDataSetChanged();

        // Images feed into the publish button state, so its color is recomputed after each rebind.
        changeButtonState();
    }

    private void changeButtonState() {
        boolean status = checkButtonState();

        getTopBar().getRightButton().setButtonStyle(status ? GUThemeButton.STYLE_ORANGE_BG_WHITE_TEXT : GUThemeButton.STYLE_GREY_BG_WHITE_TEXT);
    }

    private void changeEmotionChooseButton() {
        // Blank or whitespace-only text greys the delete and complete buttons, matching onClick,
        // which ignores both in that case.
        boolean show = contentEt.getText().toString().trim().length() == 0;
        if (show) {
            VH().setBackgroundColor(R.id.publish_emotion_delete_tv, Color.parseColor("#f4f3f3"));
            VH().setBackgroundColor(R.id.publish_emotion_complete_tv, Color.parseColor("#f4f3f3"));
            VH().setImageResource(R.id.publish_emotion_delete_tv, R.mipmap.app_publish_icon_content_del_normal);
            VH().setTextColor(R.id.publish_emotion_complete_tv, Color.parseColor("#50000000"));
        } else {
            VH().setBackgroundColor(R.id.publish_emotion_delete_tv, Color.WHITE);
            VH().setBackgroundRes(R.id.publish_emotion_complete_tv, R.drawable.standard_button_bg_4);
            VH().setImageResource(R.id.publish_emotion_delete_tv, R.mipmap.app_publish_icon_content_del_selected);
            VH().setTextColor(R.id.publish_emotion_complete_tv, Color.WHITE);
        }
    }

    private boolean checkButtonState() {
        boolean enable = true;
        List<String> imageList = new ArrayList<>();
        for (PublishImageBean bean : images) {
            if (bean.type != 1) {
                imageList.add(bean.localPath);
            }
        }

        String content = contentEt.getText().toString();

        return enable;
    }

    private void chooseEmotion(EmojiHelper.EmojiItem item) {
        // Wraps the name in brackets, e.g. smile becomes [smile] with 7 chars. One image span then
        // covers all of them, brackets included, so the stored text keeps the name.
        SpannableString spanString = new SpannableString("[" + item.name + "]");

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), item.resId);
        ImageSpan span = new ImageSpan(this, bmp);

        Paint paint = new Paint();
        paint.setTextSize(12);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

        // Makes the image a square of the editor's line height so it sits inline with the text.
        span.getDrawable().setBounds(0, 0, contentEt.getLineHeight(), contentEt.getLineHeight());
        spanString.setSpan(span, 0, item.name.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Always added at the end of the text, not at the cursor.
        contentEt.append(spanString);
    }

    private void goHeadPickPage() {
        // Builds a pipe-separated list of the local paths to preselect in the picker.
        StringBuffer args = new StringBuffer();
        int localCount = 0;

        if (images.size() > 0) {
            for (PublishImageBean bean : images) {
                if (bean.localPath != null) {
                    args.append(bean.localPath);
                    args.append("|");
                    localCount += 1;
                }
            }
        }

        if (args.length() > 0) {
            // Drops the trailing separator, so "a|b|" becomes "a|b".
            args.delete(args.length() - 1, args.length());
        }

        // The limit is the free slots, plus the add tile, plus the local images that the result
        // will replace. Example: 2 remote, 1 local and the tile give 9 - 4 + 1 + 1 = 7, which
        // fills nine together with the 2 remote images.
        String url = GamerProvider.provideComm().getUrlProvider(AppUrls.class).openImageChooser(true, 9 - images.size() + 1 + localCount,
                0, false, false, args.length() > 0 ? args.toString() : null);

        // The request code comes from the URL, so onActivityResult can match the result by route.
        Router.build(url)
                .requestCode(Router.getRequestCode(url))
                .go(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only image-chooser results that carry data are handled; an empty selection leaves images
        // unchanged.
        if (Router.matchRequestCode(requestCode, "mirora://native.page.ImageChooser") && intent != null) {
            List<LocalMediaItem> itemList = intent.getParcelableArrayListExtra("data");
            List<PublishImageBean> list = new ArrayList<>();
            if (itemList != null && itemList.size() > 0) {
                List<PublishImageBean> removeList = new ArrayList<>();
                for (PublishImageBean bean : images) {
                    if (bean.localPath != null) {
                        removeList.add(bean);
                    }
                }

                // Picked items replace every entry that has a localPath rather than adding to
                // them, since those entries were preselected.
                images.removeAll(removeList);

                for (LocalMediaItem bean : itemList) {
                    PublishImageBean item = new PublishImageBean(bean.path, null, 0);
                    list.add(item);
                }

                if (images.size() == 0) {
                    images.addAll(list);
                } else {
                    // Inserts before the last entry, which keeps the add tile at the end when it
                    // is present.
                    images.addAll(images.size() - 1, list);
                }

                if (images.size() > 9) {
                    // Removes only index 9. Example: 2 remote, 7 picked and the tile make 10
                    // entries, so the tile at index 9 goes and nine images remain.
                    images.remove(9);
                }
                bindImageList();
            }
        }
    }

    @Override
    public void publishResult(FailedImages failedImages, PublishCommentInfoBean info) {

        // Cleared first so the user can publish again after the failed images are shown.
        isPublish = false;

        // A non-empty failure list marks each bean of info.images whose remoteUrl is in it.
        // bindImageList reads images, so the marks show only when info.images holds the same bean
        // objects, as the list given to publishComment does.
        if (failedImages.failImageList != null && failedImages.failImageList.size() > 0) {

            if (failedImages.failImageList != null && info.images != null) {
                for (PublishImageBean pib : info.images) {
                    if (failedImages.failImageList.contains(pib.remoteUrl)) {
                        pib.failed = true;
                    } else {
                        pib.failed = false;
                    }
                }
            }

            // Redraws the failure badges and the count notice.
            bindImageList();
        } else {
            // On success, shows a dimmed 2000 ms dialog whose dismissal closes the screen.
            XToast toast =
                    new XToast<>(this)
                            .setContentView(R.layout.dialog_publish_success)
                            .setDuration(2000)
                            .setOutsideTouchable(false)
                            .setBackgroundDimAmount(0.5f)
                            .setText(R.id.id_title, "评论成功")
                            .setOnToastLifecycle(new XToast.OnLifecycle() {
                                @Override
                                public void onDismiss(XToast<?> toast) {
                                    finish();
                                }
                            })
                            ;

            toast.show();
        }
    }

    @Override
    public void publishFail() {
        // Only resets the flag, leaving the text and images in place for another try.
        isPublish = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_emotion_complete_tv:
                // Complete hides the emoji panel only when there is non-blank text.
                if (contentEt.getText().toString().trim().length() > 0) {
                    mDetector.reset();
                }
                break;
            case R.id.publish_emotion_delete_tv:
                if (contentEt.getText().toString().trim().length() > 0) {
                    int len = contentEt.getText().length();
                    // When EmojiHelper.findEmojiStart gives an index, everything from there to the
                    // end is deleted in one step; e.g. start 2 in a 9-char text leaves 2 chars.
                    // Otherwise only the last character is removed.
                    int start = EmojiHelper.findEmojiStart(contentEt.getText().toString());
                    if (start >= 0) {
                        contentEt.getText().delete(start, len);
                    } else if (len > 0) {
                        contentEt.getText().delete(len - 1, len);
                    }
                }
                break;
        }
    }
}
