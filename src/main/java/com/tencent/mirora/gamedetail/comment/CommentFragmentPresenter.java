/*
 * Loads, pages, sorts and refreshes the comment list for one game, and pushes ready-built
 * CommentMultiItem rows to the view; it also sends likes, follows and replies. The first load zips
 * the comment page request with the user's profile and builds a header row from the game details
 * and any locally saved draft. That header is kept in mNoCommentMultiItemList so that later sort
 * and filter refreshes can put it back on top. Paging state lives in pageNum, sortType,
 * filterStar, iFilter and isLoadAllComments, and every request reads it; a page shorter than 10
 * marks the end. connect must run before any request, since every call goes through mMvpDelegate.
 */
package com.tencent.mirora.gamedetail.comment;

import com.tencent.gamematrix.gubase.storage.GUStorageManager;
import com.tencent.gamematrix.gubase.storage.GUStorageUtils;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamereva.comment.CommentDraft;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.GameDetailBean;
import com.tencent.mirora.model.bean.GameRecommendScoreCommentBean;
import com.tencent.mirora.model.bean.MyInfoBean;
import com.tencent.mirora.model.bean.ScoreBean;
import com.tencent.mirora.userinfo.UserInfoModel;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class CommentFragmentPresenter extends GamerPresenter implements CommentFragmentContract.Presenter {

    /**
     * Set by connect; gives access to the model for requests and to the view for results.
     */
    GamerMvpDelegate<UfoModel, CommentFragmentContract.View, CommentFragmentContract.Presenter> mMvpDelegate;
    /**
     * Holds only the header row built on the last full load; getGameRetailCommend clears and
     * refills it, and each sort or filter refresh copies it to the top of the new list.
     */
    List<CommentMultiItem> mNoCommentMultiItemList = new ArrayList<>();
    private GameDetailBean mDetailBean;
    /**
     * Sort mode sent with every page request; 3 selects the time-order title, any other value the
     * default title.
     */
    private int sortType = 1;
    /**
     * Next page to request, counted from 0; reset on each fresh load and advanced after each
     * successful page.
     */
    private int pageNum = 0;
    /**
     * Star filter sent with requests and shown by getFilterTitle; null means no star filter.
     */
    private String filterStar = null;
    private int iFilter = 0;
    /**
     * True once a page came back with fewer than 10 entries; loadMoreCommentsList does nothing
     * while it is set.
     */
    private boolean isLoadAllComments;

    public CommentFragmentPresenter(GameDetailBean detailBean) {
        mDetailBean = detailBean;
    }


    /**
     * Reloads page 0 from scratch. The zip waits for both the comment page and the profile, so the
     * list is built once with both. When the user is not logged in, Observable.just(null) supplies
     * a null profile and the avatar URL falls back to an empty string.
     */
    @Override
    public void getGameRetailCommend(long iGameID) {
        pageNum = 0;
        mNoCommentMultiItemList.clear();
        Observable<List<CommentMultiItem>> observable = Observable
                .zip(mMvpDelegate.queryModel().req().getGameRecommendScoreCommentWithReplys(iGameID, pageNum, 10, sortType, filterStar, iFilter, 1).map(new ResponseConvert<>()),
                        GamerProvider.provideAuth().isAlreadyLogin() ? UserInfoModel.get().getMyInfo() : Observable.just(null), new Func2<List<GameRecommendScoreCommentBean>, MyInfoBean, List<CommentMultiItem>>() {
                    @Override
                    public List<CommentMultiItem> call(List<GameRecommendScoreCommentBean> listComments, MyInfoBean myInfoBean) {
                        final List<CommentMultiItem> commentMultiItemList = new ArrayList<>();

                        //1、插入评分
                        ScoreBean scoreBean = ScoreBean.getScoreBeanFromDetailBean(mDetailBean);
                        // The score summary is attached only when needShowInfo allows it;
                        // otherwise the header row carries a null score.
                        CommentMultiItem scoreMultiItem = CommentMultiItem.createScoreBean(mDetailBean.getGameName(), mDetailBean.getGameId(), scoreBean.needShowInfo() ? scoreBean : null);

                        GUStorageUtils storageUtils = GUStorageManager.getInstance().getStorageUtils();
                        // When a draft for this game exists in local storage, it is shown in the
                        // header row as the user's own comment, built from the stored rating and
                        // text rather than from the server.
                        if (CommentDraft.existComment(storageUtils, mDetailBean.getGameId()) || CommentDraft.existComment(storageUtils, mDetailBean.getGameId())) {
                            //2.插入我的评论
                            GameRecommendScoreCommentBean gameRecommendScoreCommendBean = new GameRecommendScoreCommentBean();
                            gameRecommendScoreCommendBean.szHeaderUrl = myInfoBean != null ? myInfoBean.szHeader : "";
                            gameRecommendScoreCommendBean.iGameID = mDetailBean.getGameId();
                            // The stored rating is doubled, e.g. a stored 4 becomes iScore 8;
                            // getFilterTitle halves filter values in the same way when turning
                            // them into stars.
                            gameRecommendScoreCommendBean.iScore = CommentDraft.loadRating(storageUtils, mDetailBean.getGameId()) * 2;
                            gameRecommendScoreCommendBean.szComment = CommentDraft.loadComment(storageUtils, mDetailBean.getGameId());
                            gameRecommendScoreCommendBean.myCommentStatus = 1;
                            scoreMultiItem.setComment(gameRecommendScoreCommendBean);
                        }
                        commentMultiItemList.add(scoreMultiItem);
                        // The header is also remembered so convertToCommendBeanList can reuse it
                        // on refresh.
                        mNoCommentMultiItemList.add(scoreMultiItem);

                        // 添加网络评论

                        List<CommentMultiItem> oldList = new ArrayList<>();

                        // Measured on the raw page before filtering, so a full page of 10 keeps
                        // paging open even if some entries are dropped below; e.g. 10 returned
                        // with 2 of them the user's own gives 8 rows, but isLoadAllComments stays
                        // false.
                        isLoadAllComments = listComments.size() < 10;

                        // 有评论
                        int validCount = 0; // 有效评论（过滤自己的评论）
                        // Drops the current account's own comments and any entry whose typeKey is
                        // not 3; validCount counts what remains.
                        for (int i = 0; i < listComments.size(); i++) {
                            GameRecommendScoreCommentBean bean = listComments.get(i);

                            //过滤掉自己的评论
                            if (bean.iQQ != null && bean.iQQ.equals(GamerProvider.provideAuth().getAccountId())) {
                                continue;
                            }
                            // 只保留 typeKey 为 3 的评论
                            if (bean.typeKey != 3) {
                                continue;
                            }
                            validCount++;
                            oldList.add(CommentMultiItem.createCommentBean(mDetailBean.getGameName(), mDetailBean.getGameId(), bean));
                        }

                        // The sort/filter bar is added only when at least one comment remains, and
                        // it also receives the score bean.
                        if (validCount > 0) {
                            //3.插入排序筛选
                            CommentMultiItem sortMultiBean = CommentMultiItem.createSortBean();
                            sortMultiBean.sortTitle = getSortTitle();
                            sortMultiBean.filterTitle = getFilterTitle();
                            sortMultiBean.setScoreBean(scoreBean);
                            commentMultiItemList.add(sortMultiBean);
                            commentMultiItemList.addAll(oldList);
                        } else {
                            // With no comments left, a single empty-state row takes their place.
                            // Its text switches to the no-result message when a star filter is
                            // active, i.e. when the filter title differs from the default one.
                            CommentMultiItem bean = CommentMultiItem.createNoFilterBean();
                            bean.noCommentDescription = "还没有人点评";
                            if (!getFilterTitle().equals("筛选")) {
                                CommentMultiItem sortMultiBean = CommentMultiItem.createSortBean();
                                sortMultiBean.sortTitle = getSortTitle();
                                sortMultiBean.filterTitle = getFilterTitle();
                                bean.noCommentDescription = "没有筛选结果";
                            }
                            commentMultiItemList.add(bean);

                        }
                        return commentMultiItemList;
                    }
                });
        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<CommentMultiItem>>() {
                    @Override
                    public void onNext(List<CommentMultiItem> list) {
                        // The first page has been consumed, so the next load-more asks for page 1.
                        pageNum = 1;
                        // The second argument is false here and in the sort and filter refreshes,
                        // and true only for load-more.
                        mMvpDelegate.queryView().showGameDetailCommend(list, false, isLoadAllComments);
                    }
                }));
    }

    /**
     * 赞或者取消赞，根据评论绑定的状态
     */
    @Override
    public void toggleSupportComment(final GameRecommendScoreCommentBean commentEntity) {
        // iHasHeart 1 means the user already liked the comment, so the tap removes the like; any
        // other value adds one.
        if (commentEntity.iHasHeart == 1) {
            cancelSupportComment(commentEntity);
        } else {
            supportComment(commentEntity);
        }
    }

    /**
     * On success, updates the same bean in place (flag set, count up by one) and asks the view to
     * redraw it. On error the bean is left unchanged and is still passed back to the view.
     */
    @Override
    public void supportComment(final GameRecommendScoreCommentBean commentEntity) {
        addSubscription(mMvpDelegate.queryModel().req().supportCommentOrReply(commentEntity.iGameScoreID, 1, 0).subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        commentEntity.iHasHeart = 1;
                        commentEntity.iHeartCnt++;
                        mMvpDelegate.queryView().showToggleCommentResult(commentEntity);
                        GamerProvider.provideLib().showToastMessage("点赞成功");
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        mMvpDelegate.queryView().showToggleCommentResult(commentEntity);
                    }
                }));
    }

    /**
     * Mirrors supportComment: on success it clears the flag and lowers the count by one; on error
     * the view gets showCancelSupportCommentResult(false) instead of the bean.
     */
    @Override
    public void cancelSupportComment(final GameRecommendScoreCommentBean commentEntity) {
        addSubscription(mMvpDelegate.queryModel().req().unsupportCommentOrReply(commentEntity.iGameScoreID, 1, 0).subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        commentEntity.iHasHeart = 0;
                        commentEntity.iHeartCnt--;
                        mMvpDelegate.queryView().showToggleCommentResult(commentEntity);
                        GamerProvider.provideLib().showToastMessage("取消点赞成功");
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        mMvpDelegate.queryView().showCancelSupportCommentResult(false);
                    }
                }));
    }

    /**
     * Must run before any other method; every request and view call goes through the delegate
     * stored here.
     */
    @Override
    public void connect(GamerMvpDelegate gamerMvpDelegate) {
        mMvpDelegate = gamerMvpDelegate;
    }

    /**
     * Empty: no request starts here; loading begins with getGameRetailCommend.
     */
    @Override
    public void subscribe() {

    }

    /**
     * Only sortType 3 gets the time-order title; the initial 1 and any other value get the default
     * title.
     */
    private String getSortTitle() {
        if (sortType != 3) {
            return "默认排序";
        }
        return "时间排序";
    }

    /**
     * A non-null filterStar must parse as an integer, or parseInt throws. It is halved with
     * integer division, so "8" shows as 4 stars and "7" as 3.
     */
    private String getFilterTitle() {
        if (filterStar == null) {
            return "筛选";
        } else {
            return Integer.parseInt(filterStar) / 2 + "星";
        }
    }

    /**
     * Restarts from page 0 with the new sort mode and the current star and iFilter values. On
     * success the whole list is rebuilt with the saved header and a fresh sort bar, and pageNum
     * becomes 1.
     */
    @Override
    public void sortCommentList(final int sortType) {
        pageNum = 0;
        // Stored before the request so that later load-more pages use the same order.
        this.sortType = sortType;
        addSubscription(mMvpDelegate.queryModel().req().getGameRecommendScoreCommentWithReplys(mDetailBean.getGameId(), pageNum, 10, sortType, filterStar, iFilter, 1).subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<GameRecommendScoreCommentBean>>() {
                    @Override
                    public void onNext(List<GameRecommendScoreCommentBean> listComments) {
                        isLoadAllComments = listComments.size() < 10;
                        List<CommentMultiItem> list = convertToCommendBeanList(listComments, true);
                        mMvpDelegate.queryView().showGameDetailCommend(list, false, isLoadAllComments);
                        pageNum++;
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                    }
                }));
    }


    /**
     * Same flow as sortCommentList, but changes iFilter; sortType and filterStar are kept.
     */
    @Override
    public void filterCommentList(final int iFilter) {
        pageNum = 0;
        // Stored so that load-more pages keep the same filter.
        this.iFilter = iFilter;
        addSubscription(mMvpDelegate.queryModel().req().getGameRecommendScoreCommentWithReplys(mDetailBean.getGameId(), pageNum, 10, sortType, filterStar, iFilter, 1).subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<GameRecommendScoreCommentBean>>() {
                    @Override
                    public void onNext(List<GameRecommendScoreCommentBean> listComments) {
                        isLoadAllComments = listComments.size() < 10;
                        List<CommentMultiItem> list = convertToCommendBeanList(listComments, true);
                        mMvpDelegate.queryView().showGameDetailCommend(list, false, isLoadAllComments);
                        pageNum++;
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                    }
                }));

    }

    /**
     * Requests pageNum with the current sort and filter, appends the rows without a header, then
     * advances pageNum. E.g. after the first load (pageNum 1) it fetches page 1 and leaves pageNum
     * at 2. A failed request leaves pageNum unchanged, so the next call asks for the same page.
     */
    @Override
    public void loadMoreCommentsList() {
        if (isLoadAllComments) {
            return;
        }
        addSubscription(mMvpDelegate.queryModel().req().getGameRecommendScoreCommentWithReplys(mDetailBean.getGameId(), pageNum, 10, sortType, filterStar, iFilter, 1).subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<GameRecommendScoreCommentBean>>() {
                    @Override
                    public void onNext(List<GameRecommendScoreCommentBean> listComments) {
                        isLoadAllComments = listComments.size() < 10;
                        List<CommentMultiItem> list = convertToCommendBeanList(listComments, false);
                        mMvpDelegate.queryView().showGameDetailCommend(list, true, isLoadAllComments);
                        pageNum++;
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                    }
                }));
    }

    /**
     * With refresh set, the list starts with the saved header row and a sort bar carrying the
     * current titles, so the result replaces the whole list. Without it, only comment rows for
     * appending are returned. Every bean becomes a comment row as it is, without the account or
     * typeKey check of the first load.
     */
    private List<CommentMultiItem> convertToCommendBeanList(List<GameRecommendScoreCommentBean> commentBeanList, boolean refresh) {
        List<CommentMultiItem> commentMultiItemList = new ArrayList<>();

        if (refresh) {
            commentMultiItemList.addAll(mNoCommentMultiItemList);
            CommentMultiItem commentMultiItem = CommentMultiItem.createSortBean();
            commentMultiItem.sortTitle = getSortTitle();
            commentMultiItem.filterTitle = getFilterTitle();
            commentMultiItemList.add(commentMultiItem);
        }

        for (GameRecommendScoreCommentBean bean : commentBeanList) {
            commentMultiItemList.add(CommentMultiItem.createCommentBean(mDetailBean.getGameName(), mDetailBean.getGameId(), bean));
        }

        return commentMultiItemList;
    }

    /**
     * Follows or unfollows followedQQ depending on isAttention. The progress indicator is shown
     * first and hidden on both success and error, and pos is handed back to showHasFocused
     * unchanged.
     */
    @Override
    public void attention(final boolean isAttention, String followedQQ, final int pos) {
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription((isAttention ? UfoModel.get().req().attentUser(followedQQ) : UfoModel.get().req().unattentUser(followedQQ))
                .subscribeOn(Schedulers.io()).map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        mMvpDelegate.queryView().showHasFocused(isAttention, pos);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }
                }));
    }

    /**
     * Posts the reply against the comment's iID. On success the whole list is reloaded from page 0
     * through getGameRetailCommend, so paging restarts.
     */
    @Override
    public void replyToReply(CommentMultiItem multiItem, String reply) {
        GameRecommendScoreCommentBean commentEntity = multiItem.getComment();

        addSubscription(mMvpDelegate.queryModel().req().addReply(commentEntity.iID, 0, reply).subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        getGameRetailCommend(mDetailBean.getGameId());
                    }

                    @Override
                    protected void onErrorHappen(HttpRespError error) {
                        // Error code -48 gets its own toast; every other error goes to the base
                        // handler.
                        if (error != null && error.getErrCode() == -48) {
                            LibraryHelper.showToast("该标题涉及违规，多次违规会处罚惩罚机制~");
                        } else {
                            super.onErrorHappen(error);
                        }

                    }
                }));
    }
}
