/*
 * Start-game check driven by SpeedModule's WebRTC performance result. On a good result it passes
 * the game on and plays the enter-game sound. On a bad result it shows a dialog that warns of a
 * slow network and cannot be dismissed by cancelling. The dialog's enter button marks the game to
 * skip the RTT test and then continues the chain, while its exit button only closes the dialog.
 * Both choices are tracked as "spdtest_ingame" events with action 3, and extra_info 1 for enter
 * and 2 for exit.
 */
package com.tencent.mirora.base.startGameCheck;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mirora.R;
import com.tencent.mirora.audio.AudioManager;
import com.tencent.gamerevacommon.bussiness.config.SpeedModule;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.gamerevacommon.framework.view.dialog.ITvDialog;
import com.tencent.gamerevacommon.framework.view.dialog.TvDialog;

public class CheckNetSpeedTestHandler extends CheckBaseHandler {
    private final static String TAG = "CheckNetSpeedTestHandler";
    /**
     * Kept as a field so the button listeners can dismiss their own dialog. Each bad result
     * replaces it with a newly shown dialog.
     */
    private TvDialog mPrefDialogBuilder;

    @Override
    public void handler(Activity activity, Object data) {
        // Replaces any successor the Builder linked, so after this check the chain always
        // continues with a new CheckVertifiedSwitchHandler.
        setNextHandler(new CheckVertifiedSwitchHandler());
        // Data that is not a BannerGameInfo ends the chain here, with no dialog and no successor
        // call.
        if(data instanceof BannerGameInfo) {
            StartGame(activity, (BannerGameInfo) data);
        }
    }

    private void StartGame(Activity activity,BannerGameInfo currentGame) {
        if (currentGame == null) {
            return;
        }
        // A false result leads to the warning dialog; true skips straight to the next handler.
        boolean isPerf = SpeedModule.getInstance().getWebrtcPerfResult();
        UfoLog.d(TAG, "webrtcPref/StartGame: lastTimePerfResult = " + isPerf);
        if (!isPerf) {
            // Not cancelable, so the dialog closes only through its buttons. Its width and height
            // come from the w_746 and h_460 dimension resources.
            mPrefDialogBuilder = new TvDialog.Builder(activity)
                    .setCancelable(false)
                    .setWidth((int) activity.getResources().getDimension(R.dimen
                            .w_746))
                    .setHeight((int) activity.getResources().getDimension(R.dimen
                            .h_460))
                    .setDialogView(R.layout.layout_dialog_three_button_with_title)
                    .setBuildChildListener(new ITvDialog.OnBuildListener() {
                        @Override
                        public void onBuildChildView(ITvDialog dialog, View view,
                                                     int layoutRes) {
                            TextView title = (TextView) view.findViewById(R.id.tv_title);
                            TextView message = (TextView) view.findViewById(R.id.tv_message);
                            Button enterButton =
                                    (Button) view.findViewById(R.id.btn_ok);
                            Button cancelButton =
                                    (Button) view.findViewById(R.id.btn_cancel);
                            // Enter uses the ok button and exit the middle button. The cancel
                            // button is hidden.
                            Button exitButton =
                                    (Button) view.findViewById(R.id.btn_middle);
                            enterButton.setVisibility(View.VISIBLE);
                            exitButton.setVisibility(View.VISIBLE);
                            // Hidden, so the text set on it below never shows; only enter and exit
                            // are offered.
                            cancelButton.setVisibility(View.GONE);

                            title.setText("网络速度检测");
                            message.setText("你网络不好，可能影响云游戏体验");

                            enterButton.setText("强行进入");
                            exitButton.setText("退出");
                            cancelButton.setText("退出");
                            enterButton.setOnClickListener(new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    mPrefDialogBuilder.dismiss();
                                    // The flag is set on the shared BannerGameInfo before it is
                                    // passed on, so later handlers can see that the speed warning
                                    // was overridden.
                                    currentGame.isSkipRttTest = true;
                                    // The successor runs before the sound and the tracking event,
                                    // in the same order as the good-result path.
                                    nextHandler.handler(activity,currentGame);
                                    AudioManager.getInstance().playAudio(AudioManager.TYPE_ENTER_GAME);
                                    new TrackBuilder("spdtest_ingame", "4")
                                            .eventArg("action", "3")
                                            .eventArg("extra_info", "1")
                                            .eventArg("game_id", currentGame.iGameID)
                                            .eventArg("gm_game_id", currentGame.szGameMatrixID)
                                            .track();
                                }
                            });

                            exitButton.setOnClickListener(new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    mPrefDialogBuilder.dismiss();
                                    // Exiting only closes and tracks. The successor is never
                                    // called, so the game does not start.
                                    new TrackBuilder("spdtest_ingame", "4")
                                            .eventArg("action", "3")
                                            .eventArg("extra_info", "2")
                                            .eventArg("game_id", currentGame.iGameID)
                                            .eventArg("gm_game_id", currentGame.szGameMatrixID)
                                            .track();
                                }
                            });
                            // The enter button gets the initial focus, so a confirm key pressed
                            // straight away picks entering.
                            enterButton.requestFocus();
                        }
                    }).show();
        } else {
            // A good result goes straight on with no dialog and no tracking event.
            nextHandler.handler(activity,currentGame);
            AudioManager.getInstance().playAudio(AudioManager.TYPE_ENTER_GAME);
        }
    }
}
