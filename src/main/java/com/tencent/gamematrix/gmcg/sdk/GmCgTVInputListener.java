package com.tencent.gamematrix.gmcg.sdk;

import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.ITVInputListener;

/**
 * The app's listener of the TV's input devices (remotes, gamepads), registered on the
 * TV input manager (GmCgSdk.createTVInputManager).
 */
public interface GmCgTVInputListener extends ITVInputListener {
}
