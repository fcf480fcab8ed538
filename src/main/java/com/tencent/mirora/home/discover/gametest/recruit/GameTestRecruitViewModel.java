package com.tencent.mirora.home.discover.gametest.recruit;

import androidx.lifecycle.MutableLiveData;

import com.tencent.mirora.model.bean.HomeNewsNumBean;
import com.tencent.mirora.userinfo.UserInfoModel;

import d.g.d.u0.b0.page.BaseViewModel2;
import gamer.common.util.ErrorHandlingSubscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * View model of the recruit page: the unread message count behind the red dot of its header.
 */
public class GameTestRecruitViewModel extends BaseViewModel2 {
    private final MutableLiveData<Integer> unreadMessageLiveData = new MutableLiveData<>();

    public MutableLiveData<Integer> getUnreadMessageLiveData() {
        return unreadMessageLiveData;
    }

    /**
     * Posts the total of unread messages; guests get 0 (UserInfoModel answers them with an empty bean).
     */
    public void getMyUnreadMessageCount() {
        addSubscription(UserInfoModel.get().getUnreadMessageCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<HomeNewsNumBean>() {
                    @Override
                    public void onNext(HomeNewsNumBean bean) {
                        unreadMessageLiveData.setValue(bean == null ? 0 : bean.getAllNum());
                    }
                }));
    }
}
