/*
 * Keeps one process-wide GameModule that owns the SDK's TV input manager, stores guide and custom
 * handle data set by callers, and answers queries about connected controllers. The first
 * getInstance call builds the module, which creates the input manager and registers one internal
 * dispatcher listener with it. Each input callback the manager raises then goes to every listener
 * added through addListener. Each query method asks the manager for its current controller list of
 * one type and reduces it to a count, a flag, a product id match or a name, so results reflect the
 * state at call time and are not cached.
 */
package com.tencent.gamerevacommon.bussiness.game;

import android.annotation.SuppressLint;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.GamepadPerfInfo;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGameController;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.ITVInputListener;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.ITVInputManager;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.utils.InputUtils;
import com.tencent.gamerevacommon.bussiness.config.model.BeginnerGuideInfo;
import com.tencent.gamerevacommon.bussiness.game.model.CustomHandleInfoContent;
import com.tencent.gamerevacommon.framework.BaseModule;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class GameModule extends BaseModule {
    private static final String TAG = GameModule.class.getSimpleName();

    /**
     * Only callers read and write this; the module never fills or inspects it, so it stays null
     * until setCustomHandleInfo is called.
     */
    private CustomHandleInfoContent mCustomHandleInfo;
    /**
     * These three guide lists are null until their setters run, and each setter keeps the caller's
     * list reference without copying it.
     */
    private List<BeginnerGuideInfo.Guide> mCustomGuideInfo;
    private List<BeginnerGuideInfo.Guide> mOrdinaryGamePadGuide;
    private List<BeginnerGuideInfo.Guide> mFoxGamePadGuide;

    public List<BeginnerGuideInfo.Guide> getCustomGuideInfo() {
        return mCustomGuideInfo;
    }

    public void setCustomGuideInfo(List<BeginnerGuideInfo.Guide> mCustomGuideInfo) {
        this.mCustomGuideInfo = mCustomGuideInfo;
    }

    public List<BeginnerGuideInfo.Guide> getOrdinaryGamePadGuide() {
        return mOrdinaryGamePadGuide;
    }

    public void setOrdinaryGamePadGuide(List<BeginnerGuideInfo.Guide> mOrdinaryGamePadGuide) {
        this.mOrdinaryGamePadGuide = mOrdinaryGamePadGuide;
    }

    public List<BeginnerGuideInfo.Guide> getFoxGamePadGuide() {
        return mFoxGamePadGuide;
    }

    public void setFoxGamePadGuide(List<BeginnerGuideInfo.Guide> mFoxGamePadGuide) {
        this.mFoxGamePadGuide = mFoxGamePadGuide;
    }

    /**
     * Holder idiom: the JVM initialises INNER, and so creates INSTANCE, only on the first
     * getInstance call, and class initialisation runs once under the JVM's init lock, giving one
     * instance without explicit synchronisation.
     */
    private static class INNER {

        /**
         * The suppression covers the static reference to a module that lives for the whole
         * process; its input manager is built from the application object returned by
         * ApplicationUtils.getApp().
         */
        @SuppressLint("StaticFieldLeak")
        static GameModule INSTANCE = new GameModule();
    }

    /**
     * Instance field initialisers, including mTVInputListeners and iTvInputListener, run before
     * this body, so the listener list already exists when the dispatcher is registered and can
     * start receiving callbacks.
     */
    private GameModule() {
        initTvInput();
    }

    public static GameModule getInstance() {
        return INNER.INSTANCE;
    }

    //----------------------------------TV手柄功能----------------------------------

    private ITVInputManager mTVInputManager;

    /**
     * Each callback loops over a fresh copy of mTVInputListeners, so a listener that adds or
     * removes itself inside its callback does not cause a ConcurrentModificationException in this
     * loop.
     */
    private ITVInputListener iTvInputListener = new ITVInputListener() {
        @Override
        public boolean isGamepad(int productId) {
            // Every registered listener is called, but the value handed back to the manager is
            // false whatever the listeners return.
            for (ITVInputListener listener : new ArrayList<>(mTVInputListeners)) {
                listener.isGamepad(productId);
            }
            return false;
        }

        @Override
        public boolean isTvController(int productId) {
            for (ITVInputListener listener : new ArrayList<>(mTVInputListeners)) {
                listener.isTvController(productId);
            }
            return false;
        }

        @Override
        public void onInputDeviceChanged(int deviceType, int state, IGameController iController) {
            for (ITVInputListener listener : new ArrayList<>(mTVInputListeners)) {
                listener.onInputDeviceChanged(deviceType, state, iController);
            }
        }

        @Override
        public void onInputEventNotify(int keyCode, int action, int deviceType) {
            for (ITVInputListener listener : new ArrayList<>(mTVInputListeners)) {
                listener.onInputEventNotify(keyCode, action, deviceType);
            }
        }

        @Override
        public void onGamepadPerfUpdate(GamepadPerfInfo perfInfo) {
            for (ITVInputListener listener : new ArrayList<>(mTVInputListeners)) {
                listener.onGamepadPerfUpdate(perfInfo);
            }
        }

        @Override
        public void onUsbDevicePermissionResult(UsbDevice usbDevice, boolean permissionGranted) {
            for (ITVInputListener listener : new ArrayList<>(mTVInputListeners)) {
                listener.onUsbDevicePermissionResult(usbDevice, permissionGranted);
            }
        }
    };

    private void initTvInput() {
        // Runs once, from the constructor; every query method below dereferences mTVInputManager
        // and relies on it being set here.
        mTVInputManager = GmCgSdk.createTVInputManager(ApplicationUtils.getApp());
        mTVInputManager.registerAppClientInputListener(iTvInputListener);
    }

    public CustomHandleInfoContent getCustomHandleInfo() {
        return mCustomHandleInfo;
    }

    public void setCustomHandleInfo(CustomHandleInfoContent customHandleInfo) {
        this.mCustomHandleInfo = customHandleInfo;
    }

    public boolean isInputDevicesConnect() {
        return mTVInputManager.hasInputDeviceConnected(ITVInputManager.TYPE_ANY_GAMEPAD);
    }

    public int getInputDevicesSize() {
        int size = 0;
        // Counts controllers of type TYPE_REMOTE; a null list from the manager counts as zero.
        Vector<IGameController> iInputControllers = mTVInputManager.getGameControllers(ITVInputManager.TYPE_REMOTE);
        if (iInputControllers != null) {
            size = iInputControllers.size();
        }
        return size;
    }

    public int getMFGamepadsSize() {
        int size = 0;
        // Counts TYPE_GAMEPAD controllers, with a null list giving zero.
        Vector<IGameController> iInputControllers = mTVInputManager.getGameControllers(ITVInputManager.TYPE_GAMEPAD);
        if( iInputControllers != null){
            size = iInputControllers.size();
        }
        return size;
    }

    public int getGamepadsSize() {
        int size = 0;
        // Counts TYPE_JOYSTICK controllers, with a null list giving zero.
        Vector<IGameController> iInputControllers = mTVInputManager.getGameControllers(ITVInputManager.TYPE_JOYSTICK);
        if( iInputControllers != null){
            size = iInputControllers.size();
        }
        return size;
    }

    /**
     * Gives the same answer as getMFGamepadsSize() > 0: both query TYPE_GAMEPAD and treat null as
     * none.
     */
    public boolean isOrdinaryGamePadsConnect() {
        boolean bIsOrdinaryGamePadsConnect = false;
        Vector<IGameController> mIGameControllerVector = mTVInputManager.getGameControllers(ITVInputManager.TYPE_GAMEPAD);
        if ((mIGameControllerVector != null) && (mIGameControllerVector.size() > 0)) {
            bIsOrdinaryGamePadsConnect = true;
        }
        return bIsOrdinaryGamePadsConnect;
    }

    /**
     * Gives the same answer as getGamepadsSize() > 0: both query TYPE_JOYSTICK and treat null as
     * none.
     */
    public boolean isCustomGamePadsConnect() {
        boolean bIsCustomGamePadsConnect = false;
        Vector<IGameController> mIGameControllerVector = mTVInputManager.getGameControllers(ITVInputManager.TYPE_JOYSTICK);
        if ((mIGameControllerVector != null) && (mIGameControllerVector.size() > 0)) {
            bIsCustomGamePadsConnect = true;
        }
        return bIsCustomGamePadsConnect;
    }

    /**
     * Synchronized list: single add/remove calls are atomic, and the dispatcher iterates over a
     * snapshot copy, so an add or remove during a callback takes effect from the next event.
     */
    private List<ITVInputListener> mTVInputListeners = Collections.synchronizedList(new ArrayList<>());
    public void addListener(ITVInputListener listener){
        // A listener already in the list, compared by equals, is not added again, so each event
        // reaches it once.
        if(!mTVInputListeners.contains(listener)){
            mTVInputListeners.add(listener);
        }
    }

    public void removeListener(ITVInputListener listener){
        // Removing a listener that was never added leaves the list unchanged.
        mTVInputListeners.remove(listener);
    }

    public boolean isFlydigiConnect(){
        Vector<IGameController> mIGameControllerVector = mTVInputManager.getGameControllers(ITVInputManager.TYPE_GAMEPAD);
        if(mIGameControllerVector != null){
            for (IGameController iGameController : mIGameControllerVector) {
                // Every product id is logged as the loop reaches it, so after a match the
                // remaining controllers are not logged.
                int mProductId = iGameController.getProductId();
                UfoLog.i(TAG, "productId: " + mProductId);
                // Matches on product id alone; the first controller in the gamepad list with this
                // id returns true.
                if(9236 == mProductId)
                    return true;
            }
        }
        return false;
    }

    public boolean isFoxConnect(){
        Vector<IGameController> mIGameControllerVector = mTVInputManager.getGameControllers(ITVInputManager.TYPE_GAMEPAD);
        if(mIGameControllerVector != null){
            for (IGameController iGameController : mIGameControllerVector) {
                // Same scan as the previous method with a different product id; a null list or no
                // match gives false.
                int mProductId = iGameController.getProductId();
                UfoLog.i(TAG, "productId: " + mProductId);
                if(28675 == mProductId)
                    return true;
            }
        }
        return false;
    }

    //搜索MF手柄设备
    public UsbDevice getMFpadDevice(UsbManager usbManager) {
        // Returns the first device in the manager's device map that InputUtils accepts as an MF
        // gamepad, or null if none does; when several match, the map's iteration order decides
        // which is returned.
        UsbDevice usbDevice = null;
        try {
            Collection<UsbDevice> usbDevices = usbManager.getDeviceList().values();
            for (UsbDevice device : usbDevices) {
                // Null entries in the device map are skipped, not treated as a match.
                if (device == null) {
                    continue;
                }

                if (InputUtils.isMFGamepadController(device)) {
                    usbDevice = device;
                    break;
                }
            }
        }catch (Exception e){
            UfoLog.d(TAG, "getMFpadDevice: exception happened = " + e.getMessage());
        }
        UfoLog.i(TAG, "getMFpadDevice usbDevice=" + usbDevice);
        return usbDevice;
    }

    /**
     * Returns "" when nothing is connected, otherwise the name of the first gamepad or joystick
     * only.
     */
    public String getInputBrand(){
        String inputBrand = "";
        // Queries TYPE_ANY_GAMEPAD, so the manager's list order decides which controller's name is
        // returned when several are connected.
        Vector<IGameController> mIGameControllerVector = mTVInputManager.getGameControllers(ITVInputManager.TYPE_ANY_GAMEPAD);
        if (mIGameControllerVector != null && !mIGameControllerVector.isEmpty()) {
           inputBrand = mIGameControllerVector.get(0).getName();
        }
        return inputBrand;
    }
}
