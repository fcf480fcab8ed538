/*
 * Loads the "my tests" page data and drives the QQ group join flow for it, acting as the presenter
 * between a view and the request model supplied by the page delegate. A logged-in load chains
 * three requests: the QQ group list, then the current user profile, then the public version list.
 * It stores the groups, the bound QQ id and nickname, and the profile in fields along the way, and
 * finally hands the view two sorted list items. Joining a group reads those same fields, may first
 * send the user through QQ authorization, and resumes in the auth callback. connect must run
 * first, because every other method reads the delegate or auth source it stores.
 */
package com.tencent.mirora.home.discover.gametest.mytest;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.AESUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.auth.account.AuthDataSource;
import com.tencent.gamermm.auth.account.AuthRemoteDataSource;
import com.tencent.gamermm.auth.account.IAuthListener;
import com.tencent.gamermm.auth.platform.qq.QQInfoBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.core.AppNavigation;
import app.api.GamerApi;
import app.game.model.AccessTokenBean;
import app.game.model.GameTestVersion;
import app.game.model.PageResult;
import app.game.model.QqGroup;
import app.game.model.QqGroupResponse;
import app.game.model.RspResult;
import app.game.model.ScoreBean;
import app.game.model.UserProfile2;
import app.credit.task.notice.CreditResultListener;
import app.user.UserService;
import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Shared state lives in the fields below: the profile fields are written by loadMyTestData and
 * read later by joinQQGroup, the auth callbacks, isQQProfileReady and checkQQBindSucccess. Their
 * values therefore reflect the most recent completed load.
 */
public class GameTestMyTestPresenter extends RxSubscriptionHolder implements GameTestMyTestContract.Presenter, IAuthListener {

    private static final String 	TAG 			= GameTestMyTestPresenter.class.getSimpleName();
    	
    /**
     * Set in connect; every request is built from getModel().newReq() and every UI update goes
     * through obtainView().
     */
    public PageDelegate<GamerApi, GameTestMyTestContract.View, GameTestMyTestContract.Presenter> mMvpDelegate;
    private AuthDataSource mAuthDataSource;
    /**
     * Group id of a join that is waiting for QQ authorization; -1 means none is pending. It is set
     * in joinQQGroup, consumed in onQQPlatformAuthOk, and reset by cancel and by a completed join
     * request.
     */
    private long mUnfinishedJoinIndex = -1;
    /**
     * Bound QQ nickname and open id come from the user profile. They stay null until a logged-in
     * load reaches its profile step.
     */
    private String 	mBindQQNickname;
    private String 	mBindQQOpenId;
    /**
     * Holds only the group rows from the latest logged-in load. doJoinQQGroup checks a requested
     * group id against these rows.
     */
    private PageResult<QqGroup> mQQGroupBean;
    private UserProfile2 mSelfInfoBean;

    @Override
    public void connect(PageDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
        mAuthDataSource = new AuthRemoteDataSource();
        mAuthDataSource.setListener(this);
    }

    @Override
    public void cancel() {
        // Clearing the pending id means a later successful authorization shows the retry toast
        // instead of joining automatically.
        mUnfinishedJoinIndex = -1;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void loadMyTestData(boolean needUpdateQQbindInfo) {
        //true表示不再显示loading
    	if(!needUpdateQQbindInfo) {
            mMvpDelegate.obtainView().showLoadProgress(true);
        }
        // Raw list handed to showMyTestData; the logged-in path adds two items and the logged-out
        // path adds one.
        final List listItemBeans = new ArrayList<>();
        // One-element array so the anonymous map function can write the server time stamp, since
        // captured locals must be effectively final. It stays 0 if no body was seen.
        final long systemTimes[] = new long[1];
        // The login check is made once per load, and it decides which chain of requests runs.
        if(GamerProvider.provideAuth().isAlreadyLogin()) {
        	//已登录：依次查询QQ群、用户资料和测试列表
            Subscription subscription = mMvpDelegate.getModel()
            		.newReq()
                    .getQQGroup(10)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<QqGroupResponse>())
                    .flatMap(new Func1<QqGroupResponse, Observable<UserProfile2>>() {
                        @Override
                        public Observable<UserProfile2> call(QqGroupResponse qqGroupResponse) {
                            //请求群列表，如果结果为0，那么不传前端
                            if(qqGroupResponse != null) {
                                // A null or empty group list clears mQQGroupBean, so groups
                                // from an earlier load do not survive a reload.
                                if(qqGroupResponse.qq_group_list != null && qqGroupResponse.qq_group_list.size() > 0) {
                                    mQQGroupBean = new PageResult<>();
                                    mQQGroupBean.rows = new ArrayList<>();
                                    mQQGroupBean.rows.addAll(qqGroupResponse.qq_group_list);
                                } else {
                                    mQQGroupBean = null;
                                }
                            }

                            // qq信息
                            return UserService.getInstance().fetchCurrentUser();
                        }
                    })
                    .flatMap(new Func1<UserProfile2, Observable<List<GameTestVersion>>>() {
                        // The profile is not null-checked here. Its bind fields feed the later
                        // join and bind checks, and only then is the version list requested.
                        @Override
                        public Observable<List<GameTestVersion>>  call(UserProfile2 userProFileResponse) {
                        	//拿到QQ绑定信息，用户来做判断
                            mBindQQOpenId = userProFileResponse.szBindOpenID;
                            mBindQQNickname = userProFileResponse.szBindNickName;
                            mSelfInfoBean = userProFileResponse;

                            //测试列表
                            return mMvpDelegate.getModel()
                                        .newReq()
                                        .getAllPublicVersionList(0, 1)
                                        .subscribeOn(Schedulers.io())
                                        .map(new Func1<Response<HttpResp<List<GameTestVersion>>>, Response<HttpResp<List<GameTestVersion>>>>() {
                                            @Override
                                            public Response<HttpResp<List<GameTestVersion>>> call(Response<HttpResp<List<GameTestVersion>>> listHttpResp) {
                                                // Reads the time stamp from the raw body before
                                                // ResponseConvert turns the Response into the list;
                                                // a null body leaves systemTimes[0] at 0.
                                                HttpResp<List<GameTestVersion>> resp = listHttpResp.body();
                                                if(resp != null) {
                                                    systemTimes[0] = resp.getSystemTimeStamp();
                                                }
                                                return listHttpResp;
                                            }
                                        })
                                        .map(new ResponseConvert<List<GameTestVersion>>());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<List<GameTestVersion>>() {
                        // Both error callbacks hide the progress indicator shown at the start of
                        // the load, so the page does not stay in a loading state.
                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            super.onErrorHappen(error);
                            mMvpDelegate.obtainView().showLoadProgress(false);
                            if (error != null) {
                                mMvpDelegate.obtainView().showLoadSuccFail(error.getMessage());
                            } else {
                                mMvpDelegate.obtainView().showLoadSuccFail("获取我的测试数据失败");
                            }
                        }

                        @Override
                        public void onNetworkError(Throwable error, int errorCode) {
                            super.onNetworkError(error, errorCode);
                            mMvpDelegate.obtainView().showLoadProgress(false);
                            mMvpDelegate.obtainView().networkError();
                        }

                        @Override
                        public void onNext(List<GameTestVersion> gameTestMyTestListResponse) {
                            // The progress indicator is hidden before sorting, so it clears even
                            // when the list is empty.
                            mMvpDelegate.obtainView().showLoadProgress(false);
                            List<GameTestVersion> tests = null;
                            List<GameTestVersion> publicTests = null;
                            List<GameTestVersion> notyetTests = null;
                            // Each version gets the server stamp times 1000 (a stamp of 12 gives
                            // 12000), then goes into exactly one bucket. Joined versions with
                            // iPublicTest == 1 go to publicTests, other joined versions to tests,
                            // and versions not yet joined to notyetTests. A bucket with no match
                            // stays null and is passed on as null.
                            for(GameTestVersion version: gameTestMyTestListResponse) {
                                //设置系统时间
                                version.systemTime = systemTimes[0] * 1000;
                                if(version.isJoined()) {
                                    //我的公测
                                    if(version.iPublicTest == 1) {
                                        if(publicTests == null) {
                                            publicTests = new ArrayList<>();
                                        }
                                        publicTests.add(version);
                                    } else {
                                    //我的非公测
                                        if(tests == null) {
                                            tests = new ArrayList<>();
                                        }
                                        tests.add(version);
                                    }
                                } else {
                                    //报名中测试资格
                                    if(notyetTests == null) {
                                        notyetTests = new ArrayList<>();
                                    }
                                    notyetTests.add(version);
                                }
                            }

                            // The first item carries the joined buckets together with the group
                            // rows and profile from the earlier steps. The second carries the
                            // versions still open to sign-up.
                            listItemBeans.add(new MyTestMultiItem(tests, publicTests, mQQGroupBean, mSelfInfoBean));
                            listItemBeans.add(new MyTestMultiItem(notyetTests));
                            //告知页面QQ资料已就绪
                            mMvpDelegate.obtainView().onQQProfileReady();
                            // onQQProfileReady is called first because the bind fields are already
                            // set when this callback runs.
                            mMvpDelegate.obtainView().showMyTestData(listItemBeans, false, true);

                            // 如果用户是WX登录, 但未绑定QQ, 作个引导提示
                            if (GamerProvider.provideAuth().isAlreadyLoginWithWX()
                                    && StringUtil.isInvalidQQString(mBindQQOpenId)) {
                                // A WX login with an unusable bound QQ id only gets a hint here;
                                // the hard check is checkQQBindSucccess.
                                mMvpDelegate.obtainView().onWXUserWithoutBindQQ();
                            }
                        }
                    });

            // Registered with the RxSubscriptionHolder base class together with every other
            // request subscription in this presenter.
            addSubscription(subscription);


        } else {
            // Logged-out path: there is no profile or group request, and only public tests are
            // listed. As in the logged-in path, these errors are handled here to hide the
            // progress indicator.
            Subscription subscription =
                    mMvpDelegate.getModel().newReq()
                            .getAllPublicVersionList(0, 1)
                            .subscribeOn(Schedulers.io())
                            .map(new ResponseConvert<List<GameTestVersion>>())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorHandlingSubscriber<List<GameTestVersion>>() {
                                @Override
                                public void onErrorHappen(HttpRespError error) {
                                    super.onErrorHappen(error);
                                    mMvpDelegate.obtainView().showLoadProgress(false);
                                    // The instanceof test is false only when error is null. That
                                    // matches the null check of the logged-in path.
                                    if (error instanceof HttpRespError) {
                                        mMvpDelegate.obtainView().showLoadSuccFail(error.getMessage());
                                    } else {
                                        mMvpDelegate.obtainView().showLoadSuccFail("获取我的测试数据失败");
                                    }
                                }

                                @Override
                                public void onNetworkError(Throwable error, int errorCode) {
                                    super.onNetworkError(error, errorCode);
                                    mMvpDelegate.obtainView().networkError();
                                }

                                @Override
                                public void onNext(List<GameTestVersion> gameTestMyTestListResponse) {
                                    mMvpDelegate.obtainView().showLoadProgress(false);
                                    // Unlike the logged-in path, this list is always created, so a
                                    // response with no public tests yields an empty list rather
                                    // than null.
                                    List<GameTestVersion> publicTests = new ArrayList<>();
                                    for(GameTestVersion version: gameTestMyTestListResponse) {

                                        //我的公测
                                        if (version.iPublicTest == 1) {
                                            publicTests.add(version);
                                        }
                                    }
                                    // Only this single item is added; no group rows or profile are
                                    // passed, because none were fetched.
                                    listItemBeans.add(new MyTestMultiItem(publicTests));
                                    mMvpDelegate.obtainView().showMyTestData(listItemBeans, false, true);
                                }
                            });

            addSubscription(subscription);
        }
    }

    @Override
    public void joinQQGroup(long groupId) {
        //1.检查微信的登录，必须绑定信息
        if(GamerProvider.provideAuth().isAlreadyLoginWithWX()) {
            // For a WX login, a valid bound id means the user must authorize that QQ account
            // first, so the group id is remembered for onQQPlatformAuthOk. An invalid id sends the
            // user to binding instead.
            if(StringUtil.validIdOrToken(mBindQQOpenId)) {
                mUnfinishedJoinIndex = groupId;
                mMvpDelegate.obtainView().onNeedAuthorizeQQ(mBindQQOpenId, mBindQQNickname);
            } else {
                bindQQ();
            }
        }

        //2.检查QQ的登录，有没有token
        if(GamerProvider.provideAuth().isAlreadyLoginWithQQ()) {
            final String qqToken = mAuthDataSource.getQQSessionToken();
            if(StringUtil.validIdOrToken(qqToken)) {
                doJoinQQGroup(groupId, qqToken);
            } else {
                mUnfinishedJoinIndex = groupId;
                mMvpDelegate.obtainView().onNeedAuthorizeQQ(mBindQQOpenId, mBindQQNickname);
            }
        }
    }

    @Override
    public void queryCreditScore(String creditKey, final CreditResultListener listener) {
        // Both credit requests run on the io scheduler and zip waits for one value from each. The
        // listener therefore gets a single merged ScoreBean, and only if both requests succeed.
        Subscription subscription = Observable.zip(
                mMvpDelegate.getModel().newReq()
                            .queryCreditByToken(creditKey)
                            .subscribeOn(Schedulers.io())
                            .map(new ResponseConvert<ScoreBean>()),

                mMvpDelegate.getModel().newReq()
                            .queryCreditConfig()
                            .subscribeOn(Schedulers.io())
                            .map(new ResponseConvert<ScoreBean>()),

                GameTestMyTestPresenter::mergeCreditScore)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<ScoreBean>() {

                    @Override
                    public void onNext(ScoreBean scoreBean) {
                        if(listener != null) {
                            listener.onCrediResult(scoreBean);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Keeps the user's score object and copies in only iMinCredit from the config. For example, a
     * user bean with iMinCredit 0 and a config bean with 60 returns the user bean with iMinCredit
     * 60. If either bean is null, curScore is returned unchanged, possibly null.
     */
    private static ScoreBean mergeCreditScore(ScoreBean curScore, ScoreBean score) {
        if(curScore != null && score != null) {
            curScore.iMinCredit = score.iMinCredit;
        }
        return curScore;
    }

    @Override
    public void bindQQ() {
        //这里跳转绑定QQ的页面
        LibraryHelper.showToast("请先绑定qq");
        // Navigation uses the view's context, so the view must still be attached when this runs.
        Router.build(AppNavigation.getUrlApi().openAccountSafety())
                .go(mMvpDelegate.obtainView().getContext());
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {
        // Forwards page results only while a QQ action is in progress, so results from unrelated
        // requests are ignored.
        if(mAuthDataSource.isQQActionIng()) {
            mAuthDataSource.onQQLoginResult(requestCode, resultCode, data);
        }
    }

    @Override
    public AuthDataSource getAuthDataSource() {
        return mAuthDataSource;
    }

    @Override
    public void authorizeQQ() {
        //授权
        mMvpDelegate.obtainView().showLoadProgress(true);
        // The progress shown here is hidden again in onQQPlatformAuthOk or in onPlatformAuthFail.
        mAuthDataSource.doQQAuthorizeAction(mMvpDelegate.obtainView().getOwnActivity());
    }

    @Override
    public void onQQPlatformAuthOk(int event, QQInfoBean qqInfo) {
        //到了这个状态我们已经拿到了qq的opend和token
        mMvpDelegate.obtainView().showLoadProgress(false);
        GULog.d(TAG, "onQQPlatformAuthOk! mUnfinishedJoinIndex: " + mUnfinishedJoinIndex + ", qqRes.openid: " + qqInfo.openid + ", mBindQQOpenId: " + mBindQQOpenId);
        // Only events 3 and 2 are handled; any other event just hides the progress indicator.
        // Event 3 continues a pending join with the fresh access token.
        if(3 == event) {
            // equalsIgnoreCase returns false for a null bound id, so before the profile loads,
            // every authorization goes to the mismatch branch. Authorizing with a different QQ
            // account than the bound one also lands there; the view gets both accounts to compare.
            if(qqInfo.openid.equalsIgnoreCase(mBindQQOpenId)) {
                if(mUnfinishedJoinIndex >= 0) {
                    doJoinQQGroup(mUnfinishedJoinIndex, qqInfo.access_token);
                } else {
                    LibraryHelper.showToast("请点击按钮重新进行入群操作");
                }
            } else {
                mMvpDelegate.obtainView().onAuthorizedNotEqualBindQQ(mBindQQOpenId, mBindQQNickname, qqInfo.openid, qqInfo.nickname);
            }
        } else if(2 == event){
            // Event 2 is passed straight to the view, and the pending join id is left untouched.
            mMvpDelegate.obtainView().onQQPlatformAuthOk(event, qqInfo);
        }
    }

    @Override
    public void onWXPlatformAuthOk(int event, String tokenBoJson) {

    }

    @Override
    public void onPlatformAuthFail(String errMsg) {
        // Auth failures are shown through the join result display, since authorization here only
        // exists to join a group.
        mMvpDelegate.obtainView().showLoadProgress(false);
        mMvpDelegate.obtainView().showJoinQQGroupResult(errMsg);
    }

    @Override
    public void doJoinQQGroup(final long index, final String token) {

        // The progress indicator is shown before the group check. If the group is gone, it is
        // hidden again before the early return.
        mMvpDelegate.obtainView().showLoadProgress(true);
        //首先判断下, 这个群还在不在
        boolean container = false;
        // The id must match an iIndexID in the groups from the latest logged-in load. With no load
        // yet, or an empty list, container stays false and the join is refused.
        if(mQQGroupBean != null) {
            if(mQQGroupBean.rows != null && mQQGroupBean.rows.size() != 0) {
                for(QqGroup group: mQQGroupBean.rows) {
                    if(group.iIndexID == index) {
                        container = true;
                    }
                }
            }
        }
        GULog.i(TAG, "doJoinQQGroup = index=" + index + " container=" + container);
        if(!container) {
            mMvpDelegate.obtainView().showLoadProgress(false);
            LibraryHelper.showToast("加群时间已截止");
            return;
        }
        // The session token is encrypted with AESUtil.zxEncrypt before it is placed in the
        // request, together with the group id and the app id.
        Subscription subscription = mMvpDelegate.getModel()
        		.newReq()
               .qqGroupJoin(new AccessTokenBean(index, AESUtil.zxEncrypt(token, 1), GamerProvider.provideAuth().getAppId()))
                .map(new ResponseConvert<RspResult>())
                .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new ErrorHandlingSubscriber<RspResult>() {
                   @Override
                   public void onCompleted() {
                       super.onCompleted();
                       mMvpDelegate.obtainView().showLoadProgress(false);
                       mUnfinishedJoinIndex = -1;
                   }

                   @Override
                   public void onErrorHappen(HttpRespError error) {
                       super.onErrorHappen(error);
                       mMvpDelegate.obtainView().showLoadProgress(false);
                       // The error path always records a tracking event with action "1" and
                       // page_source "1", whatever message is shown.
                       if(error != null) {
                            //错误结果中带有负责人QQ时，交给前端细化显示
                           RspResult respResult = (RspResult)error.getResult();
                           if(respResult != null && !TextUtils.isEmpty(respResult.iPrincipalQQ)) {
                               mMvpDelegate.obtainView().showJoinQQGroupResult(respResult);
                           } else {
                               mMvpDelegate.obtainView().showJoinQQGroupResult(error.getMessage());
                           }
                       } else {
                           mMvpDelegate.obtainView().showJoinQQGroupResult("操作失败请重试");
                       }
                       //记录数据
                       new EventTracker("test_groupsuc", "1")
                               .addParam("page_name", "tool")
                               .addParam("page_source", "1")
                               .addParam("action", "1")
                               .addParam("extra_info", "" + index)
                               .track();
                   }

                   @Override
                   public void onNext(RspResult result) {
                       mMvpDelegate.obtainView().showLoadProgress(false);
                       // A non-zero code together with a principal QQ is shown as a full result
                       // and tracked with action "1". Any other result shows szReason and is
                       // tracked with action "0", without page_source.
                       if(result.iRspCode != 0 && !TextUtils.isEmpty(result.iPrincipalQQ)) {
                           mMvpDelegate.obtainView().showJoinQQGroupResult(result);
                           new EventTracker("test_groupsuc", "1")
                                   .addParam("page_name", "tool")
                                   .addParam("page_source", "1")
                                   .addParam("action", "1")
                                   .addParam("extra_info", "" + index)
                                   .track();
                       } else {
                           mMvpDelegate.obtainView().showJoinQQGroupResult(result.szReason);
                           new EventTracker("test_groupsuc", "1")
                                   .addParam("page_name", "tool")
                                   .addParam("action", "0")
                                   .addParam("extra_info", "" + index)
                                   .track();
                       }
                   }
               });
        addSubscription(subscription);
    }

    @Override
	public void isQQProfileReady() {
		// A null nickname is taken to mean the profile step has not run yet, so the view is told
		// nothing. In the logged-in path, onNext notifies the view once loading completes.
		if(mBindQQNickname == null) {
			GULog.w(TAG, "QQ Profile为空, 等待获取到Profile再执行");
		} else {
			mMvpDelegate.obtainView().onQQProfileReady();
		}
	}

    @Override
    public boolean checkQQBindSucccess() {
        // 如果用户是WX登录, 但未绑定QQ
        if (GamerProvider.provideAuth().isAlreadyLoginWithWX()
                && StringUtil.isInvalidQQString(mBindQQOpenId)) {
            // Returns false and asks the view to start binding only for a WX login whose stored QQ
            // id is invalid; every other case returns true.
            mMvpDelegate.obtainView().onWxBindQQ();
            return false;
        } else {
            return true;
        }
    }
}
