/*
 * Loads a game score's comment thread and carries out the page's comment actions with RxJava
 * requests, reporting results to the view on the main thread. A first load fetches the score
 * record, then chains the first page of replies and emits the header row, an optional count row
 * and the reply rows together; load-more calls reuse lastCommentId as a cursor. Posting and
 * replying reload the thread on success, while likes and follows patch the affected object in
 * place and ask the view to redraw it. connect must run first, since every request goes through
 * the stored PageDelegate.
 */
package app.comment;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.interfaze.comm.graphql.GqlResultCovert;

import app.api.GamerApi;
import app.game.model.GameScoreBean2;
import app.game.model.GameScoreRecord;
import app.game.model.GameScoreWrapper;
import app.game.model.ReplyCommentBean;
import app.game.model.UserProfile;
import app.game.model.UserProfileBundle;
import comment.detail.BehaviorReporter;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommentPresenter extends RxSubscriptionHolder implements CommentView {

    /**
     * Set by connect: obtainModel supplies the request builders and obtainView the
     * CommentListView; calling any action before connect fails on the null field.
     */
    public PageDelegate<GamerApi, CommentListView, CommentView> view;
    /**
     * Shared state filled by the first load and read by toggleLike, postComment and the load-more
     * callback; the first two return early while it is still null.
     */
    public GameScoreBean2 gameScore;
    /**
     * 最近获得的一条评论 id，用于拉取下一页记录
     */
    public long lastCommentId = -1;
    /**
     * Passed as the last argument of every reply-list request; changing it affects only later
     * requests and reloads nothing.
     */
    public int sortType = 0;

    @Override
    public void connect(PageDelegate view) {
        this.view = view;
    }

    /**
     * Starts no work; data arrives only once loadComments is called.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void setSortType(int sort) {
        sortType = sort;
    }

    /**
     * When isLoadMore is true, isRefresh is ignored and only the next reply page is appended;
     * otherwise the score and the first reply page are fetched again and the list is rebuilt.
     */
    @Override
    public void loadComments(long iGameScoreId, String iClientInfo, boolean isRefresh, boolean isLoadMore) {
        if (isLoadMore) {
            // 没有分页游标时不再加载更多
            if (lastCommentId == -1) return;
            // Asks for up to 20 replies following the lastCommentId cursor, in the current
            // sortType order.
            addSubscription(view.obtainModel().newGraphQlReq()
                    .getGuideCommentList(iGameScoreId, 1, lastCommentId, 20, sortType)
                    .subscribeOn(Schedulers.io())
                    .map(new GqlResultCovert<List<ReplyCommentBean>>("guideCommentList", new TypeToken<List<ReplyCommentBean>>() {
                    }))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<List<ReplyCommentBean>>() {
                        @Override
                        public void onNext(List<ReplyCommentBean> data) {
                            // Load-more rows are replies only; the header and count rows come from
                            // the first load.
                            List<CommentItem> commentItems = new ArrayList<>();
                            for (ReplyCommentBean reply : data) {
                                commentItems.add(CommentItem.fromComment(reply));
                            }
                            // An empty page leaves the cursor unchanged, so a later load-more asks
                            // from the same id again.
                            if (data.size() > 0) {
                                lastCommentId = data.get(data.size() - 1).iCommentID;
                            }
                            // The third argument is true only on this path; the fourth is true
                            // when fewer than 20 replies arrived, e.g. 7 replies ends paging.
                            view.obtainView().showComments(commentItems, gameScore, true, data.size() < 20);
                        }
                    }));
        } else {
            //此时刷新列表时，不需要显示 ProgressBar
            if (!isRefresh) {
                // Switched off again in both onNext and onErrorHappen of the first-load
                // subscriber.
                view.obtainView().showLoadProgress(true);
            }
            // Captured per call and filled inside flatMap before the reply request starts, so in
            // onNext the header row is always at index 0.
            List<CommentItem> commentItems = new ArrayList<>();
            TypeToken<GameScoreBean2> type1 = new TypeToken<GameScoreBean2>() {
            };
            GameScoreRecord bean2 = new GameScoreRecord();
            bean2.iGameScoreID = iGameScoreId;
            // Chain: fetch the score record, unwrap its response, then switch to the first reply
            // page; work runs on the io scheduler and results are delivered on the main thread.
            addSubscription(view.obtainModel().newReq().getGameScore(bean2)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<GameScoreWrapper>())
                    .flatMap(new Func1<GameScoreWrapper, Observable<List<ReplyCommentBean>>>() {
                        @Override
                        public Observable<List<ReplyCommentBean>> call(GameScoreWrapper gameScoreWrapper) {
                            // A missing wrapper or score becomes an error instead, so the reply
                            // request is never made and onNext is not called.
                            if (gameScoreWrapper != null) {
                                GameScoreBean2 gameScoreBean2 = gameScoreWrapper.gameScore;
                                if (gameScoreBean2 != null) {
                                    // Stored before the replies arrive, so liking and posting
                                    // become possible even if the reply request then fails.
                                    gameScore = gameScoreBean2;

                                    CommentItem gameScoreItem = CommentItem.fromGameScore(gameScoreBean2);
                                    commentItems.add(gameScoreItem);

                                    final TypeToken<List<ReplyCommentBean>> type2 = new TypeToken<List<ReplyCommentBean>>() {
                                    };
                                    // The first page uses cursor 0L and the id read from the
                                    // loaded score rather than the method argument.
                                    return view.obtainModel().newGraphQlReq()
                                            .getGuideCommentList(gameScoreBean2.iGameScoreID, 1, 0L, 20, sortType)
                                            .map(new GqlResultCovert<List<ReplyCommentBean>>("guideCommentList", type2));
                                } else {
                                    return Observable.error(new IllegalArgumentException("comment id is invalid id"));
                                }
                            } else {
                                return Observable.error(new IllegalArgumentException("comment id is invalid id"));
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<List<ReplyCommentBean>>() {

                        @Override
                        public void onErrorHappen(HttpRespError respError) {
                            // The base handler always runs; the extra toast appears only when no
                            // response error object was given.
                            super.onErrorHappen(respError);
                            if (respError == null) {
                                GamerProvider.provideLib().showToastMessage("加载出错！");
                            }
                            // Loading state ends the same way as on success, so the indicator does
                            // not stay on after a failure.
                            if (isRefresh) {
                                view.obtainView().finishRefresh2(false);
                            } else {
                                view.obtainView().showLoadProgress(false);
                            }
                        }

                        @Override
                        public void onNext(List<ReplyCommentBean> data) {
                            // This is the same object stored in gameScore, so the edits below also
                            // change the score later passed to showComments.
                            GameScoreBean2 bean = (GameScoreBean2) commentItems.get(0).getData();
                            // isAttention is what toggleFollow checks, so it is seeded from the
                            // server's isFollowAuthor on every first load.
                            bean.isAttention = gameScore.isFollowAuthor;
                            // Avatar and nickname are copied up from the nested profile only when
                            // both levels are present; otherwise the bean keeps its own values.
                            UserProfileBundle bundle = bean.userInfo;
                            if (bundle != null) {
                                UserProfile userProfile = bundle.baseInfo;
                                if (userProfile != null) {
                                    bean.szHeaderUrl = userProfile.szHeaderUrl;
                                    bean.szNickName = userProfile.szNickName;
                                }
                            }
                            // A count row is added only for a positive count; with 0 the rows are
                            // just the header followed by the replies.
                            if (bean.iCommentCnt > 0) {
                                CommentItem newItem = CommentItem.fromCommentCount(bean.iCommentCnt);
                                commentItems.add(newItem);
                            }

                            for (ReplyCommentBean reply : data) {
                                commentItems.add(CommentItem.fromComment(reply));
                            }
                            // Sets the cursor for load-more; with no replies it keeps its previous
                            // value, which is -1 only if no page has ever returned replies.
                            if (data.size() > 0) {
                                lastCommentId = data.get(data.size() - 1).iCommentID;
                            }
                            // Ends whichever indicator this load started: pull-to-refresh or the
                            // progress bar.
                            if (isRefresh) {
                                view.obtainView().finishRefresh2(false);
                            } else {
                                view.obtainView().showLoadProgress(false);
                            }
                            // A page of fewer than 20 replies or no cursor is treated as the end. The
                            // header and count rows are not counted, so 18 replies means no more
                            // pages.
                            view.obtainView().showComments(commentItems, gameScore, false, data.size() >= 20 && lastCommentId != -1 ? false : true);
                        }
                    }));
        }
    }

    /**
     * Posts a top-level comment (0L in the second slot) on the score and, on success, rebuilds the
     * whole thread with a first load; does nothing until a first load has set gameScore. sort is
     * forwarded as loadComments' second argument.
     */
    @Override
    public void postComment(long iGameScoreId, @NonNull String sort, @NonNull String msg) {
        if (gameScore == null) return;
        addSubscription(view.obtainModel().newReq().addSimpleComment(iGameScoreId, 0L, msg)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<Void>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError respError) {
                        // Code -48 gets its own toast; other errors go to the base handler.
                        if (respError != null && respError.getErrCode() == -48) {
                            //资源评论有风险，需要应用层主动提示哦
                            LibraryHelper.showToast("该标题涉及违规，多次违规会处罚惩罚机制~");
                        } else {
                            super.onErrorHappen(respError);
                        }
                    }

                    @Override
                    public void onNext(Void data) {
                        // Reports the same behaviour code as replyToComment before reloading.
                        BehaviorReporter.reportBehavior(2);
                        // isRefresh is false, so the progress bar shows again while the first page
                        // is refetched.
                        loadComments(iGameScoreId, sort, false, false);
                    }
                })
        );
    }

    /**
     * Only reply rows (type 3) can be answered; any other item is ignored without a request.
     */
    @Override
    public void replyToComment(@NonNull CommentItem commentItem, @NonNull String sort, @NonNull String msg) {
        int type = commentItem.getItemType();
        if (type != 3) return;
        ReplyCommentBean reply = (ReplyCommentBean) commentItem.getData();
        // Sent with the reply's iID, and its iCommentID in the slot that postComment fills with
        // 0L.
        addSubscription(view.obtainModel().newReq().addSimpleComment(reply.iID, reply.iCommentID, msg)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<Void>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError respError) {
                        if (respError != null && respError.getErrCode() == -48) {
                            //资源评论有风险，需要应用层主动提示哦
                            LibraryHelper.showToast("该标题涉及违规，多次违规会处罚惩罚机制~");
                        } else {
                            super.onErrorHappen(respError);
                        }

                    }

                    @Override
                    public void onNext(Void data) {
                        BehaviorReporter.reportBehavior(2);
                        // reply.iID is passed where loadComments expects the score id, so the
                        // reload fetches the score with that id.
                        loadComments(reply.iID, sort, false, false);
                    }
                })
        );
    }

    /**
     * Likes or unlikes based on the stored gameScore's iHasHeart, while the request targets the
     * iGameScoreId argument; the 0L sits in the slot toggleCommentLike fills with a comment id.
     */
    @Override
    public void toggleLike(long iGameScoreId) {
        if (gameScore == null) return;
        // hasHeart is true when iHasHeart is 0, i.e. when a like should be added.
        boolean hasHeart = gameScore.iHasHeart == 0;
        addSubscription(hasHeart ? view.obtainModel().newReq().upComment(iGameScoreId, 1, 0L)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<Void>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onNext(Void data) {
                        // Local state changes only after the server accepts: a count of 5 becomes
                        // 6 and iHasHeart becomes 1.
                        gameScore.iHasHeart = 1;
                        gameScore.iHeartCnt += 1;

                        // Only the updated score is passed; the item list is null and both flags
                        // are false.
                        view.obtainView().showComments(null, gameScore, false, false);
                    }
                }) : view.obtainModel().newReq().cancelCommentUp(iGameScoreId, 1, 0L)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<Void>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onNext(Void data) {
                        // Mirror of the like path: 6 goes back to 5 and iHasHeart returns to 0.
                        gameScore.iHasHeart = 0;
                        gameScore.iHeartCnt -= 1;

                        view.obtainView().showComments(null, gameScore, false, false);
                    }
                })
        );
    }

    /**
     * Only the header row (type 0) carries an author; isAttention chooses between the unfollow and
     * follow requests, both aimed at the author's iQQ.
     */
    @Override
    public void toggleFollow(@NonNull CommentItem commentItem) {
        int type = commentItem.getItemType();
        if (type != 0) return;
        GameScoreBean2 gameScoreBean2 = (GameScoreBean2) commentItem.getData();
        addSubscription(gameScoreBean2.isAttention ? view.obtainModel().newReq().unfollowUser(gameScoreBean2.iQQ)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<Void>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onNext(Void data) {
                        // Both flags are kept equal so the next toggle picks the opposite request.
                        gameScoreBean2.isAttention = false;
                        gameScoreBean2.isFollowAuthor = false;

                        view.obtainView().refreshAuthorItem(commentItem);
                    }
                }) : view.obtainModel().newReq().followUser(gameScoreBean2.iQQ)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<Void>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onNext(Void data) {
                        gameScoreBean2.isAttention = true;
                        gameScoreBean2.isFollowAuthor = true;

                        view.obtainView().refreshAuthorItem(commentItem);
                    }
                })
        );

        // Tracked as soon as the request is set up; when called on the main thread the response
        // cannot arrive first, so extra_info reflects isAttention before the toggle.
        new EventTracker("mine_focus", "1")
                .addParam("page_source", "4")
                .addParam("extra_info", gameScoreBean2.isAttention ? "1" : "0")
                .track();
    }

    /**
     * Reply rows only: picks like or unlike from the reply's iHasHeart, sends its iID and
     * iCommentID, then updates the flag and count in place and redraws just that item.
     */
    @Override
    public void toggleCommentLike(@NonNull CommentItem commentItem) {
        int type = commentItem.getItemType();
        if (type != 3) return;
        ReplyCommentBean reply = (ReplyCommentBean) commentItem.getData();
        addSubscription(reply.iHasHeart == 0 ? view.obtainModel().newReq().upComment(reply.iID, 1, reply.iCommentID)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<Void>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onNext(Void data) {
                        reply.iHasHeart = 1;
                        reply.iHeartCnt += 1;

                        view.obtainView().refreshCommentItem(commentItem);
                    }
                }) : view.obtainModel().newReq().cancelCommentUp(reply.iID, 1, reply.iCommentID)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<Void>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onNext(Void data) {
                        reply.iHasHeart = 0;
                        reply.iHeartCnt -= 1;

                        view.obtainView().refreshCommentItem(commentItem);
                    }
                })
        );
    }

}
