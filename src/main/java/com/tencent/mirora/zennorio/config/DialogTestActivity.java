/*
 * A test screen that opens a download dialog and a configuration fragment, and attaches a
 * draggable BubbleView to a BaseDragLayout. Clicking testTv1 builds a ConfigFragment from a fixed
 * GamePlayConfigBean and keeps it in configFragment. Clicking the page root then registers a hide
 * callback on that fragment, and the callback hides testLayout when it fires. The screen also
 * listens on NotificationCenter for JSON notifications and logs a cloud_game restart. Dist state
 * and profile queries go to AppDistHelper, and empty or server-error widgets are bound through
 * EmptyViewHelper.
 */
package com.tencent.mirora.zennorio.config;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.tencent.gamematrix.gubase.dist.controller.AppDistProfile;
import com.tencent.gamematrix.gubase.dist.controller.AppDistState;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.R;
import com.tencent.xfcg.biz.ui.config.DetailBannerBean;
import com.tencent.mirora.web.H5BizNotification;

import androidx.fragment.app.FragmentTransaction;

import app.modules.base.util.log.impl.Logger;
import app.modules.game.cloud.config.AppDistHelper;
import app.modules.game.cloud.config.ConfigFragment;
import app.modules.game.cloud.config.DistHost;
import app.modules.game.cloud.download.DownloadDialog;
import app.modules.game.cloud.bubble.BubbleView;
import app.modules.ui.page.activity.BaseActivity;
import app.modules.ui.page.state.EmptyViewHelper;
import app.modules.ui.notify.NotificationCenter;

import java.util.ArrayList;
import java.util.List;

public class DialogTestActivity extends BaseActivity implements DistHost {
    public ConfigFragment configFragment;

    @Override
    public void setupContentView() {
        // Each click makes a new DownloadDialog and a new ConfigFragment, and the new fragment
        // replaces the one held in configFragment.
        getActivityDelegate().setOnClickListener(R.id.testTv1, view -> {
            new DownloadDialog().show(getSupportFragmentManager(), "download");
            showConfigFragment();
        });
        // The content is parsed as an H5BizNotification, and a null result is ignored. Only the
        // pair of event cloud_game and scene restart is logged; every other notification has no
        // effect.
        NotificationCenter.getInstance().observe(this, content -> {
            H5BizNotification info = JsonUtil.fromJson2(content, H5BizNotification.class);
            if (info == null) {
                return;
            }

            if (TextUtils.equals("cloud_game", info.event)) {
                if (TextUtils.equals("restart", info.scene)) {
                    Logger.info("JsBridgeCmd cmdProcess", "receive");
                }
            }
        });
        // This click does not hide testLayout itself; it only registers the hide callback on the
        // current fragment. It does nothing until testTv1 has been clicked once.
        getPageRoot().setOnClickListener(view -> {
            hideTestLayout();
        });

        BaseDragLayout testDragLayout = findViewById(R.id.testDragLayout);
        BubbleView bubbleView = new BubbleView(this);
        // The helper is created by the bubble with the layout as its parent. It must be assigned
        // before touches arrive, because BaseDragLayout passes events to it only while the field
        // is non-null.
        testDragLayout.dragHelper = bubbleView.createDragHelper(testDragLayout);
        bubbleView.setBubbleGravity(Gravity.START);
        // The bubble is added with a width and height of 200 pixels each.
        testDragLayout.addView(bubbleView, 200, 200);
    }

    // The test layout is hidden once the config fragment reports that it has been hidden.
    public void hideTestLayout(){
        if (configFragment == null) {
            return;
        }
        // Each call replaces the fragment's hide callback, and the lambda returns null as the
        // value its callback type requires.
        configFragment.setOnHideCallback(() -> {
            getActivityDelegate().getView(R.id.testLayout).setVisibility(View.GONE);
            return null;
        });
    }

    public void showConfigFragment(){
        // testLayout is made visible before the fragment is placed in it.
        getActivityDelegate().setVisible(R.id.testLayout, true);
        List<DetailBannerBean> bannerBeen = new ArrayList<>();
        bannerBeen.add(new DetailBannerBean("https://cdn.example/2022/01/05_1641337529491_35821.jpeg", "http://www.baidu.com", "https://cdn.example/2022/01/05_1641337529491_35821.jpeg"));
        bannerBeen.add(new DetailBannerBean("https://cdn.example/2021/12/28_1640675785333_84208.png", "http://www.baidu.com", "https://cdn.example/2021/12/28_1640675785333_84208.png"));
        // The bean is filled with fixed test values; the deprecated setters called on it store
        // nothing.
        GamePlayConfigBean configBean = new GamePlayConfigBean();
        configBean.setDeprecatedText("https://cdn.example/2022/01/07_1641553971353_64059.jpeg");
        configBean.setBackgroundUrl("https://cdn.example/2021/03/04_1614842446217_65894.png");

        configBean.setAutoStart(true);
        configBean.setTimeoutMillis(100000);
        configBean.setToken("123213123123");
        configBean.setBannerUrl("nisdfs");
        configBean.setRoomId(95237);
        configBean.setGameName("英雄联盟");
        configBean.setDeprecatedFlagK(true);
        configBean.setDeprecatedFlagL(true);
        configBean.setGameCode("yxzj");
        configBean.setFullScreen(true);
        configBean.setLandscape(true);
        configBean.setShowTips(true);
        configBean.setAllowRetry(true);
        configBean.setKeepAlive(true);
        configBean.setDeprecatedFlagN(true);
        configFragment = new ConfigFragment();
        Bundle bundle = new Bundle();
        // putSerializable needs a Serializable value, and GamePlayConfigBean implements that
        // interface, so the whole bean reaches the fragment under the key configBean.
        bundle.putSerializable("configBean", configBean);
        configFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().m();
        transaction.r(R.id.testLayout, configFragment);
        transaction.i();

    }

    @Override
    public int provideContentLayoutId() {
        return 2131558605;
    }

    @Override
    public int getTopBarStyle() {
        return -1;
    }

    @Override
    public void onDistEvent(int eventId, Object data, boolean success) {

    }

    @Override
    public AppDistState getDistState() {
        // Both dist queries defer to AppDistHelper, with this activity passed as the host.
        return AppDistHelper.getDistState(this);
    }

    @Override
    public AppDistProfile getDistProfile() {
        return AppDistHelper.getDistProfile(this);
    }

    @Override
    public void onEmptyWidgetInflate(View emptyWidget) {
        EmptyViewHelper.bindEmptyWidget(this, emptyWidget);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(View widget) {
        EmptyViewHelper.bindServerErrorWidget(this, widget);
    }
}
