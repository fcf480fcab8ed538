/*
 * Drives a follow page for one target id. Each load starts with checkClearState, which asks the
 * model for the target's clear status. If it is clear, the view shows that state. Otherwise, or on
 * error, loadUserInfo fetches the home data and, for a logged-in user, the follow flag and access
 * permissions. The following field holds the last known follow state and decides whether a click
 * follows or unfollows, and it changes only when a flag or follow request succeeds. connect must
 * run before subscribe or setTargetId, because every step reads viewHolder.
 */
package app.user.follow;

import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.game.model.AccessPermissions;
import app.game.model.ClearStatus;
import app.game.model.HomeData;
import app.user.UserService;
import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FollowPresenter extends RxSubscriptionHolder implements FollowContract {
    /**
     * Set by connect and null until then. It supplies both the view and the UserService model.
     */
    public PageDelegate<UserService, FollowView, FollowContract> viewHolder;
    /**
     * Stays false until loadFollowingFlag or a follow or unfollow request succeeds.
     */
    public boolean following = false;
    /**
     * Stays "0" until setTargetId runs. Each request uses the value current when that request is
     * built.
     */
    public String targetId = "0";

    @Override
    public void connect(PageDelegate<UserService, FollowView, FollowContract> viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void subscribe() {
        checkClearState();
    }

    @Override
    public void setTargetId(String targetId) {
        // Setting the id reloads at once, so each call starts a fresh chain of requests, and
        // responses to earlier requests can still reach the view.
        this.targetId = targetId;
        checkClearState();
    }

    /**
     * 请求HomeData
     */
    public void loadUserInfo() {
        // For a logged-out user, only the home data request runs and the button shows the
        // not-following state.
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            loadFollowingFlag();
            loadRelationInfo();
        } else {
            viewHolder.obtainView().showFollowState(false);
        }

        // This request runs alongside the two logged-in requests, and their results reach the view
        // in whatever order they return.
        addSubscription(
                GamerApi.getInstance().newReq().getHomeData(targetId)
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseConvert<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<HomeData>() {
                            @Override
                            public void onNext(HomeData homeData) {
                                viewHolder.obtainView().showBasicInfo(homeData);
                            }
                        })
        );
    }

    public void loadRelationInfo() {
        addSubscription(
                GamerApi.getInstance().newReq().getAccessPermissions(targetId)
                        .map(new ResponseConvert<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<AccessPermissions>() {
                            @Override
                            public void onNext(AccessPermissions accessPermissions) {
                                viewHolder.obtainView().showRelationInfo(accessPermissions);
                            }
                        })
        );
    }

    public final void checkClearState() {
        // Progress is shown before the request, and in this method only the clear branch hides it
        // again.
        viewHolder.obtainView().showLoadProgress(true);
        addSubscription(
                viewHolder.obtainModel().fetchMessages(targetId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<ClearStatus>() {
                            @Override
                            public void onNext(ClearStatus clearStatus) {
                                if (clearStatus.isClear) {
                                    viewHolder.obtainView().showLoadProgress(false);
                                    viewHolder.obtainView().showClearState();
                                } else {
                                    loadUserInfo();
                                }
                            }

                            @Override
                            public void onErrorHappen(HttpRespError error) {
                                loadUserInfo();
                            }
                        })
        );
    }

    @Override
    public void onFollowClick() {
        // The request is chosen from the state before the click, and following itself changes only
        // in that request's onNext.
        if (following) {
            unfollowTarget();
        } else {
            followTarget();
        }

        // Both tracked events use the state from before the request, because the request has not
        // finished yet.
        new EventTracker("mine_focus", "1")
                .addParam("page_source", "3")
                .addParam("extra_info", following ? "1" : "0")
                .track();

        // For example, when not following, followTarget runs and both events send "0".
        viewHolder.obtainView().trackHomePageAction("1", following ? "1" : "0");
    }

    public final void loadFollowingFlag() {
        addSubscription(
                GamerApi.getInstance().newReq().getFollowStates(targetId)
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseConvert<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<Map<String, Boolean>>() {
                            @Override
                            public void onNext(Map<String, Boolean> stringBooleanMap) {
                                // The response maps ids to follow flags. Only the entry for the
                                // current targetId is used, and a missing entry leaves both
                                // following and the view unchanged.
                                Boolean followed = stringBooleanMap.get(targetId);
                                if (followed != null) {
                                    following = followed;
                                    viewHolder.obtainView().showFollowState(followed);
                                }
                            }
                        })
        );
    }

    public final void followTarget() {
        // Only following shows progress here; unfollowTarget does not show it, but both hide it
        // when they finish or fail.
        viewHolder.obtainView().showLoadProgress(true);
        addSubscription(
                GamerApi.getInstance().newReq().follow(targetId)
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseConvert<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<Void>() {
                            @Override
                            public void onErrorHappen(HttpRespError error) {
                                // Base error handling runs first, then the progress indicator is
                                // hidden.
                                super.onErrorHappen(error);
                                viewHolder.obtainView().showLoadProgress(false);
                            }

                            @Override
                            public void onNext(Void aVoid) {
                                // A Void response arrives through onNext as the success signal,
                                // and the flag is set before the view reads it.
                                following = true;
                                viewHolder.obtainView().showLoadProgress(false);
                                viewHolder.obtainView().showFollowState(following);
                            }
                        })
        );
    }

    public final void unfollowTarget() {
        addSubscription(
                GamerApi.getInstance().newReq().unfollow(targetId)
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseConvert<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<Void>() {
                            @Override
                            public void onErrorHappen(HttpRespError error) {
                                super.onErrorHappen(error);
                                viewHolder.obtainView().showLoadProgress(false);
                            }

                            @Override
                            public void onNext(Void aVoid) {
                                following = false;
                                viewHolder.obtainView().showLoadProgress(false);
                                viewHolder.obtainView().showFollowState(following);
                            }
                        })
        );
    }
}
