/*
 * Decides before a game launch whether to walk the player through a three-page gamepad guide
 * dialog, then passes the game to the next handler in the check chain. handler stores the activity
 * and game, makes a CheckNetSpeedTestHandler the next handler, and goes straight on when no input
 * device is connected. handleGamePadGuide skips the guide once a shared-preference flag is set;
 * otherwise it builds an index-keyed guide map, either for ordinary pads (dialog shown at once) or
 * for the custom pad (USB permission first, via requestPermission and mUsbBroadcastReceiver). The
 * dialog's key listener advances pages through the shared step field, and finishing page 3 calls
 * startGame. The flag is written when the dialog is shown, so later launches skip the guide.
 */
package com.tencent.mirora.base.startGameCheck;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.util.util.utilcode.util.Utils;
import com.tencent.mirora.R;
import com.tencent.mirora.UfoTvApplication;
import com.tencent.mirora.utils.FormatUtils;
import com.tencent.mirora.utils.GmMcHelper;
import com.tencent.gamerevacommon.bussiness.config.model.BeginnerGuideInfo;
import com.tencent.gamerevacommon.bussiness.game.GameModule;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.gamerevacommon.framework.utils.SharedPrefUtil;
import com.tencent.gamerevacommon.framework.utils.TVToastUtils;
import com.tencent.gamerevacommon.framework.utils.TimeUtils;
import com.tencent.gamerevacommon.framework.view.dialog.TvDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GamePadGuideHandler extends CheckBaseHandler {
    private static final String TAG = GamePadGuideHandler.class.getSimpleName();
    private static final String ACTION_USB_PERMISSION = "com.tencent.mirora.USB_PERMISSION";
    /**
     * Custom-pad guide map, stored in a field because the asynchronous permission receiver and the
     * already-granted path in requestPermission both need it to open the dialog.
     */
    private Map<String, BeginnerGuideInfo.Guide> mCustomGamePadGudieMap;
    /**
     * Set by requestPermission and cleared by startGame; the receiver opens the dialog only when
     * permission was granted and this is still true.
     */
    private boolean isShowPadDialogRequestPersimmion;
    private BannerGameInfo mCurrentGame;
    private Activity mActivity;

    /**
     * Registered on the application context in requestPermission and unregistered on its first
     * ACTION_USB_PERMISSION broadcast, so it reacts once per request; a denied result or a cleared
     * flag starts the game without the guide.
     */
    private final BroadcastReceiver mUsbBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_USB_PERMISSION)) {
                UfoLog.d(TAG, "mUsbBroadcastReceiver/onReceive: ACTION_USB_PERMISSION");
                Utils.getApp().unregisterReceiver(this);
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A missing extra defaults to false and is handled as a denial.
                    boolean permGranted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                    UfoLog.i(TAG, "mUsbBroadcastReceiver permGranted="+permGranted);
                    if (permGranted && isShowPadDialogRequestPersimmion) {
                        showGameGuideDialog(mCustomGamePadGudieMap);
                    } else {
                        startGame(mActivity, mCurrentGame);
                    }
                }
            }
        }
    };
    /**
     * Current dialog page, 1 to 3, read and advanced by the key listener; it is a field, so it is
     * reset to 1 only when page 3 completes.
     */
    int step = 1;

    @Override
    public void handler(Activity activity, Object data) {
        setNextHandler(new CheckNetSpeedTestHandler());
        mActivity = activity;
        mCurrentGame = (BannerGameInfo) data;

        setNextHandler(new CheckNetSpeedTestHandler());

        // With no input device connected there is no gamepad to teach, so the guide is skipped
        // entirely.
        boolean hasDeviceConnect = GameModule.getInstance().isInputDevicesConnect();
        if(!hasDeviceConnect){
            startGame(activity, mCurrentGame);
        }else {
            handleGamePadGuide();
        }
    }

    /**
     * Clears the permission flag before delegating to nextHandler, the CheckNetSpeedTestHandler
     * set in handler.
     */
    private void startGame(Activity activity, BannerGameInfo mCurrentGame) {
        isShowPadDialogRequestPersimmion = false;
        nextHandler.handler(activity, mCurrentGame);
    }


    private void handleGamePadGuide(){
        // True once any guide dialog has been shown (written in showGameGuideDialog); false when
        // the key was never stored.
        boolean doGuide = (boolean) SharedPrefUtil.get("gmmc.key.do.game.guide", false);
        if(!doGuide){
            List<BeginnerGuideInfo.Guide> customGuideInfo = GameModule.getInstance().getCustomGuideInfo();
            List<BeginnerGuideInfo.Guide> ordinaryGamePadGuide = GameModule.getInstance().getOrdinaryGamePadGuide();
            Map<String, BeginnerGuideInfo.Guide> map = new HashMap<>();

            UfoLog.i(TAG, "showGameGuideDialog connectDevices size="+GameModule.getInstance().getInputDevicesSize()
                    +", MFgamepad size="+GameModule.getInstance().getMFGamepadsSize()
                    +", Gamepad size="+GameModule.getInstance().getGamepadsSize()
                    +", isOrdinaryGamePadsConnect="+GameModule.getInstance().isOrdinaryGamePadsConnect()
                    +", isCustomGamePadsConnect="+GameModule.getInstance().isCustomGamePadsConnect());

            // Ordinary pads win over custom pads when both are connected; the ordinary guide needs
            // no USB permission, so its dialog opens immediately.
            if(GameModule.getInstance().isOrdinaryGamePadsConnect() && ordinaryGamePadGuide !=null){
                // 有普适手柄
                UfoLog.i(TAG, "isOrdinaryGamePadsConnect");
                map = getGuideMap(ordinaryGamePadGuide);
                showGameGuideDialog(map);
            }else if(GameModule.getInstance().isCustomGamePadsConnect() && customGuideInfo != null){
                // 有定制手柄
                UfoLog.i(TAG, "isCustomGamePadsConnect");
                mCustomGamePadGudieMap = getGuideMap(customGuideInfo);
                requestPermission();
            }else {
                // do next
                startGame(mActivity, mCurrentGame);
            }
        }else {
            // do next
            nextHandler.handler(mActivity, mCurrentGame);
        }
    }

    private void showGameGuideDialog(Map<String, BeginnerGuideInfo.Guide> map) {
        // getGuideMap only ever produces the keys index1 to index3, so size 3 means all pages
        // exist; e.g. a list with indices 1, 2, 2 yields two keys and the guide is skipped.
        if(map == null || map.size() < 3){
            startGame(mActivity, mCurrentGame);
            return;
        }

        // One-element array so the lambdas below can read the dialog's start time.
        long beginTime[] = {System.currentTimeMillis()};

        BeginnerGuideInfo.Guide guide1 = map.get("index1");
        BeginnerGuideInfo.Guide guide2 = map.get("index2");
        BeginnerGuideInfo.Guide guide3 = map.get("index3");

        new TvDialog.Builder(mActivity)
                .setCancelable(false)
                .setCancelableOutSide(false)
                .setScreenWidthP(1.0f)
                .setScreenHeightP(1.0f)
                .setDialogView(R.layout.layout_dialog_game_guide)
                .setBuildChildListener((dialog1, view, position) -> {
                    // Fills page 1 when the dialog view is built and reports a show event with
                    // extra_info 4; pages 2 and 3 report 5 and 6.
                    TvImageView ivGuide = view.findViewById(R.id.iv_gudie);
                    TextView tv_title = view.findViewById(R.id.tv_title);
                    TextView tvContent = view.findViewById(R.id.tv_content);
                    if(guide1 != null){
                        ivGuide.loadNetRes(guide1.szImgUrl).show();
                        tvContent.setText(FormatUtils.htmlDecode(guide1.txt));
                        tv_title.setText(FormatUtils.htmlDecode(guide1.title));
                        GmMcHelper.spliteString(guide1.txt, tvContent);
                        new TrackBuilder("frame_guide_show","2")
                                .eventArg("action", "2")
                                .eventArg("extra_info", "4")
                                .track();
                    }
                })
                .setOnkeyListener((dialog1, view, event) -> {
                    UfoLog.i(TAG, "onKeyListener keycode="+event.getKeyCode());

                    TvImageView ivGuide = view.findViewById(R.id.iv_gudie);
                    TextView tv_title = view.findViewById(R.id.tv_title);
                    TextView tvContent = view.findViewById(R.id.tv_content);

                    // confirm keys are treated as BUTTON_A
                    int keyCode = (event.getKeyCode()==KeyEvent.KEYCODE_BUTTON_A || event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode()==KeyEvent.KEYCODE_DPAD_CENTER) ?
                            KeyEvent.KEYCODE_BUTTON_A : event.getKeyCode();

                    UfoLog.d(TAG, "onKeyListener iKeyVal1="+guide1.iKeyVal +", iKeyVal2="+guide2.iKeyVal +", iKeyVal3="+guide3.iKeyVal);

                    // Non-down events are consumed without advancing, and returning true for every
                    // key keeps other keys, Back included, from acting on the dialog.
                    if(event.getAction() != KeyEvent.ACTION_DOWN) return true;

                    // A page advances only when the pressed key, with Enter and DPAD_CENTER mapped
                    // to BUTTON_A, equals that guide's iKeyVal; e.g. if guide1.iKeyVal is 96
                    // (KEYCODE_BUTTON_A), pressing Enter on page 1 shows page 2, while any other
                    // key leaves it unchanged.
                    if(step==1 && keyCode==guide1.iKeyVal ) {
                        if(guide2 != null){
                            step += 1;
                            UfoLog.i(TAG, "onKeyListener keyCode="+ keyCode + ", iKeyVal="+guide1.iKeyVal+ "step="+ step);
                            ivGuide.loadNetRes(guide2.szImgUrl).show();
                            tvContent.setText(FormatUtils.htmlDecode(guide2.txt));
                            tv_title.setText(FormatUtils.htmlDecode(guide2.title));
                            GmMcHelper.spliteString(guide2.txt, tvContent);
                            new TrackBuilder("frame_guide_show","2")
                                    .eventArg("action", "2")
                                    .eventArg("extra_info", "5")
                                    .track();
                        }
                    }else if(step==2 && keyCode==guide2.iKeyVal ){
                        if(guide3 != null){
                            step += 1;
                            UfoLog.i(TAG, "onKeyListener keyCode="+ keyCode + ", iKeyVal="+guide2.iKeyVal+ "step="+ step);
                            ivGuide.loadNetRes(guide3.szImgUrl).show();
                            tvContent.setText(FormatUtils.htmlDecode(guide3.txt));
                            tv_title.setText(FormatUtils.htmlDecode(guide3.title));
                            GmMcHelper.spliteString(guide3.txt, tvContent);
                            new TrackBuilder("frame_guide_show","2")
                                    .eventArg("action", "2")
                                    .eventArg("extra_info", "6")
                                    .track();
                        }
                    }else if(step==3 && keyCode==guide3.iKeyVal ){
                        // Whole days elapsed since the dialog opened, sent as extra_info with the
                        // completion event.
                        long duringDays = TimeUtils.getDuringDays(beginTime[0]);
                        UfoLog.i(TAG, "onKeyListener keyCode="+ keyCode + ", iKeyVal="+guide3.iKeyVal+ "step="+ step);
                        UfoLog.d(TAG, "onKeyListener duringDays="+duringDays);
                        new TrackBuilder("frame_guide_cmp","4")
                                .eventArg("page_source", "2")
                                .eventArg("extra_info", String.valueOf(duringDays))
                                .track();

                        // do next
                        startGame(mActivity, mCurrentGame);
                        // Reset so the next dialog from this handler starts again at page 1.
                        step = 1;
                        dialog1.dismiss();
                    }
                    return true;
                })
                .show();
        // Written right after show(), not on completion, so the guide is marked as done even if
        // the player never finishes it.
        SharedPrefUtil.put("gmmc.key.do.game.guide", true);

    }

    /**
     * Keys each guide by its index field; indices other than 1 to 3 are dropped and a repeated
     * index keeps the last guide seen.
     */
    private Map<String, BeginnerGuideInfo.Guide> getGuideMap(List<BeginnerGuideInfo.Guide> ordinaryGamePadGuide) {
        Map<String, BeginnerGuideInfo.Guide> map = new HashMap<>();
        for(BeginnerGuideInfo.Guide guide : ordinaryGamePadGuide){
            if(guide.index == 1){
                map.put("index1", guide);
            }else if(guide.index == 2){
                map.put("index2", guide);
            }else if(guide.index == 3){
                map.put("index3", guide);
            }
        }
        return map;
    }

    /*
     * 请求打开USB权限
     * 使用mUsbBroadcastReceiver监听权限请求的回应
     * 权限申请结果回显到 mUsbBroadcastReceiver 中
     */
    public void requestPermission() {
        UfoLog.i(TAG, "requestPermission");
        // Set before any check so that the receiver knows a guide is waiting for this permission
        // result.
        this.isShowPadDialogRequestPersimmion = true;
        UsbManager usbManager = (UsbManager) Utils.getApp().getSystemService(Context.USB_SERVICE);

        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        // Registered before the device lookup; both early-return paths unregister it, so it stays
        // registered only while a permission request is pending.
        Utils.getApp().registerReceiver(mUsbBroadcastReceiver, filter);

        UsbDevice mFpadDevice = GameModule.getInstance().getMFpadDevice(usbManager);
        // No custom pad device found: shows a short toast and starts the game without the guide.
        if(mFpadDevice == null){
            TVToastUtils.showToastShort("没有找到定制手柄");
            Utils.getApp().unregisterReceiver(mUsbBroadcastReceiver);
            startGame(mActivity, mCurrentGame);
            return;
        }

        // When permission is already held, the guide opens here and no permission request is sent.
        if (usbManager.hasPermission(mFpadDevice)) {
            Utils.getApp().unregisterReceiver(mUsbBroadcastReceiver);
            showGameGuideDialog(mCustomGamePadGudieMap);
            return;
        }
        UsbDevice mMixDevice = mFpadDevice;
        Intent usbPermission = new Intent(ACTION_USB_PERMISSION);
        // The broadcast carries ACTION_USB_PERMISSION, matching the filter registered above, so
        // the system's answer reaches mUsbBroadcastReceiver.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ApplicationUtils.getApp(), 0, usbPermission, 0);
        usbManager.requestPermission(mMixDevice, pendingIntent);
        // Sets the app-wide UfoTvApplication.isUnForeground flag once the system permission prompt
        // is requested; nothing in this class clears it.
        UfoTvApplication.isUnForeground = true;
    }

}
