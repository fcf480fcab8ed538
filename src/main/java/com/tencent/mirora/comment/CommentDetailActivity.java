/*
 * Shows one game comment and its replies as a refreshable, paged list, and lets the user reply,
 * like, follow, sort, report or edit. Router injects the comment id, game name and origin flag,
 * and connectMVP wires a PageDelegate. Every load, like, follow and reply goes through that
 * presenter, which calls back into the CommentListView methods here. showComments derives gameId,
 * isOwner and selectedComment, which the menus, editing and tracking read later. clickedPosition
 * remembers the tapped row so refresh callbacks can replace it in place.
 */
package com.tencent.mirora.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.gamedetail.comment.publish.PublishImageBean;
import com.tencent.mirora.model.bean.PublishCommentInfoBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.ReplyDialog;
import com.tencent.gamermm.ui.widget.bottomsheet.GamerBottomSheet;
import com.tencent.gamermm.ui.widget.dialog.GameButtonCommonDialog;

import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import ui.page.base.BaseListActivity;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;
import app.core.AppNavigation;
import app.core.AppUrls;
import app.api.GamerApi;
import app.game.model.GameScoreBean2;
import app.game.model.ReplyCommentBean;
import app.comment.CommentAdapter;
import app.comment.CommentItem;
import app.comment.CommentListView;
import app.comment.CommentPresenter;
import app.comment.CommentView;
import app.game.score.comment.CommentBottomSheets;

import java.util.ArrayList;
import java.util.List;

@Route(
        value = "mirora://native.page.CommentDetail",
        longParams = "comment_id",
        stringParams = "game_name",
        booleanParams = "from_game")
public class CommentDetailActivity extends
        BaseListActivity<CommentItem, GamerViewHolder>
        implements CommentListView {

    /**
     * Created in connectMVP. Every obtainPresenter and obtainView call, here and in the
     * bottom-sheet listeners, dereferences it, so it must exist before any load or click.
     */
    public PageDelegate<GamerApi, CommentListView, CommentView> presenter;

    @InjectParam(keys = "comment_id")
    public long commentId;

    @InjectParam(keys = "game_name")
    public String gameName;

    @InjectParam(keys = "from_game")
    public boolean fromGame;

    /**
     * Set by showComments and again after an edit returns. Both edit paths open the writer with
     * this bean rather than with the sheet's own argument.
     */
    public GameScoreBean2 selectedComment;

    public PopupWindow popupWindow;

    /**
     * 0 is the default order and 1 is by time, as chosen in the sort sheet and handed to the
     * presenter before reloading.
     */
    public int sortType = 0;
    /**
     * Stays 0 until showComments receives commentInfo, so tracking sent earlier reports game_id 0.
     */
    public long gameId;
    /**
     * Derived in showComments; it switches the popup and the more-operation sheet between editing
     * and reporting.
     */
    public boolean isOwner;

    /**
     * Holds the row index of the last item or child click on a non-null item. It stays -1 until
     * such a click happens.
     */
    public int clickedPosition = -1; // 刷新用

    @Override
    public void initParam() {
        super.initParam();
        // Fills commentId, gameName and fromGame from the intent, which later loads, the title and
        // the deleted-comment navigation all read.
        Router.injectParams(this);
    }

    @Override
    public void loadPageData() {
        super.loadPageData();
        // This is the first page load, with neither flag set. onManualListRefresh sets the first
        // flag and onListLoadMore sets the second.
        presenter.obtainPresenter().loadComments(commentId, gameName, false, false);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    public int getTopBarStyle() {
        return 0;
    }

    @Override
    public void configTopBar() {
        // The title is the injected game name. The single top-bar image leads to showPopupMenu
        // through onOneImageClick.
        getTopBar().setMainTitle(gameName);
        getTopBar().setOneImageSrc(R.mipmap.icon_more_operation);
    }

    @Override
    public void setupContentView() {
        // With no item animator, rows swapped through setData redraw at once instead of running a
        // change animation.
        getRecyclerView().setItemAnimator(null);
        // Binds the header's reply and like controls; both act on the page's main comment,
        // identified by commentId.
        VH().setOnClickListener(R.id.reply_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回复评论
                ReplyDialog.create(CommentDetailActivity.this, new ReplyDialog.ReplyListener() {
                    @Override
                    public void onCancelButtonClick(ReplyDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSendButtonClick(ReplyDialog dialog, String text) {
                        dialog.dismiss();
                        // Posts the text as a reply to the main comment; the presenter reports
                        // back through the CommentListView callbacks.
                        presenter.obtainPresenter().postComment(commentId, gameName, text);
                        new EventTracker("game_replycomment", "1")
                                .addParam("comment_id", String.valueOf(commentId))
                                .addParam("game_id",String.valueOf(gameId))
                                .track();
                    }
                }).show();
            }
        }).setOnClickListener(R.id.icon_support, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发表评论点赞
                presenter.obtainPresenter().toggleLike(commentId);
                // Tracked as action 1 with extra_info 1, which marks the header like; the
                // reply-sheet like uses extra_info 2.
                new EventTracker("game_like_report_comment", "1")
                        .addParam("action", "1")
                        .addParam("page_source", "0")
                        .addParam("comment_id",String.valueOf(commentId))
                        .addParam("game_id",String.valueOf(gameId))
                        .addParam("extra_info", "1")
                        .track();
            }
        });
    }

    @Override
    public void connectMVP() {
        // The chain supplies model, view and presenter before attachPresenter is called; all later
        // presenter and view lookups return these objects.
        presenter = new PageDelegate<>(this);
        presenter.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new CommentPresenter())
                .attachPresenter();
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public boolean enableManualListRefresh() {
        return true;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View view) {
        PageViewDefaults.onEmptyWidgetInflate(this, view);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View view) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view);
    }

    @NonNull
    @Override
    public BaseQuickAdapter<CommentItem, GamerViewHolder> createListAdapter() {
        return new CommentAdapter();
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void onListLoadMore() {
        // Requests the next page for the same comment and game with the second flag set.
        presenter.obtainPresenter().loadComments(commentId, gameName, false, true);
    }

    @Override
    public void onManualListRefresh() {
        // Pull-to-refresh reloads with the first flag set, and showComments then leaves the header
        // like count untouched.
        presenter.obtainPresenter().loadComments(commentId, gameName, true, false);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
        // A null item ends the click before clickedPosition changes, so the previous row index is
        // kept.
        CommentItem item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        // Recorded so that refreshAuthorItem and refreshCommentItem replace this row when the
        // presenter answers.
        clickedPosition = position;
        switch (v.getId()) {
            // Avatar and nickname share one path. The iQQ value comes from the main comment (type
            // 0) or a reply (type 3). Any other type leaves it empty, and showMessage then shows a
            // toast instead of opening a profile.
            case R.id.user_avatar:
            case R.id.user_nickname:
                // ======= 消息
                String qqNumber = "";
                if (item.getItemType() == 0) {
                    qqNumber = ((GameScoreBean2) item.getData()).iQQ;
                } else if (item.getItemType() == 3) {
                    qqNumber = ((ReplyCommentBean) item.getData()).iQQ;
                }
                // The call goes through obtainView, which is this activity, so it lands in
                // showMessage below.
                presenter.obtainView().showMessage(qqNumber);
                break;
            case R.id.more_operation:
                // ======= 编辑/举报评论
                if (item.getItemType() != 0)
                    return;
                showReplyOrLikeChoice((GameScoreBean2) item.getData());
                break;
            // Following is offered only on the type 0 row. An existing follow needs confirmation
            // in a dialog, while a new one is toggled at once.
            case R.id.comment_attention:
                if (item.getItemType() != 0) {
                    return;
                }
                // 关注用户
                if (((GameScoreBean2) item.getData()).isAttention) {
                    new GameButtonCommonDialog.Builder(getContext())
                            .setHideCloseButton(true)
                            .setTitle("确认取消关注吗")
                            .setSureText("取消关注", (dialog, o) -> {
                                cancelAttention(item, dialog, o);
                            })
                            .setCancelText("放弃", (dialog, o) -> dialog.dismiss())
                            .build().show();
                } else {
                    presenter.obtainPresenter().toggleFollow(item);
                }
                break;
            case R.id.sort_label:
                // The current sortType is passed so the sheet starts from it. Each choice stores
                // the new type, hands it to the presenter, then reloads without either flag.
                CommentBottomSheets.showSortSheet(getContext(), sortType, null,
                        new CommentBottomSheets.SortListener() {
                            @Override
                            public void onSortDefault(Object action) {
                                sortType = 0;
                                presenter.obtainPresenter().setSortType(sortType);
                                presenter.obtainPresenter().loadComments(commentId, gameName, false, false);
                            }

                            @Override
                            public void onSortByTime(Object action) {
                                sortType = 1;
                                presenter.obtainPresenter().setSortType(sortType);
                                presenter.obtainPresenter().loadComments(commentId, gameName, false, false);
                            }
                        }).show();
                break;
        }
    }

    /**
     * Runs from the dialog's confirm button. It toggles the follow off and closes the dialog; the
     * o argument is not read.
     */
    private void cancelAttention(CommentItem item, GameButtonCommonDialog dialog, Object o) {
        presenter.obtainPresenter().toggleFollow(item);
        dialog.dismiss();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CommentItem item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        clickedPosition = position;
        // A type 3 reply row opens the like/reply/report sheet bound to that row and bean. A type
        // 1 row goes through onCommentDeleted. Other types do nothing.
        switch (item.getItemType()) {
            case 3:
                // ======= 回复评论点击
                ReplyCommentBean replyCommentBean = (ReplyCommentBean) item.getData();

                GamerBottomSheet sheet = showCommentMenu(this, replyCommentBean, new CommentDetailActivity$BottomSheetActionListener(this, item, replyCommentBean));
                sheet.show();

                break;
            case 1:
                // ======= 评论已被删除
                presenter.obtainView().onCommentDeleted(gameId);
                break;
        }
    }

    /**
     * The item order fixes the indices handled in CommentDetailActivity$BottomSheetActionListener:
     * 0 is the like toggle, 1 is reply and 2 is report. The first label depends on whether
     * iHasHeart is 0.
     */
    public final GamerBottomSheet showCommentMenu(Context context,
                                             ReplyCommentBean replyCommentBean,
                                             GamerBottomSheet.OnItemClickListener listener) {
        return new GamerBottomSheet.Builder(context)
                .addItem(replyCommentBean.iHasHeart == 0 ? "点赞" : "取消点赞")
                .addItem("回复")
                .addCheckableItem("举报", true)
                .setListener(listener)
                .build();
    }

    /**
     * Builds a PublishCommentInfoBean from the comment and routes to the publish page with it
     * serialized as JSON. A null comment does nothing.
     */
    public final void openCommentWrite(GameScoreBean2 gameScore) {
        if (gameScore == null) {
            return;
        }
        // iScore is halved for the writer; for example, iScore 8 becomes a rating of 4.0.
        // onActivityResult doubles the returned rating back.
        PublishCommentInfoBean params = new PublishCommentInfoBean(
                gameScore.szTitle, gameScore.szComment, gameScore.iScore / 2f, new ArrayList<>());
        params.gameId      = gameScore.iGameID;
        params.commentId   = gameScore.iGameScoreID;
        // The game name is taken from the page's injected value, not from the bean.
        params.gameName    = gameName;

        String szImages = gameScore.szImages;
        // szImages is split on '|', and only the parts containing "http" become image beans of
        // kind 2. For example, a value made of two such URLs and one bare name yields two beans.
        if (szImages != null && szImages.length() > 0 && szImages.contains("http")) {
            List<PublishImageBean> imageBeans = params.images;
            for (String image : szImages.split("\\|")) {
                if (image.contains("http")) {
                    imageBeans.add(new PublishImageBean(null, image, 2));
                }
            }
        }
        // Routing through Router with this activity lets the write page's result come back to
        // onActivityResult, where it is matched by route.
        Router.build(AppNavigation.getInstance().openCommentPublish(JsonUtil.toJson(params)))
                .go(this);
    }

    @Override
    public void onOneImageClick() {
        showPopupMenu();
    }

    public final void setSelectedComment(GameScoreBean2 gameScore) {
        this.selectedComment = gameScore;
    }

    public final void showReplyOrLikeChoice(GameScoreBean2 gameScore) {
        // isOwner decides which edit-or-report choice the sheet offers, and it is read again when
        // that choice is tapped.
        CommentBottomSheets.showReplyOrEditSheet(getContext(), isOwner, new CommentBottomSheets.ReplyActionListener() {
            @Override
            public void onReply(Object action) {
                ReplyDialog.create(CommentDetailActivity.this, new ReplyDialog.ReplyListener() {
                    @Override
                    public void onCancelButtonClick(ReplyDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSendButtonClick(ReplyDialog dialog, String text) {
                        dialog.dismiss();
                        // Like the header reply button, this posts to the main comment and tracks
                        // game_replycomment.
                        presenter.obtainPresenter().postComment(commentId, gameName, text);
                        new EventTracker("game_replycomment", "1")
                                .addParam("comment_id", String.valueOf(commentId))
                                .addParam("game_id",String.valueOf(gameId))
                                .track();
                    }
                }).show();
            }

            @Override
            public void onEditOrReport(Object action) {
                // Owners edit selectedComment; other users report this comment by its iID with
                // parent id 0.
                if (isOwner) { // 编辑
                    openCommentWrite(selectedComment);
                } else { // 举报
                    presenter.obtainView().refreshCommentState(gameScore.iID, 0L, 1);
                    // Tracked as action 2 from page_source 1, unlike the reply-sheet report, which
                    // uses page_source 0.
                    new EventTracker("game_like_report_comment", "1")
                            .addParam("action", "2")
                            .addParam("page_source", "1")
                            .addParam("comment_id", String.valueOf(gameScore.iID))
                            .addParam("game_id",String.valueOf(gameId))
                            .addParam("extra_info", "1")
                            .track();
                }
            }
        }).show();
    }

    public final void showPopupMenu() {
        // A second tap on the top-bar image while the popup is open closes it instead of showing
        // it again.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        // The popup is built once; its label is set from the current isOwner each time it is shown.
        if (popupWindow == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.popup_comment_detail, null);
            TextView reportTextView = popupView.findViewById(R.id.id_btn_report);
            reportTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // isOwner is read at click time, so the action matches the label set just
                    // before the popup was shown.
                    if (isOwner) {
                        openCommentWrite(selectedComment);
                    } else {
                        // Non-owners report the main comment through refreshCommentState, which
                        // opens the report page.
                        presenter.obtainView().refreshCommentState(commentId, 0L, 1);
                    }
                }
            });

            // The width is fixed at 140 dp and the height wraps the content.
            popupWindow = new PopupWindow(popupView, DisplayUtil.DP2PX(140.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置PopupWindow可以获取焦点
            popupWindow.setFocusable(true);
            // 设置PopupWindow背景
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置PopupWindow可以被外部触摸关闭
            popupWindow.setOutsideTouchable(true);
        }

        ((TextView) popupWindow.getContentView().findViewById(R.id.id_btn_report)).setText(isOwner ? "编辑" : "举报");
        // The popup is anchored below the top bar's right-hand area, with no offset.
        popupWindow.showAsDropDown(getTopBar().getRightLinearLayout(), 0, 0);
    }

    @Override
    public void showComments(@Nullable List<CommentItem> comments,
                             @Nullable GameScoreBean2 commentInfo,
                             boolean isRefresh,
                             boolean installedCheck) {
        // A null list leaves the rows untouched, while commentInfo can still update the owner,
        // game and header state.
        if (comments != null) {
            showData(comments, isRefresh, installedCheck, false);
        }

        if (commentInfo != null) {
            // Ownership compares the comment author's iQQ with the signed-in account id.
            isOwner = commentInfo.iQQ.equals(GamerProvider.provideAuth().getAccountId());
            gameId = commentInfo.iGameID;
            setSelectedComment(commentInfo);
            // On a refresh, the header like count and the icon level are kept; only results
            // without the refresh flag rewrite them from iHeartCnt and iHasHeart.
            if (!isRefresh) {
                VH().setText(R.id.support_count, String.valueOf(commentInfo.iHeartCnt))
                        .setImageLevel(R.id.icon_support, commentInfo.iHasHeart);
            }
        }
    }

    @Override
    public void refreshAuthorItem(CommentItem commentItem) {
        // Replaces the row at clickedPosition, so it relies on an earlier click on that row.
        getAdapter().setData(clickedPosition, commentItem);
    }

    @Override
    public void finishRefresh2(boolean noMoreData) {
        // The refresh spinner is stopped whether or not more data remains.
        getRefreshLayout().finishRefresh();
    }

    @Override
    public void showMessage(String qqNumber) {
        // Null and empty ids both lead to the toast. Otherwise the user's page opens, with this
        // class's simple name as the source.
        if (TextUtils.isEmpty(qqNumber)) {
            GamerProvider.provideLib().showToastMessage("无效的用户ID " + qqNumber);
        } else {
            Router.build(AppNavigation.getInstance().getUserPageUrl(qqNumber, this.getClass().getSimpleName()))
                    .go(getContext());
        }
    }

    @Override
    public void refreshCommentItem(CommentItem item) {
        // Uses the same clickedPosition rule as refreshAuthorItem.
        getAdapter().setData(clickedPosition, item);
    }

    @Override
    public void refreshCommentState(long id, long parentId, int type) {
        // Every report path (header sheet, popup and reply sheet) ends here. It opens the report
        // page for id and parentId, always passing 1 as the last argument.
        Router.build(GamerProvider.provideComm().getUrlProvider(AppUrls.class).openCommentReport(id, parentId, 1)).go(this);
    }

    @Override
    public void onCommentDeleted(long gameId) {
        // When the page was opened from a game, it simply goes back. Otherwise it opens that
        // game's detail page with page source 10.
        if (fromGame) {
            onBackPressed();
        } else {
            Router.build(AppNavigation.getInstance().gameDetailUrl(gameId))
                    .pageSource("10")
                    .go(this);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the comment-write route are handled, and only when they are OK and
        // carry data.
        if (Router.matchRequestCode(requestCode, "mirora://native.page.CommentWrite")) {
            if (resultCode == RESULT_OK && data != null) {
                // 这里仅简单修改item内容，不用重新刷新接口
                CommentItem oldItem = getAdapter().getItem(0);
                // Row 0 is expected to be the main comment; the in-place edit runs only when that
                // row is of type 0.
                if (oldItem != null && oldItem.getItemType() == 0) {

                    int rating = data.getIntExtra("rating", 0);
                    String comment = data.getStringExtra("comment");

                    GameScoreBean2 oldBean = (GameScoreBean2) oldItem.getData();
                    // The returned rating is doubled back; for example, rating 4 stores iScore 8.
                    // A missing rating extra gives 0.
                    oldBean.iScore = rating * 2;
                    oldBean.szComment = comment;

                    // Pointing selectedComment at the edited bean lets the next edit start from
                    // the new text and score.
                    setSelectedComment(oldBean);
                    getAdapter().setData(0, oldItem);
                }
            }
        }
    }
}
