/*
 * Tracks the input devices Android reports and sorts each one into remote, gamepad or joystick by
 * its source bits. One process-wide instance registers with InputManager on the main looper. Add
 * and remove callbacks go through notifyChanged, which tells every registered ITVInputListener the
 * device's type, the state and a snapshot Controller. Controller queries read the live device list
 * on each call; the map of known devices exists only so that a device already gone can still be
 * described when its removal arrives.
 */
package com.tencent.gamematrix.gmcg.webrtc.gamepad;

import android.content.Context;
import android.hardware.input.InputManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.view.InputDevice;

import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGameController;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.ITVInputListener;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.ITVInputManager;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The TV's input devices, read from Android's InputManager: remotes (D-pad keys), gamepads and
 * joysticks. Listeners hear of devices added and removed.
 */
public class TVInputManager implements ITVInputManager, InputManager.InputDeviceListener {
    private static TVInputManager sInstance;

    private final Context mContext;
    private final InputManager mInputManager;
    private final List<ITVInputListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Holds the devices seen so far, by id. notifyChanged falls back to this copy because
     * InputDevice.getDevice returns null for an id that is no longer present.
     */
    private final Map<Integer, InputDevice> mDevices = new ConcurrentHashMap<>();

    /**
     * Seeds the map with every device present now, so a device connected before the manager
     * existed can still be typed when it is removed. The listener is registered with a main-looper
     * Handler, so add and remove callbacks run on the main thread.
     */
    private TVInputManager(Context context) {
        mContext = context.getApplicationContext();
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice known = InputDevice.getDevice(id);
            if (known != null) {
                mDevices.put(id, known);
            }
        }
        mInputManager = (InputManager) mContext.getSystemService(Context.INPUT_SERVICE);
        if (mInputManager != null) {
            mInputManager.registerInputDeviceListener(this, new Handler(Looper.getMainLooper()));
        }
    }

    /**
     * The instance is created on the first call and keeps only the application context; the
     * context passed on later calls is ignored.
     */
    public static synchronized TVInputManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TVInputManager(context);
        }
        return sInstance;
    }

    /** The manager made before (getInstance(Context) first), or null. */
    public static synchronized TVInputManager getInstance() {
        return sInstance;
    }

    /**
     * Tests full source masks in a fixed order, so a device reporting both SOURCE_GAMEPAD and
     * SOURCE_DPAD comes out TYPE_GAMEPAD (2), not TYPE_REMOTE. Null, virtual and unmatched devices
     * give 0.
     */
    private static int typeOf(InputDevice device) {
        if (device == null || device.isVirtual()) {
            return 0;
        }
        int sources = device.getSources();
        if ((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
            return TYPE_GAMEPAD;
        }
        if ((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) {
            return TYPE_JOYSTICK;
        }
        if ((sources & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD) {
            return TYPE_REMOTE;
        }
        return 0;
    }

    /**
     * Type 0 never matches. Asking for TYPE_ANY_GAMEPAD (5) accepts 2 or 4; any other request
     * needs an exact type, so asking for 1 returns remotes only.
     */
    private static boolean matches(int deviceType, int wanted) {
        if (deviceType == 0) {
            return false;
        }
        if (wanted == TYPE_ANY_GAMEPAD) {
            return deviceType == TYPE_GAMEPAD || deviceType == TYPE_JOYSTICK;
        }
        return deviceType == wanted;
    }

    @Override
    public boolean hasInputDeviceConnected(int type) {
        return !getGameControllers(type).isEmpty();
    }

    @Override
    public Vector<IGameController> getGameControllers(int type) {
        Vector<IGameController> controllers = new Vector<>();
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            if (matches(typeOf(device), type)) {
                controllers.add(new Controller(device));
            }
        }
        return controllers;
    }

    @Override
    public void registerAppClientInputListener(ITVInputListener listener) {
        // Null and already-registered listeners are skipped, so each listener hears an event once.
        // The copy-on-write list lets a listener unregister itself during a notification loop.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unregisterAppClientInputListener(ITVInputListener listener) {
        mListeners.remove(listener);
    }

    /** Asks the user to let the app use a USB gamepad; the answer goes to the listeners. */
    public void requestUsbPermission(UsbDevice device) {
        // Reports the current grant from UsbManager.hasPermission, synchronously on the caller's
        // thread. granted is false when the USB service is missing or device is null, and the
        // listeners are told in that case too.
        UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        boolean granted = usbManager != null && device != null && usbManager.hasPermission(device);
        for (ITVInputListener listener : mListeners) {
            listener.onUsbDevicePermissionResult(device, granted);
        }
    }

    @Override
    public void onInputDeviceAdded(int deviceId) {
        notifyChanged(deviceId, 1);
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        notifyChanged(deviceId, 2);
    }

    /**
     * Configuration changes reach no listener and leave the stored snapshot as it was.
     */
    @Override
    public void onInputDeviceChanged(int deviceId) {
    }

    /**
     * State 1 means added and 2 means removed. On a removal the live lookup is null, so the
     * remembered device stands in: removing id 7, stored earlier as a gamepad, gives listeners (2,
     * 2, Controller for id 7). If neither lookup finds the device, listeners get type 0 and a null
     * controller.
     */
    private void notifyChanged(int deviceId, int state) {
        InputDevice device = InputDevice.getDevice(deviceId);
        InputDevice known = state == 2 ? mDevices.remove(deviceId) : null;
        if (device == null) {
            device = known;
        } else if (state != 2) {
            mDevices.put(deviceId, device);
        }
        int type = typeOf(device);
        IGameController controller = device == null ? null : new Controller(device);
        for (ITVInputListener listener : mListeners) {
            listener.onInputDeviceChanged(type, state, controller);
        }
    }

    /**
     * Copies the id, product id and name when built, so these values stay readable after the
     * InputDevice is gone.
     */
    private static final class Controller implements IGameController {
        private final int mDeviceId;
        private final int mProductId;
        private final String mName;

        Controller(InputDevice device) {
            mDeviceId = device.getId();
            mProductId = device.getProductId();
            mName = device.getName();
        }

        @Override
        public int getDeviceId() {
            return mDeviceId;
        }

        @Override
        public int getProductId() {
            return mProductId;
        }

        @Override
        public String getName() {
            return mName;
        }
    }
}
