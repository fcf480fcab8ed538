/*
 * Shows a game's score comments as a paged list and turns taps inside rows into sorting, score
 * filtering, following, likes, replies, reports and comment editing. initParam injects the JSON
 * argument and parses gameDetail and gameId. connectMVP builds the presenter from gameDetail, so
 * it depends on that parse. loadPageData and onListLoadMore then request pages for gameId. Before
 * calling the presenter, a tap stores its row in pendingPosition or pendingLikePosition. The view
 * callbacks updateComment, showHeartState and onReportResult later refresh that stored row. Every
 * edit path opens the comment-write page through the router, using a request code derived from its
 * URL.
 */
package com.tencent.mirora.gamedetail.comment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.GameDetailBean;
import com.tencent.mirora.model.bean.GameScoreCommentBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.RelativePopupWindow;
import com.tencent.gamermm.ui.widget.ReplyDialog;
import com.tencent.gamermm.ui.widget.dialog.GameButtonCommonDialog;
import com.willy.ratingbar.BaseRatingBar;

import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import ui.page.base.BaseListFragment2;
import app.base.state.PageDelegate;
import app.core.AppNavigation;
import app.core.AppUrls;
import app.api.GamerApi;
import app.game.score.comment.CommentAdapter;
import app.game.score.comment.CommentBottomSheets;
import app.game.score.comment.CommentItem;
import app.game.score.comment.CommentLoadMoreFooter;
import app.game.score.comment.CommentPresenter;
import app.game.score.comment.CommentPresenterImpl;
import app.game.score.comment.CommentView;

import java.util.List;

/**
 * Registers this page under the route. Its one string parameter is copied into gameDetailJson by
 * CommentFragment$$Router$$ParamInjector.
 */
@Route(
        value = "mirora://native.page.gamedetail.CommentPage",
        stringParams = "game_detail_json")
public class CommentFragment extends BaseListFragment2<CommentItem, GamerViewHolder> implements CommentView {
    /**
     * Raw game-detail JSON from the route arguments. parseGameDetail turns it into gameDetail and
     * gameId.
     */
    @InjectParam(keys = "game_detail_json")
    public String gameDetailJson;
    public GameDetailBean gameDetail;
    /**
     * Stays 0 until parseGameDetail succeeds. It is used for the list request and as game_id in
     * every tracking event here.
     */
    public long gameId;
    /**
     * Ties together the model, this view and the presenter. It is built in connectMVP, and every
     * handler here dereferences it without a null check.
     */
    public PageDelegate<GamerApi, CommentView, CommentPresenter> presenter;
    public View commentMenuView;
    /**
     * These items are taken from layouts inflated once in initPopupMenus. Their click listeners
     * are replaced each time a menu is shown, so they always act on the comment last tapped.
     */
    public TextView modifyMenuItem;
    public TextView deleteMenuItem;
    public TextView draftModifyMenuItem;

    /**
     * Built once in initPopupMenus and reused for every row, which is why the show methods rebind
     * listeners instead of creating menus.
     */
    public RelativePopupWindow commentPopup;
    public RelativePopupWindow myCommentPopup;
    public RelativePopupWindow draftPopup;

    /**
     * Index chosen in the sort sheet: 0 for default, 1 for time. It is passed back to the sheet so
     * the sheet shows the current choice. The presenter gets its own codes instead: 1 for default
     * and 3 for time.
     */
    public int sortType = 0;
    /**
     * Filter choice handed back to the filter sheet: 1 after filterByScore(1), 0 after
     * filterByScore(0).
     */
    public int filterType = 0;

    /**
     * Row index of the item last tapped. updateComment patches this row and then reset it to -1,
     * so only one pending update is tracked at a time.
     */
    public int pendingPosition = -1;

    /**
     * Row index of the item whose like was last toggled; showHeartState refreshes it and resets
     * it to -1.
     */
    private int pendingLikePosition = -1;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // 如果有需要监听子view的点击事件，则需要自己实现onItemChildClick方法
        final CommentItem item = getAdapter().getItem(position);
        // Returning here, before pendingPosition is set, means a tap on a row that no longer
        // exists leaves any earlier pending update untouched.
        if (item == null) return;
        pendingPosition = position;
        switch (view.getId()) {
            // comment_rv is the id CommentImageView gives its image grid, so a tap on the grid is
            // handled like a tap on the row.
            case R.id.comment_rv:
                onItemClick(adapter, view, position);
                break;

            case R.id.sort_label:
                CommentBottomSheets.showSortSheet(getContext(), sortType, null, new CommentBottomSheets.SortListener() {
                    @Override
                    public void onSortDefault(Object param) {
                        // Default sort: the presenter receives type 1 while sortType records sheet
                        // index 0.
                        presenter.obtainPresenter().setSortType(1);
                        sortType = 0;
                        item.sortLabel = "默认排序";
                    }

                    @Override
                    public void onSortByTime(Object param) {
                        // Time sort: the presenter receives type 3 while sortType records sheet
                        // index 1.
                        presenter.obtainPresenter().setSortType(3);
                        sortType = 1;
                        item.sortLabel = "时间排序";
                    }
                }).show();
                break;

            case R.id.filter_label:
                CommentBottomSheets.showScoreFilterSheet(getContext(), filterType, null, new CommentBottomSheets.ImageFilterListener() {
                    @Override
                    public void onImageFilterSelected(Object param, int buttonIndex) {
                        // Score filter: the presenter receives 1 and filterType records 1.
                        // Choosing "all" below sends 0 and records 0.
                        presenter.obtainPresenter().filterByScore(1);
                        filterType = 1;
                    }

                    @Override
                    public void onAllFilterSelected(Object param) {
                        presenter.obtainPresenter().filterByScore(0);
                        filterType = 0;
                    }
                }).show();
                break;

            case R.id.comment_attention:
                // A followed comment (iHasFocus 1) asks for confirmation first, and the dialog's
                // confirm button goes through toggleAttention. Any other value calls reportComment
                // at once. Both paths send iHasFocus == 0, which is true only when iHasFocus is 0.
                // onReportResult later writes the returned status into the row.
                if (item.getComment().iHasFocus == 1) {
                    new GameButtonCommonDialog.Builder(getContext())
                            .setHideCloseButton(true)
                            .setTitle("确认取消关注吗")
                            .setSureText("取消关注", (dialog, which) -> toggleAttention(item, position, dialog, which))
                            .setCancelText("放弃", (dialog, which) -> dialog.dismiss())
                            .build().show();
                } else {
                    presenter.obtainPresenter().reportComment(item.getComment().iHasFocus == 0, item.getComment().iQQ, position);
                }

                break;

            case R.id.more_operation:
                // The row type chooses the menu. Type 0 shows the draft menu when myCommentStatus
                // is 1 and the published menu when it is 2. Type 2 shows the reply/report sheet.
                // Any other type or status does nothing.
                if (item.type == 0) {
                    final GameScoreCommentBean comment = item.getComment();


                    int status = comment.myCommentStatus; // 1： 草稿  2： 发表过
                    if (status == 1) {
                        showDraftMenu(view, item.gameKey, comment);
                    } else if (status == 2) {
                        showMyCommentMenu(view, item.gameKey, comment);
                    }
                } else if (item.type == 2) {

                    // In the reply path, the send button closes the dialog and passes the row's
                    // item and the typed text to submitReply. Cancel only closes it.
                    CommentBottomSheets.showReplyOrEditSheet(getContext(), false, new CommentBottomSheets.ReplyActionListener() {
                        @Override
                        public void onReply(Object param) {
                            ReplyDialog.create(getContext(), new ReplyDialog.ReplyListener() {
                                @Override
                                public void onCancelButtonClick(ReplyDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onSendButtonClick(ReplyDialog dialog, String content) {
                                    dialog.dismiss();

                                    presenter.obtainPresenter().submitReply(item, content);
                                }
                            }).show();
                        }

                        @Override
                        public void onEditOrReport(Object param) {
                            // Goes through the view interface back into showCommentStatus, which
                            // opens the report page for this comment with reply id 0.
                            presenter.obtainView().showCommentStatus(item.getComment().iID, 0, 1);
                            // Reports are tracked with action 2 and likes with action 1, both
                            // under the same event name and page_source 1.
                            new EventTracker("game_like_report_comment", "1")
                                    .addParam("action", "2")
                                    .addParam("page_source", "1")
                                    .addParam("comment_id", String.valueOf(item.getComment().iID))
                                    .addParam("game_id", String.valueOf(gameId))
                                    .addParam("extra_info", "1")
                                    .track();
                        }
                    }).show();
                }

                break;

            case R.id.support_icon:
            case R.id.support_count:
                final GameScoreCommentBean comment = item.getComment();
                // The row is refreshed later through showHeartState using pendingLikePosition.
                pendingLikePosition = position;
                presenter.obtainPresenter().toggleLike(comment);

                new EventTracker("game_like_report_comment", "1")
                        .addParam("action", "1")
                        .addParam("page_source", "1")
                        .addParam("comment_id", String.valueOf(item.getComment().iID))
                        .addParam("game_id", String.valueOf(gameId))
                        .addParam("extra_info", "1")
                        .track();
                break;
        }
    }

    /**
     * Static bridge from the anonymous listeners to openCommentWrite. The rating listener and both
     * menus go through it.
     */
    public static void forwardOpenCommentWrite(CommentFragment fragment,
                                               final long gameId, final long id, final String gameKey, final int score, final String scoreComment) {
        fragment.openCommentWrite(gameId, id, gameKey, score, scoreComment);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only type 2 rows react. They open the comment detail page by comment id and game key,
        // then log a game_click event with action 6.
        final CommentItem item = getAdapter().getItem(position);
        if (item == null) return;
        if (item.type == 2) {
            final GameScoreCommentBean comment = item.getComment();

            Router.build(AppNavigation.getUrlApi().openCommentDetail(comment.iID, item.gameKey, true))
                    .go(this);

            new EventTracker("game_click", "1")
                    .addParam("action", "6")
                    .addParam("comment_id", String.valueOf(item.getComment().iID))
                    .addParam("game_id", String.valueOf(gameId))
                    .track();
        }
    }


    @Override
    public void showCommentStatus(long commentId, long replyId, int pageSource) {
        // The route is always built with page source 1, whatever pageSource the caller passes.
        Router.build(AppNavigation.getUrlApi().openCommentReport(commentId, replyId, 1))
                .go(this);
    }


    /**
     * Confirm handler of the unfollow dialog. That dialog opens only when iHasFocus is 1, so the
     * flag sent here is false. The dialog is closed after the presenter call.
     */
    private void toggleAttention(CommentItem item, int position, GameButtonCommonDialog dialog, Object param) {
        presenter.obtainPresenter().reportComment(item.getComment().iHasFocus == 0, item.getComment().iQQ, position);
        dialog.dismiss();
    }

    public void parseGameDetail() {
        // With no JSON, gameDetail stays null and gameId stays 0. The list request then asks for
        // game 0, and the presenter is built with null.
        if (TextUtils.isEmpty(gameDetailJson)) {
            return;
        }
        // gameId is copied out of the parsed bean so that later requests and events need not reach
        // into gameDetail.
        gameDetail = JsonUtil.fromJson(gameDetailJson, GameDetailBean.class);
        gameId = gameDetail.getGameId();
    }

    public final void initPopupMenus() {
        // The three menus are inflated without a parent. Each uses WRAP_CONTENT, a transparent
        // background and outside-touchable.
        commentMenuView = LayoutInflater.from(getContext()).inflate(R.layout.popup_menu_comment, null);
        commentPopup = new RelativePopupWindow(commentMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commentPopup.setTouchable(true);
        commentPopup.setBackgroundDrawable(new ColorDrawable(0));
        commentPopup.setOutsideTouchable(true);


        final View myCommentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_menu_my_comment, null);
        modifyMenuItem = (TextView) myCommentView.findViewById(R.id.menu_modify);
        deleteMenuItem = (TextView) myCommentView.findViewById(R.id.menu_delete);
        myCommentPopup = new RelativePopupWindow(myCommentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myCommentPopup.setTouchable(true);
        myCommentPopup.setBackgroundDrawable(new ColorDrawable(0));
        myCommentPopup.setOutsideTouchable(true);


        final View draftView = LayoutInflater.from(getContext()).inflate(R.layout.popup_menu_my_comment_draft, null);
        // The draft layout reuses the menu_modify id, so it gets its own field separate from
        // modifyMenuItem.
        draftModifyMenuItem = (TextView) draftView.findViewById(R.id.menu_modify);
        draftPopup = new RelativePopupWindow(draftView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        draftPopup.setTouchable(true);
        draftPopup.setBackgroundDrawable(new ColorDrawable(0));
        draftPopup.setOutsideTouchable(true);
    }

    @Override
    public void loadPageData() {
        // Requests the first page for gameId. Later pages come from onListLoadMore through the
        // presenter's loadMore.
        presenter.obtainPresenter().loadCommentList(gameId);
    }

    @Override
    public void connectMVP() {
        // gameDetail must already be parsed, because CommentPresenterImpl is built with it and
        // only initParam sets it.
        presenter = new PageDelegate<GamerApi, CommentView, CommentPresenter>(getContext());
        presenter.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new CommentPresenterImpl(gameDetail))
                .attachPresenter();
    }

    @Override
    public boolean enableLazyLoad() {
        return true;
    }

    @Override
    public boolean enableManualListRefresh() {
        // Manual refresh is disabled, which is why onManualListRefresh below has an empty body.
        return false;
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.comment_recycleview;
    }

    @Override
    public BaseQuickAdapter createListAdapter() {
        // A rating bar submission opens the write page only for a score above 0. A score of 0
        // stays on the list without navigating.
        CommentAdapter commentAdapter = new CommentAdapter(this);
        commentAdapter.setRatingListener(new CommentAdapter.RatingListener() {
            @Override
            public void onRatingSubmitted(BaseRatingBar ratingBar, long gameId, long commentId, int iScore, String gameKey, String szComment) {
                if (iScore > 0) {
                    forwardOpenCommentWrite(CommentFragment.this, gameId, commentId, gameKey, iScore, szComment);
                }
            }
        });
        return commentAdapter;
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void onListLoadMore() {
        presenter.obtainPresenter().loadMore();
    }

    @Override
    public void onManualListRefresh() {
    }

    @Override
    public void setupContentView() {
        // Calls super first. It then builds the popups and gives the list adapter a custom
        // load-more footer.
        super.setupContentView();
        initPopupMenus();
        getAdapter().setLoadMoreView(new CommentLoadMoreFooter());
    }

    @Override
    public void initParam() {
        // Order matters: parseGameDetail reads gameDetailJson, which injectParams fills from the
        // arguments.
        Router.injectParams(this);
        parseGameDetail();
    }

    public final void showMyCommentMenu(final View view, final String gamekey, final GameScoreCommentBean comment) {

        // Both menu items are rebound to this comment on every show, because the popup is shared
        // by all rows.
        deleteMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMyCommentPopup(CommentFragment.this).dismiss();
                GamerProvider.provideLib().showToastMessage("删除" + comment.iID);
            }
        });

        modifyMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMyCommentPopup(CommentFragment.this).dismiss();
                // Reopens the writer with the stored score halved by integer division, so 9
                // becomes 4 and 8 becomes 4.
                forwardOpenCommentWrite(CommentFragment.this, comment.iGameID, comment.iID, gamekey, comment.iScore / 2, comment.szComment);
            }
        });
        myCommentPopup.showOnAnchor(view, 2, 4);
        myCommentPopup.setFocusable(true);
        myCommentPopup.setTouchable(true);
        myCommentPopup.setOutsideTouchable(true);
    }

    public static RelativePopupWindow getMyCommentPopup(CommentFragment fragment) {
        return fragment.myCommentPopup;
    }

    public final void openCommentWrite(long gameId, long commentId, @NonNull String gameKey, int score, @NonNull String gameDesc) {
        // Builds the write-page URL from the AppUrls provider with the game, comment, key, score
        // and text.
        final String provideCommentWriteUrl = GamerProvider.provideComm().getUrlProvider(AppUrls.class).openCommentWrite(gameId, commentId, gameKey, score, gameDesc);
        // The request code is derived from the URL itself, so onActivityResult can match the
        // result against the CommentWrite route.
        Router.build(provideCommentWriteUrl).
                requestCode(Router.getRequestCode(provideCommentWriteUrl))
                .go(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Router.matchRequestCode(requestCode, "mirora://native.page.CommentWrite");
    }

    public final void showDraftMenu(final View view, final String gamerkey, final GameScoreCommentBean comment) {
        // Same pattern as showMyCommentMenu, but with only a modify item. The score is halved the
        // same way, so 7 becomes 3.
        draftModifyMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDraftPopup(CommentFragment.this).dismiss();
                forwardOpenCommentWrite(CommentFragment.this, comment.iGameID, comment.iID, gamerkey, comment.iScore / 2, comment.szComment);
            }
        });
        draftPopup.showOnAnchor(view, 2, 4);
        draftPopup.setFocusable(true);
        draftPopup.setTouchable(true);
        draftPopup.setOutsideTouchable(true);
    }

    public static RelativePopupWindow getDraftPopup(CommentFragment fragment) {
        return fragment.draftPopup;
    }

    @Override
    public void showComments(List<CommentItem> commentList, boolean showLoading, boolean showEmpty) {

        // Passes the presenter's loading and empty flags straight to the base list, with false as
        // the fourth argument.
        showData(commentList, showLoading, showEmpty, false);

    }

    @Override
    public void updateComment(GameScoreCommentBean comment) {
        // With no pending row, the update is dropped. An update that arrives without a preceding
        // tap changes nothing.
        if (pendingPosition != -1) {

            CommentItem item = getAdapter().getItem(pendingPosition);
            if (item != null) {
                item.setComment(comment);
                // setData replaces the item at that index in the adapter's list, which also
                // refreshes that row.
                getAdapter().setData(pendingPosition, item);
            }
            // Cleared even when the row was gone, so a stale index is never reused by the next
            // update.
            pendingPosition = -1;
        }
    }


    public static long getGameId(CommentFragment fragment) {
        return fragment.gameId;
    }

    @Override
    public void showHeartState(Boolean iHasSupport) {
        // Rebinds the liked row from the comment bean passed to toggleLike. The Boolean argument
        // itself is not read here.
        if (pendingLikePosition != -1) {
            getAdapter().notifyItemChanged(pendingLikePosition);
            pendingLikePosition = -1;
        }

    }

    @Override
    public void onReportResult(Boolean status, int position) {
        if (getAdapter() == null || getAdapter().getData() == null)
            return;
        // Update the data model
        List<CommentItem> items = getAdapter().getData();
        // Positions outside the current data are ignored. In a 5-item list, position 5 or -1
        // changes nothing.
        if (position >= 0 && position < items.size()) {
            GameScoreCommentBean comment = items.get(position).getComment();
            // Writes 1 for followed and 0 otherwise. This is the same encoding onItemChildClick
            // checks to decide whether to confirm an unfollow.
            comment.iHasFocus = status ? 1 : 0;

            // Notify adapter of the change
            getAdapter().notifyItemChanged(position);
        }
    }
}
