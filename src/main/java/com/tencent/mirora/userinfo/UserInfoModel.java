/*
 * Serves the user-profile screens. Each public method wraps a request from UfoModel.get().req() in
 * an RxJava Observable, and most of them subscribe on the io scheduler and map the reply through
 * ResponseConvert before any caller subscribes. Callers reach one shared instance through get(),
 * so the cache fields are shared by every caller. getMyInfo and refreshMyInfo are the only members
 * that touch that state. getMyInfo keeps the logged-in account's own info and serves it from
 * memory until refreshMyInfo marks it dirty or the account changes; otherwise it zips two requests
 * into one bean.
 */
package com.tencent.mirora.userinfo;

import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.mirora.message.MessageConstant;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.GameFavoriteBean;
import com.tencent.mirora.model.bean.GameStoreBean;
import com.tencent.mirora.model.bean.HomeNewsNumBean;
import com.tencent.mirora.model.bean.MsgReqBodyBean;
import com.tencent.mirora.model.bean.MyGamePlayedBean;
import com.tencent.mirora.model.bean.MyInfoBean;
import com.tencent.mirora.model.bean.MyLevelDetailBean;
import com.tencent.mirora.model.bean.OtherAppointmentBean;
import com.tencent.mirora.model.bean.PrivacyRequestBean;
import com.tencent.mirora.model.bean.RedBagConfBean;
import com.tencent.mirora.model.bean.RetBean;
import com.tencent.mirora.model.bean.Rows;
import com.tencent.mirora.model.bean.UserBaseInfoBean;
import com.tencent.mirora.model.bean.UserZennoRioInfoBean;
import com.tencent.mirora.model.bean.UserFriendsStatusBean;
import com.tencent.mirora.model.bean.UserGameScoreBean;
import com.tencent.mirora.model.bean.UserHeadProfileBean;
import com.tencent.mirora.model.bean.UserInfoArticleBean;
import com.tencent.mirora.model.bean.UserInfoBean;
import com.tencent.mirora.model.bean.UserIsClearBean;
import com.tencent.mirora.model.bean.UserMedalInfoBean;
import com.tencent.mirora.model.bean.UserVipInfoBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.GamerListRows;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.IGamerMvpModel;

import java.util.List;

import rx.Observable;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class UserInfoModel implements IGamerMvpModel {

    /**
     * The Singleton helper builds the instance through create(), and get() returns the instance it
     * holds. This is what lets the cache below outlive any single screen.
     */
    private static final Singleton<UserInfoModel> sInstance = new Singleton<UserInfoModel>() {
        @Override
        protected UserInfoModel create() {
            return new UserInfoModel();
        }
    };

    public static UserInfoModel get(){
        return sInstance.get();
    }

    /**
     * Holds the own-profile bean from the last non-empty getMyInfo result, with iBindQQ merged in.
     * It is matched to the account through its iQQ field, so after a switch to another account it
     * is neither served nor used as a fallback.
     */
    private MyInfoBean mCachedMyBaseInfoBean;

    /**
     * Set by refreshMyInfo so the next getMyInfo goes to the server. Only a non-empty server
     * result clears it again.
     */
    private boolean mCachedMyInfoIsDirty = false;

    public Observable<MyInfoBean> getMyInfo(){
        // Read once per call and captured by the zip function. The fallback therefore compares
        // against the account that was current when the Observable was built.
        final String accountId = GamerProvider.provideAuth().getAccountId();
        // Fast path: a cached bean that is not dirty and belongs to the same account is emitted
        // with no request. For example, right after refreshMyInfo the flag is true, so this test
        // fails and both requests run.
        if (mCachedMyBaseInfoBean != null && !mCachedMyInfoIsDirty && accountId.equals(mCachedMyBaseInfoBean.iQQ)){
            return Observable.just(mCachedMyBaseInfoBean);
        }
        // The info request yields a list, and only its first element is used in the zip below.
        Observable<List<MyInfoBean>> userInfoListOb = UfoModel.get().req().getMyInfo(accountId).map(new ResponseConvert<>());
        Observable<UserBaseInfoBean> smsOb = UfoModel.get().req().getSmsStatus().map(new ResponseConvert<>());

        // zip pairs the first item from each request and emits only after both have emitted. If
        // either request fails, the result errors and the cache is left as it was.
        return Observable.zip(userInfoListOb, smsOb, new Func2<List<MyInfoBean>, UserBaseInfoBean, MyInfoBean>() {
            @Override
            public MyInfoBean call(List<MyInfoBean> myInfoBeans, UserBaseInfoBean baseInfoBean) {
                // If the server returns an empty list, the previous cached bean is returned only if
                // it belongs to this account (otherwise null), and the dirty flag stays set.
                if (myInfoBeans != null && myInfoBeans.size() > 0){
                    mCachedMyBaseInfoBean = myInfoBeans.get(0);
                    // The SMS-status reply carries iBindQQ, so it is copied onto the info bean
                    // before that bean is cached and emitted.
                    mCachedMyBaseInfoBean.iBindQQ = baseInfoBean.iBindQQ;
                    mCachedMyInfoIsDirty = false;
                    return mCachedMyBaseInfoBean;
                }
                return mCachedMyBaseInfoBean != null && accountId.equals(mCachedMyBaseInfoBean.iQQ) ? mCachedMyBaseInfoBean : null;
            }
        });
    }

    /**
     * Only flags the cache and makes no request. The old bean stays in place as the fallback if
     * the next fetch comes back empty.
     */
    public void refreshMyInfo(){
        mCachedMyInfoIsDirty = true;
    }

    public Observable<Boolean> setUserNameAuth(String userName){
       return UfoModel.get().req().setUserNameAuth(userName)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

    public Observable<Boolean> updateUserNameAuth(String userName){
       return UfoModel.get().req().updateUserNameAuth(userName)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

    public Observable<UserZennoRioInfoBean> getMyZennoRioInfo(){
        return UfoModel.get().req()
                .getUserZennoRioInfo(GamerProvider.provideAuth().getAccountId())
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

    /**
     * 查询我收藏的游戏，只查5个
     */
    public Observable<GamerListRows<GameFavoriteBean>> getMyGameFavoritesOfFive(){
        return UfoModel.get().req()
                .getUserGameFavorites(GamerProvider.provideAuth().getAccountId(),0,5,1,1)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

    /**
     * 查询我玩过的游戏，最多查20个
     */
    public Observable<Rows<MyGamePlayedBean>> getPlayedGameOfFive(){
        return UfoModel.get().req()
                .getPlayedGameList(0,20,1,0)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

    /**
     * 获取隐私设置页信息,用于控制隐私设置
     * @param type
     */

    public Observable<PrivacyRequestBean> getPrivacyBindStatus(int type){
        return UfoModel.get().req()
                .getPrivacyBindStatus(type)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

   /**
     *点击隐私开关，请求设置隐私开关接口
     * @param type
     * @param status
     */
    public Observable<Void> privacySwitchSet(int type, int status) {
        return UfoModel.get().req()
                .privacySwitchSet(new PrivacyRequestBean(type, status))
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());

    }

    /**
     * 获取已预约游戏列表
     * @param modid
     */
    public Observable<Rows<OtherAppointmentBean>> getPlayedGameList(String modid) {
        return UfoModel.get().req()
                .getOtherAppointedList(modid, 0,100)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }


    /**
     * 获取游戏库游戏列表
     * @param modid
     */
    public Observable<Rows<MyGamePlayedBean>> getPlayedGameOfFive(String modid) {
        return UfoModel.get().req()
                .getPlayedGameList(0, 5, modid)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

    /**
     * 获取稍后再玩游戏列表
     */
    public Observable<List<GameStoreBean>> getLatterPlayGame(){
        return UfoModel.get().req().getLaterPlayList(0)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

    public Observable<MyLevelDetailBean> getMyLevelDetailInfo(){
        return UfoModel.get().req().getMyLevelDetailInfo()
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

    /**
     * 获取头像信息
     * @param accountId
     */
    public Observable<UserHeadProfileBean> getUserHeadProfileInfo(String accountId){
        // The reply is a map keyed by account id. The emitted value is the entry for the requested
        // account, or null if the map has no such key.
        return UfoModel.get().req().getUserHeadProfileInfo(accountId, 5)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .map(map -> map.get(accountId));
    }
    /**
     * 获取基础信息
     * @param modid
     */
    public Observable<UserInfoBean> getUserBaseInfo(String modid){
        return UfoModel.get().req().getUserInfo(modid)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .map(list -> {
                    // Emits only the first user in the list. An empty list makes get(0) throw
                    // inside map, which reaches the subscriber as onError.
                    return list.get(0);
                });
    }
    /**
     * 获取vip信息
     * @param modid
     */

    public Observable<List<UserVipInfoBean>> getUserVipListInfo(String modid){
        return UfoModel.get().req().getUserVipListInfo(modid)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }
    /**
     * 获取用户关系信息
     * @param modid
     */
    public Observable<UserFriendsStatusBean> getUserFriendsStatus(String modid){
        return UfoModel.get().req().getUserFriendsStatus(modid)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }
    /**
     * 获取云游戏在玩游戏信息
     * @param modid
     */
    public Observable<UserZennoRioInfoBean> getUserZennoRioInfo(String modid){
        return UfoModel.get().req().getUserZennoRioInfo(modid)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }
    /**
     * 获取勋章
     * @param modid
     */
    public Observable<List<UserMedalInfoBean>> getUserAllMedalsInfo(String modid){
        return UfoModel.get().req().getUserAllMedals(modid,-1)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }
    /**
     * 获取游戏耐玩度
     */
    public Observable<List<UserGameScoreBean>> getUserGameScores(String modid){
        return UfoModel.get().req().getUserGameScores(modid)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

    /**
     * 获取用户相关文章信息
     * @param modid
     */
    public Observable<Rows<UserInfoArticleBean>> getUserInfoArticles(String modid) {
        // Long.valueOf runs when this method is called, not on subscription. A non-numeric modid
        // therefore throws NumberFormatException straight to the caller instead of going to
        // onError.
        return UfoModel.get().req().getUserCommentArticle(Long.valueOf(modid), 0, 10)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

    /**
     * 获取我的消息未读数
     * @return 消息未读总数
     */
    public Observable<HomeNewsNumBean> getUnreadMessageCount() {
        // Login is checked when the Observable is built. A logged-out caller gets a default
        // HomeNewsNumBean and no request is made.
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            return UfoModel.get().req().getMessageNumberRx(new MsgReqBodyBean(MessageConstant.getMessageTypeArray()))
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>());
        }
        return Observable.just(new HomeNewsNumBean());
    }
    /**
     * 判断用户账号是否清理 空号或者黑号
     * @param accountID
     */
    public Observable<UserIsClearBean> isUserAccountClear(String accountID){
        return UfoModel.get().req().isUserAccountClear(accountID)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

    /**
     *获取信用分
     * @return 信用分
     */
    public Observable<RetBean> getCreditScore() {
        return UfoModel.get().req().getCreditScore()
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }


    /**
     * Looks up one config entry by key and type and reads the reply as a RedBagConfBean.
     */
    public Observable<RedBagConfBean> getConf(String confKey, String confType) {
        return UfoModel.get().req().getConf(confKey, confType)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }
}
