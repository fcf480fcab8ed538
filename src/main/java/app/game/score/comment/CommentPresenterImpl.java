/*
 * Drives the game score-comment list. It fetches pages of 10 through getGameScoreList, using
 * offset as a page index together with the current sortType and filterScore, and turns the results
 * into CommentItem rows for CommentView. The first load also fetches the current user so it can
 * add a locally cached own comment to the top row. Sort and filter changes reuse that saved top
 * row, while load-more only appends. Requests run on the io scheduler and results are delivered on
 * the Android main thread. connect must supply the view delegate before any call, because every
 * path reads it.
 */
package app.game.score.comment;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.mirora.model.bean.DetailCommentBaseBean;
import com.tencent.mirora.model.bean.GameDetailBean;
import com.tencent.mirora.model.bean.GameScoreCommentBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.comment.CommentStorage;
import app.game.model.GameScoreBean;
import app.game.model.UserProfile2;
import app.storage.CacheManager;
import app.storage.CacheStore;
import app.user.UserService;
import comment.detail.BehaviorReporter;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class CommentPresenterImpl extends RxSubscriptionHolder implements CommentPresenter {

    /**
     * Page index, not a row count. A fresh load requests 0 and then sets it to 1; each later
     * successful page adds 1. For example, loadMore after the first page requests offset 1 and
     * leaves 2.
     */
    public int offset = 0;
    /**
     * Set when a response holds fewer than 10 comments; once true, loadMore sends nothing until a
     * new load resets it.
     */
    public boolean reachedEnd;
    public GameDetailBean gameDetail;
    public PageDelegate<GamerApi, CommentView, CommentPresenter> view;
    /**
     * getSortLabel maps 3 to the time-sort label and any other value to the default label.
     */
    public int sortType = 1;

    /**
     * getStarLabel halves this parsed value for its label, for example "8" gives "4星". null gives
     * the default filter label.
     */
    public String starFilter = null;
    public int filterScore = 0;
    /**
     * Holds the self-rating row from the last loadCommentList so that buildItemList can put it
     * back on top after a sort or filter refresh.
     */
    public List<CommentItem> items = new ArrayList<>();
    public CommentPresenterImpl(GameDetailBean gameDetailBean) {
        this.gameDetail = gameDetailBean;
    }

    @Override
    public void loadCommentList(long gameID) {

        // Resetting first makes the request ask for page 0 and keeps stale top rows out of items.
        offset = 0;
        items.clear();


        // zip emits only after both sources have emitted. When the user is not logged in,
        // Observable.just(null) emits null, so the combiner still runs and receives a null
        // profile.
        addSubscription(Observable.zip(
                view.obtainModel().newReq().getGameScoreList(gameID, offset, 10, sortType, filterScore)
                        .map(new ResponseConvert<>()),
                GamerProvider.provideAuth().isAlreadyLogin() ?
                        UserService.getInstance().fetchCurrentUser() :
                        Observable.just(null),
                new Func2<DetailCommentBaseBean, UserProfile2, List<CommentItem>>() {

                    @Override
                    public List<CommentItem> call(
                            DetailCommentBaseBean detailCommentBaseBean,
                            UserProfile2 userProfile2
                    ) {
                        detailCommentBaseBean.normalize();
                        List<GameScoreCommentBean> comments = detailCommentBaseBean.gamescore_list;
                        GameScoreBean score = GameScoreBean.fromGameDetail(gameDetail);

                        List<CommentItem> rsp = new ArrayList<>();
                        // The self-rating row carries the score only when hasEnoughRatings holds;
                        // otherwise it gets null.
                        CommentItem item = CommentItem.ofSelfRating(gameDetail.getGameName(),
                                gameDetail.getGameId(),
                                score.hasEnoughRatings() ? score : null);

                        // When the cache holds this game's own comment, a bean is built from the
                        // cached rating and text and attached to the self-rating row. A missing
                        // profile gives an empty avatar URL.
                        CacheStore cacheStore = CacheManager.getInstance().getDefaultCache();
                        // 本地存有自己的评论 -> 显示自己的评论
                        if (CommentStorage.hasComment(cacheStore, gameDetail.getGameId()) ||
                                CommentStorage.hasComment(cacheStore, gameDetail.getGameId())) {
                            GameScoreCommentBean model = new GameScoreCommentBean();
                            model.szHeaderUrl = userProfile2 != null ? userProfile2.szHeader : "";
                            model.iGameID = gameDetail.getGameId();
                            // The cached rating is doubled, so a stored 4 becomes an iScore of 8.
                            // getStarLabel halves its value the same way.
                            model.iScore = CommentStorage.getRating(cacheStore, gameDetail.getGameId()) * 2;
                            model.szComment = CommentStorage.getComment(cacheStore, gameDetail.getGameId());
                            model.myCommentStatus = 1;
                            item.setComment(model);
                        }
                        rsp.add(item);
                        // Saved so that later sort and filter refreshes can show the same top row.
                        items.add(item);

                        List<CommentItem> otherComments = new ArrayList<>();

                        // Uses the raw page size before filtering. A page of 10 with 3 comments
                        // dropped below still leaves paging open.
                        reachedEnd = comments.size() < 10;
                        int other = 0;
                        for (int i = 0; i < comments.size(); ++i) {
                            // 只保留他人 typeKey 为 3 的评论
                            GameScoreCommentBean comment = comments.get(i);
                            String qq = comment.iQQ;
                            // Keeps only comments whose iQQ is null or differs from the current
                            // account id and whose typeKey is 3.
                            if ((qq == null || !qq.equals(GamerProvider.provideAuth().getAccountId()))
                                    && comment.typeKey == 3) {
                                otherComments.add(CommentItem.ofComment(gameDetail.getGameName(), gameDetail.getGameId(), comment));
                                other++;
                            }
                        }

                        // 除了自己剩下的评论
                        if (other > 0) {
                            // add head
                            CommentItem commentHeader = CommentItem.ofSortHeader();
                            // The header shows the current sort and filter labels and also carries
                            // the score.
                            commentHeader.sortLabel = getSortLabel();
                            commentHeader.filterLabel = getStarLabel();
                            commentHeader.setSelfRating(score);
                            rsp.add(commentHeader);
                            rsp.addAll(otherComments);
                        } else {

                            CommentItem commentEmpty = CommentItem.ofEmpty();
                            commentEmpty.emptyText = "还没有人点评";

                            // When the filter label is not the default, the empty row's text
                            // changes from the no-reviews message to the no-filter-result message.
                            if (!getStarLabel().equals("筛选")) {
                                CommentItem commentHeader = CommentItem.ofSortHeader();
                                commentHeader.sortLabel = getSortLabel();
                                commentHeader.filterLabel = getStarLabel();
                                commentEmpty.emptyText = "没有筛选结果";
                            }

                            rsp.add(commentEmpty);
                        }

                        return rsp;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<CommentItem>>() {

                    @Override
                    public void onNext(List<CommentItem> comments) {
                        // Set to 1 because page 0 is now shown, so the next loadMore asks for the
                        // second page; isLoadMore false makes the view replace its list.
                        offset = 1;
                        view.obtainView().showComments(comments, false, reachedEnd);
                    }

                }));
    }

    @Override
    public void loadMore() {

        // No request is made once the last page has been seen.
        if (reachedEnd) {
            return;
        }

        addSubscription(view.obtainModel().newReq()
                .getGameScoreList(gameDetail.getGameId(), offset, 10, sortType, filterScore)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<DetailCommentBaseBean>() {

                    @Override
                    public void onNext(DetailCommentBaseBean detailCommentBaseBean) {
                        detailCommentBaseBean.normalize();
                        List<GameScoreCommentBean> comments = detailCommentBaseBean.gamescore_list;
                        reachedEnd = comments.size() < 10;
                        // Unlike the first load, these rows are neither filtered by account nor by
                        // typeKey, and no header is added; every comment becomes a row.
                        List<CommentItem> newItems = buildItemList(comments, false);
                        // isLoadMore true makes the view append these rows.
                        view.obtainView().showComments(newItems, true, reachedEnd);
                        // The offset only advances on success, so a failed page is requested again
                        // at the same offset.
                        offset++;
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // handled
                        super.onErrorHappen(error);
                    }
                }));
    }

    @Override
    public void setSortType(int sortType) {

        // A new sort restarts from page 0 with the current filterScore kept.
        offset = 0;
        this.sortType = sortType;

        addSubscription(view.obtainModel().newReq()
                .getGameScoreList(gameDetail.getGameId(), offset, 10, sortType, filterScore)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<DetailCommentBaseBean>() {

                    @Override
                    public void onNext(DetailCommentBaseBean detailCommentBaseBean) {
                        detailCommentBaseBean.normalize();
                        List<GameScoreCommentBean> comments = detailCommentBaseBean.gamescore_list;
                        reachedEnd = comments.size() < 10;
                        // isTop true puts the saved top rows and a fresh header with the new sort
                        // label ahead of the comments, and the view replaces its list.
                        List<CommentItem> newItems = buildItemList(comments, true);
                        view.obtainView().showComments(newItems, false, reachedEnd);
                        offset++;
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // handled
                        super.onErrorHappen(error);
                    }
                }));
    }

    @Override
    public void toggleLike(GameScoreCommentBean comment) {

        // iHasHeart 1 means already liked, so it is cancelled; any other value sends a like.
        int hasHeart = comment.iHasHeart;
        if (hasHeart == 1) {
            cancelHeart(comment);
        } else {
            likeComment(comment);
        }
    }

    @Override
    public void reportComment(boolean isReport, String scoreId, int dataType) {
        // Progress stays visible until one of the two callbacks below hides it.
        view.obtainView().showLoadProgress(true);
        // isReport picks followUser or unfollowUser for the given id; dataType is only passed back
        // to the view.
        addSubscription((isReport ? GamerApi.getInstance().newReq().followUser(scoreId)
                : GamerApi.getInstance().newReq().unfollowUser(scoreId))
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {

                    @Override
                    public void onNext(Void aVoid) {
                        view.obtainView().showLoadProgress(false);
                        view.obtainView().onReportResult(isReport, dataType);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError rspError) {
                        super.onErrorHappen(rspError);
                        view.obtainView().showLoadProgress(false);
                    }
                }));
    }

    public void likeComment(GameScoreCommentBean comment) {

        addSubscription(view.obtainModel().newReq()
                .upComment(comment.iGameScoreID, 1, 0L)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {

                    @Override
                    public void onNext(Void aVoid) {
                        // The bean is updated only after the server accepts the like, and the row
                        // is then redrawn from it.
                        comment.iHasHeart = 1;
                        comment.iHeartCnt += 1;
                        view.obtainView().updateComment(comment);
                        GamerProvider.provideLib().showToastMessage("点赞成功");
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        // On failure the unchanged bean is pushed back so the row shows its prior
                        // state.
                        view.obtainView().updateComment(comment);
                    }
                })
        );
    }

    public void cancelHeart(GameScoreCommentBean comment) {

        addSubscription(view.obtainModel().newReq()
                .cancelCommentUp(comment.iGameScoreID, 1, 0L)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {

                    @Override
                    public void onNext(Void aVoid) {
                        comment.iHasHeart = 0;
                        // The like count drops by one only after the server accepts the cancel.
                        comment.iHeartCnt -= 1;
                        view.obtainView().updateComment(comment);
                        GamerProvider.provideLib().showToastMessage("取消点赞成功");
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        // On failure the view receives showHeartState(false), not a row update.
                        view.obtainView().showHeartState(false);
                    }
                })
        );
    }

    @Override
    public void submitReply(@NonNull CommentItem item, @NonNull String comment) {
        // The item must carry a comment, because its iID is the reply target.
        GameScoreCommentBean gameScoreBean = item.getComment();

        addSubscription(view.obtainModel().newReq()
                .addSimpleComment(gameScoreBean.iID, 0L, comment)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // errcode = -48 ,该标题涉及违规
                        if (error != null && error.getErrCode() == -48) {
                            LibraryHelper.showToast("该标题涉及违规，多次违规会处罚惩罚机制~");
                        } else {
                            super.onErrorHappen(error);
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        BehaviorReporter.reportBehavior(2);
                        // After a successful reply the whole list reloads from page 0, which also
                        // refreshes the top row.
                        loadCommentList(gameDetail.getGameId());
                    }
                }));
    }

    @Override
    public void filterByScore(int filterScore) {
        offset = 0;
        // Same flow as setSortType, but with the new score filter and the current sortType kept.
        this.filterScore = filterScore;

        addSubscription(view.obtainModel().newReq()
                .getGameScoreList(gameDetail.getGameId(), offset, 10, sortType, filterScore)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<DetailCommentBaseBean>() {

                    @Override
                    public void onNext(DetailCommentBaseBean detailCommentBaseBean) {
                        detailCommentBaseBean.normalize();
                        List<GameScoreCommentBean> comments = detailCommentBaseBean.gamescore_list;
                        reachedEnd = comments.size() < 10;
                        List<CommentItem> newItems = buildItemList(comments, true);
                        view.obtainView().showComments(newItems, false, reachedEnd);
                        offset++;
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // handled
                        super.onErrorHappen(error);
                    }
                }));
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void connect(PageDelegate delegate) {
        // Every request and view callback goes through this delegate.
        this.view = delegate;
    }

    /**
     * isTop 为 true 时，先放入已有的头部条目和一个排序筛选头
     */
    public final List<CommentItem> buildItemList(List<GameScoreCommentBean> comments, boolean isTop) {
        // This local list shadows the field. For example, with one saved top row, isTop true and
        // 10 comments, it returns 12 rows: top row, header, then 10 comment rows.
        List<CommentItem> items = new ArrayList<>();
        if (isTop) {
            items.addAll(this.items);
            // add head
            CommentItem commentHeader = CommentItem.ofSortHeader();
            commentHeader.sortLabel = getSortLabel();
            commentHeader.filterLabel = getStarLabel();
            items.add(commentHeader);
        }
        for (int i = 0; i < comments.size(); ++i) {
            items.add(CommentItem.ofComment(gameDetail.getGameName(), gameDetail.getGameId(), comments.get(i)));
        }
        return items;
    }

    public final String getStarLabel() {
        String filterLabel;
        if (starFilter == null) {
            filterLabel = "筛选";
        } else {
            // Integer division rounds down, so "7" gives "3星". A value that is not an integer
            // makes parseInt throw NumberFormatException.
            filterLabel = (Integer.parseInt(starFilter) / 2) + "星";
        }
        return filterLabel;
    }

    public final String getSortLabel() {
        String sortLabel;
        if (sortType != 3) {
            sortLabel = "默认排序";
        } else {
            sortLabel = "时间排序";
        }
        return sortLabel;
    }
}
