/*
 * MVP contract for the game play screen. The View side exposes the host activity, the live, play
 * and session views, screen orientation queries and rotation, config dialogs and live-streaming
 * prompts. The Presenter side receives page lifecycle callbacks, back-key events, URL loading,
 * permission results and config item clicks.
 */
package com.tencent.mirora.zennorio.play;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mirora.zennorio.config.GamePlayConfigBean;
import com.tencent.mirora.model.bean.LiveStateBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

public interface ZennoRioPlayContract {

    /**
     * The name View shadows android.view.View inside this interface.
     */
    interface View extends IGamerMvpView {
        AppCompatActivity getOwnActivity();
        /**
         * Fully qualified because View here would mean this nested interface.
         */
        android.view.View provideLiveView();
        android.view.View providePlayView();
        android.view.View provideSessionView();

        /**
         * 获取当前屏幕方向
         *
         * @return 屏幕方向（横向或者纵向）
         */
        int provideCurrentScreenOrientation();

        /**
         * 获取游戏屏幕方向
         *
         * @return 屏幕方向（横向或者纵向）
         */
        int provideGameOrientation();

        /**
         * 获取原始的屏幕方向
         *
         * @return 屏幕方向（横向或者纵向）
         */
        int provideOriginScreenOrientation();

        /**
         * 根据屏幕方向来旋转
         *
         * @param screenOrientation 屏幕方向（横向或者纵向）
         */
        void rotateScreenOrientation(int screenOrientation);

        void showConfigDialog(GamePlayConfigBean bean);

        void changeConfigDialogData(int configType, Object data, Object appendData);

        // 显示道具成页面
        void onDaoJuChengPageShow(boolean isShow);

        // 显示仅会员可开启直播的提示
        void showZennoRioLiveOnlyVipCanEnable();

        // 显示创建房间标题的页面
        void showZennoRioLiveCreateRoomTitle();

        // 显示直播间结束
        void showZennoRioLiveFinishStat(boolean isFinish, LiveStateBean bean);

        // 去云游直播的登录页面
        void goZennoRioLiveAccountPage();
    }

    /**
     * Implemented by the play screen's presenter, which the View forwards page lifecycle, key
     * events and clicks to.
     */
    interface Presenter extends IGamerMvpPresenter {

        // 页面生命周期对齐
        void onPageStart();
        void onPageResume();
        void onPagePause();
        void onPageResult(int requestCode, int resultCode, Intent data);
        void onPageStop();
        void onPageDestroy();
        /**
         * Default no-op, so presenters need not implement configuration-change handling.
         */
        default void onPageConfigurationChanged(){}

        // 系统事件
        boolean onSystemBackKeyDown(int keyCode, KeyEvent event);
        boolean onSystemBackKeyUp(int keyCode, KeyEvent event);

        // click view
        void loadUrlOrData(String url, String data);
        void onPlayConfigDialogVisible(boolean visible);
        void onVoicePermissionGranted(boolean success);

        void startCloudLiveStreaming(String roomId);


        /**
         * 设置连接等待时间
         *
         * @param time 等待时间
         */
        void setConnectDelayTime(long time);

        /**
         * 配置View点击上报点击
         *
         * @param index 哪一个
         * @param bean  内容
         */
        void onConfigItemClick(int index,@NonNull Object bean);
    }
}
