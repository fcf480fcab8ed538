/*
 * User-center screen with a banner-ad presenter swapped in. newInstance creates it, and connectMVP
 * connects the shared user-info model, this fragment as the view and a fresh
 * BannerAdUserCenterPresenter through a GamerMvpDelegate.
 */
package com.tencent.gamereva.customize;

import com.tencent.gamereva.home.usercenter.UfoUserCenterContract;
import com.tencent.gamereva.home.usercenter.UfoUserCenterFragment;
import com.tencent.gamereva.userinfo.UserInfoModel;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;

public class BannerAdUserCenterFragment extends UfoUserCenterFragment implements UfoUserCenterContract.View {

    public static BannerAdUserCenterFragment newInstance() {
        return new BannerAdUserCenterFragment();
    }

    @Override
    public void connectMVP() {
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate.provideModel(UserInfoModel.get())
                .provideView(this)
                .providePresenter(new BannerAdUserCenterPresenter())
                .connect();
    }
}
