/*
 * Loads the account status and pages of messages through RxJava, with network work on the io
 * scheduler and results delivered on the main thread. connect must run before subscribe or
 * loadMessages, since every callback reaches the screen through the stored PageDelegate. subscribe
 * only loads the site info; the caller requests message pages through loadMessages, which keeps
 * pageIndex and typeIds between calls.
 */
package app.message.list;

import com.tencent.mirora.message.MessageConfig;
import com.tencent.mirora.message.MessageType;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.game.model.MessageListResult;
import app.game.model.MessageItem2;
import app.game.model.PagedUidQuery;
import app.game.model.ScoreStatBean;
import app.user.UserService;
import app.base.state.PageDelegate;
import app.base.state.PageModel;
import app.base.state.RxSubscriptionHolder;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MessagePresenter extends RxSubscriptionHolder implements MessageTypeView {

    /**
     * Zero-based number of the next page to request. It is reset to 0 on any call that is not
     * load-more and advances only after a page arrives.
     */
    public int pageIndex = 0;
    private static final int PAGE_SIZE = 20;
    public PageDelegate<PageModel, MessageListView, MessageTypeView> view;
    /**
     * Set from the first type passed to loadMessages and then kept, so later calls with another
     * type still query the first type's codes.
     */
    public int[] typeIds;

    @Override
    public void connect(PageDelegate view) {
        this.view = view;
    }

    @Override
    public void subscribe() {
        loadSiteInfo();
    }

    public void loadSiteInfo() {
        addSubscription(UserService.getInstance()
                .fetchCurrentUser()
                .flatMap(user -> {
                    // Stores the user's name in the shared MessageConfig.emptyValue before the
                    // status request is chained on.
                    MessageConfig.emptyValue = user.szName;
                    return UserService.getInstance().fetchAccountStatus();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<ScoreStatBean>() {
                    @Override
                    public void onNext(ScoreStatBean scoreStatBean) {
                        view.obtainView().showSiteInfo(scoreStatBean);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        // The toast appears only when the error object is null; other errors are
                        // left to ErrorHandlingSubscriber.
                        if (error == null) {
                            GamerProvider.provideLib().showToastMessage("获取站内信失败");
                        }
                    }
                }));
    }

    @Override
    public void loadMessages(MessageType type, boolean isRefreshing, boolean isLoadMore) {
        // Refresh and first load both restart at page 0; only load-more continues from the stored
        // index.
        if (!isLoadMore) {
            pageIndex = 0;
        }
        // The progress indicator is shown only for a first load, since refresh ends through
        // finishRefresh instead.
        if (!isRefreshing && !isLoadMore) {
            view.obtainView().showLoadProgress(true);
        }
        if (typeIds == null) {
            typeIds = type.getTypeCodes();
        }
        // Requests page pageIndex of 20 items for the current account. Off the main thread, the
        // response is converted, reduced to its display messages, and each record is wrapped in a
        // MessageItem.
        addSubscription(GamerApi.getInstance().newReq()
                .getMsgList(new PagedUidQuery(pageIndex, PAGE_SIZE, typeIds, GamerProvider.provideAuth().getAccountId()))
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<MessageListResult>())
                .map(new Func1<MessageListResult, List<MessageItem2>>() {
                    @Override
                    public List<MessageItem2> call(MessageListResult messageListResult) {
                        return messageListResult.getDisplayMessages();
                    }
                })
                .map(new Func1<List<MessageItem2>, List<MessageItem>>() {
                    @Override
                    public List<MessageItem> call(List<MessageItem2> messageRecords) {
                        List<MessageItem> result = new ArrayList<>();
                        for (MessageItem2 item : messageRecords) {
                            result.add(new MessageItem(item));
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<MessageItem>>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        // Ends whichever indicator this call started: the refresh, or the progress
                        // of a first load. Load-more starts neither.
                        if (isRefreshing) {
                            view.obtainView().finishRefresh(false);
                        } else if (!isLoadMore) {
                            view.obtainView().showLoadProgress(false);
                        }
                        if (error == null) {
                            GamerProvider.provideLib().showToastMessage("获取站内信失败");
                        }
                    }

                    @Override
                    public void onNext(List<MessageItem> data) {
                        if (isRefreshing) {
                            // The refresh is ended with true here, since a page arrived.
                            view.obtainView().finishRefresh(true);
                        } else if (!isLoadMore) {
                            view.obtainView().showLoadProgress(false);
                        }

                        // Incremented only on success, so a failed load-more requests the same
                        // page again; after a first load, the next page is 1.
                        ++pageIndex;
                        // The third argument is true for a short page: 12 items gives true, 20
                        // gives false.
                        view.obtainView().showMessages(data, isLoadMore, data.size() < PAGE_SIZE);
                    }
                }));
    }
}
