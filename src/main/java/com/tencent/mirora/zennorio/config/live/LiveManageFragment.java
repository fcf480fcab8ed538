/*
 * Shows the live-streaming section of the in-game config screen. It reads the room name from the
 * config bean passed in the arguments and reads the current streaming, barrage and voice states
 * from the live streaming manager. Taps are mapped to item codes 8 to 10 for the host activity, or
 * to a toast when the action needs live streaming first. The fragment keeps local copies of those
 * states and a flag that switches between the settings card and the guide card, and every click
 * redraws both from them.
 */
package com.tencent.mirora.zennorio.config.live;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.mirora.R;
import com.tencent.mirora.zennorio.config.ConfigCallBack;
import com.tencent.mirora.zennorio.config.GamePlayConfigBean;
import com.tencent.mirora.zennorio.live.streaming.ZennoRioLiveStreamingManager;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.base.GamerFragment;

public class LiveManageFragment extends GamerFragment implements View.OnClickListener {

    /**
     * Local copies of the manager's state, read once in setupContentView. Only barrage and voice
     * are flipped locally; isOpenLive does not change after setup.
     */
    private boolean isOpenLive, isLiveBarrageOn, isLiveVoiceOn;
    private GamePlayConfigBean mConfigBean;
    private boolean mGoLiveGuide;

    public static LiveManageFragment newInstance(GamePlayConfigBean gamePlayConfigBean) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("gameConfig", gamePlayConfigBean);
        LiveManageFragment fragment = new LiveManageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.fragment_game_config_live_layout;
    }

    @Override
    protected void setupContentView() {
        if (getArguments() != null && getArguments().get("gameConfig") != null) {
            mConfigBean = (GamePlayConfigBean) getArguments().get("gameConfig");

            // State is read from the manager singleton at bind time, so the button label, its
            // style and the icon levels reflect streaming as it stood when the view was set up.
            isLiveBarrageOn = ZennoRioLiveStreamingManager.get().isBarrageSubscribed();
            isLiveVoiceOn = ZennoRioLiveStreamingManager.get().isLiveVoiceSwitchOn();
            isOpenLive = ZennoRioLiveStreamingManager.get().isLiveStreamingStarted();

            VH()
                .setTextIfMatch(R.id.et_live_name, mConfigBean.mLiveRoomName, !TextUtils.isEmpty(mConfigBean.mLiveRoomName))
                .setOnClickListener(R.id.bt_open_live, this)
                .setOnClickListener(R.id.img_voice, this)
                .setOnClickListener(R.id.img_bullet_chat, this)
                .setOnClickListener(R.id.live_guide, this)
                .setOnClickListener(R.id.icon_live_guide_back, this)
                .setOnClickListener(R.id.et_live_name, this)
                .setBackgroundResource(R.id.et_live_name, isOpenLive ? R.drawable.bg_game_config_live_title_r2 : R.drawable.bg_game_config_live_r2)
                .setOnClickListener(R.id.tv_how_live, this)
                .setText(R.id.bt_open_live, isOpenLive ? "关闭直播" : "开启直播")
                .setButtonStyle(R.id.bt_open_live, isOpenLive ? 15 : 3)
                .setImageLevel(R.id.img_bullet_chat, isLiveBarrageOn ? 1 : 0)
                .setImageLevel(R.id.img_voice, isLiveVoiceOn ? 1 : 0)
            ;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_open_live://开启直播按钮
                // Sends code 8 with the opposite of the current streaming state, so true asks to
                // start and false asks to stop. The local isOpenLive is not flipped here.
                if (isOpenLive) {
                    onItemClick(8, false, true);
                } else {
                    onItemClick(8, true, true);
                }
                break;

            case R.id.et_live_name:
                // Renaming is blocked only while streaming; when not streaming this tap has no
                // effect beyond the redraw below.
                if (isOpenLive) {
                    GamerProvider.provideLib().showToastMessage("直播过程中，不支持修改直播间名称哦");
                }
                break;
            case R.id.icon_live_guide_back:
            case R.id.live_guide://直播指引返回按钮
                // Both the back icon and the guide view return to the settings card.
                mGoLiveGuide = false;
                break;
            case R.id.img_bullet_chat://弹幕开关
                if (isOpenLive) {
                    // The local flag flips before being sent with code 10, and the redraw below
                    // sets the icon level from it. Toggles are only allowed while streaming;
                    // otherwise a toast is shown and the state stays unchanged.
                    isLiveBarrageOn = !isLiveBarrageOn;
                    onItemClick(10, isLiveBarrageOn, true);
                } else {
                    GamerProvider.provideLib().showToastMessage("请先开启直播哦～");
                }
                break;
            case R.id.img_voice://直播间语音开关
                if (isOpenLive) {
                    isLiveVoiceOn = !isLiveVoiceOn;
                    onItemClick(9, isLiveVoiceOn, true);
                } else {
                    GamerProvider.provideLib().showToastMessage("请先开启直播哦～");
                }
                break;
            case R.id.tv_how_live://怎么开启直播
                mGoLiveGuide = true;
                break;
        }

        // Runs after every click, including ids not handled above. The two cards get opposite
        // flags, so the settings card and the guide card switch together based on mGoLiveGuide.
        VH().setGone(R.id.card_live_setting, !mGoLiveGuide)
            .setGone(R.id.card_live_guide, mGoLiveGuide)
            .setImageLevel(R.id.img_bullet_chat, isLiveBarrageOn ? 1 : 0)
            .setImageLevel(R.id.img_voice, isLiveVoiceOn ? 1 : 0);
    }

    private void onItemClick(int positon, Object object, boolean isOpen) {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof ConfigCallBack) {
                ((ConfigCallBack) activity).onConfigItemClick(positon, object, isOpen);
            }
        }
    }

    public void setRoomTitle(String title) {
        VH().setTextIfMatch(R.id.live_name, title, !TextUtils.isEmpty(title));
    }

    /**
     * Updates the local voice flag as well as the icon, so the next voice tap toggles from this
     * state instead of the one read at setup.
     */
    public void setVoiceState(boolean isOpen) {
        VH().setImageLevel(R.id.img_voice, isOpen ? 1 : 0);
        isLiveVoiceOn = isOpen;
    }
}
