/*
 * Draggable floating ball that mirrors the cloud device state. onEnterGmCgDeviceState takes the
 * game icon from the state manager's current device or queue info, then sets the status text and
 * the count view for the given state. setCountDown and setQueuePosition refresh the count and
 * status text between state changes. It starts docked at the right edge.
 */
package com.tencent.mirora.floatwindow;

import android.app.Application;
import android.view.Gravity;
import android.view.View;

import com.hjq.xtoast.draggable.SpringDraggable;
import com.tencent.gamematrix.gmcg.api.GmCgDeviceState;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo;
import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.zennorio.ZennoRioBizInfo;

/**
 * 云游戏 App 的 ing 球
 */
public class ZennoRioDeviceAppWindowBall extends AppFloatWindow<ZennoRioDeviceAppWindowBall> {
    public static ZennoRioDeviceAppWindowBall create(Application context, OnClickListener<View> onClickListener) {
        return new ZennoRioDeviceAppWindowBall(context)
                .setView(R.layout.layout_device_float_ball)
                .setGravity(Gravity.END | Gravity.CENTER) // 默认停靠右侧
                .setDraggable(new SpringDraggable())
                .setOnClickListener(onClickListener);
    }

    ZennoRioDeviceAppWindowBall(Application context) {
        super(context);
    }

    /**
     * ing 球 进入云游戏状态
     */
    public void onEnterGmCgDeviceState(GmCgDeviceState state) {
        if (!isShow()) {
            return;
        }
        GmCgDeviceInfo gmCgDeviceInfo = GmCgStateManager.get().getGmCgDeviceInfo();
        GmCgPlayQueueInfo playQueueInfo = GmCgStateManager.get().getGmCgPlayQueueInfo();
        // Both stay empty unless set below: the queue state and the default case write an empty
        // status, and without biz info an empty icon url is loaded.
        String gameIcon = "", stateStr = "";
        // Device info takes priority; queue info is read only when there is no device info, and a
        // null fromJson result leaves the icon empty.
        if (gmCgDeviceInfo != null) {
            ZennoRioBizInfo bizInfo = ZennoRioBizInfo.fromJson(gmCgDeviceInfo.getBizInfo());
            if (bizInfo != null) {
                gameIcon = bizInfo.getGameIcon();
            }
        } else if (playQueueInfo != null) {
            ZennoRioBizInfo bizInfo = ZennoRioBizInfo.fromJson(playQueueInfo.pBizInfo);
            if (bizInfo != null) {
                gameIcon = bizInfo.getGameIcon();
            }
        }
        switch (state) {
            // Status text stays empty here; setQueuePosition supplies the queue position text.
            case GmCgDeviceStateQueue:
                // 排队中
                setGone(R.id.count_time, false);
                break;

            case GmCgDeviceStateAliveAfterUse:
                // 可以返回游戏
                setGone(R.id.count_time, true);
                stateStr = "返回游戏";
                break;
            case GmCgDeviceStateAliveBeforeUse:
                // 可以进入游戏
                setGone(R.id.count_time, true);
                stateStr = "进入游戏";
                break;

            case GmCgDeviceStateExpireAfterUse:
                // 游戏时长用完
                setGone(R.id.count_time, false);
                stateStr = "游戏结束";
                break;
            case GmCgDeviceStateExpireBeforeUse:
                // 排队时长到期
                setGone(R.id.count_time, false);
                stateStr = "排队已逾期";
                break;

            case GmCgDeviceStateError:
                // 排队失败
                setGone(R.id.count_time, false);
                stateStr = "排队失败";
                break;
            case GmCgDeviceSateColdStart:
                // 正在进入冷启动游戏状态
                setGone(R.id.count_time, false);
                stateStr = "游戏冷启动中";
                break;

            default:
                // Any other state cancels the ball, yet the icon and empty status below are still
                // applied to its views.
                cancel();
                setGone(R.id.count_time, false);
                break;
        }
        setImage(R.id.game_icon, gameIcon);
        setText(R.id.device_status, stateStr);
    }

    public void setCountDown(long countDownSecond) {
        setText(R.id.count_time, StringUtil.formatSecond(countDownSecond));
    }

    public void setQueuePosition(int position) {
        // Overwrites the status text, e.g. position 3 gives 排在3位, until the next state change sets
        // it again.
        setText(R.id.device_status, "排在" + position + "位");
    }
}
