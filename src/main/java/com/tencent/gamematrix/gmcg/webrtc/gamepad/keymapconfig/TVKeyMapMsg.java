package com.tencent.gamematrix.gmcg.webrtc.gamepad.keymapconfig;

/**
 * Messages of the TV key-map config.
 */
public class TVKeyMapMsg {

    /** The game's key-map config came (KeyMapConfigManager.pullAndLoadConfig). */
    public interface IKeyMapConfigRespListener {
        /**
         * @param isNeedLogin whether the game asks the user to sign in inside the game
         * @param maxPlayNum  how many players the game takes
         */
        void onRespConfigLoadSuccess(KeyMapConfigManager manager, boolean isNeedLogin, int maxPlayNum);
    }
}
