/*
 * Provides user-related network calls as Rx Observables, each built from a fresh GamerApi request
 * and unwrapped with ResponseConvert, and keeps one shared instance in a Singleton holder.
 * fetchCurrentUser is the stateful call: it caches the first profile returned for the current
 * account, copies in the bind flag from a second request, and reuses that cache until markDirty
 * sets the dirty flag. Most calls subscribe on the io scheduler, and callers choose the thread
 * they observe on.
 */
package app.user;

import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.base.state.PageModel;
import app.game.model.ClearStatus;
import app.game.model.RedBagResponseBean;
import app.game.model.ScoreStatBean;
import app.game.model.StatusTypePair;
import app.game.model.TypeListRequest;
import app.game.model.UserIdentityInfo;
import app.game.model.UserInfoAccessor;
import app.game.model.UserProfile2;
import app.message.list.MessageTypeIds;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class UserService implements PageModel {
    public static final Singleton<UserService> INSTANCE = new Singleton<UserService>() {
        @Override
        public UserService create() {
            return new UserService();
        }
    };

    public static UserService getInstance() {
        return INSTANCE.get();
    }

    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    /**
     * Empty JSON object sent as the request body of fetchSettings.
     */
    private static final String STR_EMPTY_JSON = "{}";

    /**
     * Last profile stored by fetchCurrentUser, and null until a request returns a non-empty list.
     */
    public UserProfile2 cachedUser;

    /**
     * When true, fetchCurrentUser skips the cache and requests again. Only a refresh that returns
     * a non-empty list clears it.
     */
    public boolean dirty = false;

    public Observable<RedBagResponseBean> fetchProfile() {
        return GamerApi.getInstance().newReq().getRedBag()
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }


    public Observable<UserProfile2> fetchCurrentUser() {
        // Read on every call, both for the cache check and as the key sent to getUserProfiles.
        final String qqOpenId = GamerProvider.provideAuth().getAccountId();

        // Reuse the cached profile while it is fresh and belongs to the current account
        if (cachedUser != null && !dirty) {
            if (qqOpenId.equals(cachedUser.iQQ)) {
                return Observable.just(cachedUser);
            }
        }

        // Neither request sets subscribeOn here, unlike the other fetch methods, and both start
        // only when the zipped Observable is subscribed.
        final Observable<List<UserProfile2>> obUserProfile =
                GamerApi.getInstance().newReq().getUserProfiles(qqOpenId)
                        .map(new ResponseConvert<>());

        final Observable<UserIdentityInfo> obUserIdentityInfo =
                GamerApi.getInstance().newReq().getUserIdentityInfo()
                        .map(new ResponseConvert<>());

        // zip pairs one item from each source. If either request fails, the result fails and the
        // cache is left as it was.
        return Observable.zip(obUserProfile, obUserIdentityInfo, new Func2<List<UserProfile2>, UserIdentityInfo, UserProfile2>() {
            @Override
            public UserProfile2 call(List<UserProfile2> userProfile2s, UserIdentityInfo userIdentityInfo) {
                // With a null or empty list, the previous cachedUser is emitted unchanged,
                // possibly null, and dirty keeps its value. For example, with dirty true and two
                // profiles, the first is cached with iBindQQ copied and dirty becomes false.
                if (userProfile2s != null && userProfile2s.size() > 0) {
                    cachedUser = userProfile2s.get(0);
                    cachedUser.iBindQQ = userIdentityInfo.iBindQQ;
                    dirty = false;
                }
                return cachedUser;
            }
        });

    }

    public Observable<StatusTypePair> fetchUserDetail(int userId) {
        return GamerApi.getInstance().newReq().getStatusTypePair(userId)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }


    public Observable<ScoreStatBean> fetchAccountStatus() {
        // When not logged in, no request is made and an empty ScoreStatBean is emitted at once.
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            return GamerApi.getInstance().newReq()
                    .getScoreStat(new TypeListRequest(MessageTypeIds.getTypeIds()))
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>());
        }
        return Observable.just(new ScoreStatBean());
    }

    public Observable<UserInfoAccessor> fetchSettings() {
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, STR_EMPTY_JSON);

        return GamerApi.getInstance().newReq().getUserInfoAccessor(body)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

    public Observable<ClearStatus> fetchMessages(String qq) {
        return GamerApi.getInstance()
                .newReq()
                .getClearStatus(qq)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

    public Observable<Void> submitScore(int userId, int point) {
        return GamerApi.getInstance().newReq()
                .submitStatusTypePair(new StatusTypePair(userId, point))
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>());
    }

    /**
     * Only flags the cache, so the next fetchCurrentUser call fetches again.
     */
    public void markDirty() {
        dirty = true;
    }
}
