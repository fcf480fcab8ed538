/*
 * Loads a score comment and its paged replies for the detail screen, and carries out follow, like
 * and reply actions on them, sending each result to the view through mMvpDelegate. Every request
 * is subscribed on the io scheduler, is converted there, and reaches the view on the Android main
 * thread. Every subscription is passed to addSubscription. A first load fetches the comment,
 * caches it in mCommentCache and then fetches the first reply page; later pages continue from
 * mLastReplyId. connect must run before any other method, since they all read mMvpDelegate. Liking
 * the comment or replying to it does nothing until a first load has filled the cache.
 */
package com.tencent.gamereva.comment;

import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.GameCommentDetailQlBean;
import com.tencent.mirora.model.bean.GameCommentReplyQlBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.interfaze.comm.graphql.GqlResultCovert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommentDetailPresenter extends GamerPresenter implements CommentDetailContract.Presenter {
    /**
     * Number of replies requested per page. A page that returns fewer replies than this is treated
     * as the last one.
     */
    private static final int PAGE_SIZE = 20;
    GamerMvpDelegate<UfoModel, CommentDetailContract.View, CommentDetailContract.Presenter> mMvpDelegate;
    /**
     * Holds the iCommentID of the last reply received and serves as the cursor for the next
     * load-more request. The value -1 means no reply has arrived yet, and then load-more returns
     * without a request.
     */
    private long mLastReplyId = -1;
    /**
     * Holds the comment from the latest first load. It is set inside flatMap before the reply
     * request is made, and the like handlers change it in place.
     */
    private GameCommentDetailQlBean mCommentCache;
    /**
     * This value is passed as the last argument of every guideComment request.
     */
    public int currentSortType = 0;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    /**
     * Takes one of two paths. If loadMore is true, it fetches the page after mLastReplyId and
     * appends it. Otherwise it reloads in full: first the comment, then its first reply page.
     * refresh only decides which indicator is hidden when the reload ends: the pull-to-refresh one
     * when true, the load progress otherwise.
     */
    @Override
    public void qlCommentReplies(long commentId, String gameName, boolean refresh, boolean loadMore) {
        // 分页
        if (loadMore) {
            //如果上一页回复为空，则直接返回；
            if (mLastReplyId == -1) {
                return;
            }

            // The comment is not fetched again here; the cached mCommentCache is sent back with
            // the new rows and loadMore set to true.
            addSubscription(mMvpDelegate.queryModel()
                    .reqG()
                    .guideComment(commentId, 1, mLastReplyId, PAGE_SIZE, currentSortType)
                    .subscribeOn(Schedulers.io())
                    .map(new GqlResultCovert<List<GameCommentReplyQlBean>>("guideCommentList", new TypeToken<List<GameCommentReplyQlBean>>() {
                    }))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<List<GameCommentReplyQlBean>>() {
                        @Override
                        public void onNext(List<GameCommentReplyQlBean> replyList) {
                            List<CommentDetailMultiItem> items = new ArrayList<>();
                            for (GameCommentReplyQlBean bean : replyList) {
                                items.add(CommentDetailMultiItem.createReplyItem(bean));
                            }
                            // An empty page leaves the cursor where it was.
                            if (replyList.size() > 0) {
                                mLastReplyId = replyList.get(replyList.size() - 1).iCommentID;
                            }
                            // A page shorter than PAGE_SIZE marks the end. With 20 per page, 13
                            // replies give isLastPage true and 20 replies give false.
                            mMvpDelegate.queryView().showCommentReply(items, mCommentCache, true, replyList.size() < PAGE_SIZE);
                        }
                    }));
            return;
        }
        // 下拉刷新时不显示加载进度
        if (!refresh) {
            // This progress indicator is hidden again in both onNext and onErrorHappen below.
            mMvpDelegate.queryView().showLoadProgress(true);
        }
        // The list is filled in two places: the comment row is added in flatMap, then the count
        // and reply rows in onNext. This keeps the comment row at index 0.
        List<CommentDetailMultiItem> items = new ArrayList<>();
        addSubscription(mMvpDelegate.queryModel()
                .reqG()
                .gameScore(commentId)
                .subscribeOn(Schedulers.io())
                .map(new GqlResultCovert<GameCommentDetailQlBean>("gameScore", new TypeToken<GameCommentDetailQlBean>() {
                }))
                .flatMap(new Func1<GameCommentDetailQlBean, Observable<List<GameCommentReplyQlBean>>>() {
                    @Override
                    public Observable<List<GameCommentReplyQlBean>> call(GameCommentDetailQlBean comment) {
                        // A null comment ends the chain with an error instead of requesting
                        // replies, so no rows are built.
                        if (comment == null) {
                            return Observable.error(new IllegalArgumentException("comment id is invalid id"));
                        }
                        // 缓存起来
                        mCommentCache = comment;
                        // 第一个评论条目
                        CommentDetailMultiItem commentItem = CommentDetailMultiItem.createCommentItem(comment);
                        items.add(commentItem);
                        // The first page asks with cursor 0 and uses the comment's iGameScoreID
                        // rather than the id passed in.
                        return mMvpDelegate.queryModel()
                                .reqG()
                                .guideComment(comment.iGameScoreID, 1, 0, PAGE_SIZE, currentSortType)
                                .map(new GqlResultCovert<List<GameCommentReplyQlBean>>("guideCommentList", new TypeToken<List<GameCommentReplyQlBean>>() {
                                }));
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<GameCommentReplyQlBean>>() {
                               @Override
                               public void onErrorHappen(HttpRespError error) {
                                   super.onErrorHappen(error);
                                   // A toast appears only when no HttpRespError is supplied. The
                                   // base handler has already run in every case.
                                   if (error == null) {
                                       GamerProvider.provideLib().showToastMessage("加载出错！");
                                   }
                                   if (refresh) {
                                       mMvpDelegate.queryView().showRefresh(false);
                                   } else {
                                       mMvpDelegate.queryView().showLoadProgress(false);
                                   }
                               }

                               @Override
                               public void onNext(List<GameCommentReplyQlBean> replyList) {
                                   // items.get(0) holds the same object as mCommentCache, because
                                   // both come from the comment passed to flatMap. So this line
                                   // copies isFollowAuthor onto isAttention of the cached bean.
                                   GameCommentDetailQlBean commentBean = items.get(0).getData();
                                   commentBean.isAttention = mCommentCache.isFollowAuthor;
                                   // The author's avatar and nickname are copied from
                                   // userInfo.baseInfo to top-level fields for the row, but only
                                   // when both objects are present.
                                   if (commentBean.userInfo != null && commentBean.userInfo.baseInfo != null) {
                                       commentBean.szHeaderUrl = commentBean.userInfo.baseInfo.szHeaderUrl;
                                       commentBean.szNickName = commentBean.userInfo.baseInfo.szNickName;
                                   }
                                   // 添加评论总数条目
                                   if (commentBean.iCommentCnt > 0) {
                                       // When iCommentCnt is 0, the list holds the comment row and
                                       // any replies, with no count row.
                                       items.add(CommentDetailMultiItem.createReplyCountItem(commentBean.iCommentCnt));
                                   }
                                   // 添加回复
                                   for (GameCommentReplyQlBean replyBean : replyList) {
                                       items.add(CommentDetailMultiItem.createReplyItem(replyBean));
                                   }
                                   // Moves the cursor to the last reply of this first page, so the
                                   // next load-more continues from it.
                                   if (replyList.size() > 0) {
                                       mLastReplyId = replyList.get(replyList.size() - 1).iCommentID;
                                   }
                                   if (refresh) {
                                       mMvpDelegate.queryView().showRefresh(false);
                                   } else {
                                       mMvpDelegate.queryView().showLoadProgress(false);
                                   }
                                   // Only the replies are counted against PAGE_SIZE; the comment
                                   // and count rows do not make a short page look full.
                                   mMvpDelegate.queryView().showCommentReply(items, mCommentCache, false,
                                           replyList.size() >= PAGE_SIZE && mLastReplyId != -1 ? false : true);
                               }
                           }
                ));
    }

    /**
     * Toggles following the author given by iQQ: it sends an unfollow request when isAttention is
     * set, and a follow request otherwise. isAttention and isFollowAuthor flip only after the
     * request succeeds, and then only that comment row is redrawn. Items of any other type are
     * ignored.
     */
    @Override
    public void focusOrCancelFocusUser(CommentDetailMultiItem commentItem) {
        if (commentItem.getItemType() != CommentDetailMultiItem.TYPE_COMMENT) {
            return;
        }
        GameCommentDetailQlBean comment = commentItem.getData();
        Subscription subscription;
        if (comment.isAttention) {
            subscription = mMvpDelegate.queryModel()
                    .req()
                    .unattentUser(comment.iQQ)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<Void>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onNext(Void aVoid) {
                            comment.isAttention = false;
                            comment.isFollowAuthor = false;
                            mMvpDelegate.queryView().showCommentReply(commentItem);
                        }
                    });
        } else {
            subscription = mMvpDelegate.queryModel()
                    .req()
                    .attentUser(comment.iQQ)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<Void>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onNext(Void aVoid) {
                            comment.isAttention = true;
                            comment.isFollowAuthor = true;
                            mMvpDelegate.queryView().showCommentReply(commentItem);
                        }
                    });
        }
        addSubscription(subscription);
        // The tracking event is sent right away rather than after the request. extra_info
        // therefore records the state from before the toggle: 1 means the user was following and
        // this call unfollows.
        new TrackBuilder("mine_focus", "1").eventArg("page_source", "4")
                .eventArg("extra_info", comment.isAttention ? "1" : "0")
                .track();
    }

    /**
     * Likes or unlikes the cached comment depending on its iHasHeart. On success it sets iHasHeart
     * and moves iHeartCnt by one, then redraws from mCommentCache with a null list. gameScoreId
     * goes into the request, while the current state is read from the cache.
     */
    @Override
    public void supportOrCancelSupportScoreComment(long gameScoreId) {
        GameCommentDetailQlBean comment = mCommentCache;
        if (comment == null) {
            return;
        }
        Subscription subscription;
        if (comment.iHasHeart == 0) {
            subscription = mMvpDelegate.queryModel().req()
                    .supportCommentOrReply(gameScoreId, 1, 0)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<Void>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onNext(Void aVoid) {
                            mCommentCache.iHasHeart = 1;
                            mCommentCache.iHeartCnt ++;
                            mMvpDelegate.queryView().showCommentReply(null, mCommentCache, false, false);
                        }
                    });
        } else {
            subscription = mMvpDelegate.queryModel().req()
                    .unsupportCommentOrReply(gameScoreId, 1, 0)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<Void>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onNext(Void aVoid) {
                            mCommentCache.iHasHeart = 0;
                            mCommentCache.iHeartCnt --;
                            mMvpDelegate.queryView().showCommentReply(null, mCommentCache, false, false);
                        }
                    });
        }
        addSubscription(subscription);
    }

    /**
     * Applies the same toggle to a reply row. The request carries the reply's iID and iCommentID.
     * On success the reply's iHasHeart and iHeartCnt change, and only that row is redrawn.
     */
    @Override
    public void supportOrCancelSupportReply(CommentDetailMultiItem replyItem) {
        if (replyItem.getItemType() != CommentDetailMultiItem.TYPE_REPLY) {
            return;
        }
        GameCommentReplyQlBean reply = replyItem.getData();
        Subscription subscription;
        if (reply.iHasHeart == 0) {
            subscription = mMvpDelegate.queryModel().req()
                    .supportCommentOrReply(reply.iID, 1, reply.iCommentID)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<Void>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onNext(Void aVoid) {
                            reply.iHasHeart = 1;
                            reply.iHeartCnt ++;
                            mMvpDelegate.queryView().showReply(replyItem);
                        }
                    });
        } else {
            subscription = mMvpDelegate.queryModel().req()
                    .unsupportCommentOrReply(reply.iID, 1, reply.iCommentID)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<Void>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onNext(Void aVoid) {
                            reply.iHasHeart = 0;
                            reply.iHeartCnt --;
                            mMvpDelegate.queryView().showReply(replyItem);
                        }
                    });
        }
        addSubscription(subscription);
    }

    /**
     * Posts content as a reply to the comment. On success it reloads the whole page as a first
     * load, with the progress indicator shown because refresh is false.
     */
    @Override
    public void replyToComment(long commentId, String gameName, String content) {
        if (mCommentCache == null) {
            return;
        }
        Subscription subscription = mMvpDelegate.queryModel().req()
                .addReply(commentId, 0, content)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<Void>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        qlCommentReplies(commentId, gameName, false, false);
                    }

                    @Override
                    protected void onErrorHappen(HttpRespError error) {
                        // Error code -48 gets a dedicated toast; other errors go to the base
                        // handler.
                        if(error != null && error.getErrCode() == -48) {
                            LibraryHelper.showToast("该标题涉及违规，多次违规会处罚惩罚机制~");
                        } else {
                            super.onErrorHappen(error);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Posts content under a reply, sending the reply's iID and iCommentID. On success it reloads
     * with reply.iID as the id. Items that are not replies are ignored.
     */
    @Override
    public void replyToReply(CommentDetailMultiItem replyItem, String gameName, String content) {
        if (replyItem.getItemType() != CommentDetailMultiItem.TYPE_REPLY) {
            return;
        }
        GameCommentReplyQlBean reply = replyItem.getData();
        Subscription subscription = mMvpDelegate.queryModel().req()
                .addReply(reply.iID, reply.iCommentID, content)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<Void>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        qlCommentReplies(reply.iID, gameName, false, false);
                    }

                    @Override
                    protected void onErrorHappen(HttpRespError error) {
                        // Error code -48 is handled the same way as in replyToComment.
                        if(error != null && error.getErrCode() == -48) {
                            LibraryHelper.showToast("该标题涉及违规，多次违规会处罚惩罚机制~");
                        } else {
                            super.onErrorHappen(error);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Nothing is loaded here; data arrives only through qlCommentReplies.
     */
    @Override
    public void subscribe() {

    }

    /**
     * Rows already shown are not re-sorted here; the new value is used from the next guideComment
     * request on.
     */
    @Override
    public void setCurrentSort(int currentSortType) {
        this.currentSortType = currentSortType;
    }

}
