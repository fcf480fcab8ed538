/*
 * Builds on-screen touch controls from a CGOverlayControlConfig and decides which of them to show
 * for the current game scene. onGotControlConfig turns each option set and each controller in the
 * config into a list of views paired with layout params, stored by id, and maps scene ids to
 * PanelConfigs that pair one option set with a cycle of controllers. onGameSceneChanged and the
 * option buttons (through one shared handler lambda) pick a PanelConfig and push its widgets to
 * the WidgetsUpdateListener. Widget positions and sizes are fractions scaled by the panel size at
 * build time, so setSize must run before onGotControlConfig. Input handlers are created once in
 * the constructor and shared by every widget of the same map type.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.event.DcMsgSender;
import com.tencent.gamematrix.gmcg.sdk.event.VirtualMouseMovementListener;
import com.tencent.gamematrix.gmcg.sdk.service.CGOverlayControlConfig;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.JoystickEventHandler;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.KeyEventHandler;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.OptionEventHandler;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.VirtualMousePosition;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.impl.GamepadConstant;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.impl.GamepadJoystickEventHandler;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.impl.GamepadKeyEventHandler;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.impl.KeyboardJoystickEventHandler;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.impl.KeyboardKeyEventHandler;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.impl.MouseButtonKeyEventHandler;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.impl.MouseMoveJoystickEventHandler;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.impl.MouseRelativeButtonKeyEventHandler;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.impl.MouseRelativeMoveJoystickEventHandler;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.impl.MouseWheelJoystickEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the parsed widget caches and the current scene and panel. All updates reach the UI only
 * through mWidgetsUpdateListener.
 */
public class WidgetsManager {
    private static final String TAG = WidgetsManager.class.getSimpleName();

    /**
     * Receives the widgets to display. Each onWidgetsUpdate call carries the full set for the
     * panel, not a change list.
     */
    public interface WidgetsUpdateListener {
        /**
         * No-op default so the manager can call the listener before setWidgetsUpdateListener
         * without null checks.
         */
        WidgetsUpdateListener NULL = new WidgetsUpdateListener() {
            @Override
            public void onWidgetsUpdate(List<Pair<View, FrameLayout.LayoutParams>> widgets) {

            }

            @Override
            public void onStartInput() {
            }

            @Override
            public void onFinishInput() {
            }
        };

        /**
         * The list can be null when it comes from updateWithOptionWidgets and the option id has no
         * cached entry; getPanelWidgets always passes a new non-null list.
         */
        void onWidgetsUpdate(List<Pair<View, FrameLayout.LayoutParams>> widgets);

        /**
         * Called when a TOGGLE_INPUT option is pressed, that is when isActionUp is false.
         */
        void onStartInput();

        /**
         * Called when a TOGGLE_INPUT option is released, that is when isActionUp is true.
         */
        void onFinishInput();
    }

    /**
     * One panel: an option widget set plus an ordered list of controllers, of which one is shown
     * at a time. The same instance can be shared by several scene ids, so its
     * currentControllerIndex is shared too.
     */
    public static class PanelConfig {
        /**
         * Shared static fallback with no controllers and option id -1; because its list is empty,
         * switchToNextController leaves it unchanged.
         */
        public static PanelConfig NULL = new PanelConfig(new ArrayList<Integer>(), -1);
        public final List<Integer> controllerIds;
        /**
         * Index into controllerIds; it starts at 0 and wraps in switchToNextController, so it
         * stays in range for a non-empty list.
         */
        public int currentControllerIndex = 0;
        public final int optionId;

        public PanelConfig(List<Integer> controllerIdList, int optionId) {
            // Copied so later changes to the caller's list do not change this panel.
            this.controllerIds = new ArrayList<>(controllerIdList);
            this.optionId = optionId;
        }

        /**
         * Returns -1 for an empty list, which then finds no controller widgets unless the config
         * defines a controller with id -1.
         */
        public int getCurrentControllerId() {
            if (!controllerIds.isEmpty()) {
                return controllerIds.get(currentControllerIndex);
            }
            return -1;
        }

        public void switchToNextController() {
            if (!controllerIds.isEmpty()) {
                // Cycles through the list, for example with 3 controllers index 2 becomes (2 + 1)
                // % 3 = 0.
                currentControllerIndex = (currentControllerIndex + 1) % controllerIds.size();
            }
        }
    }


    /**
     * Panel size in pixels, read only when widgets are generated; a later setSize does not move
     * widgets already built.
     */
    private int mPanelWidth;
    private int mPanelHeight;
    /**
     * Last non-ignored scene id, -1 until the first scene change. It survives resetData so a new
     * config can restore that scene's panel.
     */
    private int mCurrentScene;
    private final boolean mIsUseProtobuf;
    private final Context mContext;
    public WidgetsUpdateListener mWidgetsUpdateListener = WidgetsUpdateListener.NULL;
    private final DcMsgSender mDcMsgSender;
    private final VirtualMouseMovementListener mVirtualMouseMovementListener;
    /**
     * Scene ids that onGameSceneChanged skips entirely, leaving the current panel and scene
     * unchanged.
     */
    private final List<Integer> mIgnoreSceneIds = new ArrayList<>();
    /**
     * Option id to its generated widgets, rebuilt on each config.
     */
    private final Map<Integer, List<Pair<View, FrameLayout.LayoutParams>>> mOptionWidgets = new HashMap<>();
    /**
     * Controller id to its generated widgets, rebuilt on each config.
     */
    private final Map<Integer, List<Pair<View, FrameLayout.LayoutParams>>> mControllerWidgets = new HashMap<>();
    /**
     * Scene id to panel; several scene ids from one SceneMap point at the same PanelConfig object.
     */
    private final Map<Integer, PanelConfig> mScenePanelConfigMap = new HashMap<>();
    /**
     * Panel used by onGotControlConfig when the current scene has no mapping; stays
     * PanelConfig.NULL if the config has no valid initMap.
     */
    private PanelConfig mInitPanelConfig;
    private PanelConfig mCurrentPanelConfig;
    private OptionEventHandler mOptionEventHandler;
    private KeyEventHandler mGamepadKeyEventHandler;
    private KeyEventHandler mKeyboardKeyEventHandler;
    private KeyEventHandler mMouseButtonKeyEventHandler;
    private KeyEventHandler mMouseRelativeButtonKeyEventHandler;
    private JoystickEventHandler mLeftGamepadJoystickEventHandler;
    private JoystickEventHandler mRightGamepadJoystickEventHandler;
    private JoystickEventHandler mKeyboardJoystickEventHandler;
    private JoystickEventHandler mMouseMoveJoystickEventHandler;
    private JoystickEventHandler mMouseWheelJoystickEventHandler;
    private JoystickEventHandler mMouseRelativeMoveJoystickEventHandler;

    /**
     * Fields used by the handlers are assigned before initHandlers, because the control handlers
     * are built from mIsUseProtobuf, mDcMsgSender and mVirtualMouseMovementListener.
     */
    public WidgetsManager(
            Context context,
            boolean isUseProtobuf,
            DcMsgSender dcMsgSender,
            VirtualMouseMovementListener virtualMouseMovementListener
    ) {
        this.mInitPanelConfig = PanelConfig.NULL;
        this.mCurrentPanelConfig = PanelConfig.NULL;
        this.mCurrentScene = -1;
        this.mContext = context;
        this.mIsUseProtobuf = isUseProtobuf;
        this.mDcMsgSender = dcMsgSender;
        this.mVirtualMouseMovementListener = virtualMouseMovementListener;
        WidgetOptions.loadVibrateEnabled(context);
        initHandlers();
    }

    private void initHandlers() {
        initOptionWidgetHandler();
        initControlWidgetHandler();
    }

    private void initOptionWidgetHandler() {
        // One lambda shared by every option button; it dispatches on the option type.
        // SWITCH_OVERLAY ignores isActionUp, and unknown types do nothing.
        this.mOptionEventHandler = (optionType, isActionUp) -> {
            if (optionType == OptionWidgetType.TOGGLE_VISIBILITY) {
                toggleVisibility(isActionUp);
            } else if (optionType == OptionWidgetType.TOGGLE_VIBRATE) {
                toggleVibrate(isActionUp);
            } else if (optionType == OptionWidgetType.SWITCH_OVERLAY) {
                switchOverlay();
            } else if (optionType == OptionWidgetType.TOGGLE_INPUT) {
                toggleInput(isActionUp);
            }
        };

    }

    /**
     * One handler per map type, reused by all widgets; the two gamepad joystick handlers differ
     * only in their LEFT or RIGHT type.
     */
    private void initControlWidgetHandler() {
        this.mLeftGamepadJoystickEventHandler = new GamepadJoystickEventHandler(
                GamepadJoystickType.LEFT,
                mIsUseProtobuf,
                this.mDcMsgSender
        );
        this.mRightGamepadJoystickEventHandler = new GamepadJoystickEventHandler(
                GamepadJoystickType.RIGHT,
                mIsUseProtobuf,
                this.mDcMsgSender
        );
        this.mGamepadKeyEventHandler = new GamepadKeyEventHandler(
                mIsUseProtobuf,
                this.mDcMsgSender
        );
        this.mKeyboardKeyEventHandler = new KeyboardKeyEventHandler(
                this.mDcMsgSender
        );
        this.mKeyboardJoystickEventHandler = new KeyboardJoystickEventHandler(
                this.mDcMsgSender
        );
        this.mMouseButtonKeyEventHandler = new MouseButtonKeyEventHandler(
                this.mDcMsgSender,
                this.mVirtualMouseMovementListener
        );
        this.mMouseRelativeButtonKeyEventHandler = new MouseRelativeButtonKeyEventHandler(this.mDcMsgSender);
        this.mMouseMoveJoystickEventHandler = new MouseMoveJoystickEventHandler(
                this.mDcMsgSender,
                this.mVirtualMouseMovementListener
        );
        this.mMouseWheelJoystickEventHandler = new MouseWheelJoystickEventHandler(
                this.mDcMsgSender,
                this.mVirtualMouseMovementListener
        );
        this.mMouseRelativeMoveJoystickEventHandler = new MouseRelativeMoveJoystickEventHandler(this.mDcMsgSender);
    }

    /**
     * Stored through a static setter on GamepadConstant, so it applies process-wide rather than to
     * this manager alone.
     */
    public void setGamepadPlayerId(int playerId) {
        GamepadConstant.setPlayerId(playerId);
    }

    @SuppressWarnings("unchecked")
    private Pair<View, FrameLayout.LayoutParams> genOptionWidgets(CGOverlayControlConfig.OptionKeyRule keyRule) {
        CGLog.d(TAG, "genOptionWidgets " + keyRule.key_name);
        // Config locations and sizes are fractions of the panel. For example, with panelWidth
        // 2000, location_x 0.25 gives x 500 and key_width 0.1 gives width 200; key_height 0 then
        // makes height 200, a square.
        float x = keyRule.location_x * mPanelWidth;
        float y = keyRule.location_y * mPanelHeight;
        int width = (int) (keyRule.key_width * mPanelWidth);
        // key_height为0时高度取宽度
        int height = keyRule.key_height == 0 ? width : (int) (keyRule.key_height * mPanelHeight);
        OptionButton optionButton = new OptionButton(mContext);
        optionButton.setX(x);
        optionButton.setY(y);
        // Takes one label for the normal state and one for the disabled state.
        optionButton.setText(keyRule.key_name, keyRule.key_name_disable);
        optionButton.setImageUrls(
                keyRule.key_icon_normal,
                keyRule.key_icon_press,
                keyRule.key_icon_disable_normal,
                keyRule.key_icon_disable_press
        );
        optionButton.setVibrate(keyRule.vibrate_time, keyRule.vibrate_amplitude);
        optionButton.setOptionType(OptionWidgetType.fromValue(keyRule.option_type));
        optionButton.setOptionEventHandler(this.mOptionEventHandler);
        // LEFT|TOP gravity keeps the view at the origin so setX and setY alone decide its
        // position.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
        return new Pair<>(optionButton, layoutParams);
    }

    @SuppressWarnings("unchecked")
    private Pair<View, FrameLayout.LayoutParams> genControlWidgets(CGOverlayControlConfig.ControlKeyRule keyRule) {
        // Unsupported ui types yield null, and initControllerWidgets drops null results.
        ControlWidgetUiType uiType = ControlWidgetUiType.fromValue(keyRule.ui_type);
        switch (uiType) {
            case BUTTON:
                return genControlButton(keyRule);
            case DPAD:
                return genControlDpad(keyRule);
            case JOYSTICK:
                return genControlJoystick(keyRule);
            default:
                return null;
        }
    }

    private Pair<View, FrameLayout.LayoutParams> genControlButton(CGOverlayControlConfig.ControlKeyRule keyRule) {
        CGLog.d(TAG, "genControlButton " + keyRule.key_name);
        float x = keyRule.location_x * mPanelWidth;
        float y = keyRule.location_y * mPanelHeight;
        int width = (int) (keyRule.key_width * mPanelWidth);
        // Same scaling as option buttons; key_height 0 makes the button square, using the width in
        // pixels.
        int height = keyRule.key_height == 0 ? width : (int) (keyRule.key_height * mPanelHeight);
        ControlButton controlButton = new ControlButton(mContext);
        controlButton.setX(x);
        controlButton.setY(y);
        controlButton.setText(keyRule.key_name);
        controlButton.setImageUrls(keyRule.key_icon_normal, keyRule.key_icon_press);
        controlButton.setVibrate(keyRule.vibrate_time, keyRule.vibrate_amplitude);

        // The map type chooses which shared handler receives this button's events and where its
        // key comes from.
        ControlWidgetMapType mapType = ControlWidgetMapType.fromValue(keyRule.map_type);
        switch (mapType) {

            case KEYBOARD:
                // Only the first key code is used. With a null or empty list the button is still
                // added, but no key or handler is set on it.
                if (keyRule.map_key_codes != null && !keyRule.map_key_codes.isEmpty()) {
                    // 有可能给的是null，不理它就行
                    controlButton.setKey(keyRule.map_key_codes.get(0));
                    controlButton.setKeyEventHandler(this.mKeyboardKeyEventHandler);
                }
                break;
            case MOUSE_BUTTON:
                // Mouse buttons take their key from mouse_key, not from map_key_codes.
                controlButton.setKey(keyRule.mouse_key);
                controlButton.setKeyEventHandler(this.mMouseButtonKeyEventHandler);
                break;
            case MOUSE_RELATIVE_BUTTON:
                controlButton.setKey(keyRule.mouse_key);
                controlButton.setKeyEventHandler(this.mMouseRelativeButtonKeyEventHandler);
                break;
            case GAMEPAD_KEY:
                if (keyRule.map_key_codes != null && !keyRule.map_key_codes.isEmpty()) {
                    controlButton.setKey(keyRule.map_key_codes.get(0));
                    controlButton.setKeyEventHandler(this.mGamepadKeyEventHandler);
                }
                break;
            default:
                // Unsupported map types are logged, and the button is still returned without a
                // handler.
                CGLog.e(TAG, "unsupported map_type:" + keyRule.map_type + " in " + keyRule.key_name);
                break;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
        return new Pair<>(controlButton, layoutParams);
    }

    private Pair<View, FrameLayout.LayoutParams> genControlDpad(CGOverlayControlConfig.ControlKeyRule keyRule) {
        CGLog.d(TAG, "genControlDpad " + keyRule.key_name);
        float x = keyRule.location_x * mPanelWidth;
        float y = keyRule.location_y * mPanelHeight;
        int width = (int) (keyRule.key_width * mPanelWidth);
        int height = keyRule.key_height == 0 ? width : (int) (keyRule.key_height * mPanelHeight);
        ControlDpad controlDpad = new ControlDpad(mContext);
        controlDpad.setX(x);
        controlDpad.setY(y);
        // Press images are used only when at least four are given, taken in list order 0 to 3;
        // otherwise no images are set.
        if (keyRule.dpad_press != null && keyRule.dpad_press.size() >= 4) {
            controlDpad.setImageUrls(
                    keyRule.dpad_normal,
                    keyRule.dpad_press.get(0),
                    keyRule.dpad_press.get(1),
                    keyRule.dpad_press.get(2),
                    keyRule.dpad_press.get(3)
            );
        }
        controlDpad.setVibrate(keyRule.vibrate_time, keyRule.vibrate_amplitude);
        ControlWidgetMapType mapType = ControlWidgetMapType.fromValue(keyRule.map_type);
        switch (mapType) {

            case KEYBOARD:
                // A keyboard dpad needs at least four key codes for its four directions; with
                // fewer it is logged and left without a handler.
                if (keyRule.map_key_codes != null && keyRule.map_key_codes.size() >= 4) {
                    controlDpad.setKeyCodesMap(keyRule.map_key_codes);
                    controlDpad.setKeyEventHandler(this.mKeyboardKeyEventHandler);
                } else {
                    CGLog.e(TAG, "invalid map_key_codes for map_type:" + keyRule.map_type + " in " + keyRule.key_name);
                }
                break;
            case GAMEPAD_KEY:
                // Gamepad dpads get only the handler; no key codes are set here.
                controlDpad.setKeyEventHandler(this.mGamepadKeyEventHandler);
                break;
            default:
                CGLog.e(TAG, "unsupported map_type:" + keyRule.map_type + " in " + keyRule.key_name);
                break;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
        return new Pair<>(controlDpad, layoutParams);
    }

    private Pair<View, FrameLayout.LayoutParams> genControlJoystick(CGOverlayControlConfig.ControlKeyRule keyRule) {
        CGLog.d(TAG, "genControlJoystick " + keyRule.key_name);
        float x = keyRule.location_x * mPanelWidth;
        float y = keyRule.location_y * mPanelHeight;
        int width = (int) (keyRule.key_width * mPanelWidth);
        int height = keyRule.key_height == 0 ? width : (int) (keyRule.key_height * mPanelHeight);
        ControlJoystick controlJoystick = new ControlJoystick(mContext);
        View centerView = new View(mContext);
        // The center knob is 40% of the widget width, for example width 200 gives an 80-pixel
        // square centered by Gravity.CENTER.
        int joystickCenterSize = (int) (width * 0.4f);
        FrameLayout.LayoutParams centerLayoutParams = new FrameLayout.LayoutParams(joystickCenterSize, joystickCenterSize, Gravity.CENTER);
        controlJoystick.addView(centerView, centerLayoutParams);
        controlJoystick.setX(x);
        controlJoystick.setY(y);
        controlJoystick.setSensitive(keyRule.joystick_sensitivity_x, keyRule.joystick_sensitivity_y);
        // Passed as given, with no null or size check, unlike the button and dpad paths.
        controlJoystick.setKeyCodesMap(keyRule.map_key_codes);
        controlJoystick.setVibrate(keyRule.vibrate_time, keyRule.vibrate_amplitude);
        controlJoystick.setBackgroundImageUrl(keyRule.joystick_background);
        controlJoystick.setCenterImageUrl(keyRule.joystick_center);

        ControlWidgetMapType mapType = ControlWidgetMapType.fromValue(keyRule.map_type);
        // The map type picks which shared joystick handler turns stick movement into keyboard,
        // mouse, wheel or gamepad input.
        switch (mapType) {

            case KEYBOARD:
                controlJoystick.setJoystickEventHandler(this.mKeyboardJoystickEventHandler);
                break;
            case MOUSE_MOVE:
                controlJoystick.setJoystickEventHandler(this.mMouseMoveJoystickEventHandler);
                break;
            case GAMEPAD_LEFT:
                controlJoystick.setJoystickEventHandler(this.mLeftGamepadJoystickEventHandler);
                break;
            case GAMEPAD_RIGHT:
                controlJoystick.setJoystickEventHandler(this.mRightGamepadJoystickEventHandler);
                break;
            case MOUSE_WHEEL:
                controlJoystick.setJoystickEventHandler(this.mMouseWheelJoystickEventHandler);
                break;
            case MOUSE_RELATIVE_MOVE:
                controlJoystick.setJoystickEventHandler(this.mMouseRelativeMoveJoystickEventHandler);
                break;
            default:
                CGLog.e(TAG, "unsupported map_type:" + keyRule.map_type + " in " + keyRule.key_name);
                break;
        }

        // The outer joystick uses the full key size at the top-left origin, while its center view
        // was added with centered params above.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
        return new Pair<>(controlJoystick, layoutParams);
    }

    /**
     * Clears only data built from a config; mCurrentScene and mCurrentPanelConfig are kept so
     * onGotControlConfig can resolve the current scene against the new map.
     */
    private void resetData() {
        this.mIgnoreSceneIds.clear();
        this.mOptionWidgets.clear();
        this.mControllerWidgets.clear();
        this.mScenePanelConfigMap.clear();
        this.mInitPanelConfig = PanelConfig.NULL;
    }

    /**
     * Later valid SceneMaps overwrite earlier ones for the same scene id, because put replaces the
     * entry. Invalid maps are skipped.
     */
    private void parseSceneConfig(CGOverlayControlConfig.SceneConfig sceneConfig) {
        List<Integer> tmpIgnoreSceneIds = sceneConfig.ignoreSceneIds;
        if (tmpIgnoreSceneIds != null) {
            this.mIgnoreSceneIds.addAll(tmpIgnoreSceneIds);
        }
        if (sceneConfig.initMap != null && sceneConfig.initMap.isValid()) {
            this.mInitPanelConfig = new PanelConfig(sceneConfig.initMap.controllerIds, sceneConfig.initMap.optionId);
        }
        List<CGOverlayControlConfig.SceneMap> tempSceneMaps = sceneConfig.sceneMaps;
        if (tempSceneMaps != null) {
            for (CGOverlayControlConfig.SceneMap sceneMap : tempSceneMaps) {
                if (sceneMap.isValid()) {
                    // One PanelConfig is shared by all scene ids in this map, so a controller
                    // switched in one of those scenes stays switched in the others.
                    PanelConfig tmpPanelConfig = new PanelConfig(sceneMap.controllerIds, sceneMap.optionId);
                    for (Integer sceneId : sceneMap.sceneIds) {
                        this.mScenePanelConfigMap.put(sceneId, tmpPanelConfig);
                    }
                }
            }
        }
    }

    /**
     * Invalid options are skipped; a repeated id replaces the earlier widget list.
     */
    private void parseOverlayOptions(List<CGOverlayControlConfig.OverlayOption> overlayOptions) {
        for (CGOverlayControlConfig.OverlayOption overlayOption : overlayOptions) {
            if (overlayOption.isValid()) {
                this.initOptionWidgets(overlayOption.id, overlayOption.config);
            }
        }
    }

    /**
     * Invalid controllers are skipped; a repeated id replaces the earlier widget list.
     */
    private void parseOverlayControllers(List<CGOverlayControlConfig.OverlayController> overlayControllers) {
        for (CGOverlayControlConfig.OverlayController overlayController : overlayControllers) {
            if (overlayController.isValid()) {
                this.initControllerWidgets(overlayController.id, overlayController.config);
            }
        }
    }

    /**
     * Each section is optional; a null section is skipped and leaves its maps empty.
     */
    private void parseControlConfig(CGOverlayControlConfig controlConfig) {
        CGLog.i(TAG, "parseControlConfig");
        if (controlConfig.scene != null) {
            this.parseSceneConfig(controlConfig.scene);
        }
        if (controlConfig.options != null) {
            this.parseOverlayOptions(controlConfig.options);
        }
        if (controlConfig.controllers != null) {
            this.parseOverlayControllers(controlConfig.controllers);
        }
    }

    /**
     * Builds fresh views on every call, so a reloaded config replaces the old view objects rather
     * than reusing them.
     */
    private void initOptionWidgets(int optionId, List<CGOverlayControlConfig.OptionKeyRule> optionKeyRules) {
        List<Pair<View, FrameLayout.LayoutParams>> optionWidgets = new ArrayList<>();
        for (CGOverlayControlConfig.OptionKeyRule keyRule : optionKeyRules) {
            Pair<View, FrameLayout.LayoutParams> widget = genOptionWidgets(keyRule);
            if (widget != null) {
                optionWidgets.add(widget);
            }
        }
        this.mOptionWidgets.put(optionId, optionWidgets);
    }

    /**
     * Rules whose ui type is unsupported produce null and are left out, so the list can be shorter
     * than the rules.
     */
    private void initControllerWidgets(int controllerId, List<CGOverlayControlConfig.ControlKeyRule> controlKeyRules) {
        List<Pair<View, FrameLayout.LayoutParams>> controllerWidgets = new ArrayList<>();
        for (CGOverlayControlConfig.ControlKeyRule keyRule : controlKeyRules) {
            Pair<View, FrameLayout.LayoutParams> widget = genControlWidgets(keyRule);
            if (widget != null) {
                controllerWidgets.add(widget);
            }
        }
        this.mControllerWidgets.put(controllerId, controllerWidgets);
    }

    private List<Pair<View, FrameLayout.LayoutParams>> getOptionWidgets(int optionId) {
        CGLog.i(TAG, "getOptionWidgets for " + optionId);
        return this.mOptionWidgets.get(optionId);
    }

    private List<Pair<View, FrameLayout.LayoutParams>> getControllerWidgets(int controllerId) {
        CGLog.i(TAG, "getControllerWidgets for " + controllerId);
        return this.mControllerWidgets.get(controllerId);

    }

    /**
     * Builds a new list with option widgets first and controller widgets after them. Ids missing
     * from the caches add nothing, so the result is empty rather than null.
     */
    private List<Pair<View, FrameLayout.LayoutParams>> getPanelWidgets(PanelConfig panelConfig) {
        int optionId = panelConfig.optionId;
        int controllerId = panelConfig.getCurrentControllerId();
        List<Pair<View, FrameLayout.LayoutParams>> optionWidgets = this.getOptionWidgets(optionId);
        List<Pair<View, FrameLayout.LayoutParams>> controllerWidgets = this.getControllerWidgets(controllerId);
        List<Pair<View, FrameLayout.LayoutParams>> result = new ArrayList<>();
        if (optionWidgets != null) {
            result.addAll(optionWidgets);
        }
        if (controllerWidgets != null) {
            result.addAll(controllerWidgets);
        }
        return result;
    }

    private void updateWidgets(PanelConfig panelConfig) {
        List<Pair<View, FrameLayout.LayoutParams>> panelWidgets = this.getPanelWidgets(panelConfig);
        this.mWidgetsUpdateListener.onWidgetsUpdate(panelWidgets);
    }

    /**
     * Passes the cached list itself, not a copy, and null if the option id is not cached.
     */
    private void updateWithOptionWidgets(PanelConfig panelConfig) {
        List<Pair<View, FrameLayout.LayoutParams>> optionWidgets = getOptionWidgets(panelConfig.optionId);
        this.mWidgetsUpdateListener.onWidgetsUpdate(optionWidgets);
    }

    /**
     * Replaces the listener as given; passing null would make later updates fail, since callers do
     * not check it.
     */
    public void setWidgetsUpdateListener(WidgetsUpdateListener widgetsUpdateListener) {
        CGLog.i(TAG, "setWidgetsUpdateListener");
        this.mWidgetsUpdateListener = widgetsUpdateListener;
    }

    private void toggleInput(boolean isActionUp) {
        CGLog.i(TAG, "toggleInput enable:" + isActionUp);
        // Press starts input and release finishes it.
        if (!isActionUp) {
            this.mWidgetsUpdateListener.onStartInput();
        } else {
            this.mWidgetsUpdateListener.onFinishInput();
        }
    }

    private void toggleVibrate(boolean isActionUp) {
        CGLog.i(TAG, "toggleVibrate:" + isActionUp);
        // The stored setting equals isActionUp, so releasing the option enables vibration and
        // pressing it disables it.
        WidgetOptions.putVibrateEnabled(mContext, isActionUp);
    }

    /**
     * Forces visibility on, advances to the next controller, then redraws. For example a panel
     * with controllers [3, 7] at index 1 wraps to controller 3.
     */
    private void switchOverlay() {
        CGLog.i(TAG, "switchOverlay");
        WidgetOptions.setControllerVisibility(true);
        this.mCurrentPanelConfig.switchToNextController();
        this.updateWidgets(this.mCurrentPanelConfig);
    }

    /**
     * Release shows the full panel; press shows only the option widgets, hiding the controller.
     */
    private void toggleVisibility(boolean isActionUp) {
        CGLog.i(TAG, "toggleVisibility:" + isActionUp);
        WidgetOptions.setControllerVisibility(isActionUp);
        if (isActionUp) {
            this.updateWidgets(this.mCurrentPanelConfig);
        } else {
            this.updateWithOptionWidgets(this.mCurrentPanelConfig);
        }
    }

    public void onGameSceneChanged(int sceneId) {
        CGLog.i(TAG, "onGameSceneChanged " + sceneId);
        // Ignored scenes return before mCurrentScene changes, so the next config load still uses
        // the previous scene.
        if (this.mIgnoreSceneIds.contains(sceneId)) {
            CGLog.i(TAG, "match ignoreSceneIds");
            return;
        }
        this.mCurrentScene = sceneId;
        PanelConfig panelConfig = this.mScenePanelConfigMap.get(sceneId);
        // A scene with no mapping falls back to PanelConfig.NULL, which normally yields an empty
        // widget list.
        if (panelConfig == null) {
            this.mCurrentPanelConfig = PanelConfig.NULL;
        } else {
            this.mCurrentPanelConfig = panelConfig;
        }
        // Visibility is forced on so a scene change always shows the controller, even after it was
        // hidden.
        WidgetOptions.setControllerVisibility(true);
        this.updateWidgets(this.mCurrentPanelConfig);
    }

    public void onGotControlConfig(CGOverlayControlConfig controlConfig) {
        CGLog.i(TAG, "onGotControlConfig");
        // Caches are cleared before parsing so ids absent from the new config do not keep old
        // widgets. Panel size must already be set, since the widgets are built here.
        this.resetData();
        this.parseControlConfig(controlConfig);
        // mCurrentScene is -1 until a scene change, so the first config normally falls back to
        // mInitPanelConfig.
        PanelConfig panelConfig = this.mScenePanelConfigMap.get(this.mCurrentScene);
        if (panelConfig != null) {
            this.mCurrentPanelConfig = panelConfig;
            WidgetOptions.setControllerVisibility(true);
            this.updateWidgets(panelConfig);
        } else {
            this.mCurrentPanelConfig = this.mInitPanelConfig;
            WidgetOptions.setControllerVisibility(true);
            this.updateWidgets(this.mInitPanelConfig);
        }
    }

    /**
     * Render size is the remote frame size used for the virtual mouse; panel size is the local
     * overlay size used to scale widgets.
     */
    public void setSize(int renderWidth, int renderHeight, int panelWidth, int panelHeight) {
        String info = "setSize panelWidth:" + panelWidth + " panelHeight:" + panelHeight
                + " renderWidth:" + renderWidth + " renderHeight:" + renderHeight;
        CGLog.i(TAG, info);
        this.mPanelWidth = panelWidth;
        this.mPanelHeight = panelHeight;
        VirtualMousePosition.setRenderSize(renderWidth, renderHeight);
        // Centers the virtual mouse using integer division, for example 1920x1080 gives (960, 540)
        // and an odd width of 1081 gives 540.
        VirtualMousePosition.setX(renderWidth / 2);
        VirtualMousePosition.setY(renderHeight / 2);
    }
}
