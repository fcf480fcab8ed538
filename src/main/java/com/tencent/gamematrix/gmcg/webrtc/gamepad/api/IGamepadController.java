package com.tencent.gamematrix.gmcg.webrtc.gamepad.api;

/**
 * The phone-as-gamepad (virtual gamepad) side of a play session.
 */
public interface IGamepadController {

    /** A stream quality as the virtual gamepad lists it for the user to pick. */
    class StreamQualityCfg {
        public int pId;
        public String pName;
        public boolean pEnabled;
        public boolean pForVip;
        public boolean pIsSelected;
    }
}
