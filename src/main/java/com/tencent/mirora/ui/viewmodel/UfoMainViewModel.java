/*
 * Drives main-screen state: gamepad connection, beginner guides and the open-app popup. A listener
 * registered with GameModule at construction and removed in onCleared turns gamepad and joystick
 * connect and disconnect events into mGamePadStatus. getBeginnerGuide parses config entries into a
 * position-keyed map of screen guides, which is posted to the UI, and three in-game guide lists,
 * which are handed to GameModule. getFaceSladAdInfo parses popup entries, caches those for scene
 * 2, and picks the highest-order scene 1 entry as the open-app popup, posting it unless
 * showAfterGuide is true.
 */
package com.tencent.mirora.ui.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.GamepadPerfInfo;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGameController;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.ITVInputListener;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.ITVInputManager;
import com.tencent.mirora.utils.UfoTvToast;
import com.tencent.gamerevacommon.bussiness.config.ConfigRequest;
import com.tencent.gamerevacommon.bussiness.config.model.BannerGameInfoResp;
import com.tencent.gamerevacommon.bussiness.config.model.BeginnerGuideInfo;
import com.tencent.gamerevacommon.bussiness.config.model.FaceSaldInfo;
import com.tencent.gamerevacommon.bussiness.game.GameModule;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UfoMainViewModel extends ViewModel {
    private static final String TAG = UfoMainViewModel.class.getSimpleName();
    /**
     * True after a gamepad or joystick connects and false after one disconnects; other device
     * types leave it unchanged.
     */
    public MutableLiveData<Boolean> mGamePadStatus = new MutableLiveData<>();
    public MutableLiveData<Boolean> mNotifyExitAppLivedata = new MutableLiveData<>();
    /**
     * Maps the positions statusBar, menuBar and gameCard to their screen guides; a key is absent
     * when no guide was configured for that position.
     */
    public MutableLiveData<HashMap<String, BeginnerGuideInfo.Guide>> mNotifyGuideLivedata = new MutableLiveData<>();

    //打开app时弹出的图片信息
    public MutableLiveData<FaceSaldInfo> mOpenAppFaceSaldInfo = new MutableLiveData<>();

    /**
     * All field initializers, including mTvInputListener declared below, run before this body, so
     * the listener is non-null when it is registered.
     */
    public UfoMainViewModel() {
        GameModule.getInstance().addListener(mTvInputListener);
    }

    @Override
    protected void onCleared() {
        // Unregisters the same listener instance, so GameModule no longer calls into a cleared
        // ViewModel.
        GameModule.getInstance().removeListener(mTvInputListener);
        super.onCleared();
    }

    /**
     * Only onInputDeviceChanged does any work; the other callbacks do nothing, and both device
     * checks answer false for every device ID.
     */
    private ITVInputListener mTvInputListener = new ITVInputListener() {
        @Override
        public void onInputDeviceChanged(int deviceType, int state, IGameController controller) {
            // Only state 1 (true) and state 2 (false) for gamepads and joysticks change
            // mGamePadStatus; every other combination is ignored.
            if (state == 1) {
                if (deviceType == ITVInputManager.TYPE_GAMEPAD || deviceType == ITVInputManager.TYPE_JOYSTICK) {
                    mGamePadStatus.postValue(true);
                }
            } else if (state == 2) {
                if (deviceType == ITVInputManager.TYPE_GAMEPAD || deviceType == ITVInputManager.TYPE_JOYSTICK) {
                    mGamePadStatus.postValue(false);
                }
            }
        }

        @Override
        public void onInputEventNotify(int deviceType, int event, int value) {

        }

        @Override
        public void onGamepadPerfUpdate(GamepadPerfInfo perfInfo) {

        }

        @Override
        public boolean isGamepad(int deviceId) {
            return false;
        }

        @Override
        public boolean isTvController(int deviceId) {
            return false;
        }

        @Override
        public void onUsbDevicePermissionResult(UsbDevice usbDevice, boolean granted) {

        }
    };

    public void initSdk(Context context, Intent intent) {
    }

    /**
     * Returns false with a toast when there is no active network or it is not connected. Otherwise
     * it returns true, and for mobile or Wi-Fi connections it also shows a toast suggesting a
     * wired network, so a true result can still come with a toast.
     */
    private boolean checkNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the next check
        // treats that as offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            UfoTvToast.show("你当前网络异常，请检查网络连接", Toast.LENGTH_LONG);
            return false;
        }

        int netType = networkInfo.getType();
        if (netType == ConnectivityManager.TYPE_MOBILE || netType == ConnectivityManager.TYPE_WIFI) {
            UfoTvToast.show("使用有线网络畅玩云游戏体验更佳哦", Toast.LENGTH_LONG);
        }
        return true;
    }

    public void getBeginnerGuide() {
        // Each config entry's content is JSON for one BeginnerGuideInfo; its iGuideType and
        // iDeviceType decide where its guides go.
        ConfigRequest.getInstance().getBeginnerGuide(new ITVCallBack<BannerGameInfoResp>() {
            @Override
            public void onSuccess(@Nullable BannerGameInfoResp response) {
                if (response != null && response.getResult() != null) {
                    Gson gson = new Gson();
                    List<BeginnerGuideInfo.Guide> ordinaryGamePadGuides = new ArrayList<>();
                    List<BeginnerGuideInfo.Guide> customGamePadGuides = new ArrayList<>();
                    List<BeginnerGuideInfo.Guide> foxGamePadGuides = new ArrayList<>();
                    // Built fresh on every successful reply and posted even when empty, so
                    // observers receive a map rather than null on success.
                    HashMap<String,BeginnerGuideInfo.Guide> guideMaps =new HashMap<>();
                    for (BannerGameInfoResp.Result result : response.getResult()) {
                        // Entries with empty content are skipped before parsing.
                        if (!TextUtils.isEmpty(result.getSzContent())) {
                            UfoLog.i(TAG, "getBeginnerGuide result =" + result.getSzContent());
                            BeginnerGuideInfo beginnerGuideInfo = gson.fromJson(result.getSzContent(), BeginnerGuideInfo.class);
                            //大界面引导
                            if (beginnerGuideInfo.iGuideType == 1) {
                                // For type 1, guides with any position other than the three keys
                                // are ignored, and a later guide with the same position replaces
                                // an earlier one.
                                List<BeginnerGuideInfo.Guide> guideList = beginnerGuideInfo.guideList;
                                for (BeginnerGuideInfo.Guide guide : guideList) {
                                    if(guide != null ){
                                        if(guide.szGuidePos.equals("statusBar")){
                                            guideMaps.put("statusBar",guide);
                                        }else if(guide.szGuidePos.equals("menuBar")){
                                            guideMaps.put("menuBar",guide);
                                        }else if(guide.szGuidePos.equals("gameCard")){
                                            guideMaps.put("gameCard",guide);
                                        }
                                    }
                                }
                                //游戏内引导
                            } else if (beginnerGuideInfo.iGuideType == 2) {
                                //普通手柄引导
                                if (beginnerGuideInfo.iDeviceType == 1) {
                                    // Type 2 guides are sorted by iDeviceType: 1 goes to the
                                    // ordinary list, 2 to the custom list and 3 to the fox list;
                                    // other device types and null guides are dropped.
                                    List<BeginnerGuideInfo.Guide> guideList = beginnerGuideInfo.guideList;
                                    for (BeginnerGuideInfo.Guide guide : guideList) {
                                        if (guide != null) {
                                            ordinaryGamePadGuides.add(guide);
                                        }
                                    }
                                    //定制手柄引导
                                } else if (beginnerGuideInfo.iDeviceType == 2) {
                                    List<BeginnerGuideInfo.Guide> guideList = beginnerGuideInfo.guideList;
                                    for (BeginnerGuideInfo.Guide guide : guideList) {
                                        if (guide != null) {
                                            customGamePadGuides.add(guide);
                                        }
                                    }
                                } else if (beginnerGuideInfo.iDeviceType == 3) {
                                    List<BeginnerGuideInfo.Guide> guideList = beginnerGuideInfo.guideList;
                                    for (BeginnerGuideInfo.Guide guide : guideList) {
                                        if (guide != null) {
                                            foxGamePadGuides.add(guide);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The map goes to the UI while the three lists go to GameModule, and the lists
                    // are passed even when empty. Unlike the error path, success does not request
                    // the open-app popup here.
                    mNotifyGuideLivedata.postValue(guideMaps);
                    UfoLog.i(TAG, "ordinaryGamePadGuides size=" + ordinaryGamePadGuides.size()
                            + ", customGamePadGuides size=" + customGamePadGuides.size() + ", foxGamePadGuides size=" + foxGamePadGuides.size());
                    GameModule.getInstance().setCustomGuideInfo(customGamePadGuides);
                    GameModule.getInstance().setOrdinaryGamePadGuide(ordinaryGamePadGuides);
                    GameModule.getInstance().setFoxGamePadGuide(foxGamePadGuides);

                }
            }

            @Override
            public void onError(@NonNull com.tencent.gamerevacommon.framework.error.Error error) {
                // no guide to wait for: the open-app popup is asked for at once
                getFaceSladAdInfo(false);
            }
        });
    }

    public void getFaceSladAdInfo(boolean showAfterGuide) {
        // The showAfterGuide flag only decides whether the chosen popup is posted; the popup is
        // cached either way.
        ConfigRequest.getInstance().getFaceSladAdInfo(new ITVCallBack<BannerGameInfoResp>() {
            @Override
            public void onSuccess(@Nullable BannerGameInfoResp response) {
                if (response != null && response.getResult() != null) {
                    List<FaceSaldInfo> infoList = new ArrayList<>();
                    List<FaceSaldInfo> specifiedTimeFaceSaldInfos = new ArrayList<>();
                    FaceSaldInfo openAppFaceSaldInfo = null;
                    Gson gson = new Gson();
                    for (BannerGameInfoResp.Result result : response.getResult()) {
                        if (!TextUtils.isEmpty(result.getSzContent())) {
                            // Each non-empty entry becomes a FaceSaldInfo that carries the entry's
                            // order and banner ID, which the selection below compares.
                            FaceSaldInfo info = gson.fromJson(result.getSzContent(), FaceSaldInfo.class);
                            info.setOrder(result.getiOrder());
                            info.setBannerId(result.getiBannerID());
                            UfoLog.i(TAG, "getFaceSladAdInfo info=" + info.dialogImgUrl + " ," + info.dialogScenes);
                            infoList.add(info);
                        }
                    }
                    if (!infoList.isEmpty()) {
                        //遍历infoList
                        for (FaceSaldInfo info : infoList) {
                            if (info != null) {
                                List<Integer> dialogScenes = info.dialogScenes;
                                // Scene 2 entries are collected, and the growing list is handed to
                                // CacheModule again after each addition, so the last call holds
                                // all of them.
                                if (dialogScenes.contains(2)) {
                                    specifiedTimeFaceSaldInfos.add(info);
                                    CacheModule.getInstance().setSpecifiedTimeFaceSaldInfos(specifiedTimeFaceSaldInfos);
                                }
                                if (dialogScenes.contains(1)) {//打开APP
                                    // The first scene 1 entry is taken, then replaced by any later
                                    // one whose order is greater or equal, so ties go to the later
                                    // entry: orders 3, 5, 5 pick the third.
                                    if (openAppFaceSaldInfo == null) {
                                        openAppFaceSaldInfo = info;
                                    } else {
                                        // 比较list权重
                                        if (info.getiOrder() >= openAppFaceSaldInfo.getiOrder()) {
                                            openAppFaceSaldInfo = info;
                                        }
                                    }
                                }
                            }
                        }
                        // With showAfterGuide true nothing is posted, and the popup is only
                        // cached.
                        if (!showAfterGuide) {
                            // openAppFaceSaldInfo is null when no entry lists scene 1, so
                            // observers may receive null.
                            mOpenAppFaceSaldInfo.postValue(openAppFaceSaldInfo);
                        }
                        // Cached even when null.
                        CacheModule.getInstance().setOpenAppFaceSaldInfos(openAppFaceSaldInfo);
                    }
                }
            }

            // Errors leave both the LiveData and the caches unchanged.
            @Override
            public void onError(@NonNull com.tencent.gamerevacommon.framework.error.Error error) {

            }
        });
    }
}
