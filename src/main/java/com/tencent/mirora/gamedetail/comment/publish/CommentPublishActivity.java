/*
 * Screen where a logged-in user writes a game review with a star rating, an optional title, text
 * with inline emoji and up to nine images in a draggable grid. The JSON string given at launch
 * becomes publishInfo, which prefills the form and is sent to the presenter when the user taps
 * publish. imageList is state shared by the grid adapter, the validation, the chooser limit and
 * the chooser result handler; while there are fewer than nine entries, a type-1 add tile sits at
 * its end. Each change to the text, rating or images calls changeButtonState, which recolours the
 * publish button from checkButtonState. publishResult either flags rejected images and redraws the
 * grid, or shows a success toast and closes the page.
 */
package com.tencent.mirora.gamedetail.comment.publish;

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
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.PublishCommentInfoBean;
import com.tencent.mirora.widget.UfoPublishRatingBar;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.willy.ratingbar.BaseRatingBar;

import app.image.GlideHelper;
import app.core.AppNavigation;
import app.core.AppUrls;
import app.api.GamerApi;
import app.game.model.FailedImages;
import app.comment.publish.CommentPublishPresenter;
import app.comment.publish.PublishCommentView;
import app.comment.publish.EmojiHelper;
import app.comment.publish.EmojiPanelSwitcher;
import app.comment.publish.GridSpacingDecoration;
import app.comment.publish.PublishResultView;
import ui.page.base.BaseTopBarActivity;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.DraggableListAdapter;
import app.ui.list.adapter.ListAdapter;
import ui.recycler.drag.DragSortCallback;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;
import app.media.LocalMediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.tencent.ui.button.GUThemeButton;

/**
 * 评论发布
 */
@Route(value = "mirora://native.page.UfoCommentPublish", stringParams = "commentInfo")
public class CommentPublishActivity extends BaseTopBarActivity implements PublishResultView, View.OnClickListener {

    private static final String TAG = "CommonPublishActivity";

    /**
     * Holds the model (GamerApi), this view and a CommentPublishPresenter once connectMVP runs;
     * publishing goes through obtainPresenter().
     */
    public PageDelegate<GamerApi, PublishResultView, PublishCommentView> presenter;

    /**
     * Filled by Router.injectParams in initParam from the intent extra of the same key, then
     * parsed as JSON into publishInfo.
     */
    @InjectParam(keys = "commentInfo")
    public String commentInfo;//上个页面传递过来的游戏信息

    /**
     * Null when commentInfo was missing or empty; configTopBar then skips its setup and
     * setupContentView finishes the page. On publish, its rating, title, content and images are
     * overwritten from the form.
     */
    public PublishCommentInfoBean publishInfo;//发布信息
    public EditText titleEdit, contentEdit;
    public RecyclerView emotionRecycler;
    public EmojiPanelSwitcher emotionPanelHelper;
    /**
     * Recomputed in bindEmotion from the screen width; 100 is only the value before that runs.
     */
    public int emotionItemSize = 100;
    /**
     * Time of the last accepted publish tap; taps within 500 ms of it are ignored, so a quick
     * double tap sends one request.
     */
    public long lastClickTime = 0;

    @Override
    public int getTopBarStyle() {
        return 1;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyWidget) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidget);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View serverLogicErrorWidget) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, serverLogicErrorWidget);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_comment_publish;
    }

    @Override
    public void configTopBar() {
        super.configTopBar();
        // Without parsed publish info there is no game name and nothing to publish, so the bar
        // keeps only the base setup.
        if (publishInfo == null) {
            return;
        }
        getTopBar().setMainTitle(publishInfo.gameName);
        getTopBar().setButtonName("发布");
        getTopBar().setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap at 1300 ms after one accepted at 1000 ms is dropped; lastClickTime is
                // updated only for accepted taps.
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Same rule that greys the button: at least one star, and while the title row is
                // shown, some content or an image.
                if (!checkButtonState()) {
                    return;
                }
                GULog.i(TAG, "发布评论");
                //已选择的图片列表，不含添加按钮
                List<PublishImageBean> imageList = new ArrayList<>();
                // The type-1 tile is the add button, not a picture, so it is left out; the beans
                // kept are the same objects as in the grid list.
                for (PublishImageBean item : CommentPublishActivity.this.imageList) {
                    if (item.type != 1) {
                        imageList.add(item);
                    }
                }

                String title = titleEdit.getText().toString();
                String content = contentEdit.getText().toString();

                //标题栏显示状态下，必须输入标题
                if (titleEdit.getVisibility() == View.VISIBLE) {
                    if (StringUtil.isEmpty(title)) {
                        LibraryHelper.showToast("请输入标题");
                        return;
                    } else if (content.length() == 0 && imageList.size() == 0) {
                        LibraryHelper.showToast("请输入内容或者选择图片");
                    }
                }

                // The rating is read from the bar at tap time rather than cached, so it matches
                // what the user sees.
                float rating = ((UfoPublishRatingBar) VH().getView(R.id.score_rating_bar)).getRating();
                publishInfo.rating = rating;
                publishInfo.title = title;
                publishInfo.content = content;
                publishInfo.images = imageList;

                //调用发布接口
                presenter.obtainPresenter().publishComment(publishInfo);
            }
        });
        // The button starts orange here; changeButtonState later switches it between orange and
        // grey.
        getTopBar().getRightButton().setTextAutoSize(14);
        getTopBar().getRightButton().setButtonStyle(GUThemeButton.STYLE_ORANGE_BG_WHITE_TEXT);
    }

    @Override
    public void connectMVP() {
        presenter = new PageDelegate<>(getContext());
        presenter.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new CommentPublishPresenter())
                .attachPresenter();
    }

    @Override
    public void initParam() {
        super.initParam();
        // Must run before commentInfo is read, because the injector copies the intent extra into
        // the field.
        Router.injectParams(this);
        if (commentInfo != null && commentInfo.length() > 0) {
            // An empty or missing string leaves publishInfo null, which setupContentView treats as
            // a reason to close.
            publishInfo = JsonUtil.fromJson(commentInfo, PublishCommentInfoBean.class);
        }
    }

    private boolean onTitleTouch(View v, MotionEvent event) {
        // On touch-down the emoji panel layouts are hidden; returning false leaves the touch
        // unconsumed, so the EditText still takes focus and places the cursor.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            VH().setGone(R.id.publish_base_emotion_layout, false);
            VH().setGone(R.id.publish_emption_layout, false);
        }
        return false;
    }

    @Override
    public void setupContentView() {
        // When no user is logged in, this opens the login route and closes the page, so nothing
        // below runs.
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            Router.build(AppNavigation.getUrlApi().getLoginUrl())
                    .go(this);
            finish();
            return;
        }

        if (publishInfo == null) {
            finish();
            return;
        }

        //获取内容
        titleEdit = (EditText) VH().getView(R.id.publish_title_et);
        contentEdit = (EditText) VH().getView(R.id.publish_content_et);
        emotionRecycler = (RecyclerView) VH().getView(R.id.publish_emotion_rv);

        // Binds the emoji panel to the content editor and its toggle icon; only the content editor
        // is bound, so emoji go into the content and not the title.
        emotionPanelHelper = EmojiPanelSwitcher.create(this)
                .setKeyboardPanel(VH().getView(R.id.publish_emption_layout))
                .watchContentLayout(VH().getView(R.id.publish_main_layout))
                .bindInputEditText((EditText) VH().getView(R.id.publish_content_et))
                .bindToggleIcon((ImageView) VH().getView(R.id.publish_show_emotion))
                .initWindowMode();

        //初始化标题不显示
        setTitleVisible(true);

        VH().setOnClickListener(R.id.publish_add_title_layout, this);
        VH().setOnClickListener(R.id.publish_title_del_iv, this);
        VH().setOnClickListener(R.id.publish_emotion_delete_tv, this);
        VH().setOnClickListener(R.id.publish_emotion_complete_tv, this);
        VH().setOnTouchListener(R.id.publish_title_et, (v, event) -> onTitleTouch(v, event));

        //添加标题监听
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the trimmed length, so spaces alone show no count; 39 trimmed
                // characters keep the first colour and 40 or more switch to the second.
                int length = s.toString().trim().length();
                VH().setText(R.id.publish_title_count_tv, length > 0 ? length + "" : "");
                VH().setTextColor(R.id.publish_title_count_tv,
                        getResources().getColor(length < 40 ? R.color.gu_skin_color_305 : R.color.gu_skin_color_319));
                changeButtonState();
            }
        });

        //添加内容监听
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Content changes affect both publish eligibility and the emoji panel's delete and
                // done buttons.
                changeButtonState();
                changeEmotionChooseButton();
            }
        });

        ((UfoPublishRatingBar) VH().getView(R.id.score_rating_bar)).setOnRatingChangeListener((ratingBar, rating, fromUser)
                -> onRatingChanged(ratingBar, rating, fromUser));

        // Runs last because it fills the views that the code above has just looked up and wired.
        initData();
    }

    public void initData() {
        // The avatar URL comes from shared storage; when none is stored, the default image stays.
        String userIcon = GamerProvider.provideStorage().getStringStorage(null, "key_userinfo_headurl", null);
        if (null != userIcon) {
            VH().loadImage(this, R.id.publish_usericon_iv, userIcon);
        }

        // Copies the prefilled images into the grid list; publishInfo.images must be non-null
        // here.
        for (PublishImageBean item : publishInfo.images) {
            imageList.add(item);
        }

        // Adds the add tile when room remains and builds the grid before the rating, title and
        // content are restored.
        bindImageList();
        changeButtonState();

        bindEmotion();

        // A rating of 0 or below counts as not set, so the bar is left at its default.
        if (publishInfo.rating > 0) {
            ((UfoPublishRatingBar) VH().getView(R.id.score_rating_bar)).setRating(publishInfo.rating);
        }

        // A saved title opens the title editor (setTitleVisible(false)) and fills it, which fires
        // the title watcher.
        if (!TextUtils.isEmpty(publishInfo.title)) {
            titleEdit.setText(publishInfo.title);
            setTitleVisible(false);
        }

        if (!TextUtils.isEmpty(publishInfo.content)) {
            // Saved content is rebuilt with EmojiHelper so that emoji tokens show as images sized
            // to the editor's line height.
            SpannableString spannableString = EmojiHelper.buildEmojiText(this, publishInfo.content, contentEdit.getLineHeight());
            contentEdit.setText(spannableString);
        }

        // Called again because setText may have changed whether the content is blank.
        changeEmotionChooseButton();
    }

    private void onRatingChanged(BaseRatingBar ratingBar, float rating, boolean fromUser) {
        // Updates the label for the new rating, then rechecks the publish button, since a rating
        // below 1 blocks publishing.
        VH().setText(R.id.publis_rating_tv, getRatingText(rating));
        changeButtonState();
    }


    /**
     * 改变评论按键状态
     */
    public final void changeButtonState() {
        // Only changes the look; the publish tap handler calls checkButtonState again itself.
        getTopBar().getRightButton().setButtonStyle(checkButtonState() ? GUThemeButton.STYLE_ORANGE_BG_WHITE_TEXT : GUThemeButton.STYLE_GREY_BG_WHITE_TEXT);
    }

    /**
     * 根据内容是否为空切换表情面板删除、完成按钮的样式
     */
    public final void changeEmotionChooseButton() {
        // Blank or whitespace-only content gives both buttons the light disabled look; otherwise
        // delete gets a white background (-1 is 0xFFFFFFFF) and done gets the standard button
        // drawable.
        if (contentEdit.getText().toString().trim().length() == 0) {
            VH().setBackgroundColor(R.id.publish_emotion_delete_tv, Color.parseColor("#f4f3f3"));
            VH().setBackgroundColor(R.id.publish_emotion_complete_tv, Color.parseColor("#f4f3f3"));
            VH().setImageResource(R.id.publish_emotion_delete_tv, R.mipmap.app_publish_icon_content_del_normal);
            VH().setTextColor(R.id.publish_emotion_complete_tv, Color.parseColor("#50000000"));
        } else {
            VH().setBackgroundColor(R.id.publish_emotion_delete_tv, -1);
            VH().setBackgroundRes(R.id.publish_emotion_complete_tv, R.drawable.standard_button_bg_4);
            VH().setImageResource(R.id.publish_emotion_delete_tv, R.mipmap.app_publish_icon_content_del_selected);
            VH().setTextColor(R.id.publish_emotion_complete_tv, -1);
        }
    }

    /**
     * 检测按钮状态是否可点击
     */
    public final boolean checkButtonState() {
        //评分最小为一星
        float score = ((UfoPublishRatingBar) VH().getView(R.id.score_rating_bar)).getRating();
        // A rating of 0.5, for example, blocks publishing even with a title and text.
        if (score < 1) {
            return false;
        }
        List<String> uploadImageList = new ArrayList<>();//已选择的图片列表

        // The type-1 add tile is skipped, so only real images count.
        for (PublishImageBean item : imageList) {
            if (item.type != 1) {
                uploadImageList.add(item.localPath);
            }
        }

        // With the title row hidden the result is true whatever the text; with it shown, empty
        // content and only the add tile in the grid give false.
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();

        //标题栏显示时，需有内容或图片才可发布
        return !(titleEdit.getVisibility() == View.VISIBLE) ||
                (content.length() != 0 || uploadImageList.size() != 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_add_title_layout:
                // Opens the title editor (isHide false), which brings in the title requirement of
                // checkButtonState.
                setTitleVisible(false);
                changeButtonState();
                break;
            case R.id.publish_title_del_iv:
                // Clears the title before hiding the row, so a removed title is not published.
                titleEdit.setText("");
                setTitleVisible(true);
                changeButtonState();
                break;
            case R.id.publish_emotion_delete_tv:
                // Delete acts only on non-blank content.
                if (contentEdit.getText().toString().trim().length() > 0) {
                    int length = contentEdit.getText().length();
                    // When EmojiHelper.findEmojiStart returns an index, everything from there to
                    // the end is removed in one step; a negative index falls back to deleting the
                    // last character.
                    int start = EmojiHelper.findEmojiStart(contentEdit.getText().toString());
                    if (start >= 0) {
                        contentEdit.getText().delete(start, length);
                    } else if (length > 0) {
                        contentEdit.getText().delete(length - 1, length);
                    }
                }
                break;
            case R.id.publish_emotion_complete_tv:
                if (contentEdit.getText().toString().trim().length() > 0) {
                    // Done closes the panel only when there is content to keep.
                    emotionPanelHelper.reset();
                }
                break;
        }
    }

    public final String getRatingText(float rating) {
        // Each band includes its upper bound: 1 gives 太烂了, 1.5 or 2 gives 不喜欢, and 4.5 and above
        // give 棒极了.
        if (rating <= 1) {
            return "太烂了";
        } else if (rating <= 2) {
            return "不喜欢";
        } else if (rating <= 3) {
            return "还可以";
        } else if (rating <= 4) {
            return "很不错";
        } else {
            return "棒极了";
        }
    }


    /**
     * 初始化表情列表
     */
    public final void bindEmotion() {
        // Seven emoji per row.
        emotionRecycler.setLayoutManager(new GridLayoutManager(this, 7));
        // For emotionItemSize below, a 1080 px wide screen at density 3 gives (1080 - 30) / 7 - 60
        // = 150 - 60 = 90 px.
        List<EmojiHelper.EmojiItem> emojiList = EmojiHelper.getEmojiList();
        //item边距10dp，每行7个表情
        emotionItemSize = (DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 10)) / 7 - DisplayUtil.dip2px(this, 20);
        ListAdapter listAdapter = new ListAdapter<EmojiHelper.EmojiItem, GamerViewHolder>(R.layout.app_publish_emotion_item) {
            @Override
            public void convert(@NonNull GamerViewHolder helper, EmojiHelper.EmojiItem item) {
                super.convert(helper, item);
                helper.setImageResource(R.id.publish_emotion_item_iv, item.resId);
                // Each bound row gets a new click listener for its own item, so recycled views
                // insert the right emoji.
                helper.getItemView().setOnClickListener((v) -> {
                    chooseEmotion(item);
                });
            }
        };
        emotionRecycler.setAdapter(listAdapter);
        listAdapter.setNewData(emojiList);
        listAdapter.notifyDataSetChanged();
    }


    /**
     * 点击选择表情
     *
     * @param emojiItem 表情资源
     */
    public final void chooseEmotion(EmojiHelper.EmojiItem emojiItem) {
        // The brackets and name stay in the text, so getText().toString() still carries [name]
        // when publishing; only the display is replaced by the image.
        SpannableString spannableString = new SpannableString("[" + emojiItem.name + "]");
        // 根据资源文件id生成一个bitmap对象
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), emojiItem.resId);
        ImageSpan imageSpan = new ImageSpan(this, bitmap);
        // 用这个对象替代字符串
        Paint paint = new Paint();
        paint.setTextSize(12); // 字体大小
        paint.getFontMetricsInt();
        // A square the size of one line, so the emoji fits the text row.
        imageSpan.getDrawable().setBounds(0,0,contentEdit.getLineHeight(),contentEdit.getLineHeight()); // 根据行高来定
        // The span covers name length + 2 characters, both brackets included; exclusive bounds
        // keep text typed next to it out of the span. The token is appended at the end of the
        // content, not at the cursor.
        spannableString.setSpan(imageSpan, 0, emojiItem.name.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 将这个表情 用spannable添加到内容
        contentEdit.append(spannableString);

    }


    /**
     * isHide true (the initial state) hides the title editor, divider, counter and delete icon and
     * shows the add-title entry; false does the reverse. Each call sets all five views.
     */
    public final void setTitleVisible(boolean isHide) {
        VH().setGone(R.id.publish_add_title_layout, isHide);
        VH().setGone(R.id.publish_title_et, !isHide);
        VH().setGone(R.id.publish_title_divide_view, !isHide);
        VH().setGone(R.id.publish_title_count_tv, !isHide);
        VH().setGone(R.id.publish_title_del_iv, !isHide);
    }

    @Override
    public void publishResult(FailedImages failedImages, PublishCommentInfoBean publishInfo) {

        // A non-empty failure list means some images were rejected, and the page stays open so the
        // user can replace them.
        if (failedImages.failImageList != null && failedImages.failImageList.size() > 0) {
            if (failedImages.failImageList != null && publishInfo.images != null) {
                for (PublishImageBean item : publishInfo.images) {
                    // Images are matched by remoteUrl against the returned list and every other
                    // image is cleared, so flags from an earlier attempt do not linger.
                    if (failedImages.failImageList.contains(item.remoteUrl)) {
                        item.failed = true;
                    } else {
                        item.failed = false;
                    }
                }
            }
            // Redraws so the failure badges and the "张图片审核未通过" count reflect the new flags.
            bindImageList();
            return;
        }
        //成功
        new XToast<>(this)
                .setContentView(R.layout.dialog_publish_success)
                .setDuration(2000)
                .setOutsideTouchable(false)
                .setBackgroundDimAmount(0.5f)
                .setText(R.id.id_title, "评论成功")
                .setOnToastLifecycle(new XToast.OnLifecycle() {

                    // The page closes only once the 2-second success toast is dismissed.
                    @Override
                    public void onDismiss(XToast<?> toast) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Grid contents in display order: the chosen images plus, while there are fewer than nine
     * entries, one type-1 add tile kept at the end.
     */
    public List<PublishImageBean> imageList = new ArrayList<>();//图片列表

    /**
     * 绑定图片列表
     */
    public final void bindImageList() {
        //小于9个的时候，显示+
        if (imageList.size() < 9) {
            // At most one add tile: it is appended only when none is present. With nine real
            // images none is added, and deleting one later brings it back (8 < 9).
            boolean hasAddImage = false;
            for (int i = 0; i < imageList.size(); i++) {
                if (imageList.get(i).type == 1) {
                    hasAddImage = true;
                    break;
                }
            }
            if (!hasAddImage) {
                imageList.add(new PublishImageBean(1));
            }
        }

        int failedCount = 0;
        for (PublishImageBean item : imageList) {
            if (item.failed) {
                failedCount++;
            }
        }

        // The error line shows only when at least one image is flagged; two failures give
        // "2张图片审核未通过".
        VH().setGone(R.id.publish_error_image_tv, failedCount > 0);
        VH().setText(R.id.publish_error_image_tv, failedCount + "张图片审核未通过");

        RecyclerView recyclerView = (RecyclerView) VH().getView(R.id.publish_image_rv);

        DraggableListAdapter adapter;
        // On the first call only, the decoration, layout manager, adapter and drag helper are set
        // up; later calls reuse the adapter, so decorations and touch helpers do not stack.
        if (recyclerView.getAdapter() == null) {
            recyclerView.addItemDecoration(new GridSpacingDecoration(DisplayUtil.dip2px(CommentPublishActivity.this, 8)));
            recyclerView.setLayoutManager(new GridLayoutManager(CommentPublishActivity.this, 4));

            adapter = new DraggableListAdapter<PublishImageBean, GamerViewHolder>(R.layout.app_publish_image_item) {
                @Override
                public boolean canDrag(int itemPosition) {
                    // Guards against positions outside the list during a drag.
                    if (itemPosition < 0 || itemPosition >= imageList.size()) {
                        return false;
                    }
                    // The add tile cannot be dragged, and DragSortCallback refuses it as a drop target.
                    return imageList.get(itemPosition).type != 1;//1 是添加按钮
                }

                @Override
                public void onMove(int fromPosition, int toPosition) {
                    //拖拽移动
                    PublishImageBean temp = imageList.remove(fromPosition);
                    imageList.add(toPosition, temp);
                    notifyItemMoved(fromPosition, toPosition);
                }

                @Override
                public void convert(@NonNull GamerViewHolder helper, PublishImageBean data) {
                    super.convert(helper, data);
                    ImageView imageView = (ImageView) helper.getView(R.id.publish_image_item_iv);
                    // The add tile gets no delete icon; the failure badge follows the bean's
                    // failed flag.
                    helper.setGone(R.id.publish_image_del_iv, data.type != 1);
                    helper.setGone(R.id.publish_image_faile, data.failed);//图片异常
                    if (data.type == 1) {
                        imageView.setImageResource(R.mipmap.app_publish_add_image_icon);
                        // Tapping the add tile opens the image chooser and closes the emoji panel.
                        imageView.setOnClickListener((v) -> {
                            goHeadPickPage();
                            emotionPanelHelper.reset();
                        });
                    } else {
                        imageView.setOnClickListener((v) -> {
                            emotionPanelHelper.reset();
                        });
                        // Type 2 loads from the remote URL; any other non-add type loads the local
                        // file.
                        if (data.type == 2) {
                            GlideHelper.getRequestManager(getContext()).load(data.remoteUrl).into(imageView);
                        } else {
                            GlideHelper.getRequestManager(getContext()).load(new File(data.localPath)).into(imageView);
                        }
                    }

                    helper.setOnClickListener(R.id.publish_image_del_iv, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removes this exact bean (PublishImageBean keeps Object's identity
                            // equals) and rebuilds the grid, which also restores the add tile and
                            // rechecks the button.
                            imageList.remove(data);
                            bindImageList();
                        }
                    });
                }
            };
            recyclerView.setAdapter(adapter);
            DragSortCallback callback = new DragSortCallback();
            callback.setListener(adapter);
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(recyclerView);
        } else {
            adapter = (DraggableListAdapter) recyclerView.getAdapter();
        }
        // The adapter gets the same list object, so reorders made in onMove are what gets
        // published.
        adapter.setNewData(imageList);
        adapter.notifyDataSetChanged();
        changeButtonState();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the image chooser route are handled, and a null intent changes
        // nothing.
        if (Router.matchRequestCode(requestCode, "mirora://native.page.ImageChooser")) {
            if (data == null) {
                return;
            }
            //传过来要剔除本地图片
            ArrayList<LocalMediaItem> mediaList = data.getParcelableArrayListExtra("data");
            List<PublishImageBean> choosedList = new ArrayList<>();
            // An empty selection leaves the grid unchanged.
            if (mediaList != null && mediaList.size() > 0) {
                List<PublishImageBean> removeImageList = new ArrayList<>();
                // Local beans are dropped because goHeadPickPage passes their paths to the chooser
                // as already chosen, and keeping them would add the returned ones twice.
                for (PublishImageBean item : imageList) {
                    if (item.localPath != null) {//本地图片，要删掉，防止返回时重复
                        removeImageList.add(item);
                    }
                }
                imageList.removeAll(removeImageList);
                for (LocalMediaItem item : mediaList) {
                    // Each pick becomes a local bean with its path set, no remote URL, and type 0.
                    PublishImageBean imageBean = new PublishImageBean(item.path, null, 0);
                    choosedList.add(imageBean);
                }
                // In a non-empty list the picks go before the last element, the add tile.
                if (imageList.size() == 0) {
                    imageList.addAll(choosedList);
                } else {
                    //添加到+之前
                    imageList.addAll(imageList.size() - 1, choosedList);
                }
                //最多9个
                if (imageList.size() > 9) {
                    // With 2 remote images plus the add tile and a chooser limit of 7, picking 7
                    // gives 10 entries; removing index 9 drops the add tile and leaves nine
                    // images.
                    imageList.remove(9);
                }
                bindImageList();
            }
        }
    }

    /**
     * 选择图片
     */
    public final void goHeadPickPage() {
        //已经选择的本地图片
        StringBuffer sb = new StringBuffer();
        // Counts the local images, whose slots are handed back to the chooser.
        int selectSuccessCount = 0;
        if (imageList.size() > 0) {
            for (PublishImageBean item : imageList) {
                if (item.localPath != null) {
                    sb.append(item.localPath);
                    sb.append("|");
                    selectSuccessCount += 1;
                }
            }
        }

        if (sb.length() > 0) {
            // Drops the trailing "|" so that the paths are joined as a|b|c.
            sb.delete(sb.length() - 1, sb.length());
        }

        // Limit = 9 - size + 1 + local count: the +1 discounts the add tile and the local count
        // returns the slots of images that can be picked again. With 2 remote, 3 local and the add
        // tile (size 6), that is 9 - 6 + 1 + 3 = 7.
        String url = GamerProvider.provideComm().getUrlProvider(AppUrls.class)
                .openImageChooser(true, 9 - imageList.size() + 1 + selectSuccessCount,
                        0, false, false, sb.length() > 0 ? sb.toString() : null);
        // The request code derived from this URL is what onActivityResult matches through
        // Router.matchRequestCode.
        Router.build(url)
                .requestCode(Router.getRequestCode(url))
                .go(this);
    }


}
